/*
 * Keeps one XML properties file per package in a fixed directory. Each file records an
 * install-and-run outcome: a status, the package name, install and exec results with their
 * messages, and a time value. The constructors or setPackageName fix the package name, and
 * setFilePath turns it into mFilePath, which most read, write and delete methods then use without
 * taking a path. Each Authority method works on the file system directly or forwards through
 * IApkInstallAPI, chosen once from CmnUtil.isSystemUid(). Reads and writes go through Retry
 * wrappers. A file is created with default values by makeResultFile, updated in place, and removed
 * or replaced only once its Status reads END.
 */
package com.mellerix.bhtsdk.apkinstall;

import android.content.Context;

import com.mellerix.apkinstallservice.IApkInstallAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 結果ファイルユーティリティ
 *
 */
class ResultUtil {
    /**
     * Static, so it is shared by every instance in the process; makeResultFile holds it around
     * createResultFile so that one instance's exists, status, delete and create sequence does not
     * interleave with another's.
     */
    private static final Object mLock = new Object();
    /**
     * Creation is refused once mDirPath holds 100 or more .xml files; checkResultFileNum counts
     * any file with that suffix, not only files written by this class.
     */
    private static final int RESULT_FILE_MAX = 100;
    /**
     * Each Retry method makes up to 3 attempts and passes FILE_RETRY_INTERVAL to CmnUtil.sleep
     * after every failed attempt, including the last, so a call that keeps failing sleeps 3 times.
     */
    private static final int FILE_RETRY_NUM = 3;
    private static final int FILE_RETRY_INTERVAL = 10;
    private static final int GET_RESULT_NO_MAX = 10;
    /**
     * Property keys of the result file; writeResultData stores all eight, and readResultData maps
     * each back to a ResultData field and skips any other key.
     */
    private static final String KEY_STATUS = "Status";
    private static final String KEY_PACKAGE_NAME = "PackageName";
    private static final String KEY_INSTALL_RESULT = "InstallResult";
    private static final String KEY_INSTALL_ERR_MSG = "InstallErrMsg";
    private static final String KEY_EXEC_FLAG = "ExecFlag";
    private static final String KEY_EXEC_RESULT = "ExecResult";
    private static final String KEY_EXEC_ERR_MSG = "ExecErrMsg";
    private static final String KEY_SURVIVAL_TIME = "SurvivalTime";

    //-------------------------------------------------------------------------------------------------
    //実装-内部クラス
    //-------------------------------------------------------------------------------------------------
    /**
     * 処理結果データ
     *
     */
    public static class ResultData {
        /**
         * Holds a Status id as a plain int, so a value read from a file is stored as parsed, with
         * no check against the enum.
         */
        private int status;
        private String packageName;
        private boolean installResult;
        private String installErrMsg;
        private boolean execFlag;
        private boolean execResult;
        private String execErrMsg;
        /**
         * Filled from the SurvivalTime key, which writeResultDataSurvivalTime sets to
         * System.currentTimeMillis(); 0 means no value was found.
         */
        private long survivalTime;

        /**
         * These defaults match initResultData and are what saveDefaultResultData writes into a
         * newly created file, so a fresh file reads back with Status 0, empty strings and false
         * flags.
         */
        public ResultData() {
            status = Status.NONE.getInt();
            packageName = "";
            installResult = false;
            installErrMsg = "";
            execFlag = false;
            execResult = false;
            execErrMsg = "";
            survivalTime = 0;
        }

        public String getExecErrMsg() {
            return execErrMsg;
        }

