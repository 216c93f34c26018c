package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class provides parameters related to the Micro PDF417 symbology. */
public class MicroPDF417 implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the flag indicating whether decoding with Micro PDF417 is enabled. */
	public Enable_State enable;

	/** Gets or sets the flag indicating whether Code 128 emulation is enabled. */
	public Enable_State code128Emulation;

	/** Initializes a new instance of the MicroPDF417 class. */
	public MicroPDF417()
	{
		// Both the symbology and Code 128 emulation start disabled.
		enable = Enable_State.FALSE;
		code128Emulation = Enable_State.FALSE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.MicroPDF417;
	}

	/**
	 * Every field is set to NotSupport, including the emulation flag.
	 */
	public void SetIneffective()
	{
		enable = Enable_State.NotSupport;
		code128Emulation = Enable_State.NotSupport;
	}

	public int describeContents()
	{
		return 0;
	}

	/** Decode */
	public static final Parcelable.Creator<MicroPDF417> CREATOR = new Parcelable.Creator<MicroPDF417>()
	{
		public MicroPDF417 createFromParcel(Parcel in)
		{
			return new MicroPDF417(in);
		}

		public MicroPDF417[] newArray(int size)
		{
			return new MicroPDF417[size];
		}		
	};

	public MicroPDF417(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// enable comes before code128Emulation here and in writeToParcel; swapping either side
		// exchanges the two values.
		enable = (Enable_State)in.readSerializable();
		code128Emulation = (Enable_State)in.readSerializable();
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(enable);
		out.writeSerializable(code128Emulation);
	}
}
