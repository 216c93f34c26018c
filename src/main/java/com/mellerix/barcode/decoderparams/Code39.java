package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * Code 39 シンボルのクラス
 *
 */
public class Code39 implements SymbologyInterface, Parcelable  {
	/**
	 * 有効／無効
	 */
    public Enable_State enable;
	/**
	 * チェックデジット検証 無効／有効
	 */
    public Enable_State checkDigitVerification;
	/**
	 * チェックデジットの転送 無効／有効
	 */
    public Enable_State transmitCheckDigit;
	/**
	 * フルASCIIモード 無効／有効
	 */
    public Enable_State fullASCII;
	/**
	 * Code32のコード化 無効／有効
	 */
    public Enable_State convertToCode32;
	/**
	 * Code32のコード化がＯＮの場合のプレフィックス 無効／有効
	 */
    public Enable_State convertToCode32Prefix;
	/**
	 * 桁数の設定1
	 */
    public int length1;
	/**
	 * 桁数の設定2
	 */
    public int length2;

	/**
	 * 有効／無効のデフォルトを設定してコンストラクタ
	 */
    public Code39() {
    	enable = Enable_State.TRUE;
    	// Every optional feature defaults to FALSE while the symbology itself is enabled.
    	checkDigitVerification = transmitCheckDigit = fullASCII = convertToCode32
    											= convertToCode32Prefix = Enable_State.FALSE;
    	length1 = 4;
    	length2 = 55;
    }

	/**
	 * このシンボルの設定を全て非対応にする(SymbologyInterface の抽象メソッドをオーバーライド)
	 */
	public void SetIneffective() {
    	// enable and all feature flags share NotSupport; the lengths use -1 instead.
    	enable = checkDigitVerification = transmitCheckDigit = fullASCII = convertToCode32
    							= convertToCode32Prefix = Enable_State.NotSupport;
    	length1 = -1;
    	length2 = -1;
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
		// The six enums come before the two ints, unlike Codabar and Code11; keep this order
		// matched with writeToParcel.
		enable = (Enable_State)in.readSerializable();
		checkDigitVerification = (Enable_State)in.readSerializable();
		transmitCheckDigit = (Enable_State)in.readSerializable();
		fullASCII = (Enable_State)in.readSerializable();
		convertToCode32 = (Enable_State)in.readSerializable();
		convertToCode32Prefix = (Enable_State)in.readSerializable();
    	length1 = in.readInt();
    	length2 = in.readInt();
	}

	/**
	 * Parcel へデータを書き込む
	 *
	 * @param out Parcel を指定
	 * @param flags フラグを指定
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(enable);
		out.writeSerializable(checkDigitVerification);
		out.writeSerializable(transmitCheckDigit);
		out.writeSerializable(fullASCII);
		out.writeSerializable(convertToCode32);
		out.writeSerializable(convertToCode32Prefix);
    	out.writeInt(length1);
    	out.writeInt(length2);
	}

    public static final Parcelable.Creator<Code39> CREATOR
    	= new Parcelable.Creator<Code39>() {
		/**
		 * Parcel からデータを読み込みクラスインスタンスを作成
		 *
		 * @param in Parcel を指定
		 * @return 作成されたクラスインスタンス
		 */
    	public Code39 createFromParcel(Parcel in) {
    		return new Code39(in);
    	}

    	/**
		 * 配列を生成
		 *
		 * @param size サイズを指定
		 * @return 生成された配列
		 */
    	public Code39[] newArray(int size) {
    		return new Code39[size];
    	}
    };

	/**
	 * コンストラクタ
	 *
	 * @param in Parcel を指定
	 */
    public Code39 (Parcel in){
    	readFromParcel(in);
    }

	/**
	 * 設定されているシンボルタイプを取得SymbologyInterface の抽象メソッドをオーバーライド
	 *
	 * @return シンボルタイプ
	 */
    public SymbologyType GetSymbologyType() { return SymbologyType.Code39; }
}
