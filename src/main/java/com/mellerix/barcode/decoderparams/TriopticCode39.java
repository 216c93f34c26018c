package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to Trioptic Code 39. */
public class TriopticCode39 implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with Trioptic Code 39. */
	public Enable_State enable;

	/** Initializes a new instance of the TriopticCode 39 class. */
	public TriopticCode39()
	{
		// Trioptic Code 39 starts disabled, unlike most symbologies in this package.
		enable = Enable_State.FALSE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.TriopticCode39;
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
	public static final Parcelable.Creator<TriopticCode39> CREATOR = new Parcelable.Creator<TriopticCode39>()
	{
		public TriopticCode39 createFromParcel(Parcel in)
		{
			return new TriopticCode39(in);
		}

		public TriopticCode39[] newArray(int size)
		{
			return new TriopticCode39[size];
		}		
	};

	public TriopticCode39(Parcel in)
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
