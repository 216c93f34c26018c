package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to USPS Postal. */
public class USPSPostal implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of reading the USPS Postal */
	public Enable_State enable;

	/** Initializes a new instance of the USPSPostal class. */
    public USPSPostal()
    {
        // Decoding is enabled by default.
        enable = Enable_State.TRUE;
    }

    public SymbologyType GetSymbologyType()
    {
        return SymbologyType.USPSPostal;
    }

    /**
     * Uses NotSupport instead of FALSE to mark the symbology as unavailable.
     */
    public void SetIneffective()
    {
        enable = Enable_State.NotSupport;
    }

    public int describeContents()
    {
        return 0;
	}

	/** Decode */
	public static final Parcelable.Creator<USPSPostal> CREATOR = new Parcelable.Creator<USPSPostal>()
	{
		public USPSPostal createFromParcel(Parcel in)
		{
			return new USPSPostal(in);
		}

		public USPSPostal[] newArray(int size)
		{
			return new USPSPostal[size];
		}		
	};

	public USPSPostal(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// Reads the single value that writeToParcel writes.
		enable = (Enable_State)in.readSerializable();
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(enable);
	}
}
