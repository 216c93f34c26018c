package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * Code 128 シンボルのクラス
 *
 */
public class Code128 implements SymbologyInterface, Parcelable  {
	/**
	 * 有効／無効
	 */
    public Enable_State enable;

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
		// One Serializable read, paired with the one write below.
		enable = (Enable_State)in.readSerializable();
	}

	/**
	 * Parcel へデータを書き込む
	 *
	 * @param out Parcel を指定
	 * @param flags フラグを指定
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(enable);
	}

    public    static final Parcelable.Creator<Code128> CREATOR
    	= new Parcelable.Creator<Code128>() {
		/**
		 * Parcel からデータを読み込みクラスインスタンスを作成
		 *
		 * @param in Parcel を指定
		 * @return 作成されたクラスインスタンス
		 */
    	public Code128 createFromParcel(Parcel in) {
    		return new Code128(in);
    	}

    	/**
		 * 配列を生成
		 *
		 * @param size サイズを指定
		 * @return 生成された配列
		 */
    	public Code128[] newArray(int size) {
    		return new Code128[size];
    	}
    };

	/**
	 * コンストラクタ
	 *
	 * @param in Parcel を指定
	 */
    public Code128 (Parcel in){
    	readFromParcel(in);
    }

	/**
	 * 有効／無効のデフォルトを設定してコンストラクタ
	 */
    public Code128() {
    	// Enabled by default; this class has only the enable setting.
    	enable = Enable_State.TRUE;
    }

	/**
	 * このシンボルの設定を全て非対応にする(SymbologyInterface の抽象メソッドをオーバーライド)
	 */
	public void SetIneffective() {
    	enable = Enable_State.NotSupport;
    }

	/**
	 * 設定されているシンボルタイプを取得SymbologyInterface の抽象メソッドをオーバーライド
	 *
	 * @return シンボルタイプ
	 */
    public SymbologyType GetSymbologyType() { return SymbologyType.Code128; }
}
