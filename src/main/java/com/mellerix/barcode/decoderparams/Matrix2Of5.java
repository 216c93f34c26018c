package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to Matrix 2 of 5. */
public class Matrix2Of5 implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with Matrix 2 of 5. */
	public Enable_State enable;

	/** Gets or sets the data length specified as the minimum value of interval. */
	public int length1;

	/** Gets or sets the data length specified as the maximum value of interval. */
	public int length2;

	/** Gets or sets the flag indicating whether redundancy verification is performed. */
	public Enable_State redundancy;

	/** Gets or sets the flag indicating whether check digit verification is performed. */
	public Enable_State checkDigitVerification;

	/** Gets or sets the flag indicating whether the check digit should be transmitted. */
	public Enable_State transmitCheckDigit;

	/** Initializes a new instance of the Matrix2Of5 class. */
	public Matrix2Of5()
	{
		// Defaults match Interleaved2Of5: enabled, lengths 4 to 55, and all verification off.
		enable = Enable_State.TRUE;
		length1 = 4;
		length2 = 55;
		redundancy = Enable_State.FALSE;
		checkDigitVerification = Enable_State.FALSE;
		transmitCheckDigit = Enable_State.FALSE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.Matrix2Of5;
	}

	/**
	 * Lengths become -1 and every Enable_State field becomes NotSupport, so the whole object reads
	 * as unsupported.
	 */
	public void SetIneffective()
	{
		enable = Enable_State.NotSupport;
		length1 = -1;
		length2 = -1;
		redundancy = Enable_State.NotSupport;
		checkDigitVerification = Enable_State.NotSupport;
		transmitCheckDigit = Enable_State.NotSupport;
	}

	public int describeContents()
	{
		return 0;
	}

	/** Decode */
	public static final Parcelable.Creator<Matrix2Of5> CREATOR = new Parcelable.Creator<Matrix2Of5>()
	{
		public Matrix2Of5 createFromParcel(Parcel in)
		{
			return new Matrix2Of5(in);
		}

		public Matrix2Of5[] newArray(int size)
		{
			return new Matrix2Of5[size];
		}
	};

	public Matrix2Of5(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// The read order must mirror writeToParcel exactly (enable, two ints, then three enums),
		// or the values land in the wrong fields.
		enable = (Enable_State)in.readSerializable();
		length1 = in.readInt();
		length2 = in.readInt();
		redundancy = (Enable_State)in.readSerializable();
		checkDigitVerification = (Enable_State)in.readSerializable();
		transmitCheckDigit = (Enable_State)in.readSerializable();
	}

	/**
	 * Two plain ints sit between the serialized enums, and the reader depends on that layout.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(enable);
		out.writeInt(length1);
		out.writeInt(length2);
		out.writeSerializable(redundancy);
		out.writeSerializable(checkDigitVerification);
		out.writeSerializable(transmitCheckDigit);
	}
}
