/*
 * Wraps one scanner's binder handle with its type and an identifier, and exposes the scanner's
 * firmware version and its type. The package-private constructor and destroy() manage the handle's
 * lifetime. After destroy() clears the handle under mLock, getVersion returns an empty string
 * instead of calling the service. Every read or write of the handle happens while holding mLock,
 * so a version query and destroy() cannot interleave.
 */
package com.mellerix.bhtsdk.barcode;

import android.os.RemoteException;

import com.mellerix.barcodemanagerservice.IBarcodeScanner;

/**
 * バーコードスキャナーの情報を取得するためのクラスです。
 */
public class BarcodeScannerInfo {

    /**
     * {@link BarcodeScannerInfo}が取り扱うバーコードスキャナーの種別を表す列挙型です。
     */
    public enum BarcodeScannerType {

        /** 種別不明 **/
        TYPE_UNKNOWN,

        /** 認識範囲：短距離 種別：1次元 **/
        TYPE_1D,

        /** 認識範囲：短距離 種別：2次元 **/
        TYPE_2D,

        /** 認識範囲：長距離 種別：2次元 **/
        TYPE_2D_LONG
    }

    /**
     * Guards mBarcodeScanner so that destroy() and getVersion(boolean) always see a consistent
     * handle.
     */
    private final Object mLock = new Object();
    private final BarcodeScannerType mType;
    private IBarcodeScanner mBarcodeScanner;
    /**
     * Passed to the service on each getFirmwareVersion call alongside the cache flag.
     */
    private long mUniqueId;

    BarcodeScannerInfo(BarcodeScannerType type, IBarcodeScanner barcodeScanner, long uniqueId) {
        mType = type;
        mBarcodeScanner = barcodeScanner;
        mUniqueId = uniqueId;
    }

    /**
     * Only drops the handle; later getVersion calls then return an empty string rather than
     * throwing, and a second call changes nothing.
     */
    void destroy() {
        synchronized (mLock) {
            if (mBarcodeScanner != null) {
                mBarcodeScanner = null;
            }
        }
    }

    /**
     * バーコードスキャナーのファームウェアバージョンを文字列で取得します。
     * このメソッドは、キャッシュされているバーコードスキャナーのバージョンを返却します。
     * キャッシュされていない場合、例外をスローしますので、バーコードスキャナーを直接操作する
     * 必要があります。
     * {@link #getVersion(boolean)}キャッシュせず直接バーコードスキャナーに取得する
     * 方法を採用しています。このメソッドの機能を利用するには事前、BarcodeScanner#claim()
     * を実行しておく必要があります。
     * @return　ファームウェアバージョンを返します。
     * @throws BarcodeException 実行に失敗した場合、例外がスローされます。
     */
    public String getVersion() throws BarcodeException {
        // Delegates with useCache set to true, so this reads the cached value and fails with the
        // not-cached message when the service reports FILE_IO.
        return getVersion(true);
    }

    /**
     * バーコードスキャナーのファームウェアバージョンを文字列で取得します。
     * このメソッドは、キャッシュを使用するか、バーコードスキャナーを直接使うか選択可能です。
     * キャッシュを使用する場合は、以前に{@link #getVersion()}または、{@link #getVersion(boolean)}
     * でデバイスを直接操作して、ファームウェアバージョンをキャッシュしている必要があります。
     * 動作モードがSQRCモードまたは、FWアップデートモードの場合は例外がスローされます。
     * @param useCache  キャッシュを使用する場合はtrue、キャッシュを使用せずに直接デバイスを
     *                  操作する場合はfalse。
     * @return ファームウェアバージョンを返します。
     * @throws BarcodeException 実行に失敗した場合、例外がスローされます。
     */
    public String getVersion(boolean useCache) throws BarcodeException {
        synchronized (mLock) {
            if (mBarcodeScanner != null) {
                try {
                    // One-element array used as an out parameter that the service fills with the
                    // version string; it starts empty.
                    String[] version = new String[] { "" };
                    int error = mBarcodeScanner.getFirmwareVersion(mUniqueId, useCache, version);
                    // The service signals success with -1. Any other value is mapped to an
                    // ErrorCode, and each of the three branches below throws.
                    if (error != -1) {
                        BarcodeException.ErrorCode errorCode = BarcodeException.getErrorCode(error);
                        // FILE_IO gets a message that tells the caller to claim the scanner and
                        // read directly with useCache set to false.
                        if (errorCode == BarcodeException.ErrorCode.FILE_IO) {
                            String msg = "The version of barcode scanner may be not cached"
                                    + ". Call BarcodeScanner#claim() and"
                                    + " BarcodeScannerInfo#getVersion(false) to get version"
                                    + " directly from barcode scanner.";
                            throw new BarcodeException(msg, errorCode);
                        }
                        else if (errorCode == BarcodeException.ErrorCode.SCANNER_IN_SQRC_SETTING_MODE
                                || errorCode == BarcodeException.ErrorCode.SCANNER_IN_FW_UPDATE_MODE) {
                            // The two mode errors get a message built from the error code and the
                            // method name.
                            String message = BarcodeException.makeModeErrorMessage(errorCode, "getVersion");
                            throw new BarcodeException(message, errorCode);
                        }
                        else {
                            throw new BarcodeException(errorCode);
                        }
                    } else {
                        return version[0];
                    }
                }
                catch (RemoteException e) {
                    // A failed binder call is reported as the service having stopped.
                    throw new BarcodeException(e, BarcodeException.ErrorCode.SERVICE_HAS_STOPPED);
                }
            }
            // Reached only after destroy() has cleared the handle, and callers cannot tell this
            // from an empty version string.
            return "";
        }
    }

    /**
     * {@link BarcodeScannerInfo}が取り扱うバーコードスキャナーの種別を取得します。
     * @return バーコードスキャナーの種別を返します。
     */
    public BarcodeScannerType getType() {
        return mType;
    }
}
