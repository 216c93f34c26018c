/*
 * Holds GS1 DataBar Limited settings: an enable state, a UPC/EAN conversion switch and an integer
 * security level. The layout is the same as GS1DataBar14, with a higher default level. The
 * constructor sets defaults, and SetIneffective marks the enums NotSupport and the level -1. The
 * Parcelable members pass two serialized enums, then an int.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * GS1 DataBar limited parameter.
 */
public class GS1DataBarLimited implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of GS1 DataBar Limited.
     */
    public Enable_State enable;
    /**
     * Configure UPC/EAN emulation of GS1 DataBar Limited
     */
    public Enable_State convertToUpcEan;
    /**
     * Configure security level of GS1 DataBar Limited.
     */
    public int securityLevel;

    /**
     * Constructor.
     */
    public GS1DataBarLimited() {
        enable = Enable_State.TRUE;
        convertToUpcEan = Enable_State.FALSE;
        // The default level is 3, compared with 1 for GS1DataBar14 and GS1DataBarExpanded.
        securityLevel = 3;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.GS1DataBarLimited;
    }

    @Override
    public void SetIneffective() {
        enable = Enable_State.NotSupport;
        convertToUpcEan = Enable_State.NotSupport;
        // -1 pairs with the NotSupport enums as the marker for this int.
        securityLevel = -1;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // The order mirrors writeToParcel: enable, convertToUpcEan, securityLevel. The first two
        // are both Enable_State, so exchanging them would not fail the cast.
        enable = (Enable_State) in.readSerializable();
        convertToUpcEan = (Enable_State) in.readSerializable();
        securityLevel = in.readInt();
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeSerializable(convertToUpcEan);
        dest.writeInt(securityLevel);
    }

    /**
     * Android finds this creator through the field name CREATOR.
     */
    public static final Parcelable.Creator<GS1DataBarLimited> CREATOR = new Parcelable.Creator<GS1DataBarLimited>() {
        public GS1DataBarLimited createFromParcel(Parcel in) {
            return new GS1DataBarLimited(in);
        }

        public GS1DataBarLimited[] newArray(int size) {
            return new GS1DataBarLimited[size];
        }
    };

    /**
     * The fields come only from the parcel.
     */
    public GS1DataBarLimited(Parcel in) {
        readFromParcel(in);
    }
}
