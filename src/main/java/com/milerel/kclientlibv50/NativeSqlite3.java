/*
 * JNI bindings to a native SQLite build, named after the SQLite C API. Database, result and backup
 * handles travel as opaque long values. The static initializer loads the library when the class is
 * first used, so callers need no separate load step.
 */
package com.milerel.kclientlibv50;

public class NativeSqlite3 
{
	/**
	 * Long and int arrays such as ref, errRef and numRows let native code hand values back
	 * alongside the int result code, since Java has no out-parameters.
	 */
	public static native int sqlite3Open(String fileName, long [] ref);
	public static native int sqlite3Close(long dbRef);
	public static native int sqlite3Key(long dbRef, String keyText);
	public static native int sqlite3KeyPrj(long dbRef);
	public static native int sqlite3Rekey(long dbRef, String newKeyText);
	public static native int sqlite3RekeyV2(long dbRef, String oldKeyText, String newKeyText);
	public static native int sqlite3BusyTimeout(long dbRef, int milliseconds);
	public static native String GetErrorMsg(long dbRef);
	public static native String sqlite3MyField1(int statRef);
	public static native boolean RegisterUserFunctions(long dbRef);
	public static native int sqlite3Exec(long dbRef, String sql, long [] errRef);
	public static native int sqlite3GetTable(long dbRef, String sql, long [] errRef, int [] numRows, int [] numCols, long [] resultRef);
	public static native int sqlite3FreeTable(long resultRef);
	public static native int sqlite3Free(long sqlitePointerRef);
	public static native String GetRowString(long resultRef, int colNum, int rowNum, int mode);
	/**
	 * Named after SQLite's online backup API, which is used as init, then repeated steps, then
	 * finish.
	 */
	public static native long sqlite3BackupInit(long destSqliteRef, String destDbName, long sourceSqliteRef, String sourceDbName);
	public static native int sqlite3BackupStep(long sqliteBackupRef, int numPages);
	public static native int sqlite3BackupFinish(long sqliteBackupRef);
	public static native int sqlite3BackupRemaining(long sqliteBackupRef);
	public static native int sqlite3BackupPagecount(long sqliteBackupRef);

	/**
	 * If the library is missing, the first use of the class fails, and every later use fails too.
	 */
	static
    {
        // Load main library
        System.loadLibrary("NativeSqlite3");
    }
}
