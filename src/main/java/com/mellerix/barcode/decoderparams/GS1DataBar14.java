/*
 * Keeps the GS1 DataBar 14 settings: an enable state, a UPC/EAN conversion switch and an integer
 * security level. The constructor sets defaults, and SetIneffective marks the enums NotSupport and
 * the level -1. The Parcelable members write two serialized enums followed by one int, and read
 * them back in the same order.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * GS1 DataBar 14 parameter
 */
public class GS1DataBar14 implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of GS1 DataBar14.
     */
    public Enable_State enable;
    /**
     * Configure UPC/EAN emulation of GS1 DataBar14.
     */
    public Enable_State convertToUpcEan;
    /**
     * Configure security level of GS1 DataBar14.
     */
    public int securityLevel;

    /**
     * Constructor.
     */
    public GS1DataBar14() {
        enable = Enable_State.TRUE;
        convertToUpcEan = Enable_State.FALSE;
        // The default security level is 1; GS1DataBarLimited starts at 3.
        securityLevel = 1;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.GS1DataBar14;
    }

    @Override
    public void SetIneffective() {
        enable = Enable_State.NotSupport;
        convertToUpcEan = Enable_State.NotSupport;
        // -1 is the int's counterpart to NotSupport. This class makes no check on values assigned
        // directly to the public field.
        securityLevel = -1;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // The order is enable, convertToUpcEan, then securityLevel. The two enums share a type, so
        // their relative order must match writeToParcel or they swap silently.
        enable = (Enable_State) in.readSerializable();
        convertToUpcEan = (Enable_State) in.readSerializable();
        securityLevel = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeSerializable(convertToUpcEan);
        dest.writeInt(securityLevel);
    }

    /**
     * Android resolves this creator by its field name.
     */
    public static final Parcelable.Creator<GS1DataBar14> CREATOR = new Parcelable.Creator<GS1DataBar14>() {
        public GS1DataBar14 createFromParcel(Parcel in) {
            return new GS1DataBar14(in);
        }

        public GS1DataBar14[] newArray(int size) {
            return new GS1DataBar14[size];
        }
    };

    /**
     * The fields come only from the parcel.
     */
    public GS1DataBar14(Parcel in) {
        readFromParcel(in);
    }
}
