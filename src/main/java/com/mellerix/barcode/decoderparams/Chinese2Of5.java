package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * チャイニーズ 2 of 5 シンボルのクラス
 *
 */
public class Chinese2Of5 implements SymbologyInterface, Parcelable {
	/**
	 * 有効／無効
	 */
    public Enable_State enable;

	/**
	 * 有効／無効のデフォルトを設定してコンストラクタ
	 */
    public Chinese2Of5() {
    	// Default is enabled; SetIneffective replaces it with NotSupport.
    	enable = Enable_State.TRUE;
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
		// Reads exactly one Serializable, matching the one write in writeToParcel.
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

    public static final Parcelable.Creator<Chinese2Of5> CREATOR
    	= new Parcelable.Creator<Chinese2Of5>() {
		/**
		 * Parcel からデータを読み込みクラスインスタンスを作成
		 *
		 * @param in Parcel を指定
		 * @return 作成されたクラスインスタンス
		 */
    	public Chinese2Of5 createFromParcel(Parcel in) {
    		return new Chinese2Of5(in);
    	}

    	/**
		 * 配列を生成
		 *
		 * @param size サイズを指定
		 * @return 生成された配列
		 */
    	public Chinese2Of5[] newArray(int size) {
    		return new Chinese2Of5[size];
    	}
    };

	/**
	 * コンストラクタ
	 *
	 * @param in Parcel を指定
	 */
    public Chinese2Of5 (Parcel in){
    	readFromParcel(in);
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
    public SymbologyType GetSymbologyType() { return SymbologyType.Chinese2Of5; }
}
