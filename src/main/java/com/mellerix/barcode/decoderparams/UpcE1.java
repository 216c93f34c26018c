/*
 * Holds the UPC-E1 decoder settings, with the same six fields as UPC-E: enable, two add-on
 * settings, check digit, system number preamble and conversion to UPC-A. They travel between
 * processes as a Parcelable. GetSymbologyType reports SymbologyType.UpcE1, and SetIneffective
 * turns every field into its enum's NotSupport value. The parcel write and read must list the
 * fields in the same sequence.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.AddonsType;
import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.Preamble;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * UPC_E1パラメータクラス。
 */
public class UpcE1 implements SymbologyInterface, Parcelable {
    /**
     * コンストラクタ。
     */
    public UpcE1() {
        // Decoding starts off for UPC-E1, while UPC-A and UPC-E start on; the other defaults match
        // UPC-E.
        enable = Enable_State.FALSE;
        addon2 = AddonsType.IgnoresAddons;
        addon5 = AddonsType.IgnoresAddons;
        transmitCheckDigit = Enable_State.TRUE;
        transmitSystemNumber = Preamble.SysNumOnly;
        convertToUpcA = Enable_State.FALSE;
    }
    
    /**
     * UPC_E1のデコーダ有効・無効。
     */
    public Enable_State enable;
    /**
     * 2桁アドオンの設定。
     */
    public AddonsType addon2;
    /**
     * 5桁アドオンの設定。
     */
    public AddonsType addon5;
    /**
     * チェックディジットの送信有効・無効。
     */
    public Enable_State transmitCheckDigit;
    /**
     * プリアンブルの送信設定。
     */
    public Preamble transmitSystemNumber;
    /**
     * UPC-A変換の有効・無効。
     */
    public Enable_State convertToUpcA;

    /* (非 Javadoc)
     * @see com.mellerix.barcode.decoderparams.SymbologyInterface#GetSymbologyType()
     */
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.UpcE1;
    }
    
    /* (非 Javadoc)
     * @see com.mellerix.barcode.decoderparams.SymbologyInterface#SetIneffective()
     */
    @Override
    public void SetIneffective() {
        // All six fields are set, each to the NotSupport constant of its own enum type.
        enable = Enable_State.NotSupport;
        addon2 = AddonsType.NotSupport;
        addon5 = AddonsType.NotSupport;
        transmitCheckDigit = Enable_State.NotSupport;
        transmitSystemNumber = Preamble.NotSupport;
        convertToUpcA = Enable_State.NotSupport;
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Parcelを指定してUPC-E1を取得する。
     * @param in 引数Parcel。
     */
    public UpcE1(Parcel in) {
        // All state comes from the parcel, so the FALSE enable default is not applied here.
        readFromParcel(in);
    }

    /**
     * Parcelからパラメタを読み込むメソッド。
     * @param in 引数Parcel
     */
    public void readFromParcel(Parcel in) {
        // The reads line up one-to-one with writeToParcel. Putting an AddonsType read where an
        // Enable_State is expected throws ClassCastException, while reordering two fields of one
        // type swaps their values silently.
        enable = (Enable_State)in.readSerializable();
        addon2 = (AddonsType)in.readSerializable();
        addon5 = (AddonsType)in.readSerializable();
        transmitCheckDigit = (Enable_State)in.readSerializable();
        transmitSystemNumber = (Preamble)in.readSerializable();
        convertToUpcA = (Enable_State)in.readSerializable();
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order defines the stream layout that readFromParcel decodes.
        dest.writeSerializable(enable);
        dest.writeSerializable(addon2);
        dest.writeSerializable(addon5);
        dest.writeSerializable(transmitCheckDigit);
        dest.writeSerializable(transmitSystemNumber);
        dest.writeSerializable(convertToUpcA);
    }
    
    /**
     * Parcelableクリエイター
     */
    public static final Parcelable.Creator<UpcE1> CREATOR
            = new Parcelable.Creator<UpcE1>() {
        // Builds each object through the Parcel constructor, which reads all six fields.
        public UpcE1 createFromParcel(Parcel in) {
            return new UpcE1(in);
        }
        public UpcE1[] newArray(int size) {
            return new UpcE1[size];
        }
    };
}
