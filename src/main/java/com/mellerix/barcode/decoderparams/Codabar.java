/*
 * Holds the Codabar decoder settings as public fields that callers set directly, and carries them
 * through an Android Parcel. The no-arg constructor fills the defaults, and SetIneffective
 * overwrites all eight fields with NotSupport or -1. CREATOR builds instances through the Parcel
 * constructor, which only calls readFromParcel. writeToParcel and readFromParcel must visit the
 * fields in the same order.
 */
package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.CodabarDigitAlgorithm;
import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.NOTISEditingType;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * コダバーシンボルのクラス
 *
 */
public class Codabar implements SymbologyInterface, Parcelable  {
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
	 * エディット設定(CLSI)
	 */
    public Enable_State clsiEditing;
	/**
	 * エディット設定(NOTIS)
	 */
    public Enable_State notisEditing;
	/**
	 * チェックデジットの転送 無効／有効
	 */
    public Enable_State transmitCheckDigit;
	/**
	 * チェックデジット検証アルゴリズム
	 */
    public CodabarDigitAlgorithm verifyCheckDigit;
	/**
	 * NOTISエディット情報送信時のスタート／ストップキャラクタ設定
	 */
    public NOTISEditingType notisEditingType;

	/**
	 * 有効／無効のデフォルトを設定してコンストラクタ
	 */
    public Codabar() {
    	enable = Enable_State.TRUE;
    	length1 = 4;
    	length2 = 55;
    	// The chained assignment turns both editing flags off. The check digit is still
    	// transmitted by default, while no verification algorithm is chosen.
    	clsiEditing = notisEditing = Enable_State.FALSE;
    	transmitCheckDigit = Enable_State.TRUE;
    	verifyCheckDigit = CodabarDigitAlgorithm.None;
    	notisEditingType = NOTISEditingType.None;
    }

	/**
	 * このシンボルの設定を全て非対応にする(SymbologyInterface の抽象メソッドをオーバーライド)
	 */
	public void SetIneffective() {
    	enable = Enable_State.NotSupport;
    	// The int length fields have no NotSupport constant, so -1 marks them as unsupported.
    	length1 = -1;
    	length2 = -1;
    	clsiEditing = notisEditing = transmitCheckDigit = Enable_State.NotSupport;
    	verifyCheckDigit = CodabarDigitAlgorithm.NotSupport;
    	notisEditingType = NOTISEditingType.NotSupport;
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
		// Fields are read in exactly the order writeToParcel wrote them: enums through
		// readSerializable and lengths through readInt. Reordering one method without the other
		// shifts each later value into the wrong field and can make a cast fail.
		enable = (Enable_State)in.readSerializable();
    	length1 = in.readInt();
    	length2 = in.readInt();
    	clsiEditing = (Enable_State)in.readSerializable();
    	notisEditing = (Enable_State)in.readSerializable();
    	transmitCheckDigit = (Enable_State)in.readSerializable();
    	verifyCheckDigit = (CodabarDigitAlgorithm)in.readSerializable();
    	notisEditingType = (NOTISEditingType)in.readSerializable();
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
    	out.writeSerializable(clsiEditing);
    	out.writeSerializable(notisEditing);
    	out.writeSerializable(transmitCheckDigit);
    	out.writeSerializable(verifyCheckDigit);
    	out.writeSerializable(notisEditingType);
	}

    public static final Parcelable.Creator<Codabar> CREATOR
    	= new Parcelable.Creator<Codabar>() {
		/**
		 * Parcel からデータを読み込みクラスインスタンスを作成
		 *
		 * @param in Parcel を指定
		 * @return 作成されたクラスインスタンス
		 */
    	public Codabar createFromParcel(Parcel in) {
    		return new Codabar(in);
    	}

    	/**
		 * 配列を生成
		 *
		 * @param size サイズを指定
		 * @return 生成された配列
		 */
    	public Codabar[] newArray(int size) {
    		return new Codabar[size];
    	}
    };

	/**
	 * コンストラクタ
	 *
	 * @param in Parcel を指定
	 */
    public Codabar (Parcel in){
    	// No defaults run here, so every field, including enable, takes its value from the Parcel.
    	readFromParcel(in);
    }

	/**
	 * 設定されているシンボルタイプを取得SymbologyInterface の抽象メソッドをオーバーライド
	 *
	 * @return シンボルタイプ
	 */
    public SymbologyType GetSymbologyType() { return SymbologyType.Codabar; }
}
