package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to UK Postal. */
public class UKPostal implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with UK Postal. */
	public Enable_State enable;

	/** Gets or sets the flag indicating whether the check digit should be transmitted. */
	public Enable_State transmitCheckDigit;

	/** Initializes a new instance of the UKPostal class. */
    public UKPostal()
    {
        // The check digit is transmitted by default, the reverse of the other classes that have
        // this flag.
        enable = Enable_State.TRUE;
        transmitCheckDigit = Enable_State.TRUE;
    }

    public SymbologyType GetSymbologyType()
    {
        return SymbologyType.UKPostal;
    }

    /**
     * Both fields become NotSupport, so an unsupported UK Postal setting is not read as disabled.
     */
    public void SetIneffective()
    {
        enable = Enable_State.NotSupport;
        transmitCheckDigit = Enable_State.NotSupport;
    }

    public int describeContents()
    {
        return 0;
	}

	/** Decode */
	public static final Parcelable.Creator<UKPostal> CREATOR = new Parcelable.Creator<UKPostal>()
	{
		public UKPostal createFromParcel(Parcel in)
		{
			return new UKPostal(in);
		}

		public UKPostal[] newArray(int size)
		{
			return new UKPostal[size];
		}		
	};

	public UKPostal(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// enable comes before transmitCheckDigit here and in writeToParcel; the two must stay in
		// the same order.
		enable = (Enable_State)in.readSerializable();
		transmitCheckDigit = (Enable_State)in.readSerializable();
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(enable);
		out.writeSerializable(transmitCheckDigit);
	}
}
