package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class provides parameters related to the MAXICODE symbology. */
public class MaxiCode implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with MAXICODE */
	public Enable_State enable;

	/** Initializes a new instance of the MaxiCode class. */
	public MaxiCode()
	{
		// Decoding is enabled by default.
		enable = Enable_State.TRUE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.MaxiCode;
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
	public static final Parcelable.Creator<MaxiCode> CREATOR = new Parcelable.Creator<MaxiCode>()
	{
		public MaxiCode createFromParcel(Parcel in)
		{
			return new MaxiCode(in);
		}

		public MaxiCode[] newArray(int size)
		{
			return new MaxiCode[size];
		}		
	};

	public MaxiCode(Parcel in)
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
