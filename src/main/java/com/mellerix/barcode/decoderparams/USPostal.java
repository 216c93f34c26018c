/*
 * Holds the USPostal decoder settings as three public Enable_State fields: Planet decoding,
 * Postnet decoding and check digit transmission. They cross process boundaries as a Parcelable.
 * GetSymbologyType tags the object as SymbologyType.USPostal, and SetIneffective overwrites every
 * field with NotSupport. writeToParcel and readFromParcel move the fields in one fixed order that
 * both sides must share.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * USPostalパラメータクラス。
 */
public class USPostal implements SymbologyInterface, Parcelable {
    /**
     * コンストラクタ。
     */
    public USPostal() {
        // A new instance starts with both decoders and check digit transmission on; the Parcel
        // constructor does not apply these defaults.
        enablePlanet = Enable_State.TRUE;
        enablePostnet = Enable_State.TRUE;
        transmitCheckDigit = Enable_State.TRUE;
    }
    
    /**
     * Planetコードのデコーダ有効・無効。
     */
    public Enable_State enablePlanet;
    /**
     * Postnetコードのデコーダ有効・無効。
     */
    public Enable_State enablePostnet;
    /**
     * チェックディジットの送信有効・無効。
     */
    public Enable_State transmitCheckDigit;

    /* (非 Javadoc)
     * @see com.mellerix.barcode.decoderparams.SymbologyInterface#GetSymbologyType()
     */
    @Override
    public SymbologyType GetSymbologyType() {
        return SymbologyType.USPostal;
    }
    
    /* (非 Javadoc)
     * @see com.mellerix.barcode.decoderparams.SymbologyInterface#SetIneffective()
     */
    @Override
    public void SetIneffective() {
        // All three settings become NotSupport, so no field is left at TRUE or FALSE after this
        // call.
        enablePlanet = Enable_State.NotSupport;
        enablePostnet = Enable_State.NotSupport;
        transmitCheckDigit = Enable_State.NotSupport;
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Parcelを指定してUSPostalを取得する。
     * @param in 引数Parcel。
     */
    public USPostal(Parcel in) {
        // Every field comes only from the parcel, so the stream must have been written by this
        // class's writeToParcel.
        readFromParcel(in);
    }
    
    /**
     * Parcelからパラメタを読み込むメソッド。
     * @param in 引数Parcel
     */
    public void readFromParcel(Parcel in) {
        // Reads Planet, then Postnet, then check digit, the same order writeToParcel writes them.
        // All three share one type, so swapping two lines would put values in the wrong fields
        // without any cast error.
        enablePlanet = (Enable_State)in.readSerializable();
        enablePostnet = (Enable_State)in.readSerializable();
        transmitCheckDigit = (Enable_State)in.readSerializable();
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enablePlanet);
        dest.writeSerializable(enablePostnet);
        dest.writeSerializable(transmitCheckDigit);
    }
    
    /**
     * Parcelableクリエイター
     */
    public static final Parcelable.Creator<USPostal> CREATOR
            = new Parcelable.Creator<USPostal>() {
        // Android uses CREATOR to rebuild instances and arrays of this class; Parcelable requires
        // this field name.
        public USPostal createFromParcel(Parcel in) {
            return new USPostal(in);
        }
        public USPostal[] newArray(int size) {
            return new USPostal[size];
        }
    };
}
