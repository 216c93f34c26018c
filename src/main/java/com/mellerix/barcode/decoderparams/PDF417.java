package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;
import com.mellerix.barcode.decoder.TransmitMode;

/** This class defines decoder parameters related to PDF417. */
public class PDF417 implements com.mellerix.barcode.decoderparams.SymbologyInterface, Parcelable
{
	/** Gets or sets the enabled status of decoding with PDF417. */
	public Enable_State enable;

	/** Gets or sets the transmission mode. */
	public TransmitMode transmitMode;

	/** Gets or sets the flag indicating whether the escape character is enabled or disabled. */
	public Enable_State escapeCharacter;

	/** Gets or sets the flag indicating whether the control header should be transmitted. */
	public Enable_State transmitControlHeader;

    /** Initializes a new instance of the PDF417 class. */
    public PDF417()
    {
        // PDF417 is enabled and passes all symbols through; escape characters and the control
        // header are off.
        enable = Enable_State.TRUE;
        transmitMode = TransmitMode.PassthroughAllSymbols;
        escapeCharacter = Enable_State.FALSE;
        transmitControlHeader = Enable_State.FALSE;
    }

    public SymbologyType GetSymbologyType()
    {
        return SymbologyType.PDF417;
    }

    /**
     * Sets transmitMode to its own NotSupport constant alongside the Enable_State fields.
     */
    public void SetIneffective()
    {
        enable = Enable_State.NotSupport;
        transmitMode = TransmitMode.NotSupport;
        escapeCharacter = Enable_State.NotSupport;
        transmitControlHeader = Enable_State.NotSupport;
    }

    public int describeContents()
    {
        return 0;
    }

	/** Decode */
	public static final Parcelable.Creator<PDF417> CREATOR = new Parcelable.Creator<PDF417>()
	{
		public PDF417 createFromParcel(Parcel in)
		{
			return new PDF417(in);
		}

		public PDF417[] newArray(int size)
		{
			return new PDF417[size];
		}		
	};

	public PDF417(Parcel in)
	{
		readFromParcel(in);
	}

	public void readFromParcel(Parcel in)
	{
		// The read order must mirror writeToParcel, because each readSerializable call consumes
		// the next value in the stream.
		enable = (Enable_State)in.readSerializable();
		transmitMode = (TransmitMode)in.readSerializable();
		escapeCharacter = (Enable_State)in.readSerializable();
		transmitControlHeader = (Enable_State)in.readSerializable();
	}

	public void writeToParcel(Parcel out, int flags)
	{
		// Writes fields in declaration order; readFromParcel depends on this order.
		out.writeSerializable(enable);
		out.writeSerializable(transmitMode);
		out.writeSerializable(escapeCharacter);
		out.writeSerializable(transmitControlHeader);
    }
}
