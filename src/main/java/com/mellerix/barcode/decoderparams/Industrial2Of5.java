/*
 * Holds Industrial 2 of 5 decoder settings, an enable state and a pair of length bounds, with the
 * same shape and defaults as Code93. The constructor sets defaults, and SetIneffective replaces
 * them with NotSupport and -1. The Parcelable members transfer one serialized enum, then two ints.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * Industrial 2 of 5 parameter.
 */
public class Industrial2Of5 implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of Industrial 2 of 5.
     */
    public Enable_State enable;
    /**
     * The lower limit of length of Industrial 2 of 5 recognition.
     */
    public int length1;
    /**
     * The upper limit of length of Industrial 2 of 5 recognition.
     */
    public int length2;

    /**
     * Constructor.
     */
    public Industrial2Of5() {
        enable = Enable_State.TRUE;
        // Defaults: enabled, with length bounds 4 and 55.
        length1 = 4;
        length2 = 55;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.Industrial2Of5;
    }

    @Override
    public void SetIneffective() {
        enable = Enable_State.NotSupport;
        // Both bounds become -1. Nothing here checks that length1 stays at or below length2 when
        // the fields are set directly.
        length1 = -1;
        length2 = -1;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // Two ints follow the enum. Both are int, so reading them in the wrong order would
        // exchange the bounds: 4 and 55 would come back as 55 and 4.
        enable = (Enable_State) in.readSerializable();
        length1 = in.readInt();
        length2 = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeInt(length1);
        dest.writeInt(length2);
    }

    /**
     * Android looks up this creator by the name CREATOR.
     */
    public static final Parcelable.Creator<Industrial2Of5> CREATOR = new Parcelable.Creator<Industrial2Of5>() {
        public Industrial2Of5 createFromParcel(Parcel in) {
            return new Industrial2Of5(in);
        }

        public Industrial2Of5[] newArray(int size) {
            return new Industrial2Of5[size];
        }
    };

    /**
     * The fields come only from the parcel.
     */
    public Industrial2Of5(Parcel in) {
        readFromParcel(in);
    }
}
