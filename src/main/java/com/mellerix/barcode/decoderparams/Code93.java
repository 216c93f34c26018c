/*
 * Holds the Code 93 decoder settings, an enable state and a pair of length bounds, as a mutable
 * value object that Android's Parcel mechanism can carry between processes. Instances start with
 * defaults, and SetIneffective can switch them to a NotSupport state. writeToParcel serializes
 * them and the Parcel constructor rebuilds them, both using the same field order.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * Code 93 parameter.
 */
public class Code93 implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of Code 93.
     */
    public Enable_State enable;
    /**
     * The lower limit of length of code 93 recognition.
     */
    public int length1;
    /**
     * The upper limit of length of code 93 recognition.
     */
    public int length2;

    /**
     * Constructor.
     */
    public Code93() {
        // Defaults: decoding on, with a length window of 4 to 55.
        enable = Enable_State.TRUE;
        length1 = 4;
        length2 = 55;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.Code93;
    }

    @Override
    public void SetIneffective() {
        // The enum gets NotSupport and both ints get -1, which lies outside the default 4..55
        // window.
        enable = Enable_State.NotSupport;
        length1 = -1;
        length2 = -1;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // Parcel reads are positional, so this order (enum, int, int) has to match writeToParcel
        // exactly. Because both bounds are ints, swapping their reads would exchange them without
        // any error.
        enable = (Enable_State) in.readSerializable();
        length1 = in.readInt();
        length2 = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeInt(length1);
        dest.writeInt(length2);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so renaming
     * it or making it non-static breaks reconstruction.
     */
    public static final Parcelable.Creator<Code93> CREATOR = new Parcelable.Creator<Code93>() {
        public Code93 createFromParcel(Parcel in) {
            return new Code93(in);
        }

        public Code93[] newArray(int size) {
            return new Code93[size];
        }
    };

    /**
     * Defaults are not applied first; readFromParcel assigns each field from the stream.
     */
    public Code93(Parcel in) {
        readFromParcel(in);
    }
}
