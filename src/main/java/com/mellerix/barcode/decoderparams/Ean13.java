/*
 * Collects the EAN-13 decoding options: an enable state, separate modes for 2- and 5-digit
 * add-ons, ISBN and ISSN conversion switches, a Bookland ISBN format and check-digit transmission.
 * The constructor seeds defaults, and SetIneffective replaces each with its enum's NotSupport
 * constant. The Parcelable members write and read the seven values as serialized enums in one
 * shared sequence. A new field has to be added at the same position in both writeToParcel and
 * readFromParcel.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.AddonsType;
import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.ISBNFormat;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * Ean13 parameter.
 */
public class Ean13 implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of Ean13.
     */
    public Enable_State enable;
    /**
     * Add-on 2 setting of Ean13.
     */
    public AddonsType addon2;
    /**
     * Add-on 5 setting of Ean13.
     */
    public AddonsType addon5;
    /**
     * Convert setting to ISBN of Ean13.
     */
    public Enable_State convertToISBN;
    /**
     * Convert setting to ISSN of Ean13.
     */
    public Enable_State convertToISSN;
    /**
     * Bookland ISBN format of EAN-13.
     */
    public ISBNFormat booklandISBNFormat;
    /**
     * Configure check digit transmit of EAN-13.
     */
    public Enable_State transmitCheckDigit;

    /**
     * Constructor.
     */
    public Ean13() {
        // Defaults: decoding and check-digit transmission on, both add-on modes IgnoresAddons,
        // both conversions off, and Bookland format ISBN_10.
        enable = Enable_State.TRUE;
        addon2 = AddonsType.IgnoresAddons;
        addon5 = AddonsType.IgnoresAddons;
        convertToISBN = Enable_State.FALSE;
        convertToISSN = Enable_State.FALSE;
        booklandISBNFormat = ISBNFormat.ISBN_10;
        transmitCheckDigit = Enable_State.TRUE;
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.Ean13;
    }

    @Override
    public void SetIneffective() {
        // All seven fields get NotSupport, drawn from three enum types: Enable_State, AddonsType
        // and ISBNFormat.
        enable = Enable_State.NotSupport;
        addon2 = AddonsType.NotSupport;
        addon5 = AddonsType.NotSupport;
        convertToISBN = Enable_State.NotSupport;
        convertToISSN = Enable_State.NotSupport;
        booklandISBNFormat = ISBNFormat.NotSupport;
        transmitCheckDigit = Enable_State.NotSupport;
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // These seven positional reads mirror writeToParcel. addon2 and addon5 share a type, as do
        // convertToISBN and convertToISSN. Swapping either pair would pass the casts and silently
        // exchange the values.
        enable = (Enable_State) in.readSerializable();
        addon2 = (AddonsType) in.readSerializable();
        addon5 = (AddonsType) in.readSerializable();
        convertToISBN = (Enable_State) in.readSerializable();
        convertToISSN = (Enable_State) in.readSerializable();
        booklandISBNFormat = (ISBNFormat) in.readSerializable();
        transmitCheckDigit = (Enable_State) in.readSerializable();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeSerializable(addon2);
        dest.writeSerializable(addon5);
        dest.writeSerializable(convertToISBN);
        dest.writeSerializable(convertToISSN);
        dest.writeSerializable(booklandISBNFormat);
        dest.writeSerializable(transmitCheckDigit);
    }

    /**
     * Android looks this field up by name when unparceling Ean13.
     */
    public static final Parcelable.Creator<Ean13> CREATOR = new Parcelable.Creator<Ean13>() {
        public Ean13 createFromParcel(Parcel in) {
            return new Ean13(in);
        }

        public Ean13[] newArray(int size) {
            return new Ean13[size];
        }
    };

    /**
     * The fields come only from the parcel; no defaults are applied first.
     */
    public Ean13(Parcel in) {
        readFromParcel(in);
    }
}
