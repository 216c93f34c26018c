package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class defines decoder parameters related to The Japan Postal code */
public class JapanPostal implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with The Japan Postal code */
	public Enable_State enable;

	/** Initializes a new instance of the JapanPostal class. */
	public JapanPostal()
	{
		// Decoding is enabled by default.
		enable = Enable_State.TRUE;
	}

	public SymbologyType GetSymbologyType()
	{
		return SymbologyType.JapanPostal;
	}

	/**
	 * NotSupport is a separate state from FALSE, so unsupported and disabled stay distinguishable.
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
	public static final Parcelable.Creator<JapanPostal> CREATOR = new Parcelable.Creator<JapanPostal>()
	{
		public JapanPostal createFromParcel(Parcel in)
		{
			return new JapanPostal(in);
		}

		public JapanPostal[] newArray(int size)
		{
			return new JapanPostal[size];
		}		
	};

	public JapanPostal(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// Must stay in step with writeToParcel, which writes this one field.
		enable = (Enable_State)in.readSerializable();
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(enable);
	}
}
