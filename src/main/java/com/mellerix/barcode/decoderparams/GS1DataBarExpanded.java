/*
 * Carries GS1 DataBar Expanded settings: an enable state, a field separator string and an integer
 * security level. Defaults come from the constructor. SetIneffective sets the enum to NotSupport,
 * the level to -1 and the separator back to empty. The parcel layout is one serialized enum, one
 * string and one int.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * GS1 DataBar Expanded parameter.
 */
public class GS1DataBarExpanded implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of GS1 DataBar Expanded.
     */
    public Enable_State enable;
    /**
     * Field separator configuration of GS1 DataBar Expanded.
     */
    public String fieldSeparator;
    /**
     * Configure security level of GS1 DataBar Expanded.
     */
    public int securityLevel;

    /**
     * Constructor.
     */
    public GS1DataBarExpanded() {
        enable = Enable_State.TRUE;
        fieldSeparator = "";
        // Starts at level 1, the same default as GS1DataBar14.
        securityLevel = 1;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.GS1DataBarExpanded;
    }

    @Override
    public void SetIneffective() {
        // The separator gets no distinct marker; enable and securityLevel are the fields that show
        // the ineffective state.
        enable = Enable_State.NotSupport;
        fieldSeparator = "";
        securityLevel = -1;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // Three values of three different kinds are read in writeToParcel's order. Keeping the two
        // in step is required because Parcel reads are positional.
        enable = (Enable_State) in.readSerializable();
        fieldSeparator = in.readString();
        securityLevel = in.readInt();
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeString(fieldSeparator);
        dest.writeInt(securityLevel);
    }

    /**
     * Android looks up this creator by the name CREATOR.
     */
    public static final Parcelable.Creator<GS1DataBarExpanded> CREATOR = new Parcelable.Creator<GS1DataBarExpanded>() {
        public GS1DataBarExpanded createFromParcel(Parcel in) {
            return new GS1DataBarExpanded(in);
        }

        public GS1DataBarExpanded[] newArray(int size) {
            return new GS1DataBarExpanded[size];
        }
    };

    /**
     * The fields are filled solely by readFromParcel.
     */
    public GS1DataBarExpanded(Parcel in) {
        readFromParcel(in);
    }
}
