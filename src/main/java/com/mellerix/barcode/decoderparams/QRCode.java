package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/** This class provides parameters related to the QR Code symbology. */
public class QRCode implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the flag indicating whether decoding with QR Code is enabled. */
	public Enable_State enable;

	/** Initializes a new instance of the QRCode class. */
    public QRCode()
    {
        // Decoding is enabled by default.
        enable = Enable_State.TRUE;
    }

    public SymbologyType GetSymbologyType()
    {
        return SymbologyType.QRCode;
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
	public static final Parcelable.Creator<QRCode> CREATOR = new Parcelable.Creator<QRCode>()
	{
		public QRCode createFromParcel(Parcel in)
		{
			return new QRCode(in);
		}

		public QRCode[] newArray(int size)
		{
			return new QRCode[size];
		}		
	};

	public QRCode(Parcel in)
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
