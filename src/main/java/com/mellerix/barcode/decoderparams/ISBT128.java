/*
 * Groups ISBT 128 settings: an enable state, a concatenation mode and an integer concatenation
 * redundancy. The constructor sets defaults, and SetIneffective marks both enums NotSupport and
 * the redundancy -1. writeToParcel and readFromParcel move the values as two serialized enums
 * followed by an int.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.ISBTConcatenationType;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * ISBT128 parameter
 */
public class ISBT128 implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of ISBT128.
     */
    public Enable_State enable;
    /**
     * Concatenation setting of ISBT128.
     */
    public ISBTConcatenationType concatenation;
    /**
     * Concatenation redundancy of ISBT128.
     */
    public int concatenationRedundancy;

    /**
     * Constructor.
     */
    public ISBT128() {
        enable = Enable_State.TRUE;
        // Defaults: decoding on, concatenation Auto, redundancy 10.
        concatenation = ISBTConcatenationType.Auto;
        concatenationRedundancy = 10;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.ISBT128;
    }

    @Override
    public void SetIneffective() {
        enable = Enable_State.NotSupport;
        concatenation = ISBTConcatenationType.NotSupport;
        // -1 marks the int alongside the NotSupport enums. Only the constructor sets the default
        // 10; no method here puts it back.
        concatenationRedundancy = -1;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // enable and concatenation are different enum types. If the order drifts from
        // writeToParcel, the mismatch surfaces as a ClassCastException at the cast rather than as
        // swapped values.
        enable = (Enable_State) in.readSerializable();
        concatenation = (ISBTConcatenationType) in.readSerializable();
        concatenationRedundancy = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeSerializable(concatenation);
        dest.writeInt(concatenationRedundancy);
    }

    /**
     * Android resolves this creator by its field name.
     */
    public static final Parcelable.Creator<ISBT128> CREATOR = new Parcelable.Creator<ISBT128>() {
        public ISBT128 createFromParcel(Parcel in) {
            return new ISBT128(in);
        }

        public ISBT128[] newArray(int size) {
            return new ISBT128[size];
        }
    };

    /**
     * The fields come only from the parcel.
     */
    public ISBT128(Parcel in) {
        readFromParcel(in);
    }
}