        public String getInstallErrMsg() {
            return installErrMsg;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getStatus() {
            return status;
        }

        public long getSurvivalTime() {
            return survivalTime;
        }

        public boolean isExecFlag() {
            return execFlag;
        }

        public boolean isExecResult() {
            return execResult;
        }

        public boolean isInstallResult() {
            return installResult;
        }

        public void setExecErrMsg(String execErrMsg) {
            this.execErrMsg = execErrMsg;
        }

        public void setExecFlag(boolean execFlag) {
            this.execFlag = execFlag;
        }

        public void setExecResult(boolean execResult) {
            this.execResult = execResult;
        }

        public void setInstallErrMsg(String installErrMsg) {
            this.installErrMsg = installErrMsg;
        }

        public void setInstallResult(boolean installResult) {
            this.installResult = installResult;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSurvivalTime(long survivalTime) {
            this.survivalTime = survivalTime;
        }
    }

    /**
     * Ids stored under the Status key. NONE (0) is also what every failed status read returns, so
     * a missing, unreadable or unparsable file cannot be told apart from one that really holds 0.
     */
    public enum Status {
        /**
         * END (2) is the only status that lets createResultFile replace an existing file and
         * deleteResultFileList remove one.
         */
        NONE(0),
        START(1),
        END(2);

        private final int id;

        Status(int id) {
            this.id = id;
        }

        public int getInt() {
            return id;
        }
    }

    //-------------------------------------------------------------------------------------------------
    //実装-変数
    //-------------------------------------------------------------------------------------------------
    private Context mContext = null;
    /**
     * Used only when the process is not the system UID; while it is null, every Authority method
     * returns its default value instead of forwarding.
     */
    private IApkInstallAPI mIApkInstallAPI = null;
    /**
     * Set once at construction; every Authority method uses it to choose between direct file
     * access and a call through mIApkInstallAPI.
     */
    private boolean mSystemUidFlg = false;
    private String mDirPath = null;
    /**
     * Path of this instance's file, mDirPath + "/" + package + ".xml"; null until a package name
     * is set, and set back to null by deleteResultFileList.
     */
    private String mFilePath = null;
    private String mPackageName = null;
    /**
     * Names whose file makeResultFileAuthority reported as created (-1). The two
     * deleteResultFileList variants walk this list later. Nothing removes entries, so creating the
     * same name twice lists it twice.
     */
    private List<String> mPackageNameList = null;

    //-------------------------------------------------------------------------------------------------
    //実装-メソッド(public)
    //-------------------------------------------------------------------------------------------------
    /**
     * コンストラクタ
     *
     * @param context
     * @param iApkInstallAPI
     */
    public ResultUtil(Context context, IApkInstallAPI iApkInstallAPI) {
        // No package name is given here, so mFilePath stays null and the per-file methods return
        // their failure values until setPackageName succeeds; the data directory is still created
        // up front.
        mContext = context;
        mIApkInstallAPI = iApkInstallAPI;
        mSystemUidFlg = CmnUtil.isSystemUid();
        mDirPath = "/devmisc3/System2/ApkInstallService";
        mPackageNameList = new ArrayList<>();
        //データディレクトリ作成
        makeDataDirAuthority();
    }

    /**
     * コンストラクタ
     *
     * @param context
     * @param iApkInstallAPI
     * @param apkFilePath
     * @param packageName
     */
    public ResultUtil(Context context, IApkInstallAPI iApkInstallAPI, String apkFilePath, String packageName) {
        mContext = context;
        mIApkInstallAPI = iApkInstallAPI;
        mSystemUidFlg = CmnUtil.isSystemUid();
        mDirPath = "/devmisc3/System2/ApkInstallService";
        // The APK is parsed only when a path is given and no name is; an explicitly passed name is
        // used as it is, even when an APK path is also given.
        mPackageName = ((null != apkFilePath) && (null == packageName)) ? getPackageNameApkAuthority(apkFilePath) : packageName;
        mPackageNameList = new ArrayList<>();
        //データディレクトリ作成
        makeDataDirAuthority();
        //結果ファイルパス生成
        setFilePath();
    }

    /**
     * 結果ファイル作成
     *
     * @return
     */
    public int makeResultFileAuthority() {
        // Starts at 8, the same value makeResultFile returns when creation fails, so an exception
        // or an unbound service yields that code too.
        int result = 8;

        try {
            // A process with the system UID touches the result directory itself; any other process
            // asks the install service to do it, and gets the default (8, false or null) when no
            // service is bound.
            if (mSystemUidFlg) {
                //結果ファイル作成
                result = makeResultFile();
            } else {
                if (null != mIApkInstallAPI) {
                    //結果ファイル作成
                    result = mIApkInstallAPI.makeResultFile(mPackageName);
                }
            }

            // -1 is what makeResultFile returns on success (11 when the file limit is reached, 8
            // when creation fails); only on -1 is the name remembered for later batch deletion.
            if (-1 == result) {
                mPackageNameList.add(mPackageName);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * データディレクトリ作成
     */
    public void makeDataDir() {
        //データディレクトリ存在確認
        if (!CmnUtil.existPath(mDirPath)) {
            //データディレクトリ作成
            if (CmnUtil.createDirs(mDirPath)) {
                // Permissions are set only on a directory that this call has just created; an
                // existing directory keeps its mode, and a failed create is ignored silently.
                CmnUtil.permissionDirs(mDirPath, "770");
            }
        }
    }

    /**
     * 結果ファイル存在確認
     *
     * @return
     */
    public boolean existResultFile() {
        //結果ファイル存在確認
        return CmnUtil.existPath(mFilePath);
    }

    /**
     * 結果ファイル存在確認
     *
     * @param filePath
     * @return
     */
    public boolean existPathAuthority(String filePath) {
        // Checks the path it is given, not mFilePath. false covers both a missing path and any
        // exception from the check or from the service call.
        boolean result = false;

        try {
            if (mSystemUidFlg) {
                result = CmnUtil.existPath(filePath);
            } else {
                if (null != mIApkInstallAPI) {
                    //結果ファイル存在確認
                    result = mIApkInstallAPI.existPath(filePath);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 結果ファイル削除
     *
     * @return
     */
    public boolean deleteResultFile() {
        //結果ファイル削除
        return deleteResultFile(mFilePath);
    }

    /**
     * 結果ファイル削除
     *
     * @return
     */
    public boolean deleteResultFile(String filePath) {
        //結果ファイル削除
        return (!CmnUtil.existPath(filePath)) ? true : CmnUtil.deleteFile(filePath);
    }

    /**
     * 結果ファイル削除
     *
     * @param List<String> packageNameList
     * @return
     */
    public boolean deleteResultFileList(List<String> packageNameList) {
        // Starting at true makes an empty list report success; &= below keeps false after any
        // failed delete while the loop still goes on with the remaining names.
        boolean result = true;

        for (int i = 0; i < packageNameList.size(); i++) {
            //結果ファイルPATH生成
            mFilePath = makeFilePath(packageNameList.get(i));

            //結果ファイルステータス取得(リトライ)
            int status = readResultDataStatusRetry();

            // Only END files are removed. NONE, START and unreadable files (which read as NONE)
            // are kept and leave result unchanged. Example: statuses END, START, END give two
            // deletions, and the result is the AND of those two.
            if (Status.END.getInt() == status) {
                //結果ファイル削除
                result &= deleteResultFile();
            }

            //結果ファイルパスリセット
            mFilePath = null;
        }

        return result;
    }

    //結果ファイル削除
    /**
     * 結果ファイル削除
     *
     * @return
     */
    public boolean deleteResultFileAuthority() {
        // Acts on mFilePath, so a package name must already be set. On the direct path a file that
        // is already gone counts as deleted.
        boolean result = false;

        try {
            if (mSystemUidFlg) {
                //結果ファイル削除(リトライなし)
                result = deleteResultFile(mFilePath);
            } else {
                if (null != mIApkInstallAPI) {
                    //結果ファイル削除
                    result = mIApkInstallAPI.deleteFile(mFilePath);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    //結果ファイル削除
    /**
     * 結果ファイル削除
     *
     * @return
     */
    public boolean deleteResultFileList() {
        //結果ファイル削除
        return deleteResultFileList(mPackageNameList);
    }

    //結果ファイル削除
    /**
     * 結果ファイル削除
     *
     * @return
     */
    public boolean deleteResultFileListAuthority() {
        // The direct branch goes through deleteResultFileList, which also leaves mFilePath null;
        // the other branch hands the whole remembered list to the service in one call.
        boolean result = false;

        try {
            if (mSystemUidFlg) {
                //結果ファイル削除
                result = deleteResultFileList();
            } else {
                if (null != mIApkInstallAPI) {
                    //結果ファイル削除
                    result = mIApkInstallAPI.deleteResultFileList(mPackageNameList);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 処理結果データ初期化
     *
     * @param ResultData Ref resultData
     * @return
     */
    public void initResultData(ResultData resultData) {
        //処理結果データ初期化
        resultData.status = Status.NONE.getInt();
        // The private fields are assigned directly, which the enclosing class may do for its
        // nested class. The values mirror the ResultData constructor, so an object reused after a
        // read returns to a fresh state.
        resultData.packageName = "";
        resultData.installResult = false;
        resultData.installErrMsg = "";
        resultData.execFlag = false;
        resultData.execResult = false;
        resultData.execErrMsg = "";
        resultData.survivalTime = 0L;
    }

    /**
     * 生存時間取得
     *
     * @return
     */
    public long readResultDataSurvivalTimeRetry() {
        long result = 0L;

        //結果ファイルパスNULLチェック
        if (null != mFilePath) {
            //結果ファイル存在確認
            if (CmnUtil.existPath(mFilePath)) {
                // No attempt is made when mFilePath is null or the file is missing; 0 is returned
                // at once.
                for (int i = 0; i < FILE_RETRY_NUM; i++) {
                    //生存時間取得
                    result = readResultDataSurvivalTime();

                    // 0 is also the not-found value, so a file whose SurvivalTime is missing,
                    // unparsable or really 0 is read three times and 0 is returned; any nonzero
                    // value ends the loop on that attempt.
                    if (0L != result) {
                        break;
                    }

                    //待機
                    CmnUtil.sleep(FILE_RETRY_INTERVAL);
                }
            }
        }

        return result;
    }

    /**
     * パッケージ名設定
     *
     * @param apkFilePath
     * @param packageName
     * @return
     */
    public boolean setPackageName(String apkFilePath, String packageName) {
        // Returns false and leaves mPackageName and mFilePath unchanged when no usable name
        // results, for example when an APK path is given but the lookup yields null, or when an
        // empty string is passed.
        boolean result = false;

        if ((null != apkFilePath) && (null == packageName)) {
            packageName = getPackageNameApkAuthority(apkFilePath);
        }

        if ((null != packageName) && (!packageName.isEmpty())) {
            //パッケージ名保存
            mPackageName = packageName;

            //結果ファイルパス生成
            setFilePath();

            result = true;
        }

        return result;
    }

    /**
     * 結果ファイル作成
     *
     * @return
     */
    public int makeResultFile() {
        // -1 is the success value. The early returns give 11 when mDirPath already holds
        // RESULT_FILE_MAX .xml files and 8 when createResultFile refuses or fails. Example: with
        // 100 .xml files present, 11 comes back even if one of them is this package's own file.
        int result = -1;

        //結果ファイル出力数チェック
        if (checkResultFileNum() == false) {
            return 11;
        }

        //結果ファイル作成
        synchronized (mLock) {
            if (createResultFile() == false) {
                return 8;
            }
        }

        return result;
    }


    /**
     * 処理結果データ書き込み
     *
     * @param ResultData resultData
     * @return
     */
    public boolean writeResultDataRetry(ResultData resultData) {
        return writeResultDataRetry(mFilePath, resultData);
    }


    /**
     * 処理結果データステータス書き込み
     *
     * @param status
     * @return
     */
    public boolean writeResultDataStatusRetry(int status) {
        // A Status write never creates the file: a null mFilePath or a missing file returns false
        // with no attempt, so makeResultFile must have run first.
        boolean result = false;

        //結果ファイルパスNULLチェック
        if (null != mFilePath) {
            //結果ファイル存在確認
            if (CmnUtil.existPath(mFilePath)) {
                for (int i = 0; i < FILE_RETRY_NUM; i++) {
                    //処理結果データ書き込み
                    result = writeResultDataStatus(status);

                    if (true == result) {
                        break;
                    }

                    //待機
                    CmnUtil.sleep(FILE_RETRY_INTERVAL);
                }
            }
        }

        return result;
    }

    /**
     * 処理結果データ生存時間書き込み
     *
     * @return
     */
    public boolean writeResultDataSurvivalTimeRetry() {
        // Each attempt that succeeds stamps the time at that attempt, so the value recorded after
        // retries is the time of the successful write.
        boolean result = false;

        //結果ファイルパスNULLチェック
        if (null != mFilePath) {
            //結果ファイル存在確認
            if (CmnUtil.existPath(mFilePath)) {
                for (int i = 0; i < FILE_RETRY_NUM; i++) {
                    //処理結果データ書き込み
                    result = writeResultDataSurvivalTime();

                    if (true == result) {
                        break;
                    }

                    //待機
                    CmnUtil.sleep(FILE_RETRY_INTERVAL);
                }
            }
        }

        return result;
    }


    /**
     * ステータス取得
     *
     * @return
     */
    public int readResultDataStatusRetry() {
        //ステータス取得
        return readResultDataStatusRetry(mFilePath);
    }


    //-------------------------------------------------------------------------------------------------
    //実装-メソッド(private)
    //-------------------------------------------------------------------------------------------------
    /**
     * 結果ファイル出力数チェック
     *
     * @return
     */
    private boolean checkResultFileNum() {
        //ファイルフィルター生成
        FilenameFilterExt filter = new FilenameFilterExt("xml");
        //ファイルリスト生成
        File[] files = new File(mDirPath).listFiles(filter);

        //ファイル指定個数チェック
        return ((null == files) || (RESULT_FILE_MAX > files.length)) ? true : false;
    }

    /**
     * ファイルフィルター
     *
     */
    private static class FilenameFilterExt implements FilenameFilter {
        private String ext;

        /**
         * コンストラクタ
         *
         * @param ext
         */
        public FilenameFilterExt(String ext) {
            this.ext = ext;
        }

        @Override
        public boolean accept(File dir, String name) {
            // Case-sensitive suffix match on "." + ext, so with "xml" a file named a.XML is not
            // counted and a file named plainxml is not counted either.
            return name.endsWith("." + ext);
        }
    }

    /**
     * 結果ファイル作成
     *
     * @return
     */
    public boolean createResultFile() {
        // An existing file blocks creation unless its Status reads END. This includes START, NONE
        // and a file that cannot be parsed, because those read as NONE; in that case the file is
        // left untouched and false is returned.
        boolean result = false;
        int status = Status.NONE.getInt();

        //結果ファイル存在確認
        if (CmnUtil.existPath(mFilePath)) {
            //ステータス取得
            status = readResultDataStatusRetry(mFilePath);

            // Example: an existing file with Status 2 is deleted and then recreated with defaults
            // below; with Status 1 the method returns false and the file keeps its content.
            if (Status.END.getInt() == status) {
                //結果ファイル削除
                if (!deleteResultFile(mFilePath)) {
                    return result;
                }
            } else {
                return result;
            }
        }

        //結果ファイル作成
        if (createResultFile(mFilePath)) {
            //処理結果データ初期化
            saveDefaultResultData(mFilePath);
            // true reports that the empty file was created; the outcome of writing the defaults
            // into it is not checked here.
            result = true;
        }

        return result;
    }


    /**
     * 結果ファイル作成
     *
     * @return
     */
    private boolean createResultFile(String filePath) {
        boolean result = false;

        try {
            File file = new File(filePath);
            // createNewFile returns false rather than throwing when the file already exists, so a
            // file that appears between the check above and this call makes creation fail instead
            // of being overwritten.
            result = file.createNewFile();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * ステータス取得
     *
     * @return
     */
    public int readResultDataStatusRetry(String filePath) {
        // Takes an explicit path; createResultFile and, through the no-argument overload,
        // deleteResultFileList rely on it.
        int result = Status.NONE.getInt();

        //結果ファイルパスNULLチェック
        if (null != filePath) {
            //結果ファイル存在確認
            if (CmnUtil.existPath(filePath)) {
                for (int i = 0; i < FILE_RETRY_NUM; i++) {
                    //ステータス取得
                    result = readResultDataStatus(filePath);

                    // NONE is also the failure value, so the loop retries while the file reads as
                    // 0, lacks Status or cannot be parsed; a valid START or END stops it on the
                    // first read.
                    if (Status.NONE.getInt() != result) {
                        break;
                    }

                    //待機
                    CmnUtil.sleep(FILE_RETRY_INTERVAL);
                }
            }
        }

        return result;
    }


    /**
     * ステータス取得
     *
     * @return
     */
    private int readResultDataStatus(String filePath) {
        int result = Status.NONE.getInt();
        FileInputStream input = null;

        try {
            Properties properties = new Properties();

            input = new FileInputStream(filePath);
            properties.loadFromXML(input);

            for (Map.Entry<Object, Object> e : properties.entrySet()) {
                if (KEY_STATUS.equals(e.getKey().toString())) {
                    // A non-numeric value throws NumberFormatException, which the catch below
                    // turns into NONE, the same result as a missing key.
                    result = Integer.parseInt(e.getValue().toString());
                    break;
                }
            }

            properties.clear();
        } catch (RuntimeException e) {
            result = Status.NONE.getInt();
        } catch (Exception e) {
            result = Status.NONE.getInt();
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }


    /**
     * 処理結果データ初期化
     *
     * @param filePath
     * @return
     */
    private void saveDefaultResultData(String filePath) {
        // The written file holds all eight keys with Status 0, so later status and time writes
        // find a complete record to update.
        ResultData resultData = new ResultData();

        //処理結果データ初期化
        initResultData(resultData);

        //処理結果データ書き込み
        writeResultDataRetry(filePath, resultData);
    }

    /**
     * 処理結果データ書き込み
     *
     * @param filePath
     * @param ResultData resultData
     * @return
     */
    public boolean writeResultDataRetry(String filePath, ResultData resultData) {
        // Accepts any path, but like the other Retry writers it never creates a file: a null path
        // or a missing file returns false without an attempt.
        boolean result = false;

        //結果ファイルパスNULLチェック
        if (null != filePath) {
            //結果ファイル存在確認
            if (CmnUtil.existPath(filePath)) {
                for (int i = 0; i < FILE_RETRY_NUM; i++) {
                    //処理結果データ書き込み
                    result = writeResultData(filePath, resultData);

                    if (true == result) {
                        break;
                    }

                    //待機
                    CmnUtil.sleep(FILE_RETRY_INTERVAL);
                }
            }
        }

        return result;
    }

    /**
     * 処理結果データ書き込み
     *
     * @param String filePath
     * @param ResultData resultData
     * @return
     */
    private boolean writeResultData(String filePath, ResultData resultData) {
        boolean result = false;
        FileOutputStream output = null;

        try {
            Properties properties = new Properties();

            // Properties, being a Hashtable, rejects null values, so a null string in resultData
            // makes setProperty throw. The catch returns false, and the Retry wrapper repeats the
            // attempt with the same outcome.
            properties.setProperty(KEY_STATUS, String.valueOf(resultData.getStatus()));
            properties.setProperty(KEY_PACKAGE_NAME, resultData.getPackageName());
            properties.setProperty(KEY_INSTALL_RESULT, String.valueOf(resultData.isInstallResult()));
            properties.setProperty(KEY_INSTALL_ERR_MSG, resultData.getInstallErrMsg());
            properties.setProperty(KEY_EXEC_FLAG, String.valueOf(resultData.isExecFlag()));
            properties.setProperty(KEY_EXEC_RESULT, String.valueOf(resultData.isExecResult()));
            properties.setProperty(KEY_EXEC_ERR_MSG, resultData.getExecErrMsg());
            properties.setProperty(KEY_SURVIVAL_TIME, String.valueOf(resultData.getSurvivalTime()));

            // FileOutputStream truncates the file, so the whole record is replaced; flush and
            // getFD().sync() force the bytes to storage before close.
            output = new FileOutputStream(filePath);
            properties.storeToXML(output, null);
            output.flush();
            output.getFD().sync();

            properties.clear();

            result = true;
        } catch (RuntimeException e) {
        } catch (Exception e) {
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }


    /**
     * 処理結果データ読み取り
     *
     * @return
     */
    public boolean readResultDataRetry(ResultData resultData) {
        // Reads mFilePath only. resultData is filled in place, and an attempt that fails may
        // already have set some fields before the next attempt runs.
        boolean result = false;

        //結果ファイルパスNULLチェック
        if (null != mFilePath) {
            //結果ファイル存在確認
            if (CmnUtil.existPath(mFilePath)) {
                for (int i = 0; i < FILE_RETRY_NUM; i++) {
                    //処理結果データ読み取り
                    result = readResultData(resultData);

                    if (true == result) {
                        break;
                    }

                    //待機
                    CmnUtil.sleep(FILE_RETRY_INTERVAL);
                }
            }
        }

        return result;
    }

    /**
     * 処理結果データ読み取り
     *
     * @return
     */
    private boolean readResultData(ResultData resultData) {
        boolean result = false;
        FileInputStream input = null;

        try {
            Properties properties = new Properties();

            input = new FileInputStream(mFilePath);
            properties.loadFromXML(input);

            // Only keys present in the file are copied, so fields whose keys are missing keep the
            // values resultData already had. Hashtable iteration order is unspecified, so which
            // fields were set before a parse failure is not fixed.
            for (Map.Entry<Object, Object> e : properties.entrySet()) {
                switch (e.getKey().toString()) {
                    case KEY_STATUS:
                        //ステータス取得
                        resultData.setStatus(Integer.parseInt(e.getValue().toString()));
                        break;
                    case KEY_PACKAGE_NAME:
                        //パッケージ名取得
                        resultData.setPackageName(e.getValue().toString());
                        break;
                    case KEY_INSTALL_RESULT:
                        //インストール結果取得
                        resultData.setInstallResult(Boolean.valueOf(e.getValue().toString()));
                        break;
                    case KEY_INSTALL_ERR_MSG:
                        //インストールエラーメッセージ取得
                        resultData.setInstallErrMsg(e.getValue().toString());
                        break;
                    case KEY_EXEC_FLAG:
                        //実行済みフラグ取得
                        resultData.setExecFlag(Boolean.valueOf(e.getValue().toString()));
                        break;
                    case KEY_EXEC_RESULT:
                        //実行結果取得
                        resultData.setExecResult(Boolean.valueOf(e.getValue().toString()));
                        break;
                    case KEY_EXEC_ERR_MSG:
                        //実行エラーメッセージ取得
                        resultData.setExecErrMsg(e.getValue().toString());
                        break;
                    case KEY_SURVIVAL_TIME:
                        //生存時間取得
                        resultData.setSurvivalTime(Long.parseLong(e.getValue().toString()));
                        break;
                    default:
                        break;
                }
            }

            properties.clear();

            result = true;
        } catch (RuntimeException e) {
        } catch (Exception e) {
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * 生存時間取得
     *
     * @return
     */
    public long readResultDataSurvivalTime() {
        // Reads mFilePath without its own existence check; a missing file throws
        // FileNotFoundException, and the catch turns that into 0.
        long result = 0L;
        FileInputStream input = null;

        try {
            Properties properties = new Properties();

            input = new FileInputStream(mFilePath);
            properties.loadFromXML(input);

            for (Map.Entry<Object, Object> e : properties.entrySet()) {
                if (KEY_SURVIVAL_TIME.equals(e.getKey().toString())) {
                    //生存時間取得
                    result = Long.parseLong(e.getValue().toString());
                    break;
                }
            }

            properties.clear();
        } catch (RuntimeException e) {
            result = 0L;
        } catch (Exception e) {
            result = 0L;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * ステータス書き込み
     *
     * @param status
     * @return
     */
    private boolean writeResultDataStatus(int status) {
        // The file is loaded first so that only Status changes and all other keys are written back
        // as they were loaded.
        boolean result = false;
        FileInputStream input = null;
        FileOutputStream output = null;
        Properties properties = null;

        try {
            properties = new Properties();

            input = new FileInputStream(mFilePath);
            properties.loadFromXML(input);

            result = true;
        } catch (RuntimeException e) {
            // A RuntimeException while loading only sets result to false: the write below still
            // runs with whatever was loaded, and the method returns false. A checked exception,
            // such as a missing file or an XML parse failure, returns at once without writing.
            result = false;
        } catch (Exception e) {
            return false;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        if (null != properties) {
            try {
                properties.setProperty(KEY_STATUS, String.valueOf(status));

                output = new FileOutputStream(mFilePath);
                properties.storeToXML(output, null);
                output.flush();
                output.getFD().sync();

                properties.clear();
            } catch (RuntimeException e) {
                result = false;
            } catch (Exception e) {
                result = false;
            } finally {
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return result;
    }

    /**
     * 生存時間書き込み
     *
     * @return
     */
    private boolean writeResultDataSurvivalTime() {
        boolean result = false;
        FileInputStream input = null;
        FileOutputStream output = null;
        Properties properties = null;

        try {
            properties = new Properties();

            input = new FileInputStream(mFilePath);
            properties.loadFromXML(input);

            result = true;
        } catch (RuntimeException e) {
            result = false;
        } catch (Exception e) {
            return false;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        if (null != properties) {
            try {
                // Stores the current wall-clock time in milliseconds, not a duration; every other
                // key is written back as loaded.
                properties.setProperty(KEY_SURVIVAL_TIME, String.valueOf(System.currentTimeMillis()));

                output = new FileOutputStream(mFilePath);
                properties.storeToXML(output, null);
                output.flush();
                output.getFD().sync();

                properties.clear();
            } catch (RuntimeException e) {
                result = false;
            } catch (Exception e) {
                result = false;
            } finally {
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return result;
    }

    //-------------------------------------------------------------------------------------------------
    //共通
    //-------------------------------------------------------------------------------------------------
    /**
     * 結果ファイルPATH生成
     *
     * @return
     */
    private String makeFilePath(String packageName) {
        //ファイル名生成
        return (mDirPath + "/" + packageName + ".xml");
    }

    /**
     * パッケージ名取得
     *
     * @return
     */
    private String getPackageNameApkAuthority(String apkFilePath) {
        // Returns null when the lookup fails, throws, or no service is bound; setPackageName
        // treats null as no name.
        String packageName = null;

        try {
            if (mSystemUidFlg) {
                //パッケージ名取得
                packageName = CmnUtil.getPackageNameApk(mContext, apkFilePath);
            } else {
                if (null != mIApkInstallAPI) {
                    //パッケージ名取得
                    packageName = mIApkInstallAPI.getPackageNameApk(apkFilePath);
                }
            }
        } catch (Exception e) {
        }

        return packageName;
    }

    /**
     * データディレクトリ作成
     */
    private void makeDataDirAuthority() {
        // Exceptions are swallowed so that construction never fails on this step; whether the
        // directory exists afterwards is not reported to the caller.
        try {
            if (mSystemUidFlg) {
                //データディレクトリ作成
                makeDataDir();
            } else {
                if (null != mIApkInstallAPI) {
                    //データディレクトリ作成
                    mIApkInstallAPI.makeDataDir();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 結果ファイルPATH生成
     *
     * @return
     */
    private void setFilePath() {
        //結果ファイルPATH生成
        mFilePath = makeFilePath(mPackageName);
    }
}
