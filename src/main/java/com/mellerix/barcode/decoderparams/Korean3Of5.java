package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to Korean 3 of 5. */
public class Korean3Of5 implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with Korean 3 of 5. */
	public Enable_State enable;

	/** Initializes a new instance of the Korean3Of5 class. */
	public Korean3Of5()
	{
		// Unlike most symbologies here, Korean 3 of 5 starts disabled.
		enable = Enable_State.FALSE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.Korean3Of5;
	}

	/**
	 * Replaces the TRUE or FALSE setting with NotSupport.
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
	public static final Parcelable.Creator<Korean3Of5> CREATOR = new Parcelable.Creator<Korean3Of5>()
	{
		public Korean3Of5 createFromParcel(Parcel in)
		{
			return new Korean3Of5(in);
		}

		public Korean3Of5[] newArray(int size)
		{
			return new Korean3Of5[size];
		}		
	};

	public Korean3Of5(Parcel in)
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
