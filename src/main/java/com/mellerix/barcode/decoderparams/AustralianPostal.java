package com.mellerix.barcode.decoderparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellerix.barcode.decoder.Enable_State;
import com.mellerix.barcode.decoder.SymbologyType;

/**
 * オーストラリアンポストシンボルのクラス
 *
 */
public class AustralianPostal implements SymbologyInterface, Parcelable {
	/**
	 * 有効／無効
	 */
    public Enable_State enable;

	/**
	 * 有効／無効のデフォルトを設定してコンストラクタ
	 */
    public AustralianPostal() {
    	// New instances start enabled; SetIneffective switches them to NotSupport.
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
		// The read order must match writeToParcel, here a single Serializable enum.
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

    public static final Parcelable.Creator<AustralianPostal> CREATOR
    	= new Parcelable.Creator<AustralianPostal>() {
		/**
		 * Parcel からデータを読み込みクラスインスタンスを作成
		 *
		 * @param in Parcel を指定
		 * @return 作成されたクラスインスタンス
		 */
    	public AustralianPostal createFromParcel(Parcel in) {
    		return new AustralianPostal(in);
    	}

    	/**
		 * 配列を生成
		 *
		 * @param size サイズを指定
		 * @return 生成された配列
		 */
    	public AustralianPostal[] newArray(int size) {
    		return new AustralianPostal[size];
    	}
    };

	/**
	 * コンストラクタ
	 *
	 * @param in Parcel を指定
	 */
    public AustralianPostal (Parcel in){
    	// Delegates to readFromParcel, so this constructor and CREATOR always share one field
    	// order.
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
    public SymbologyType GetSymbologyType() { return SymbologyType.AustralianPostal; }
}
