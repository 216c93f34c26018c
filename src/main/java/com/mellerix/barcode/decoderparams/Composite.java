/*
 * Bundles the Composite symbology options: three enable flags for component variants, a UPC
 * linking mode and an emulation flag. The no-argument constructor applies defaults, and
 * SetIneffective overwrites each of the five fields with its type's NotSupport value. The
 * Parcelable members flatten and restore the five fields as serialized enums in one fixed order.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;
import com.mellerix.barcode.decoder.UpcMode;

/**
 * Composite parameter.
 */
public class Composite implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of Composite cc-c.
     */
    public Enable_State enableCc_C;
    /**
     * Decoding setting of CC-A,B.
     */
    public Enable_State enableCc_AB;
    /**
     * Decoding setting of TLC39.
     */
    public Enable_State enableTlc39;
    /**
     * Decoding UPC mode of Composite.
     */
    public UpcMode enableUpcMode;
    /**
     * Configure emulation mode of Composite.
     */
    public Enable_State enableEmulationMode;

    /**
     * Constructor.
     */
    public Composite() {
        // Only CC-C starts enabled. CC-A/B, TLC39 and emulation start FALSE, and the UPC mode
        // defaults to AlwaysLinksUPC.
        enableCc_C = Enable_State.TRUE;
        enableCc_AB = Enable_State.FALSE;
        enableTlc39 = Enable_State.FALSE;
        enableUpcMode = UpcMode.AlwaysLinksUPC;
        enableEmulationMode = Enable_State.FALSE;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.Composite;
    }

    @Override
    public void SetIneffective() {
        // Each field, the UpcMode included, gets its own enum's NotSupport constant, so a caller
        // can detect the marker field by field.
        enableCc_C = Enable_State.NotSupport;
        enableCc_AB = Enable_State.NotSupport;
        enableTlc39 = Enable_State.NotSupport;
        enableUpcMode = UpcMode.NotSupport;
        enableEmulationMode = Enable_State.NotSupport;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // Five serialized enums are read in the order writeToParcel emits them. Each cast throws
        // ClassCastException if the stream is out of step, for example when an Enable_State sits
        // where the UpcMode is expected.
        enableCc_C = (Enable_State) in.readSerializable();
        enableCc_AB = (Enable_State) in.readSerializable();
        enableTlc39 = (Enable_State) in.readSerializable();
        enableUpcMode = (UpcMode) in.readSerializable();
        enableEmulationMode = (Enable_State) in.readSerializable();
    }

    /**
     * 0 signals that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout: CC-C, CC-A/B, TLC39, UPC mode, emulation.
        dest.writeSerializable(enableCc_C);
        dest.writeSerializable(enableCc_AB);
        dest.writeSerializable(enableTlc39);
        dest.writeSerializable(enableUpcMode);
        dest.writeSerializable(enableEmulationMode);
    }

    public static final Parcelable.Creator<Composite> CREATOR = new Parcelable.Creator<Composite>() {
        public Composite createFromParcel(Parcel in) {
            return new Composite(in);
        }

        public Composite[] newArray(int size) {
            return new Composite[size];
        }
    };

    /**
     * Used by CREATOR. The fields come entirely from the parcel, not from the default constructor.
     */
    public Composite(Parcel in) {
        readFromParcel(in);
    }
}
