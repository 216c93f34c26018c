/*
 * Carries DataMatrix decoder settings: an enable state, a field separator string and a
 * mirror-image mode. Defaults come from the no-argument constructor, and SetIneffective marks the
 * two enums NotSupport. The Parcelable members move the three values through a Parcel, mixing
 * serialized enums with a plain string.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.MatrixMirrorImage;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 *  DataMatrix parameter.
 */
public class DataMatrix implements SymbologyInterface,Parcelable
{
	/**
	 * Decoding setting of DataMatrix.
	 */
	public Enable_State enable;
	/**
	 * Field separator configuration of DataMatrix.
	 */
	public String	fieldSeparator;
	/**
	 * Mirror image recognition configuration of DataMatrix.
	 */
	public MatrixMirrorImage mirrorImage;

	/**
	 * Constructor.
	 */
	public DataMatrix(){
		// Defaults: decoding on, an empty separator, and mirror-image recognition set to Never.
		enable		  = Enable_State.TRUE;
		fieldSeparator = "";
		mirrorImage	  = MatrixMirrorImage.Never;
	}

	 public SymbologyType GetSymbologyType() {
			return SymbologyType.DataMatrix;
	 }

	 @Override
	public void SetIneffective() {
		// Only the two enums carry the NotSupport marker. The separator is reset to the same empty
		// value the constructor uses, so it cannot by itself show whether the instance was marked
		// ineffective.
		enable		  = Enable_State.NotSupport;
		fieldSeparator = "";
		mirrorImage	  = MatrixMirrorImage.NotSupport;
	}
	/******************************************************************************************************************/
	/* for Parcelable																							 	  */
	/******************************************************************************************************************/
	public void readFromParcel(Parcel in){
		enable		  = (Enable_State) in.readSerializable();
		// The string sits between the two enums in the stream, matching writeToParcel. A null
		// separator written there comes back as null.
		fieldSeparator = in.readString();
		mirrorImage	  = (MatrixMirrorImage) in.readSerializable();
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(enable);
		dest.writeString(fieldSeparator);
		dest.writeSerializable(mirrorImage);
	}
	
	/**
	 * Android finds this creator through the field name CREATOR when rebuilding DataMatrix
	 * instances.
	 */
	public static final Parcelable.Creator<DataMatrix> CREATOR = new Parcelable.Creator<DataMatrix>(){
		public DataMatrix createFromParcel(Parcel in) {
		    return new DataMatrix(in);
		}
		public DataMatrix[] newArray(int size){
			return new DataMatrix[size];
		}
	};
	
	/**
	 * The fields are filled only by readFromParcel.
	 */
	public DataMatrix(Parcel in){
		readFromParcel(in);
	}
}
