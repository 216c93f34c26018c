package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.NumberOfCheck;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * コード 11 シンボルのクラス
 *
 */
public class Code11 implements SymbologyInterface, Parcelable {
	/**
	 * 有効／無効
	 */
    public Enable_State enable;
	/**
	 * 桁数の設定1
	 */
    public int length1;
	/**
	 * 桁数の設定2
	 */
    public int length2;
	/**
	 * チェックデジットの数
	 */
    public NumberOfCheck numberOfCheckDigits;
	/**
	 * チェックデジットの転送の有無
	 */
    public Enable_State transmitCheckDigit;

	/**
	 * 有効／無効のデフォルトを設定してコンストラクタ
	 */
    public Code11() {
    	enable = Enable_State.TRUE;
    	// Default length bounds 4 and 55, the same defaults as Codabar and Code39.
    	length1 = 4;
    	length2 = 55;
    	numberOfCheckDigits = NumberOfCheck.None;
    	transmitCheckDigit = Enable_State.FALSE;
    }

	/**
	 * このシンボルの設定を全て非対応にする(SymbologyInterface の抽象メソッドをオーバーライド)
	 */
	public void SetIneffective() {
    	enable = Enable_State.NotSupport;
    	// -1 marks the lengths as not supported.
    	length1 = -1;
    	length2 = -1;
    	numberOfCheckDigits = NumberOfCheck.NotSupport;
    	transmitCheckDigit = Enable_State.NotSupport;
    }

	/**
	 * Parcel の内容の種類を返す
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel からデータを読み込む
	 *
	 * @param in Parcel を指定
	 */
	public void readFromParcel(Parcel in) {
		// Order: enable, length1, length2, numberOfCheckDigits, transmitCheckDigit; it must match
		// writeToParcel.
		enable = (Enable_State)in.readSerializable();
    	length1 = in.readInt();
    	length2 = in.readInt();
    	numberOfCheckDigits = (NumberOfCheck)in.readSerializable();
    	transmitCheckDigit = (Enable_State)in.readSerializable();
	}

	/**
	 * Parcel へデータを書き込む
	 *
	 * @param out Parcel を指定
	 * @param flags フラグを指定
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(enable);
    	out.writeInt(length1);
    	out.writeInt(length2);
    	out.writeSerializable(numberOfCheckDigits);
    	out.writeSerializable(transmitCheckDigit);
	}

    public static final Parcelable.Creator<Code11> CREATOR
    	= new Parcelable.Creator<Code11>() {
		/**
		 * Parcel からデータを読み込みクラスインスタンスを作成
		 *
		 * @param in Parcel を指定
		 * @return 作成されたクラスインスタンス
		 */
    	public Code11 createFromParcel(Parcel in) {
    		return new Code11(in);
    	}

    	/**
		 * 配列を生成
		 *
		 * @param size サイズを指定
		 * @return 生成された配列
		 */
    	public Code11[] newArray(int size) {
    		return new Code11[size];
    	}
    };

	/**
	 * コンストラクタ
	 *
	 * @param in Parcel を指定
	 */
    public Code11 (Parcel in){
    	readFromParcel(in);
    }

	/**
	 * 設定されているシンボルタイプを取得SymbologyInterface の抽象メソッドをオーバーライド
	 *
	 * @return シンボルタイプ
	 */
    public SymbologyType GetSymbologyType() { return SymbologyType.Code11; }
}
