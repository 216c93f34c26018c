package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.DigitAlgorithm;
import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.MsiDigitOption;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class provides parameters related to the MSI symbology. */
public class Msi implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Enable status */
	public Enable_State enable;

	/** Gets or sets the data length specified as the minimum value of interval. */
	public int length1;

	/** Gets or sets the data length specified as the maximum value of interval. */
	public int length2;

	/** Gets or sets MSI check digit verification flag. */
	public MsiDigitOption checkDigitOption;

	/** Gets or sets the flag indicating whether the check digit should be transmitted. */
	public Enable_State transmitCheckDigit;

	/** Gets or sets the check digit algorithm. */
	public DigitAlgorithm checkDigitAlgorithm;

	/** Initializes a new instance of the MSI class. */
	public Msi()
	{
		// Lengths default to 4 to 55; unlike the other length-bearing classes, check digit
		// verification is on by default with one digit, using DoubleModulo_10.
		enable = Enable_State.TRUE;
		length1 = 4;
		length2 = 55;
		checkDigitOption = MsiDigitOption.OneDigit;
		transmitCheckDigit = Enable_State.FALSE;
		checkDigitAlgorithm = DigitAlgorithm.DoubleModulo_10;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.Msi;
	}

	/**
	 * Each field type has its own NotSupport constant, and both lengths become -1.
	 */
	public void SetIneffective()
	{
		enable = Enable_State.NotSupport;
		length1 = -1;
		length2 = -1;
		checkDigitOption = MsiDigitOption.NotSupport;
		transmitCheckDigit = Enable_State.NotSupport;
		checkDigitAlgorithm = DigitAlgorithm.NotSupport;
	}

	public int describeContents()
	{
		return 0;
	}

	/** Decode */
	public static final Parcelable.Creator<Msi> CREATOR = new Parcelable.Creator<Msi>()
	{
		public Msi createFromParcel(Parcel in)
		{
			return new Msi(in);
		}

		public Msi[] newArray(int size)
		{
			return new Msi[size];
		}		
	};

	public Msi(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// The order must match writeToParcel: enable, length1, length2, option, transmit flag,
		// then algorithm.
		enable = (Enable_State)in.readSerializable();
		length1 = in.readInt();
		length2 = in.readInt();
		checkDigitOption = (MsiDigitOption)in.readSerializable();
		transmitCheckDigit = (Enable_State)in.readSerializable();
		checkDigitAlgorithm = (DigitAlgorithm)in.readSerializable();
	}

	/**
	 * Any field added here must also be read at the same position in readFromParcel.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(enable);
		out.writeInt(length1);
		out.writeInt(length2);
		out.writeSerializable(checkDigitOption);
		out.writeSerializable(transmitCheckDigit);
		out.writeSerializable(checkDigitAlgorithm);
	}
}
