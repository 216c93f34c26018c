package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to Micro QR. */
public class MicroQR implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with Micro QR. */
	public Enable_State enable;

	/** Initializes a new instance of the MicroQR class. */
	public MicroQR()
	{
		// Decoding is enabled by default.
		enable = Enable_State.TRUE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.MicroQR;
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
	public static final Parcelable.Creator<MicroQR> CREATOR = new Parcelable.Creator<MicroQR>()
	{
		public MicroQR createFromParcel(Parcel in)
		{
			return new MicroQR(in);
		}

		public MicroQR[] newArray(int size)
		{
			return new MicroQR[size];
		}		
	};

	public MicroQR(Parcel in)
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
