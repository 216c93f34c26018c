/*
 * Wraps one native SQLite database handle, driven through NativeSqlite3. Connect opens the file
 * and applies either the project key or the given key. It then points the temp store at
 * CDadosCarregados.m_kalipsoPath, optionally begins an exclusive transaction, sets the busy
 * timeout and registers user functions; Disconnect commits that transaction before closing.
 * BackupPrjDB and copyDatabase run the online backup in repeated steps under a wake lock, reading
 * page counts into volatile fields when reportProgress is set and stopping early when cancelled is
 * true. Connection settings are kept so that reconnect can reopen with them.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import java.io.File;

public class CDataBaseConnection
{
	public String m_errorMsg;
	String path;
	public boolean m_exclusiveTransaction;
	boolean connected;
	/**
	 * A one-element array, so that sqlite3Open can write the native handle back; 0 means nothing
	 * has been opened.
	 */
	long[] handle;
	public boolean m_preventSQLInjection;
	String key;
	int busyTimeout;
	boolean usesProjectKey;
	/**
	 * The progress and cancel fields are volatile, so a thread other than the one running a backup
	 * loop sees their latest values.
	 */
	volatile boolean reportProgress;
	volatile int pageCount;
	volatile int pagesRemaining;
	volatile boolean cancelled;

	/**
	 * Rekeys the open database; key is stored only when rc is 0, so reconnect then opens with the
	 * new key.
	 */
	public boolean SetPassword(String key)
	{
		int rc = NativeSqlite3.sqlite3Rekey(handle[0],key);
		if(rc != 0)
			return false;
		this.key = key;
		return true;
	}

	/**
	 * Unlike the one-argument form, this leaves the stored key unchanged.
	 */
	public boolean SetPassword(String key,String project)
	{
		int rc = NativeSqlite3.sqlite3RekeyV2(handle[0],key,project);
		if(rc != 0)
			return false;
		return true;
	}

	/**
	 * Copies database srcDBName of this connection into dstDBName of dstDB, an empty name meaning
	 * "main". dstDB first gets the project key, and a failure there or in backup init returns
	 * false before any wake lock is taken.
	 */
	public boolean BackupPrjDB(String srcDBName,CDataBaseConnection dstDB, String dstDBName)
	{
		this.cancelled = false;
		int rc = NativeSqlite3.sqlite3KeyPrj(dstDB.handle[0]);
		if(rc != 0)
		{
			return false;
		}
		String srcDatabase = !srcDBName.equals("") ? srcDBName : "main";
		String dstDatabase = !dstDBName.equals("") ? dstDBName : "main";
		long hBackup = NativeSqlite3.sqlite3BackupInit(dstDB.handle[0],dstDatabase,this.handle[0],srcDatabase);
		if( hBackup == 0)
		{
			return false;
		}
		// Each step copies 100 pages; BUSY and LOCKED keep the loop going just as OK does, and
		// only DONE counts as a finished copy.
		rc = NativeSqlite3.sqlite3BackupStep(hBackup,100);
		PowerManager.WakeLock	wakeLock = null;
		// Any exception while taking the wake lock is ignored, so the copy continues without one.
		try
		{
			Activity activity = CDadosCarregados.m_androidMainActivity;
			if(activity != null)
			{
				final PowerManager pwrManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
				if(pwrManager != null)
				{
					wakeLock = pwrManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Backup");
					wakeLock.acquire();
				}
			}
		}
		catch(Exception e)
		{
		}
		while(rc == CSqlite3Status.SQLITE_OK || rc == CSqlite3Status.SQLITE_BUSY || rc == CSqlite3Status.SQLITE_LOCKED)
		{
			if(this.cancelled)
				break;
			if(this.reportProgress)
			{
				this.pageCount = NativeSqlite3.sqlite3BackupPagecount(hBackup);
				this.pagesRemaining = NativeSqlite3.sqlite3BackupRemaining(hBackup);
			}
			rc = NativeSqlite3.sqlite3BackupStep(hBackup,100);
		}
		if(wakeLock != null)
				wakeLock.release();
		// A cancel leaves rc at a value other than DONE, so a cancelled copy still finishes the
		// backup handle and returns false.
		if(rc != CSqlite3Status.SQLITE_DONE)
		{
			NativeSqlite3.sqlite3BackupFinish(hBackup);
			return false;
		}
		rc = NativeSqlite3.sqlite3BackupFinish(hBackup);
		if(rc != 0)
			return false;
		return true;
	}
	
	public boolean Connect(String path,String key,int busyTimeout,boolean exclusiveTransaction,boolean useProjectKey)
	{
		// Runs first so any previous handle is closed before path and key are overwritten.
		Disconnect();
		this.path = path;
		this.key = key;
		this.busyTimeout = busyTimeout;
		this.usesProjectKey = useProjectKey;
		int rc = NativeSqlite3.sqlite3Open(path,handle);
		if(rc != CSqlite3Status.SQLITE_OK)
		{
			connected = false;
			return false;
		}
		if(useProjectKey)
			rc = NativeSqlite3.sqlite3KeyPrj(handle[0]);
		else
			rc = NativeSqlite3.sqlite3Key(handle[0],key);
		// On a key failure the handle just opened is closed again.
		if(rc != CSqlite3Status.SQLITE_OK)
		{
			NativeSqlite3.sqlite3Close(handle[0]);
			connected = false;
			return false;
		}
		connected = true;
		CDataBaseRecordset dbRecordset = new CDataBaseRecordset(this);
		dbRecordset.Execute("PRAGMA temp_store_directory = '"+CDadosCarregados.m_kalipsoPath+"'");
		// Set before the begin, so that Disconnect knows to commit.
		this.m_exclusiveTransaction = exclusiveTransaction;
		if(this.m_exclusiveTransaction)
		{
			if(!dbRecordset.BeginExclusiveTransaction())
			{
				dbRecordset.FreeMemory();
				Disconnect();
				return false;
			}
		}
		NativeSqlite3.sqlite3BusyTimeout(handle[0],this.busyTimeout);
		dbRecordset.FreeMemory();
		// A failure to register user functions drops the whole connection.
		if(!NativeSqlite3.RegisterUserFunctions(handle[0]))
		{
			Disconnect();
			return false;
		}
		return true;
	}

	public CDataBaseConnection()
	{
		m_errorMsg = "";
		path = "";
		m_exclusiveTransaction = false;
		connected = false;
		handle = new long[1];
		handle[0] = 0;
		m_preventSQLInjection = true;
		key = "";
		busyTimeout = 1000;
		usesProjectKey = false;
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			Disconnect();
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * Returns true even when nothing is open; with an exclusive transaction, the commit runs
	 * before the handle closes.
	 */
	public boolean Disconnect()
	{
		if(!connected)
			return true;
		if(m_exclusiveTransaction)
		{
			CDataBaseRecordset rs = new CDataBaseRecordset(this);
			rs.CommitExclusiveTransaction();
			rs.FreeMemory();
		}
		NativeSqlite3.sqlite3Close(handle[0]);
		connected = false;
		return true;
	}

	/**
	 * Opens srcFileName as a second database keyed with password for project backups, or with this
	 * connection's key otherwise. It then copies between that file and dstDBName of this
	 * connection ("main" when empty). With fastBackup each step copies 2 pages with
	 * CUtil.Sleep(10) between steps; otherwise each step copies 100 pages with Sleep(1). On export
	 * (toDatabase false), a failure from backup init onward deletes srcFileName.
	 */
	boolean copyDatabase(String dstDBName, String srcFileName, boolean fastBackup, boolean toDatabase, boolean isProjectDBBackup, String password)
	{	// se toDatabase == TRUE indica que vai IMPORTAR para dentro do banco
		long[] hDst = new long[1];
		cancelled = false;
		hDst[0] = 0;
		int rc = NativeSqlite3.sqlite3Open(srcFileName,hDst);
		if(rc != CSqlite3Status.SQLITE_OK)
		{
			NativeSqlite3.sqlite3Close(hDst[0]);
			return false;
		}
		String sPassword;
		if(isProjectDBBackup)
		{
			sPassword = password;
		}
		else
		{
			sPassword = this.key;
		}
		rc = NativeSqlite3.sqlite3Key(hDst[0],sPassword);
		if(rc != CSqlite3Status.SQLITE_OK)
		{
			NativeSqlite3.sqlite3Close(hDst[0]);
			return false;
		}
		String tmpDBName = !dstDBName.equals("") ? dstDBName : "main";
		long hBackup;
		if(toDatabase)
			hBackup = NativeSqlite3.sqlite3BackupInit(this.handle[0],tmpDBName,hDst[0],"main");
		else
			hBackup = NativeSqlite3.sqlite3BackupInit(hDst[0],"main",this.handle[0],tmpDBName);
		if(hBackup == 0)
		{
			NativeSqlite3.sqlite3Close(hDst[0]);
			if(!toDatabase)
			{
				File file = new File(srcFileName);
				file.delete();
			}
			return false;
		}
		if(fastBackup)
			rc = NativeSqlite3.sqlite3BackupStep(hBackup,2);
		else
			rc = NativeSqlite3.sqlite3BackupStep(hBackup,100);
		PowerManager.WakeLock	wakeLock = null;
		try
		{
			Activity activity = CDadosCarregados.m_androidMainActivity;
			if(activity != null)
			{
				final PowerManager pwrManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
				if(pwrManager != null)
				{
					wakeLock = pwrManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Backup");
					wakeLock.acquire();
				}
			}
		}
		catch(Exception e)
		{
		}
		while(rc == CSqlite3Status.SQLITE_OK || rc == CSqlite3Status.SQLITE_BUSY || rc == CSqlite3Status.SQLITE_LOCKED)
		{
			// An import ignores cancelled and runs to the end.
			if(!toDatabase)
				if(this.cancelled)
					break;
			if(fastBackup)
				CUtil.Sleep(10);
			else
				CUtil.Sleep(1);
			if(this.reportProgress)
			{
				this.pageCount = NativeSqlite3.sqlite3BackupPagecount(hBackup);
				this.pagesRemaining = NativeSqlite3.sqlite3BackupRemaining(hBackup);
			}
			if(fastBackup)
				rc = NativeSqlite3.sqlite3BackupStep(hBackup,2);
			else
				rc = NativeSqlite3.sqlite3BackupStep(hBackup,100);
		}
		if(wakeLock != null)
				wakeLock.release();
		if(rc != CSqlite3Status.SQLITE_DONE)
		{
			NativeSqlite3.sqlite3BackupFinish(hBackup);
			NativeSqlite3.sqlite3Close(hDst[0]);
			if(!toDatabase)
			{
				File file = new File(srcFileName);
				file.delete();
			}
			return false;
		}
		rc = NativeSqlite3.sqlite3BackupFinish(hBackup);
		if(rc != 0)
		{
			NativeSqlite3.sqlite3Close(hDst[0]);
			if(!toDatabase)
			{
				File file = new File(srcFileName);
				file.delete();
			}
			return false;
		}
		NativeSqlite3.sqlite3Close(hDst[0]);
		return true;
	}

	/**
	 * Reopens with the saved settings, including any key stored by SetPassword(String).
	 */
	boolean reconnect()
	{
		return this.Connect(this.path,this.key,this.busyTimeout,this.m_exclusiveTransaction,this.usesProjectKey);
	}

	boolean isConnected()
	{
		return connected;
	}

}
