/*
 * Describes GS1-128 decoding settings: an enable state, a field separator, an
 * application-identifier switch and two mark strings. Defaults come from the constructor, and
 * SetIneffective sets the two enums to NotSupport and empties the strings. The Parcelable members
 * interleave serialized enums and strings in a fixed five-value order.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * GS1-128 parameter
 */
public class GS1128 implements SymbologyInterface, Parcelable {
    /**
     * Decoding setting of GS1-128.
     */
    public Enable_State enable;
    /**
     * Field separator configuration of GS1-128.
     */
    public String fieldSeparator;
    /**
     * Add application identifier mark to GS1-128.
     */
    public Enable_State enableApplicationIdentifier;
    /**
     * Both mark strings default to empty and travel as plain Parcel strings right after
     * enableApplicationIdentifier.
     */
    public String applicationIdentifierMark1;
    public String applicationIdentifierMark2;

    /**
     * Constructor.
     */
    public GS1128() {
        enable = Enable_State.TRUE;
        fieldSeparator = "";
        enableApplicationIdentifier = Enable_State.FALSE;
        applicationIdentifierMark1 = "";
        applicationIdentifierMark2 = "";
    }

    public SymbologyType GetSymbologyType() {
        return SymbologyType.GS1128;
    }

    @Override
    public void SetIneffective() {
        enable = Enable_State.NotSupport;
        fieldSeparator = "";
        // Only enable and enableApplicationIdentifier receive NotSupport. The three strings go
        // back to their constructor value, so they look the same as on a fresh instance.
        enableApplicationIdentifier = Enable_State.NotSupport;
        applicationIdentifierMark1 = "";
        applicationIdentifierMark2 = "";
    }

    /******************************************************************************************************************/
    /* for Parcelable                                                                     				  */
    /******************************************************************************************************************/
    public void readFromParcel(Parcel in) {
        // Layout: enum, string, enum, string, string. The two mark strings are adjacent and of the
        // same type, so exchanging their reads would swap them without any error.
        enable = (Enable_State) in.readSerializable();
        fieldSeparator = in.readString();
        enableApplicationIdentifier = (Enable_State) in.readSerializable();
        applicationIdentifierMark1 = in.readString();
        applicationIdentifierMark2 = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enable);
        dest.writeString(fieldSeparator);
        dest.writeSerializable(enableApplicationIdentifier);
        dest.writeString(applicationIdentifierMark1);
        dest.writeString(applicationIdentifierMark2);
    }

    /**
     * Android finds this creator by the name CREATOR.
     */
    public static final Parcelable.Creator<GS1128> CREATOR = new Parcelable.Creator<GS1128>() {
        public GS1128 createFromParcel(Parcel in) {
            return new GS1128(in);
        }

        public GS1128[] newArray(int size) {
            return new GS1128[size];
        }
    };

    /**
     * The fields come only from the parcel.
     */
    public GS1128(Parcel in) {
        readFromParcel(in);
    }
}
