/*
 * Wraps the single enable state for Dutch Postal decoding and makes it Parcelable. The default
 * constructor turns decoding on, SetIneffective switches it to NotSupport, and the parcel holds
 * just that one serialized enum.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 *  Dutch Postal parameter.
 */
public class DutchPostal implements SymbologyInterface,Parcelable
{
	/**
	 * Decoding setting of Dutch Postal.
	 */
	public Enable_State enable;

	/**
	 * Constructor.
	 */
	public DutchPostal(){
		enable = Enable_State.TRUE;
	}

    public SymbologyType GetSymbologyType() {
		return SymbologyType.DutchPostal;
    }

    @Override
	public void SetIneffective() {
		// NotSupport is a third Enable_State value, distinct from the TRUE and FALSE used as on
		// and off.
		enable = Enable_State.NotSupport;
	}
	/******************************************************************************************************************/
	/* for Parcelable																							 	  */
	/******************************************************************************************************************/
	public void readFromParcel(Parcel in){
		// The parcel carries one serialized Enable_State, so this read only has to pair with the
		// single write in writeToParcel.
		enable = (Enable_State) in.readSerializable();
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(enable);
	}
	
	/**
	 * Android resolves this creator by its field name when rebuilding DutchPostal instances.
	 */
	public static final Parcelable.Creator<DutchPostal> CREATOR = new Parcelable.Creator<DutchPostal>(){
		public DutchPostal createFromParcel(Parcel in) {
		    return new DutchPostal(in);
		}
		public DutchPostal[] newArray(int size){
			return new DutchPostal[size];
		}
	};
	
	public DutchPostal(Parcel in){
		readFromParcel(in);
	}
}
