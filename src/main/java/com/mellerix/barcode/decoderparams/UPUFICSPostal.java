package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to UPU FICS Postal Barcode. */
public class UPUFICSPostal implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with UPU FICS Postal Barcode. */
	public Enable_State enable;

	/** Initializes a new instance of the UPUFICSPostal class. */
	public UPUFICSPostal()
	{
		// Decoding is enabled by default.
		enable = Enable_State.TRUE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.UPUFICSPostal;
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
	public static final Parcelable.Creator<UPUFICSPostal> CREATOR = new Parcelable.Creator<UPUFICSPostal>()
	{
		public UPUFICSPostal createFromParcel(Parcel in)
		{
			return new UPUFICSPostal(in);
		}

		public UPUFICSPostal[] newArray(int size)
		{
			return new UPUFICSPostal[size];
		}		
	};

	public UPUFICSPostal(Parcel in)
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
