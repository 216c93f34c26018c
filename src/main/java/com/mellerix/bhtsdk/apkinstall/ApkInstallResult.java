/*
 * Tracks the outcome of one APK installation for a caller that polls getResultData until it
 * returns true. The constructor fixes the target package name, reading it from the APK when only a
 * path is given, and records once whether the process runs with the system uid. With the system
 * uid, the class reads the result file itself through ResultUtil, checks whether the service is
 * still alive, and deletes the file after a successful read. Otherwise it asks the service,
 * through IApkInstallAPI, for the status and for a result map. Internal steps pass int codes: -2
 * means finished, -3 still running, -1 no error or no decision, and any value from 0 up is an
 * error that getResultData throws as an ApkInstallException.
 */
package com.mellerix.bhtsdk.apkinstall;

import android.content.Context;

import com.mellerix.apkinstallservice.IApkInstallAPI;

import java.util.Map;

/** apkインストール結果を取得するためのクラス.
 * <p>
 * サービスからのapkインストール結果の取得を行う<br>
 */
public class ApkInstallResult {
	//コンテキスト
	private Context								mContext				= null;
	//システムUIDフラグ
	private boolean								mSystemUidFlg			= false;
	//APK配信サービスからのAPIオブジェクト
	private IApkInstallAPI						mIApkInstallAPI			= null;
	//インストール対象アプリのパッケージ名
	private String								mPackageName			= null;

	//最終生存時間
	private long								mSurvivalTimeLast		= 0;
	//チェック時間
	private long								mCheckTimeLast			= 0;
	//変化なし生存時間カウント
	private int									mCheckCount				= 0;

	//パッケージ名
	private String								sPackageName			= "";
	//結果(true:成功,false:失敗)
	private boolean								bResult					= false;
	//失敗理由詳細
	private String								sResultDetail			= "";
	//実行フラグ(true:実行済み,false:未実行)
	private boolean								bExecFlag				= false;
	//実行結果(true:成功,false:失敗)
	private boolean								bExecResult				= false;
	//実行理由詳細
	private String								sExecResultDetail		= "";

	//生存時間変化なしの最大チェック回数
	private static final int					NO_CHANGE_SURVIVAL_MAX	= 5;
	//生存時間変化チェック時間間隔
	private static final long					CHECK_INTERVAL			= 1 * 1000;
	//生存時間時刻補正しきい値
	private static final long					TIME_CORRECTION_THRESHOLD = 300 * 1000;

	//結果ファイル項目
	//実行結果返却値
	private static final String					KEY_RETURN_VALUE		= "ReturnValue";
	//インストール対象アプリのパッケージ名
	private static final String					KEY_PACKAGE_NAME		= "PackageName";
	//インストール結果
	private static final String					KEY_INSTALL_RESULT		= "InstallResult";
	//インストール結果に対するエラーメッセージ
	private static final String					KEY_INSTALL_ERR_MSG		= "InstallErrMsg";
	//拡張処理を実行したかフラグ
	private static final String					KEY_EXEC_FLG			= "ExecFlg";
	//拡張処理の結果フラグ
	private static final String					KEY_EXEC_RESULT			= "ExecResult";
	//拡張処理に対するエラーメッセージ
	private static final String					KEY_EXEC_ERR_MSG		= "ExecErrMsg";

