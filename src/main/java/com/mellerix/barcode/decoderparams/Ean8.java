/*
 * Holds EAN-8 decoding options: an enable state, 2- and 5-digit add-on modes, check-digit
 * transmission and an EAN-13 conversion flag. The constructor sets defaults, and SetIneffective
 * swaps each for its enum's NotSupport constant. The parcel methods carry the five values as
 * serialized enums in declaration order.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.AddonsType;
import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * Ean8 parameter.
 */
public class Ean8 implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of Ean8.
     */
    public Enable_State enable;
    /**
     * Add-on 2 setting of Ean8.
     */
    public AddonsType addon2;
    /**
     * Add-on 5 setting of Ean8.
     */
    public AddonsType addon5;
    /**
     * Configure check digit transmit of EAN-8.
     */
    public Enable_State transmitCheckDigit;
    /**
     * This is the fifth and last value in the parcel layout. It defaults to FALSE and becomes
     * NotSupport under SetIneffective.
     */
    public Enable_State convertToEan13;

    /**
     * Constructor.
     */
    public Ean8() {
        // Defaults: decoding and check-digit transmission on, add-ons ignored, EAN-13 conversion
        // off.
        enable = Enable_State.TRUE;
        addon2 = AddonsType.IgnoresAddons;
        addon5 = AddonsType.IgnoresAddons;
        transmitCheckDigit = Enable_State.TRUE;
        convertToEan13 = Enable_State.FALSE;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.Ean8;
    }

    @Override
    public void SetIneffective() {
        // Each of the five fields gets the NotSupport constant of its own enum type.
        enable = Enable_State.NotSupport;
        addon2 = AddonsType.NotSupport;
        addon5 = AddonsType.NotSupport;
        transmitCheckDigit = Enable_State.NotSupport;
        convertToEan13 = Enable_State.NotSupport;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // The sequence matches writeToParcel. transmitCheckDigit and convertToEan13 share
        // Enable_State, as addon2 and addon5 share AddonsType. Swapping either pair passes the
        // casts but exchanges the values.
        enable = (Enable_State) in.readSerializable();
        addon2 = (AddonsType) in.readSerializable();
        addon5 = (AddonsType) in.readSerializable();
        transmitCheckDigit = (Enable_State) in.readSerializable();
        convertToEan13 = (Enable_State) in.readSerializable();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeSerializable(addon2);
        dest.writeSerializable(addon5);
        dest.writeSerializable(transmitCheckDigit);
        dest.writeSerializable(convertToEan13);
    }

    /**
     * Android locates this creator by the name CREATOR.
     */
    public static final Parcelable.Creator<Ean8> CREATOR = new Parcelable.Creator<Ean8>() {
        public Ean8 createFromParcel(Parcel in) {
            return new Ean8(in);
        }

        public Ean8[] newArray(int size) {
            return new Ean8[size];
        }
    };

    /**
     * The fields are filled from the parcel alone.
     */
    public Ean8(Parcel in) {
        readFromParcel(in);
    }
}
