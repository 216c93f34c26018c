package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.I20f5CheckDigitVerification;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class provides parameters related to Interleaved 2 of 5. */
public class Interleaved2Of5 implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Enable status */
	public Enable_State enable;

	/** Gets or sets the data length specified as the minimum value of interval. */
	public int length1;

	/** Gets or sets the data length specified as the maximum value of interval. */
	public int length2;

	/** Gets or sets the check digit verification flag */
	public I20f5CheckDigitVerification checkDigitVerification;

	/** Gets or sets the flag indicating whether the check digit should be transmitted. */
	public Enable_State transmitCheckDigit;

	/** Gets or sets the flag indicating whether conversion to EAN-13 is performed. */
	public Enable_State convertToEan13;

	/** Initializes a new instance of the Interleaved2Of5 class. */
	public Interleaved2Of5()
	{
		// Defaults for a new instance: decoding is enabled and data lengths run from 4 to 55.
		enable = Enable_State.TRUE;
		length1 = 4;
		length2 = 55;
		checkDigitVerification = I20f5CheckDigitVerification.Disable;
		transmitCheckDigit = Enable_State.FALSE;
		convertToEan13 = Enable_State.FALSE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.Interleaved2Of5;
	}

	/**
	 * Marks every parameter as unsupported, using NotSupport for the enums and -1 for both
	 * lengths, so no field keeps a usable value.
	 */
	public void SetIneffective()
	{
		enable = Enable_State.NotSupport;
		length1 = -1;
		length2 = -1;
		checkDigitVerification = I20f5CheckDigitVerification.NotSupport;
		transmitCheckDigit = Enable_State.NotSupport;
		convertToEan13 = Enable_State.NotSupport;
	}

	public int describeContents()
	{
		return 0;
	}

	/** Decode */
	public static final Parcelable.Creator<Interleaved2Of5> CREATOR = new Parcelable.Creator<Interleaved2Of5>()
	{
		public Interleaved2Of5 createFromParcel(Parcel in)
		{
			return new Interleaved2Of5(in);
		}

		public Interleaved2Of5[] newArray(int size)
		{
			return new Interleaved2Of5[size];
		}
	};

	public Interleaved2Of5(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// Fields must be read in exactly the order writeToParcel writes them, because a Parcel
		// carries no field names; reordering either side shifts every later value.
		enable = (Enable_State)in.readSerializable();
		length1 = in.readInt();
		length2 = in.readInt();
		checkDigitVerification = (I20f5CheckDigitVerification)in.readSerializable();
		transmitCheckDigit = (Enable_State)in.readSerializable();
		convertToEan13 = (Enable_State)in.readSerializable();
	}
	
	/**
	 * The flags argument is not used; the field order here must match readFromParcel.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(enable);
		out.writeInt(length1);
		out.writeInt(length2);
		out.writeSerializable(checkDigitVerification);
		out.writeSerializable(transmitCheckDigit);
		out.writeSerializable(convertToEan13);
	}
}