	//コンストラクタ.
	public ApkInstallResult(Context context, IApkInstallAPI iApkInstallAPI, String apkPath, String packageName) throws ApkInstallException {
		//引数チェック
		if (null == iApkInstallAPI) {
			// Construction is refused without the API object, since every lookup and status call
			// depends on it.
			throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_INVALID_PARAMETER);
		}
		//apkのパスとパッケージ名のnullチェック
		if (null == apkPath && null == packageName) {
			// At least one of apkPath and packageName is required; when both are given,
			// packageName is used as is and apkPath is ignored.
			throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_INVALID_PARAMETER);
		}

		//コンテキストを保存
		mContext = context;
		//APIオブジェクトを保存
		mIApkInstallAPI = iApkInstallAPI;
		//インストール対象パッケージ名
		mPackageName = packageName;
		//システムUIDフラグ
		mSystemUidFlg = CmnUtil.isSystemUid();
		//パッケージ名の取得
		if ((null != apkPath) && (null == packageName)) {
			// Only a path was given, so the package name is read from the APK; a failed lookup
			// surfaces as an ApkInstallException from getPackageNameApkAuthority.
			mPackageName = getPackageNameApkAuthority(apkPath);
		}

		//結果データの初期化
		initResultData();
	}

	//サービス動作のチェック.
	private int checkServiceOperation(ResultUtil resultUtil) {
		//システムUID
		if (mSystemUidFlg) {
			// The service keeps a survival time in the result file; if that value stays the same
			// over more than NO_CHANGE_SURVIVAL_MAX spaced checks, the service is treated as
			// killed. Every call made without the system uid returns -1 (no decision).
			long blankCount = 0;
			//現在時刻
			long currentTime = System.currentTimeMillis();
			//生存時間
			long survivalTime = resultUtil.readResultDataSurvivalTime();
			//生存時間未取得または初回チェック時は設定のみ
			if ((0 == survivalTime) || (0 == mCheckTimeLast)) {
				// A zero survival time, or the first check, only records a baseline and resets the
				// count, so the first call can never report a kill.
				mSurvivalTimeLast = survivalTime;
				mCheckTimeLast = currentTime;
				mCheckCount = 0;
			} else {
				//時刻が変更されたら設定し直し
				if ((currentTime < mCheckTimeLast) || (TIME_CORRECTION_THRESHOLD < currentTime - mCheckTimeLast)) {
					// A clock that moved backwards, or a gap above TIME_CORRECTION_THRESHOLD
					// (300000 ms), is taken as a time change, so the baseline is reset and nothing
					// is counted.
					mSurvivalTimeLast = survivalTime;
					mCheckTimeLast = currentTime;
					mCheckCount = 0;
				}
				//次のチェックの時間までであればその回のチェックは行わない
				else if (CHECK_INTERVAL >= currentTime - mCheckTimeLast) {
					// A check at most CHECK_INTERVAL (1000 ms) after the last counted one is
					// skipped, so fast polling does not advance the count.
					return -1;
				}
				//サービスが動作中か判定
				else {
					if (mSurvivalTimeLast == survivalTime) {
						// blankCount stays 0 when the survival time has moved, which resets the
						// run; an unchanged value extends the run by one.
						blankCount = mCheckCount + 1;
					}
					mCheckCount = (int) blankCount;
					//サービスが強制終了されたと判定
					if (NO_CHANGE_SURVIVAL_MAX < mCheckCount) {
						// Trace: with the same survival time on spaced checks, the count goes 1 to
						// 5 without action; the sixth unchanged check exceeds the limit of 5,
						// deletes the result file, logs the error and returns 4.
						resultUtil.deleteResultFile();
						LogUtil logUtil = new LogUtil(mContext, mIApkInstallAPI);
						logUtil.writeLogFileError(LogUtil.TYPE_GET_RESULT_DATA, ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED.getErrorMessage(), null, mPackageName);
						return 4;
					} else {
						// Below the limit the baseline moves to this check, so the next comparison
						// uses the latest reading and the latest time.
						mSurvivalTimeLast = survivalTime;
						mCheckTimeLast = currentTime;
					}
				}
			}
		}
		return -1;
	}

	//インストール状態が完了であるかの確認.
	private int checkStatusEnd() {
		//計測ログの出力
		LogUtil logUtil = new LogUtil(mContext, mIApkInstallAPI);
		// Each system-uid poll is logged, and the result fields are cleared before reading, so no
		// values from an earlier read stay visible.
		logUtil.writeLogFileGetResultData(mPackageName);

		//結果データを初期化
		initResultData();

		// -3 (still running) is the default, and it is also what a null package name yields.
		int result = -3;
		// APK配信サービスのインストール状態が「完了」以外の場合は結果データを取得しない
		if (null != mPackageName) {
			ResultUtil resultUtil = new ResultUtil(mContext, mIApkInstallAPI, null, mPackageName);
			if (!resultUtil.existResultFile()) {
				LogUtil logUtilResult = new LogUtil(mContext, mIApkInstallAPI);
				logUtilResult.writeLogFileError(LogUtil.TYPE_GET_RESULT_DATA, ApkInstallException.ErrorCode.ERROR_RESULT_DATA_NOT_FOUND.getErrorMessage(), null, mPackageName);
				// A missing result file is reported as an error, not as a still-running state.
				result = 12;
			} else {
				//値を読み込むのに数回リトライ
				int status = resultUtil.readResultDataStatusRetry();
				// Only the END status maps to -2; any other status read counts as still running.
				result = (ResultUtil.Status.END.getInt() == status) ? -2 : -3;

				//状態が終了ではない場合
				if (-3 == result) {
					// While the state is not finished, the liveness check may replace -3 with an
					// error code; its -1 leaves -3 in place.
					int checkResult = checkServiceOperation(resultUtil);
					if (-1 != checkResult) {
						result = checkResult;
					}
				} else {
					LogUtil logUtilEnd = new LogUtil(mContext, mIApkInstallAPI);
					logUtilEnd.writeLogFileType(LogUtil.TYPE_GET_RESULT_DATA, LogUtil.LOG_STATUS_END, null, mPackageName);
				}
			}
		}
		return result;
	}

	//ファイルパスからパッケージ名を取得.
	private String getPackageNameApkAuthority(String apkPath) throws ApkInstallException {
		String packageName = null;

		try {
			if (mSystemUidFlg) {
				// With the system uid the package manager parses the APK locally; otherwise the
				// service does the lookup. An exception from either path becomes
				// ERROR_GET_PACKAGE_NAME.
				packageName = CmnUtil.getPackageNameApk(mContext, apkPath);
			} else {
				packageName = mIApkInstallAPI.getPackageNameApk(apkPath);
			}
		} catch (java.lang.RuntimeException e) {
			throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_GET_PACKAGE_NAME);
		} catch (Exception e) {
			throw new ApkInstallException(ApkInstallException.ErrorCode.ERROR_GET_PACKAGE_NAME);
		}

		return packageName;
	}

	//結果データ取得の取得（システムUIDではない場合）.
	private int getResultDataNormal() {
		// The value starts at 15, so an exception from a service call ends here with that code,
		// which getResultData then throws.
		int result = 15;
		try {
			// APIオブジェクトがnullの場合はサービスが強制終了されたのでエラーとする
			if (null == mIApkInstallAPI) {
				LogUtil logUtil =  new LogUtil(mContext, mIApkInstallAPI);
				logUtil.writeLogFileError(LogUtil.TYPE_GET_RESULT_DATA, ApkInstallException.ErrorCode.ERROR_SERVICE_HAS_BEEN_KILLED.getErrorMessage(), null, mPackageName);
				result = 4;
			} else {
				// The service reports the state with the same codes. A value at or below -1, other
				// than -3, leads to reading the result map.
				int status = mIApkInstallAPI.checkStatusEnd(mPackageName);
				result = (-3 != status) ? status : -3;
				if ((-3 != result) && (-1 >= result)) {
					// readResultDataNormal returns -1 after it stores the fields, which keeps the
					// status (for example -2); any other value replaces the status.
					int organization = readResultDataNormal();
					if (-1 != organization) {
						result = organization;
					}
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	//結果データ取得の取得（システムUIDの場合）.
	private int getResultDataSsytem() {
		int result;
		// checkStatusEnd returns -2, -3 or an error code from 0 up. Error codes pass through
		// unchanged, because the read below runs only for negative values other than -3.
		int checkting = checkStatusEnd();
		result = (-3 != checkting) ? checkting : -3;

		//状態が完了の場合のみ結果データを読み込む
		if ((-3 != result) && (-1 >= result)) {
			// A successful read returns -1 and keeps -2, so the caller sees the finished state; a
			// failed read or a failed delete replaces it with an error code.
			int organization = readResultData();
			if (-1 != organization) {
				result = organization;
			}
		}

		return result;
	}

	//結果データの初期化.
	private void initResultData() {
		//結果データ初期化
		sPackageName = "";
		bResult = false;
		sResultDetail = "";
		bExecFlag = false;
		bExecResult = false;
		sExecResultDetail = "";
	}

	//結果データの読み込み（システムUIDの場合）.
	private int readResultData() {
		// 15 is returned when the retried read of the result file fails.
		int result = 15;

		ResultUtil resultUtil = new ResultUtil(mContext, mIApkInstallAPI, null, mPackageName);
		ResultUtil.ResultData resultData = new ResultUtil.ResultData();
		boolean readFlag = false;
		//値を読み込むのに数回リトライ
		readFlag = resultUtil.readResultDataRetry(resultData);
		if (!readFlag) {
			LogUtil logUtil = new LogUtil(mContext, mIApkInstallAPI);
			logUtil.writeLogFileError(LogUtil.TYPE_GET_RESULT_DATA, ApkInstallException.ErrorCode.ERROR_RESULT_DATA_NOT_READ.getErrorMessage(), null, mPackageName);
		} else {
			sPackageName = resultData.getPackageName();
			bResult = resultData.isInstallResult();
			sResultDetail = resultData.getInstallErrMsg();
			bExecFlag = resultData.isExecFlag();
			bExecResult = resultData.isExecResult();
			sExecResultDetail = resultData.getExecErrMsg();
			//取得時のログの出力
			LogUtil logUtilRead =  new LogUtil(mContext, mIApkInstallAPI);
			logUtilRead.writeLogFileType(LogUtil.TYPE_GET_RESULT_DATA, LogUtil.LOG_GET, null, mPackageName);
			//結果ファイル削除
			if (!resultUtil.deleteResultFile()) {
				LogUtil logUtilDelete = new LogUtil(mContext, mIApkInstallAPI);
				logUtilDelete.writeLogFileError(LogUtil.TYPE_GET_RESULT_DATA, ApkInstallException.ErrorCode.ERROR_RESULT_DATA_NOT_DELETE.getErrorMessage(), null, mPackageName);
				// The fields were already copied before the delete, so they stay readable even
				// though the failed delete is reported as error 13.
				result = 13;
			} else {
				result = -1;
			}
		}
		return result;
	}

	//結果データの読み込み（システムUIDではない場合）.
	private int readResultDataNormal() {
		// The value stays 15 if the service returns no map or any step throws, including a missing
		// or non-numeric ReturnValue.
		int result = 15;

		try {
			//結果データ取得
			Map<String, String> params = mIApkInstallAPI.readResultData(mPackageName);
			if (null != params) {
				int returnValue = Integer.parseInt(params.get(KEY_RETURN_VALUE));
				//結果が正常であれば値を格納
				if (-1 == returnValue) {
					// Fields are stored only when the service reports -1. The flags are true only
					// for the exact string "true", so a missing key gives false.
					sPackageName = params.get(KEY_PACKAGE_NAME);
					bResult = "true".equals(params.get(KEY_INSTALL_RESULT));
					sResultDetail = params.get(KEY_INSTALL_ERR_MSG);
					bExecFlag = "true".equals(params.get(KEY_EXEC_FLG));
					bExecResult = "true".equals(params.get(KEY_EXEC_RESULT));
					sExecResultDetail = params.get(KEY_EXEC_ERR_MSG);
				}
				// Any other return value is passed back unchanged, so an error code from the
				// service reaches getResultData.
				result = returnValue;
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 結果データの取得.
	 * <p>
	 * システムUIDの場合、インストール結果を取得した後は、結果データを格納していたファイルを削除する<br>
	 * エラーになった場合は、ログファイルにエラーログを出力する<br>
	 * @return インストール状態完了は真を返却 実行中は偽を返却
	 * @throws ApkInstallException 結果データの取得に失敗した場合の異常終了
	 */
	public boolean getResultData() throws ApkInstallException {
		boolean statusEnd = false;
		int resultData;

		//システムUIDの場合、インストール結果ファイル読み込みを監視
		if (mSystemUidFlg) {
			resultData = getResultDataSsytem();
		}
		//インストール結果ファイル読み込みからサービスのAPIを呼び出す
		else {
			resultData = getResultDataNormal();
		}

		// Trace: -2 returns true; a code of 0 or more is logged and thrown with its mapped error
		// code; -3 and any other negative value return false, so the caller polls again.
		if (-2 == resultData) {
			statusEnd = true;
		}

		//結果データの取得に失敗している場合、エラーとする
		if (-1 < resultData) {
			LogUtil errorLog =  new LogUtil(mContext, mIApkInstallAPI);
			errorLog.writeLogFileError(LogUtil.TYPE_GET_RESULT_DATA, ApkInstallException.getErrorCode(resultData).getErrorMessage(), null, mPackageName);
			throw new ApkInstallException(ApkInstallException.getErrorCode(resultData));
		}

		return statusEnd;
	}

	/**
	 * 拡張処理に対するエラーメッセージ取得.
	 * @return 拡張処理に対するエラーメッセージ
	 */
	public String getExecResultDetail() {
		// Holds the value from the last successful read; it is an empty string before that, and
		// with the system uid it is reset on each poll.
		return sExecResultDetail;
	}

	/**
	 * パッケージ名取得.
	 * @return パッケージ名
	 */
	public String getPackageName() {
		// This is the package name from the result data, not the constructor argument, so it stays
		// empty until a read succeeds.
		return sPackageName;
	}

	/**
	 * 結果詳細を取得する.
	 * @return 結果が失敗の時に詳細メッセージを返す
	 */
	public String getResultDetail() {
		return sResultDetail;
	}

	/**
	 * 拡張処理実行フラグ取得.
	 * <p>
	 * インストールの完了時に拡張処理を実行した場合は真が返却される<br>
	 * @return true:実行済み,false:未実行
	 */
	public boolean isExecFlag() {
		return bExecFlag;
	}

	/**
	 * 拡張処理実行結果取得.
	 * @return true:成功,false:失敗
	 */
	public boolean isExecResult() {
		return bExecResult;
	}

	/**
	 * 結果を取得する.
	 * @return 結果が成功の時は真を返却, 結果が失敗の時は偽を返却
	 */
	public boolean isResult() {
		return bResult;
	}
}
