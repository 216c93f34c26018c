/*
 * Holds the single on/off decoder setting for UCC coupons and carries it between processes as a
 * Parcelable. GetSymbologyType tags it as SymbologyType.UccCoupon, and SetIneffective sets the
 * setting to NotSupport.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * UCC_Couponパラメータクラス。
 */
public class UccCoupon implements SymbologyInterface, Parcelable {
    /**
     * コンストラクタ。
     */
    public UccCoupon() {
        // Coupon decoding starts off here, unlike UPC-A and UPC-E, whose enable defaults to TRUE.
        enable = Enable_State.FALSE;
    }
    
    /**
     * UCCクーポンのデコーダ有効・無効。
     */
    public Enable_State enable;

    /* (非 Javadoc)
     * @see com.mellerix.barcode.decoderparams.SymbologyInterface#GetSymbologyType()
     */
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.UccCoupon;
    }
    
    /* (非 Javadoc)
     * @see com.mellerix.barcode.decoderparams.SymbologyInterface#SetIneffective()
     */
    @Override
    public void SetIneffective() {
        // After this call the field holds NotSupport rather than TRUE or FALSE.
        enable = Enable_State.NotSupport;
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Parcelを指定してUccCouponを取得する。
     * @param in 引数Parcel。
     */
    public UccCoupon(Parcel in) {
        // Fills enable from the parcel only, so the FALSE default of the no-argument constructor
        // does not apply.
        readFromParcel(in);
    }

    /**
     * Parcelからパラメタを読み込むメソッド。
     * @param in 引数Parcel
     */
    public void readFromParcel(Parcel in) {
        // This is the only value in the stream, and it is read back in the serializable form that
        // writeToParcel uses.
        enable = (Enable_State)in.readSerializable();
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
    }
    
    /**
     * Parcelableクリエイター
     */
    public static final Parcelable.Creator<UccCoupon> CREATOR
            = new Parcelable.Creator<UccCoupon>() {
        // Goes through the Parcel constructor, so each rebuilt object holds exactly the value that
        // was sent.
        public UccCoupon createFromParcel(Parcel in) {
            return new UccCoupon(in);
        }
        public UccCoupon[] newArray(int size) {
            return new UccCoupon[size];
        }
    };
}
