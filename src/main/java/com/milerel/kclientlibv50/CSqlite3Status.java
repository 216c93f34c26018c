package com.milerel.kclientlibv50;

/**
 * SQLite result codes returned by the NativeSqlite3 calls (values as sqlite3.h defines them).
 */
public class CSqlite3Status
{
	public static final int SQLITE_OK = 0;
	public static final int SQLITE_BUSY = 5;
	public static final int SQLITE_LOCKED = 6;
	public static final int SQLITE_DONE = 101;
}
