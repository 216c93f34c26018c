/*
 * Moves table data between the device's local database and a server or remote databases, and can
 * show progress in a dialog. Most entry points follow one pattern: show the dialog unless m_silent
 * is set, load the named connection settings into m_commParameters, create a CSincroniza over the
 * ToPDA and ToPC folders, run one server operation, copy its error text, and dismiss the dialog.
 * The file-based sync writes a parameter file and an export file, exchanges files through
 * communicate, then imports the received file with readSyncFile. Online mode instead pushes and
 * pulls rows directly through CDadosCarregados.m_myODBC. Failures are reported through
 * m_errorCode, m_lastErrorMessage and m_errorLocation rather than by exceptions.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One instance holds the state of one operation at a time. m_commParameters, the error fields and
 * the counters are overwritten by each call, so callers should read the error fields right after
 * the call they care about returns.
 */
public class CSincronizarSmallDlg
{
	/**
	 * Progress dialog. Each operation that shows progress creates it on the UI thread, and
	 * afterwards it is only touched through posted runnables.
	 */
	CMIS_COM_CLIENTDlg m_progressDlg;
	
	String m_titleText = "";
	/**
	 * Both message lines are stored so that changing one line can redraw the dialog with the other
	 * line kept; see SetDlgItemText.
	 */
	String m_line1 = "";
	String m_line2 = "";
	/**
	 * Line identifiers for SetDlgItemText: 1 selects the first line, and any other value selects
	 * the second.
	 */
	final int ID_EDIT8_1 = 1;
	final int ID_EDIT8_2 = 2;
	/**
	 * Owner of the progress dialog. It is null when the instance is built from a plain Context.
	 */
	CMyFormDlg m_ownerForm;
	Context m_context;
	/**
	 * Handler that CUtil.RunInUIThread uses to post dialog work, and that the message boxes of the
	 * file copy helpers use.
	 */
	Handler m_handler;	
	/**
	 * Turns the filter and order-by expressions of the table lists into SQL text. It may also
	 * rewrite the base query it is given.
	 */
	CExpressionParser m_expressionParser;
	/**
	 * When true, no dialog is created and every UI update is skipped. The work itself runs the
	 * same way.
	 */
	boolean m_silent;
	/**
	 * Passed to MISCommParameters.Load together with the name each call receives.
	 */
	String m_parametersName;
	/**
	 * Mode 2 runs runLocalSync. Mode 3 makes runSyncSteps skip both the parameter load and the
	 * server exchange, using whatever m_commParameters already holds. Any other value runs the
	 * full file-based sync.
	 */
	int m_syncMode;
	/**
	 * Entries are separated by char 4 and the fields of each entry by char 5. The fields are table
	 * name, alias, filter version, filter, order-by version and order-by. Online mode reads the
	 * alias field as a key-filter flag, where "1" means on.
	 */
	String m_tableList;
	/**
	 * Uses the same separators as m_tableList. The fields are table name, alias, filter version
	 * and filter. Online mode reads the alias field as a delete-first flag, where "1" means on.
	 */
	String m_importTableList;
	/**
	 * Connection settings of the current operation. Each loadParameters call replaces them, and
	 * communicate, the CSincroniza calls and the online copy methods read them.
	 */
	MISCommParameters m_commParameters;
	/**
	 * Set to a negative code on failure. runSynchronization clears it to 0 at the start.
	 */
	int m_errorCode;
	String m_lastErrorMessage;
	/**
	 * Code of the failing step. Outer methods put their own code and a ';' in front of the one an
	 * inner call set.
	 */
	String m_errorLocation;
	/**
	 * Rows written or imported for the current table or file. Each export, import or file read
	 * resets it to 0.
	 */
	int m_recordCount;
	/**
	 * Every line written to the parameter and export files ends with this CR LF pair, after the
	 * end marker.
	 */
	String m_lineEnd;
	/**
	 * Marks the fields of the sync files. It doubles as the field separator when writing, and
	 * readLine stops at it when reading.
	 */
	char m_tableNameMarker;
	String m_tableNameMarkerText;
	/**
	 * Starts every record and every table line in the written files. readSyncFile skips bytes
	 * until it finds this marker.
	 */
	char m_recordStartMarker;
	String m_recordStartText;
	/**
	 * Ends each line in the written files, and is the other terminator readLine stops at. Together
	 * with the record start marker it also wraps the KEY and FIELD placeholders of
	 * exportTableRemote.
	 */
	char m_stringEndMarker;
	String m_stringEndText;
	/**
	 * Last value posted to the progress bar. Setting it to -1 makes the next SetProgress call post
	 * whatever value it gets.
	 */
	int m_lastProgress;
	/**
	 * Counts loop passes in readSyncFile so that the record count is redrawn every 23 passes
	 * instead of on every record.
	 */
	int m_updateCounter;
	
	/**
	 * Uses the form both as the dialog owner and as the context. The expression parser gets the
	 * form.
	 */
	public CSincronizarSmallDlg(CMyFormDlg _ownerForm, Handler _handler) 
	{
		super();
		m_ownerForm = _ownerForm;
		m_context = _ownerForm;
		m_handler = _handler;
		m_expressionParser = new CExpressionParser(m_ownerForm);
		m_lineEnd = "\r\n";
		m_tableNameMarker = 8;
		m_tableNameMarkerText = String.valueOf(m_tableNameMarker);
		m_recordStartMarker = 2;
		m_recordStartText = String.valueOf(m_recordStartMarker);
		m_stringEndMarker = 3;
		m_stringEndText = String.valueOf(m_stringEndMarker);
	}

	/**
	 * Builds an instance without an owner form: m_ownerForm stays null, and the expression parser
	 * gets the handler instead. The marker setup must stay identical to the other constructor,
	 * because the file writers and readSyncFile both depend on these characters.
	 */
	public CSincronizarSmallDlg(Context _context, Handler _handler) 
	{
		super();
		m_context = _context;
		m_ownerForm = null;
		m_handler = _handler;
		m_expressionParser = new CExpressionParser(m_ownerForm, m_handler);
		m_lineEnd = "\r\n";
		m_tableNameMarker = 8;
		m_tableNameMarkerText = String.valueOf(m_tableNameMarker);
		m_recordStartMarker = 2;
		m_recordStartText = String.valueOf(m_recordStartMarker);
		m_stringEndMarker = 3;
		m_stringEndText = String.valueOf(m_stringEndMarker);
	}

	/**
	 * Returns true when oFile's canonical path lies under szBaseDir. The trailing separator is
	 * added so that a base of /data/app does not accept /data/app2/x. Canonical paths also resolve
	 * ".." parts, so a name such as ../x ends up outside the base and is rejected. An IOException
	 * while resolving either path gives false, and callers treat false as "skip this file".
	 */
	private static boolean isInsideFolder(String szBaseDir, File oFile)
	{
		try
		{
			String szBasePath = new File(szBaseDir).getCanonicalPath();
			if (szBasePath.endsWith(File.separator) == false)
				szBasePath += File.separator;
			return oFile.getCanonicalPath().startsWith(szBasePath);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Puts received files from ToPDA in place after an exchange. When copy rules are configured,
	 * it hands the whole job to copySyncFilesByPrefix. Otherwise it makes two passes. The first
	 * copies "#01..." files to the base path with the prefix removed, as CUtil.StringMid returns
	 * the name. The second copies names holding at least two '#' to the folder and name taken from
	 * pieces 1 and 2 of CUtil.ExtractString. Sources stay in ToPDA. The first copy failure shows a
	 * message and returns false.
	 */
	static boolean renameSyncFiles(Context _context, Handler _handler)
	{	
		if (CDadosCarregados.m_synchroFileCopyCurrentCount > 0)
			return CSincronizarSmallDlg.copySyncFilesByPrefix(_context, _handler);
		
		File oRoot = new File(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"));
		File[] aFiles = oRoot.listFiles();
		
		int i = 0;
		for (i = 0; i < aFiles.length; i++)
		{
			if (aFiles[i].isFile() == false)
				continue;
			
			String szFileName = aFiles[i].getName();
			// A "#01" name holds a single '#' unless another one appears later in it, so the
			// second pass normally does not pick these files again.
			if (szFileName.startsWith("#01"))
			{
				File oNewFile = new File(CUtil.NormalizeDirSeparator(CUtil.CompleteDir(CDadosCarregados.m_kalipsoPath, false) + CUtil.StringMid(szFileName, 3)));
				// Targets that resolve outside the base path are skipped silently; the loop goes
				// on with the next file.
				if (isInsideFolder(CUtil.NormalizeDirSeparator(CUtil.CompleteDir(CDadosCarregados.m_kalipsoPath, false)), oNewFile) == false)
					continue;
				// The old target is removed before the copy starts, so a failed copy leaves no
				// file at the target and the method stops with a message.
				oNewFile.delete();
				StringP szError = new StringP("");
				if (CUtil.CopyFile(aFiles[i].getAbsolutePath(), oNewFile.getAbsolutePath(), false, szError, null) == false)
				{
					CUtil.MessageBox("", "Error renaming file \"" + aFiles[i].getAbsolutePath() + "\" to \"" + oNewFile.getAbsolutePath() + "\"!\r\n" + szError.m_str, _context, _handler);
					return false;
				}
			}
		}

		oRoot = new File(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"));
		aFiles = oRoot.listFiles();

		for (i = 0; i < aFiles.length; i++)
		{
			if (aFiles[i].isFile() == false)
				continue;
			
			String szFileName = aFiles[i].getName();
			// The name needs a leading '#' and at least one more, so it carries both a folder part
			// and a file part for the two ExtractString calls below.
			if (szFileName.startsWith("#") && CUtil.CountChars(szFileName, '#') > 1)
			{
				String szFolder = CUtil.ExtractString(szFileName, 1, '#');
				String szName = CUtil.ExtractString(szFileName, 2, '#');
				File oNewFile = new File(CUtil.NormalizeDirSeparator(CUtil.CompleteDir(CDadosCarregados.m_kalipsoPath, false) + szFolder + "\\" + szName));
				if (isInsideFolder(CUtil.NormalizeDirSeparator(CUtil.CompleteDir(CDadosCarregados.m_kalipsoPath, false)), oNewFile) == false)
					continue;
				oNewFile.delete();
				StringP szError = new StringP("");
				if (CUtil.CopyFile(aFiles[i].getAbsolutePath(), oNewFile.getAbsolutePath(), false, szError, null) == false)
				{
					CUtil.MessageBox("", "Error renaming file \"" + aFiles[i].getAbsolutePath() + "\" to \"" + oNewFile.getAbsolutePath() + "\"!\r\n" + szError.m_str, _context, _handler);
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Applies the configured copy rules. For each slot i below m_synchroFileCopyCurrentCount that
	 * has both a prefix and a target folder, every ToPDA file whose name starts with the prefix is
	 * copied into that folder with the prefix removed. The source is deleted once its copy
	 * succeeds. Rules run in index order, so a file moved by an earlier rule is gone before later
	 * rules look. The first failed copy shows a message and returns false, leaving the remaining
	 * files untouched.
	 */
	static boolean copySyncFilesByPrefix(Context _context, Handler _handler)
	{
		int i = 0;
		for (i = 0; i < CDadosCarregados.m_synchroFileCopyCurrentCount; i++)
		{
			if (CDadosCarregados.m_synchroFileCopyPrefix[i].equals("") || CDadosCarregados.m_synchroFileCopyTargetFolder[i].equals(""))
				continue;
			
			File oRoot = new File(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"));
			// The folder is listed inside the rule loop so that each rule sees only the files
			// earlier rules left behind.
			File[] aFiles = oRoot.listFiles();
			
			for (int j = 0; j < aFiles.length; j++)
			{
				if (aFiles[j].isFile() == false)
					continue;
				
				String szFileName = aFiles[j].getName();
				if (szFileName.startsWith(CDadosCarregados.m_synchroFileCopyPrefix[i]))
				{	
					// The target name is the source name minus as many leading characters as the
					// prefix has. For example, prefix "ab" and file "abx.dat" give "x.dat" in the
					// target folder, assuming CUtil.StringMid takes the text from that position.
					File oNewFile = new File(CUtil.NormalizeDirSeparator(CUtil.CompleteDir(CDadosCarregados.m_synchroFileCopyTargetFolder[i], false) + CUtil.StringMid(szFileName, CDadosCarregados.m_synchroFileCopyPrefix[i].length())));
					if (isInsideFolder(CUtil.NormalizeDirSeparator(CUtil.CompleteDir(CDadosCarregados.m_synchroFileCopyTargetFolder[i], false)), oNewFile) == false)
						continue;
					oNewFile.delete();
					StringP szError = new StringP("");
					if (CUtil.CopyFile(aFiles[j].getAbsolutePath(), oNewFile.getAbsolutePath(), false, szError, null) == true)
						aFiles[j].delete();
					else
					{
						CUtil.MessageBox("", "Error renaming file \"" + aFiles[j].getAbsolutePath() + "\" to \"" + oNewFile.getAbsolutePath() + "\"!\r\n" + szError.m_str, _context, _handler);
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Entry point for a full synchronization. The result is reported only through the error
	 * fields; the return value is always 0, so callers must check m_errorCode. The dialog is shown
	 * before the work and dismissed afterwards, even when the work failed.
	 */
	int runSynchronization(String parametersName, String commandData, TempVars tv)
	{		
		m_errorCode = 0;
		m_lastErrorMessage = "";
		m_errorLocation = "";
		
		if (m_silent == false)
		{
			m_lastProgress = -1;
			CUtil.RunInUIThread(true, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{				
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setTitle("Synchronization");
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}	
		
		m_errorCode = 0;
		m_lastErrorMessage = "";
		m_errorLocation = "";
		SetDlgItemText(ID_EDIT8_1, "");
		SetDlgItemText(ID_EDIT8_2, "");
		
		// Mode 2 exchanges rows directly with the remote databases. Every other mode goes through
		// the file-based steps, which check for mode 3 themselves.
		if (m_syncMode == 2) // on line
			runLocalSync(parametersName, tv);
		else
			runSyncSteps(parametersName, commandData, tv);
		
		if (m_silent == false)
		{	
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{
					m_progressDlg.dismiss();
				}
			});
		}		
		
		return 0;
	}
	
	/**
	 * Asks the server for a ping using the named parameters. Returns true when pingServer gives 0.
	 * Otherwise m_errorCode becomes -19 and the message starts with the numeric result in
	 * brackets; for example, a result of 5 gives "(5) " followed by the CSincroniza error text.
	 */
	boolean synchronizeFiles(BooleanP oProgress, String parametersName)
	{
		if (m_silent == false)
		{
			m_lastProgress = -1;		
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}

		if (loadParameters(parametersName) == false)
		{	
			// The outer code goes in front of the one loadParameters already set, giving a chain
			// such as "3.61;3.3". The dialog is dismissed before returning so it is not left on
			// screen.
			m_errorLocation = "3.61;" + m_errorLocation;			
			if (m_silent == false)
			{
				CUtil.RunInUIThread(false, m_handler, new MyRunnable()
				{
					@Override
					public void MyRun() 
					{					
						m_progressDlg.dismiss();
					}
				});		
			}
			return false;
		}
		
		// Connection type 3 needs activateConnection before the server call and releaseConnection
		// after it. Other connection types go straight to CSincroniza.
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.72";					
				if (m_silent == false)
				{	
					CUtil.RunInUIThread(false, m_handler, new MyRunnable()
					{
						@Override
						public void MyRun() 
						{					
							m_progressDlg.dismiss();
						}
					});		
				}
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.pingServer(oProgress);
		// The CSincroniza error text is copied whatever the result, and it is rebuilt with the
		// numeric prefix further down when the call failed.
		m_lastErrorMessage = oSinc.m_lastError;

		// The release matches the activation above and happens before the dialog is dismissed, so
		// it also runs when the ping failed.
		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (m_silent == false)
		{	
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.dismiss();
				}
			});			
		}
		
		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.IntToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.73";
		return false;
	}
	
	/**
	 * Reads the communication settings named by parametersName from the project database into a
	 * new m_commParameters. Load returns an empty string on success and the error text otherwise.
	 * On failure the error code comes from the loaded object and the location is set to 3.3. The
	 * recordset is freed on both paths. Callers put their own location code in front when this
	 * returns false.
	 */
	boolean loadParameters(String parametersName)
	{
		CDataBaseRecordset rsLCT = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		m_commParameters = new MISCommParameters();
		String szError = m_commParameters.Load(rsLCT, parametersName, m_parametersName);
		if (szError.equals("") == false)
		{
			m_errorCode = m_commParameters.errorCode;
			m_lastErrorMessage = szError;
			m_errorLocation = "3.3";
			rsLCT.FreeMemory();
			return false;
		}
		rsLCT.FreeMemory();
		return true;
	}
	
	/**
	 * Uploads one local file to the server under szOutRemoteName with the given compression
	 * setting. Dialog, parameter, connection and error handling are the same as in
	 * synchronizeFiles, with their own location codes.
	 */
	boolean sendFile(String szInLocalName, String szOutRemoteName, int nInCompression, String parametersName)
	{
		if (m_silent == false)
		{
			m_lastProgress = -1;		
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}
		
		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.60;" + m_errorLocation;			
			if (m_silent == false)
			{
				CUtil.RunInUIThread(false, m_handler, new MyRunnable()
				{
					@Override
					public void MyRun() 
					{					
						m_progressDlg.dismiss();
					}
				});		
			}
			return false;
		}

		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.70";					
				if (m_silent == false)
				{	
					CUtil.RunInUIThread(false, m_handler, new MyRunnable()
					{
						@Override
						public void MyRun() 
						{					
							m_progressDlg.dismiss();
						}
					});		
				}
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		// sendFileToServer takes the remote name first and the local name second, the reverse of
		// this method's parameter order.
		int nRes = oSinc.sendFileToServer(szOutRemoteName, szInLocalName, nInCompression);

		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (m_silent == false)
		{	
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.dismiss();
				}
			});			
		}
		
		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.71";
		return false;
	}
	
	/**
	 * Sends a local directory to the server through CSincroniza.sendDirectory, passing nRemoteType
	 * and oRemoveFile through unchanged. A non-zero result becomes error -19 with the numeric
	 * result in front of the server text.
	 */
	boolean runSyncOperation(String szInLocalName, String szRemoteName, int nRemoteType, boolean oRemoveFile, String parametersName)
	{		
		if (m_silent == false)
		{
			m_lastProgress = -1;		
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}

		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.57;" + m_errorLocation;			
			if (m_silent == false)
			{
				CUtil.RunInUIThread(false, m_handler, new MyRunnable()
				{
					@Override
					public void MyRun() 
					{					
						m_progressDlg.dismiss();
					}
				});		
			}
			return false;
		}

		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.64";					
				if (m_silent == false)
				{	
					CUtil.RunInUIThread(false, m_handler, new MyRunnable()
					{
						@Override
						public void MyRun() 
						{					
							m_progressDlg.dismiss();
						}
					});		
				}
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");			
		int nRes = oSinc.sendDirectory(szInLocalName, szRemoteName, nRemoteType, oRemoveFile);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (m_silent == false)
		{	
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.dismiss();
				}
			});
		}

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.65";
		return false;
	}
	
	/**
	 * Runs the file-based synchronization in a fixed order: load settings, write the parameter
	 * file that lists the tables to import, append each exported table to the export file,
	 * exchange files with the server, then import the received file and delete it. Each failure
	 * returns early with the error fields set. Failures after the parameter file exists also
	 * delete that file. In mode 3 the settings load and the exchange are skipped, so only the
	 * local export and import run.
	 */
	void runSyncSteps(String parametersName, String commandData, TempVars tv)
	{		
		if (m_syncMode != 3)
		{
			if (m_silent == false)
				SetDlgItemText(ID_EDIT8_1, "Reading synchronization configuration...");
			if (loadParameters(parametersName) == false)
			{
				m_errorLocation = "3.56;" + m_errorLocation;
				return;
			}
		}
		
		if (m_silent == false)
			SetDlgItemText(ID_EDIT8_1, "Creating parameter file...");		
		// The parameter file is built from the import list, while the loop below exports the
		// tables of m_tableList. The two lists are independent.
		if (writeParameterFile(m_importTableList, tv) == false)
		{			
			deleteParameterFile();
			return;
		}
		
		m_recordCount = 0;
		CMyToken oTok = new CMyToken(m_tableList, String.valueOf((char) 4));
		while (oTok.HasTokens())
		{
			CMyToken oTableTok = new CMyToken(oTok.GetNextToken(), String.valueOf((char) 5));
			String szTableName = oTableTok.GetNextToken();
			String szAlias = oTableTok.GetNextToken();
			String szVersion = oTableTok.GetNextToken();
			String szInc = oTableTok.GetNextToken();
			String szOrderByVersion = oTableTok.GetNextToken();
			String szOrderBy = oTableTok.GetNextToken();
			// Entries with an empty table name, such as those made by doubled separators, are
			// skipped.
			if (szTableName.equals("") == false)
			{				
				if (m_silent == false)
				{
					SetDlgItemText(ID_EDIT8_1, "Exporting " + szTableName);
					SetDlgItemText(ID_EDIT8_2, "");
				}				
				if (writeExportFile(szTableName, szAlias, szVersion, szInc, szOrderByVersion, szOrderBy, tv) == false)
				{	
					deleteParameterFile();
					return;
				}
			}
		}
		if (m_syncMode != 3)
		{
			if (m_silent == false)
			{	
				SetDlgItemText(ID_EDIT8_1, "Comunication");
				SetDlgItemText(ID_EDIT8_2, "");
			}
			if (communicate(commandData) == false)
			{
				deleteParameterFile();
				return;
			}
		}
		
		// A failed import returns here and keeps both the received file and the parameter file.
		if (readSyncFile() == false)
			return;
		
		if (m_silent == false)
		{
			SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
			SetDlgItemText(ID_EDIT8_1, "");
			SetDlgItemText(ID_EDIT8_2, "");
		}
		
		// m_fichRecFinalPath2 was set by readSyncFile to the received ToPDA file. That file is
		// removed only after a successful import.
		File oFile = new File(CDadosCarregados.m_fichRecFinalPath2);
		oFile.delete();
	}
	
	/**
	 * Online synchronization. For each table of m_tableList, it reads the table's remote
	 * connection settings from the project database and pushes unsynced local rows with
	 * exportTableRemote. Then, for each table of m_importTableList, it pulls remote rows with
	 * importTableOnline. A screen wake lock is held for the whole run when a top form exists.
	 * Every exit path releases the connection, frees the recordset and releases the lock. The
	 * first failing table stops the whole run.
	 */
	void runLocalSync(String parametersName, TempVars tv)
	{					
		SetDlgItemText(ID_EDIT8_1, "Reading synchronization configuration...");
		CDataBaseRecordset rsLCT = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		m_commParameters = new MISCommParameters();
		String szError = m_commParameters.Load(rsLCT, parametersName, m_parametersName);
		if (szError.equals("") == false)
		{
			m_errorCode = m_commParameters.errorCode;
			m_lastErrorMessage = szError;
			m_errorLocation = "3.35";
			rsLCT.FreeMemory();
			return;
		}

		// Any exception while getting the wake lock is ignored, so the sync runs without one when
		// the power service cannot provide it.
		PowerManager.WakeLock oMyWakeLock = null;			
		if (CDadosCarregados.m_topForm != null) 
		{
			try {
				PowerManager oMyPowerManager = (PowerManager) CDadosCarregados.m_topForm.getSystemService(Context.POWER_SERVICE);
				if (oMyPowerManager != null) {
					oMyWakeLock = oMyPowerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "Sincronize");
					oMyWakeLock.acquire();
				}
			}
			catch (Exception e) 
			{
			}
		}			

		if (activateConnection() == false) 
		{
			m_errorCode = -18;
			m_lastErrorMessage = "Error connecting to: " + m_commParameters.dialConnectionName;
			m_errorLocation = "3.37";
			rsLCT.FreeMemory();
			if (oMyWakeLock != null)
				oMyWakeLock.release();
			return;
		}

		m_recordCount = 0;		
		CMyToken oTok = new CMyToken(m_tableList, String.valueOf((char) 4));
		// these values are kept between tables when the next table does not set them
		String szOS = "";		
		String szOLEDBProvider = "";
		String szOLEDBSecurityInfo = "";
		int nOLEDBTimeout = 0;
		int nOLEDBDBType = 0;
		while (oTok.HasTokens())
		{
			CMyToken oTableTok = new CMyToken(oTok.GetNextToken(), String.valueOf((char) 5));
			String szTableName = oTableTok.GetNextToken();
			String szPKFilter = oTableTok.GetNextToken();
			String szVersion = oTableTok.GetNextToken();
			String szInc = oTableTok.GetNextToken();
			String szOrderByVersion = oTableTok.GetNextToken();
			String szOrderBy = oTableTok.GetNextToken();

			// These calls are not guarded by m_silent because SetDlgItemText checks it itself.
			SetDlgItemText(ID_EDIT8_1, "Exporting " + szTableName);
			SetDlgItemText(ID_EDIT8_2, "");

			if (szTableName.equals("") == false)
			{
				//get table prefix
				String szTablePrefix = CKRecordset.findTablePrefix(szTableName);

				// Reads the table's remote connection row. The indexes used below follow this
				// select list: 0 type, 1 to 7 connection values, 9 to 12 flags, and 13 schema.
				if (rsLCT.Execute("Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From " + szTablePrefix + "MFTAB, " + szTablePrefix + "MFODB Where TABTAB = '" + szTableName + "' And TABIDP = ODBIDP") == false)
				{	
					m_errorCode = -406;
					m_lastErrorMessage = "Error reading the tables information from the Data Base!";
					m_errorLocation = "3.38";
					releaseConnection();
					rsLCT.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return;
				}
				// An empty result means the table has no connection row. This is treated as error
				// -407 and ends the run.
				rsLCT.MoveFirst(); 				
				if (rsLCT.IsEOF() == true)
				{
					m_errorCode = -407;
					m_lastErrorMessage = "Error reading the tables information from the Data Base!";
					m_errorLocation = "3.39";
					releaseConnection();
					rsLCT.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return;
				}

				// Type 2 maps to OLEDB, 3 maps to SQLITE, and any other value maps to ODBC.
				int nDBType = CUtil.StringToInt(rsLCT.GetFieldValueString(0));					
				CDadosCarregados.DBType nType;
				if (nDBType == 2)				
					nType = CDadosCarregados.DBType.OLEDB;					
				else if (nDBType == 3)				
					nType = CDadosCarregados.DBType.SQLITE;				
				else				
					nType = CDadosCarregados.DBType.ODBC;
				
				String szOD = "";
				String szOU = "";
				String szOP = "";
				// The stored password, and for OLEDB the security value, are decrypted with
				// DecryptKPRParameter before they are handed to connectClient.
				if (nType == CDadosCarregados.DBType.OLEDB)
				{					
					szOLEDBProvider = rsLCT.GetFieldValueString(1);
					szOD = rsLCT.GetFieldValueString(2);
					szOU = rsLCT.GetFieldValueString(3);
					szOP = CUtil.DecryptKPRParameter(rsLCT.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
					nOLEDBTimeout = CUtil.StringToInt(rsLCT.GetFieldValueString(5));
					nOLEDBDBType = CUtil.StringToInt(rsLCT.GetFieldValueString(6));
					szOLEDBSecurityInfo = CUtil.DecryptKPRParameter(rsLCT.GetFieldValueString(7), CDadosCarregados.K_PASSWORD_CRYPT_KEY);					
				}
				else
				{										
					szOS = rsLCT.GetFieldValueString(1);
					szOD = rsLCT.GetFieldValueString(2);
					szOU = rsLCT.GetFieldValueString(3);
					szOP = CUtil.DecryptKPRParameter(rsLCT.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
				}
				
				// A flag is on only for the exact text "1". Any other text, including empty, means
				// off.
				boolean oLockTimeoutEnable = rsLCT.GetFieldValueString(9).equals("1");
				boolean oLockRetryEnable = rsLCT.GetFieldValueString(10).equals("1");
				boolean oAspasQuadradas = rsLCT.GetFieldValueString(11).equals("1");
				boolean oUseNolock = rsLCT.GetFieldValueString(12).equals("1");
				String szSchema = rsLCT.GetFieldValueString(13);
				// A non-empty schema gets a trailing dot so it can be placed directly in front of
				// the table name; for example, "s1" becomes "s1.".
				if (szSchema.equals("") == false)
					szSchema += ".";
				
				// szPKFilter is the entry's second field. "1" makes exportTableRemote look up each
				// row by key on the remote side and update rows that already exist, instead of
				// always inserting.
				if (exportTableRemote(szTableName, szPKFilter.equals("1"), m_commParameters, nType, szOS, szOD, szOU, szOP, nOLEDBTimeout, szOLEDBProvider, nOLEDBDBType, szOLEDBSecurityInfo, oLockTimeoutEnable, oLockRetryEnable, oAspasQuadradas, oUseNolock, szSchema, szVersion, szInc, szOrderByVersion, szOrderBy, tv) == false)
				{
					releaseConnection();
					rsLCT.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return;
				}
			}
		}
		SetDlgItemText(ID_EDIT8_1, "");
		SetDlgItemText(ID_EDIT8_2, "");

		// The counter restarts for the import phase, so the dialog counts imported rows separately
		// from exported ones.
		m_recordCount = 0;			
		oTok = new CMyToken(m_importTableList, String.valueOf((char) 4));
		while (oTok.HasTokens())
		{
			CMyToken oTableTok = new CMyToken(oTok.GetNextToken(), String.valueOf((char) 5));
			String szTableName = oTableTok.GetNextToken();
			String szDeleteFirst = oTableTok.GetNextToken();
			String szVersion = oTableTok.GetNextToken();
			String szInc = oTableTok.GetNextToken();
			
			SetDlgItemText(ID_EDIT8_1, "Importing " + szTableName);
			SetDlgItemText(ID_EDIT8_2, "");
			if (szTableName.equals("") == false)
			{		
				//get table prefix
				String szTablePrefix = CKRecordset.findTablePrefix(szTableName);

				if (rsLCT.Execute("Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From " + szTablePrefix + "MFTAB, " + szTablePrefix + "MFODB Where TABTAB = '" + szTableName + "' And TABIDP = ODBIDP") == false)
				{	
					m_errorCode = -406;
					m_lastErrorMessage = "Error reading the tables information from the Data Base!";
					m_errorLocation = "3.47";
					releaseConnection();
					rsLCT.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return;
				}
				rsLCT.MoveFirst(); 				
				if (rsLCT.IsEOF() == true)
				{
					m_errorCode = -407;
					m_lastErrorMessage = "Error reading the tables information from the Data Base!";
					m_errorLocation = "3.48";
					releaseConnection();
					rsLCT.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return;
				}
				
				int nDBType = CUtil.StringToInt(rsLCT.GetFieldValueString(0));
				CDadosCarregados.DBType nType;
				if (nDBType == 2)
					nType = CDadosCarregados.DBType.OLEDB;
				else if (nDBType == 3)				
					nType = CDadosCarregados.DBType.SQLITE;			
				else					
					nType = CDadosCarregados.DBType.ODBC;
				
				String szOD = "";
				String szOU = "";
				String szOP = "";
				if (nType == CDadosCarregados.DBType.OLEDB)
				{					
					szOLEDBProvider = rsLCT.GetFieldValueString(1);
					szOD = rsLCT.GetFieldValueString(2);
					szOU = rsLCT.GetFieldValueString(3);
					szOP = CUtil.DecryptKPRParameter(rsLCT.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
					nOLEDBTimeout = CUtil.StringToInt(rsLCT.GetFieldValueString(5));
					nOLEDBDBType = CUtil.StringToInt(rsLCT.GetFieldValueString(6));
					szOLEDBSecurityInfo = CUtil.DecryptKPRParameter(rsLCT.GetFieldValueString(7), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
				}
				else
				{										
					szOS = rsLCT.GetFieldValueString(1);
					szOD = rsLCT.GetFieldValueString(2);
					szOU = rsLCT.GetFieldValueString(3);
					szOP = CUtil.DecryptKPRParameter(rsLCT.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
				}
				
				boolean oLockTimeoutEnable = rsLCT.GetFieldValueString(9).equals("1");
				boolean oLockRetryEnable = rsLCT.GetFieldValueString(10).equals("1");
				boolean oAspasQuadradas = rsLCT.GetFieldValueString(11).equals("1");
				boolean oUseNolock = rsLCT.GetFieldValueString(12).equals("1");
				String szSchema = rsLCT.GetFieldValueString(13);
				if (szSchema.equals("") == false)
					szSchema += ".";
				
				if (szInc.equals(""))
					szVersion = "3.0";
				
				// szDeleteFirst "1" makes the import empty the local table before copying the
				// remote rows. This happens inside the same local transaction as the inserts.
				if (importTableOnline(szTableName, szDeleteFirst.equals("1"), szVersion, szInc, m_commParameters, nType, szOS, szOD, szOU, szOP, nOLEDBTimeout, szOLEDBProvider, nOLEDBDBType, szOLEDBSecurityInfo, oLockTimeoutEnable, oLockRetryEnable, oAspasQuadradas, oUseNolock, szSchema, tv) == false)
				{	
					releaseConnection();
					rsLCT.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return;
				}
			}
		}
		
		releaseConnection();
		rsLCT.FreeMemory();		
		if (oMyWakeLock != null)
			oMyWakeLock.release();
	}
	
	/**
	 * Updates one of the two dialog lines and posts a redraw showing both. It does nothing when
	 * silent. The text is stored in the fields before posting, so each runnable shows whatever
	 * pair is current when it runs; two quick calls may both display the second state.
	 */
	public void SetDlgItemText(int nID, String szText)
	{				
		if (m_silent == false)
		{
			if (nID == 1)
				m_line1 = szText;
			else
				m_line2 = szText;
			
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{
					m_progressDlg.setMessage(m_line1 + "\r\n\r\n" + m_line2 + "\r\n");
				}
			});
		}
	}
	
	/**
	* Define uma String como título do progress dialog
	* @param szTitle String que será exibida no progress dialog
	*/
	public void SetDlgTitle(final String szTitle)
	{
		if (m_silent == false)
		{	
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.setTitle(szTitle);
				}
			});
		}
	}	
	
	/**
	 * Posts a progress value unless the instance is silent or the value equals the last one
	 * posted; repeated calls with 40 post only once. Operations reset m_lastProgress to -1 when
	 * they create the dialog, so a first value of 0 is still shown.
	 */
	public void SetProgress(final int nProgress)
	{		
		if (m_silent == false)
		{
			if (nProgress == m_lastProgress)
				return;
		
			m_lastProgress = nProgress;
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.setProgress(nProgress);
				}
			});
		}
	}

	/**
	 * Asks the server to validate directory credentials; nCode receives the server's code. The
	 * connection must have a password and must not use MIS_EncryptionType.NONE. Both checks run
	 * before any connection attempt and fail with -18. No dialog is shown.
	 */
	boolean validateAdCredentials(String szUserName, String szDomain, String szPass, IntP nCode, String parametersName)
	{
		if (loadParameters(parametersName) == false)
		{
			m_errorLocation = "3.97;" + m_errorLocation;
			return false;
		}
		
		if (m_commParameters.misPassword.equals("")) {
			m_errorCode = -18;
			m_lastErrorMessage = "Active Directory credentials validation requires a MISCommunicator connection with a password!";
			m_errorLocation = "3.98";
			return false;
		}

		if (m_commParameters.encryptionType == MISCommParameters.MIS_EncryptionType.NONE) {
			m_errorCode = -18;
			m_lastErrorMessage = "Active Directory credentials validation requires an encrypted MISCommunicator connection!";
			m_errorLocation = "3.99";
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.100";
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.requestRemoteValue(szUserName, szDomain, szPass, nCode);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}	
		
		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.101";
		return false;
	}
	
	/**
	 * Removes ToPC/<project code>.KDD, which writeParameterFile wrote. runSyncSteps calls it on
	 * failure paths after that file was written. A missing file is ignored, because File.delete
	 * only returns false in that case.
	 */
	void deleteParameterFile()
	{
		String szFileName = CDadosCarregados.m_codProjecto + ".KDD";		
		szFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC\\" + szFileName);		
		File oFile = new File(szFileName);
		oFile.delete();
	}
	
	/**
	 * Deletes every row of szTable through rs and returns the Execute result. szProjectName is not
	 * used.
	 */
	boolean deleteAllRecords(String szProjectName, String szTable, CDataBaseRecordset rs)
	{
		String szSQL = "Delete From \"" + szTable + "\"";
		return rs.Execute(szSQL);
	}

	/**
	 * Exchanges files with the server using the loaded m_commParameters and the given command
	 * data. After the exchange, received files are put in place by renameSyncFiles even when the
	 * exchange failed, and that result is not checked. Only the exchange result decides the return
	 * value.
	 */
	boolean communicate(String pszCommandData)
	{
		// receivesFiles true gives "1" and false gives "0". The string is then turned back into
		// the integer synchronizeAll takes.
		String szZipFiles = m_commParameters.receivesFiles ? "1" : "0";

		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.23";
				return false;
			}
		}

		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, pszCommandData);
		int nRes = oSinc.synchronizeAll(CUtil.StringToInt(szZipFiles));
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) 
			releaseConnection();	
		
		CSincronizarSmallDlg.renameSyncFiles(m_context, m_handler);

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.24";
		return false;
	}
	
	/**
	 * Appends one table block to ToPC/<project code>.KDF: a header line with the table's
	 * connection settings and column list, then one line per local row whose M_SYN is 'N'. Each
	 * exported row is marked M_SYN='Y' in a local transaction. That transaction is committed every
	 * 100 rows, right after the buffered lines are written, so the file and the flags move forward
	 * together. A table with no exported columns writes nothing and returns true.
	 */
	boolean writeExportFile(String pszTableName, String pszAlias, String pszFilterVersion, String pszFilterExpression, String pszOrderByVersion, String pszOrderByExpression, TempVars tv)
	{
		// Inside the header, a column's attributes are joined with char 4, while fields are
		// separated by the table name marker.
		String szColumnInfoSep = String.valueOf((char) 4);
		String szStringEndMarker = m_stringEndText;
		String szLineEnd = m_lineEnd;
		String szRecStartMarker = m_recordStartText;
		String szFieldSep = m_tableNameMarkerText;
		
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		CDataBaseRecordset rSet = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		CDataBaseRecordset rSet1 = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		
		// The path is stored globally in m_fichEnviarPath, and the write error messages below
		// report it.
		CDadosCarregados.m_fichEnviarPath = CDadosCarregados.m_kalipsoPath;
		CDadosCarregados.m_fichEnviarPath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_fichEnviarPath  = CDadosCarregados.m_fichEnviarPath + "\\ToPC\\" + CDadosCarregados.m_codProjecto + ".KDF");
		
		FileOutputStream oPFile;
		try 
		{
			// Opened in append mode, so each table's block follows the previous table's block in
			// the same file.
			oPFile = new FileOutputStream(CDadosCarregados.m_fichEnviarPath, true);
		}
		catch(Exception e) 
		{
			m_errorCode = -503;
			m_lastErrorMessage = "Error creating export file! Error opening file!\r\n" + e.getMessage();
			m_errorLocation = "3.10";
			rs.FreeMemory();
			rSet.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}

		//get table prefix
		String szDBTablePrefix = CKRecordset.findTablePrefix(pszTableName);

		//get the destination table columns
		if (rs.Execute("Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH, TBCTYP, TBCORD, "
			+ "TBCCOL, TBCKEY, TBCIMK, TBCTPC "
			+ "From " + szDBTablePrefix + "MFTBC, " + szDBTablePrefix + "MFTAB, " + szDBTablePrefix + "MFODB "
			+ "Where TABTAB = '" + pszTableName + "' And TBCIDO = TABIDO And (TBCTPC=1 Or TBCKEY=1) And TABIDP=ODBIDP Order By TBCORD Asc") == false)
		{
			try 
			{ 
				oPFile.close(); 
			}
			catch(Exception e) 
			{ 
			}
			m_errorCode = -409;
			m_lastErrorMessage = "Error creating export file! Error reading the columns from the table " + pszTableName;
			m_errorLocation = "3.11";
			rs.FreeMemory();
			rSet.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}
		
		// The number of rows returned is the number of exported columns. It sizes the type and
		// mask arrays and is written into the header.
		int nCount = rs.GetRecordCount();
		if (nCount > 0)
		{
			int [] vTypes = new int[nCount];
			String [] vMasks = new String[nCount];
			rs.MoveFirst();
			// read the database connection string
			int nDBType = CUtil.StringToInt(rs.GetFieldValueString(0));
			CDadosCarregados.DBType nType;
			// Connection settings come from the first row. Because of the join, every column row
			// repeats the same connection values.
			if(nDBType == 2)
				nType = CDadosCarregados.DBType.OLEDB;
			else if (nDBType == 3)
				nType = CDadosCarregados.DBType.SQLITE;
			else
				nType = CDadosCarregados.DBType.ODBC;
			
			String szOledbHost = "";
			int nOledbTimeout;
			String szOledbSecurityInfo;
			String szOU;
			String szOD;
			String szOP;
			int nOledbDBType;
			String szLibraryName;
			if (nType == CDadosCarregados.DBType.OLEDB)
			{
				szOledbHost = rs.GetFieldValueString(1);
				szOD = rs.GetFieldValueString(2);
				szOU = rs.GetFieldValueString(3);
				szOP = rs.GetFieldValueString(4);
				nOledbTimeout = CUtil.StringToInt(rs.GetFieldValueString(5));
				nOledbDBType = CUtil.StringToInt(rs.GetFieldValueString(6));
				szOledbSecurityInfo = rs.GetFieldValueString(7);
				szLibraryName = "";
			}
			else
			{										
				szLibraryName = rs.GetFieldValueString(1);
				szOD = rs.GetFieldValueString(2);
				szOU = rs.GetFieldValueString(3);
				szOP = rs.GetFieldValueString(4);
				szOledbSecurityInfo = "";
				nOledbTimeout = 0;
				nOledbDBType = 0;
			}
			
			// Header line layout: the record start marker and "T", then table name, alias and DB
			// type ordinal, each preceded by the separator. Connection values, three flags, the
			// column count and one name/type/key/TBCTPC group per column follow.
			String szAux = szRecStartMarker + "T" + szFieldSep + pszTableName + szFieldSep + pszAlias + szFieldSep + CUtil.IntToString(nType.ordinal());
			// write the init connection buffer
			if (nType == CDadosCarregados.DBType.OLEDB)
			{
				// The stored password is decrypted and then re-encrypted with EncryptWithKey
				// before it goes into the file. The OLEDB security value gets the same treatment.
				String szParam1 = CUtil.EncryptWithKey(CUtil.DecryptKPRParameter(szOP, CDadosCarregados.K_PASSWORD_CRYPT_KEY), CDadosCarregados.K_PASSWORD_CRYPT_KEY, true);
				String szParam2 = CUtil.EncryptWithKey(CUtil.DecryptKPRParameter(szOledbSecurityInfo, CDadosCarregados.K_PASSWORD_CRYPT_KEY), CDadosCarregados.K_PASSWORD_CRYPT_KEY, true);
				
				szAux += szFieldSep + CUtil.IntToString(nOledbTimeout) + szFieldSep + szOledbHost + szFieldSep + CUtil.IntToString(nOledbDBType) + szFieldSep + szOD + szFieldSep + szOU + szFieldSep + szParam1 + szFieldSep + szParam2;
			}
			else // other db types
			{
				String szParam1 = CUtil.EncryptWithKey(CUtil.DecryptKPRParameter(szOP, CDadosCarregados.K_PASSWORD_CRYPT_KEY), CDadosCarregados.K_PASSWORD_CRYPT_KEY, true);
				szAux += szFieldSep + szLibraryName + szFieldSep + szOD + szFieldSep + szOU + szFieldSep + szParam1;
			}						
			
			// append the connection flags and the column count
			szAux += szFieldSep + rs.GetFieldValueString(11) + szFieldSep + rs.GetFieldValueString(13) + szFieldSep + rs.GetFieldValueString(12) + szFieldSep + CUtil.IntToString(rs.GetRecordCount());
			
			// construct the query select part
			String szSQL = "Select _ROWID_";
			// The query starts with _ROWID_, so column n of this list is read as field n + 1 of
			// the row query.
			int nFieldNumber = 0;
			while(rs.IsEOF() == false)
			{
				szSQL += ", \"" + rs.GetFieldValueString(17) + "\"";
				// vTypes and vMasks come from select columns 15 (TBCTYP) and 19 (TBCIMK). They
				// decide how each value is formatted for the file.
				vTypes[nFieldNumber] = CUtil.StringToInt(rs.GetFieldValueString(15));
				vMasks[nFieldNumber] = rs.GetFieldValueString(19);
				szAux += szFieldSep + rs.GetFieldValueString(17) + szColumnInfoSep + rs.GetFieldValueString(15) + szColumnInfoSep + rs.GetFieldValueString(18) + szColumnInfoSep + rs.GetFieldValueString(20);
				nFieldNumber++;
				rs.MoveNext();
			}				

			// write the begining of this table
			if (writeString(oPFile, szAux + szStringEndMarker + szLineEnd) == false)
			{
				try 
				{ 
					oPFile.close(); 
				}
				catch(Exception e) 
				{ 
				}
				m_errorCode = -508;
				m_lastErrorMessage = "Error creating export file! Error writing data to file :" + CDadosCarregados.m_fichEnviarPath;
				m_errorLocation = "3.13";
				rs.FreeMemory();
				rSet.FreeMemory();
				rSet1.FreeMemory();
				return false;
			}
			
			// Only rows not yet sent are read. M_SYN comes last and is never written to the file,
			// because the value loop stops at nCount.
			szSQL += ", M_SYN From \"" + pszTableName + "\" Where M_SYN = 'N'";
			
			//filter
			String szFilterExpression = pszFilterExpression;
			// Version "2.4" filters go through parseExpression, and all others through evalString.
			// Both receive the query through szSQLP and may rewrite it, so the rewritten text is
			// read back before the filter is appended.
			if (pszFilterExpression.equals("") == false)
			{
				StringP szSQLP = new StringP(szSQL);
				if (pszFilterVersion.equals("2.4"))
					szFilterExpression = m_expressionParser.parseExpression(pszFilterExpression, szSQLP, true, false, "", tv);
				else					
					szFilterExpression = m_expressionParser.evalString(pszFilterExpression, tv, 1, 1, szSQLP, true, false, "", null, 0, null, 0);
				szSQL = szSQLP.m_str;
			}
			if (!szFilterExpression.equals(""))
				szSQL += " And (" + szFilterExpression + ")";						
			
			//order by
			String szOrderByExpression = pszOrderByExpression;
			// The order-by expression is evaluated the same way, after the filter has been added,
			// and may rewrite the query again.
			if (pszOrderByExpression.equals("") == false) {					
				StringP szSQLP = new StringP(szSQL);
				if (pszOrderByVersion.equals("2.4"))
					szOrderByExpression = m_expressionParser.parseExpression(pszOrderByExpression, szSQLP, true, false, "", tv);
				else					
					szOrderByExpression = m_expressionParser.evalString(pszOrderByExpression, tv, 1, 1, szSQLP, true, false, "", null, 0, null, 0);
				szSQL = szSQLP.m_str;
			}
			
			// create the recordset for the query
			if (rSet.Execute(szOrderByExpression.equals("") == false ? szSQL + " Order By " + szOrderByExpression : szSQL) == false)
			{
				try 
				{ 
					oPFile.close();
				}
				catch(Exception e) 
				{ 
				}					
				m_errorCode = -103;
				m_lastErrorMessage = "Error creating export file! Error reading the records from the table " + pszTableName;
				m_errorLocation = "3.14";
				rs.FreeMemory();
				rSet.FreeMemory();
				rSet1.FreeMemory();
				return false;
			}
			
			m_recordCount = 0;
			String szCount = CUtil.LongToString(rSet.GetRecordCount());
			// The transaction runs on rSet1, a second recordset on the data database, so the M_SYN
			// updates do not move the rSet cursor.
			if (rSet1.BeginTransaction("_ZK_CriaFichEnv_KZ_") == false)
			{
				try 
				{ 
					oPFile.close(); 
				}
				catch(Exception e) 
				{ 
				}
				m_errorCode = -105;
				m_lastErrorMessage = "Error creating export file! Error in begin transaction!\r\n" + rSet1.m_errorMsg;
				m_errorLocation = "3.15";
				rs.FreeMemory();
				rSet.FreeMemory();
				rSet1.FreeMemory();
				return false;
			}
			rSet.MoveFirst();
			String szAux1 = "";								
			// Rows processed since the last commit. szAux1 holds their lines until they are
			// written.
			int nCommitNbr = 0;
			while (rSet.IsEOF() == false)
			{							
				// write the records
				String szAux2 = szAux1 + szRecStartMarker + "A" + szFieldSep + pszTableName;
				for (int nAux = 0; nAux < nCount; nAux++)
				{
					String szAuxInt = rSet.GetFieldValueString(nAux + 1);
					// Empty numeric values (types 2 and 3) are written as 0. Types 4, 5 and 6 are
					// formatted as date, time and date-time with the column mask. Everything else
					// is written exactly as read.
					if (szAuxInt.equals("") && (vTypes[nAux] == 2 || vTypes[nAux] == 3)) 
						szAux2 = szAux2 + szFieldSep + "0";
					else
					{
						if (vTypes[nAux] == 4) {									
							szAuxInt = CUtil.FormatDate(szAuxInt, vMasks[nAux]);
						} else if (vTypes[nAux] == 5) {
							szAuxInt = CUtil.FormatTime(szAuxInt, vMasks[nAux]);
						} else if (vTypes[nAux] == 6) {
							szAuxInt = CUtil.FormatDateTime(szAuxInt, vMasks[nAux]);
						} 									
						szAux2 = szAux2 + szFieldSep + szAuxInt;
					}
				}
				// The finished line joins the pending batch. readSyncFile reads back this layout:
				// marker, operation letter, separator, table name, then one value per column, each
				// ended by a separator or by the end marker.
				szAux1 = szAux2 + szStringEndMarker + szLineEnd;
				// Marks the row as sent inside the open transaction, using the _ROWID_ from field
				// 0 to find it.
				if (rSet1.Execute("Update \"" + pszTableName + "\" Set M_SYN = 'Y' Where _ROWID_ = " + rSet.GetFieldValueString(0)) == false)
				{
					try 
					{ 
						oPFile.close(); 
					} 
					catch(Exception e) 
					{ 
					}
					rSet1.RollbackTransaction("_ZK_CriaFichEnv_KZ_");
					m_errorCode = -103;
					m_lastErrorMessage = "Error creating export file! Error updating a record from the table " + pszTableName;
					m_errorLocation = "3.16";
					rs.FreeMemory();
					rSet.FreeMemory();
					rSet1.FreeMemory();
					return false;
				}
				
				m_recordCount++;

				if (m_silent == false)
					SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount) + " / " + szCount);
				
				rSet.MoveNext();
				
				// write and commit every 100 records
				if (++nCommitNbr < 100)
					continue;
				
				// For example, with 250 rows the batch is written and committed after rows 100 and
				// 200, and the last 50 rows after the loop.
				if (writeString(oPFile, szAux1) == false)
				{
					try 
					{ 
						oPFile.close(); 
					}
					catch(Exception e) 
					{
					}
					// Rolling back undoes the M_SYN flags of the batch whose lines could not be
					// written, so those rows stay pending.
					rSet1.RollbackTransaction("_ZK_CriaFichEnv_KZ_");
					m_errorCode = -508;
					m_lastErrorMessage = "Error creating export file! Error writing data to file :" + CDadosCarregados.m_fichEnviarPath;
					m_errorLocation = "3.17";
					rs.FreeMemory();
					rSet.FreeMemory();
					rSet1.FreeMemory();
					return false;
				}
				// A new transaction is opened right after each commit so that the next batch is
				// covered too.
				if (rSet1.CommitTransaction("_ZK_CriaFichEnv_KZ_") == true)
				{							
					if (rSet1.BeginTransaction("_ZK_CriaFichEnv_KZ_") == false)
					{
						try 
						{ 
							oPFile.close(); 
						}
						catch(Exception e) 
						{ 								
						}
						m_errorCode = -105;
						m_lastErrorMessage = "Error creating export file! Error in begin transaction!\r\n" + rSet1.m_errorMsg;
						m_errorLocation = "3.19";
						rs.FreeMemory();
						rSet.FreeMemory();
						rSet1.FreeMemory();
						return false;
					}	
				}
				else
				{
					try 
					{ 
						oPFile.close(); 
					}
					catch(Exception e) 
					{
					}
					m_errorCode = -106;
					m_lastErrorMessage = "Error creating export file! Error in commit transaction!\r\n" + rSet1.m_errorMsg;
					m_errorLocation = "3.18";
					rs.FreeMemory();
					rSet.FreeMemory();
					rSet1.FreeMemory();
					return false;
				}
				nCommitNbr = 0;
				szAux1 = "";
			}
			// Writes the final partial batch. When the row count is a multiple of 100, the batch
			// is empty and nothing is written.
			if (szAux1.equals("") == false && writeString(oPFile, szAux1) == false)
			{						
				try 
				{ 
					oPFile.close(); 
				}
				catch(Exception e) 
				{ 							
				}
				m_errorCode = -508;
				m_lastErrorMessage = "Error creating export file! Error writing data to file :" + CDadosCarregados.m_fichEnviarPath;
				m_errorLocation = "3.20";
				rs.FreeMemory();
				rSet.FreeMemory();
				rSet1.FreeMemory();
				return false;
			}
			// This commit is still needed when nothing was pending, to close the transaction
			// opened after the previous commit.
			if (rSet1.CommitTransaction("_ZK_CriaFichEnv_KZ_") == false)
			{
				try 
				{ 
					oPFile.close(); 
				}
				catch(Exception e) 
				{
				}
				m_errorCode = -106;
				m_lastErrorMessage = "Error creating export file! Error in commit transaction!\r\n" + rSet1.m_errorMsg;
				m_errorLocation = "3.21";
				rs.FreeMemory();
				rSet.FreeMemory();
				rSet1.FreeMemory();
				return false;
			}
			try 
			{ 
				oPFile.close(); 
			}
			catch(Exception e) 
			{
				m_errorCode = -504;
				m_lastErrorMessage = "Error creating export file! Error closing file!\r\n" + e.getMessage();
				m_errorLocation = "3.22";
				rs.FreeMemory();
				rSet.FreeMemory();
				rSet1.FreeMemory();
				return false;
			}
			rs.FreeMemory();
			rSet.FreeMemory();
			rSet1.FreeMemory();
			return true;
		}
		// Reached only when the table has no exported columns. The file is closed without writing
		// anything.
		try 
		{ 
			oPFile.close(); 
		}
		catch(Exception e) 
		{
			m_errorCode = -504;
			m_lastErrorMessage = "Error creating export file! Error closing file!\r\n" + e.getMessage();
			m_errorLocation = "3.12";
			rs.FreeMemory();
			rSet.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}				
		
		rs.FreeMemory();
		rSet.FreeMemory();
		rSet1.FreeMemory();
		return true;
	}
	
	/**
	 * Writes two files into ToPC. KDriverProject.KDR holds only the project code. <project
	 * code>.KDD holds one line per import table: record start marker, table name, alias, DB type
	 * ordinal, connection values with the password re-encrypted, the lock timeout and retry
	 * values, the column count and a ready select statement, ended by the end marker and CR LF.
	 * Both files are truncated when opened. Tables with no imported columns are left out.
	 */
	boolean writeParameterFile(String syncImportTableList, TempVars tv)
	{
		String szLineEnd = m_lineEnd;
		String szRecStartMarker = m_recordStartText;
		String szStringEndMarker = m_stringEndText;
		String szFieldSep = m_tableNameMarkerText;
		FileOutputStream vFile;
		
		try
		{
			vFile = new FileOutputStream(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC\\KDriverProject.KDR"), false);
		}
		catch (Exception e) 
		{
			m_errorCode = -503;
			m_lastErrorMessage = "Error creating parameter file! Unable to open file!\r\n" + e.getMessage();
			m_errorLocation = "3.5";
			return false;
		}

		byte[] baUID = CUtil.StringToByteA(CDadosCarregados.m_codProjecto);
		try
		{
			vFile.write(baUID);
		}
		catch (Exception e) 
		{
			m_errorCode = -508;
			m_lastErrorMessage = "Error creating parameter file! Error writing to file!\r\n" + e.getMessage();
			m_errorLocation = "3.96";
			try 
			{ 
				vFile.close(); 
			}
			catch(Exception e1) 
			{ 
			}
			return false;
		}
		try 
		{ 
			vFile.close(); 
		}
		catch(Exception e) 
		{
		}
		
		try
		{
			// Opened with append false, so a .KDD file from an earlier run is replaced, not
			// extended.
			vFile = new FileOutputStream(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC\\" + CDadosCarregados.m_codProjecto + ".KDD"), false);
		}
		catch (Exception e) 
		{
			m_errorCode = -503;
			m_lastErrorMessage = "Error creating parameter file! Unable to open file!\r\n" + e.getMessage();
			m_errorLocation = "3.6";
			return false;
		}

		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		
		CMyToken oTok = new CMyToken(syncImportTableList, String.valueOf((char) 4));
		// these values are kept between tables when the next table does not set them
		String szOledbHost = "";
		String szLibraryName = ""; 
		String szOledbSecurityInfo = "";
		int nOledbTimeout = 0;
		int nOledbDBType = 0;
		while (oTok.HasTokens())
		{		
			CMyToken oTableTok = new CMyToken(oTok.GetNextToken(), String.valueOf((char) 5));
			String szTableName = oTableTok.GetNextToken();
			String szAlias = oTableTok.GetNextToken();
			String szVersion = oTableTok.GetNextToken();
			String szInc = oTableTok.GetNextToken();
			
			if (szTableName.equals("") == false)
			{
				//get table prefix
				String szTablePrefix = CKRecordset.findTablePrefix(szTableName);

				if (rs.Execute("Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From " + szTablePrefix + "MFTAB, " + szTablePrefix + "MFODB Where TABTAB = '" + szTableName + "' And TABIDP = ODBIDP") == false)							
				{  
					m_errorCode = -406;
					m_lastErrorMessage = "Error reading the tables from the Data Base!";
					m_errorLocation = "3.1";
					rs.FreeMemory();
					return false;
				}

				rs.MoveFirst();
				// An import table without a connection row makes the whole parameter file fail
				// with -407.
				if (rs.IsEOF())
				{
					m_errorCode = -407;
					m_lastErrorMessage = "Error reading the tables from the Data Base!";
					m_errorLocation = "3.2";
					rs.FreeMemory();
					return false;
				}

				int nDBTypeNN = CUtil.StringToInt(rs.GetFieldValueString(0));
				CDadosCarregados.DBType nType;
				if (nDBTypeNN == 2)			
					nType = CDadosCarregados.DBType.OLEDB;					
				else if (nDBTypeNN == 3)			
					nType = CDadosCarregados.DBType.SQLITE;			
				else			
					nType = CDadosCarregados.DBType.ODBC;
				
				String szOD;
				String szOU;
				String szOP;
				if (nType == CDadosCarregados.DBType.OLEDB)
				{
					szOledbHost = rs.GetFieldValueString(1);
					szOD = rs.GetFieldValueString(2);
					szOU = rs.GetFieldValueString(3);
					szOP = rs.GetFieldValueString(4);
					nOledbTimeout = CUtil.StringToInt(rs.GetFieldValueString(5));
					nOledbDBType = CUtil.StringToInt(rs.GetFieldValueString(6));
					szOledbSecurityInfo = rs.GetFieldValueString(7);
				}
				else
				{										
					szLibraryName = rs.GetFieldValueString(1);
					szOD = rs.GetFieldValueString(2);
					szOU = rs.GetFieldValueString(3);
					szOP = rs.GetFieldValueString(4);
				}
				
				String szLockTimeout = rs.GetFieldValueString(9);
				String szRetryWait = rs.GetFieldValueString(10);
				boolean oAspasQuadradas = rs.GetFieldValueString(11).equals("1");
				boolean oUseNolock = rs.GetFieldValueString(12).equals("1");
				String szSchema = rs.GetFieldValueString(13);
				if (szSchema.equals("") == false)
					szSchema += ".";
				
				if (szInc.equals(""))
					szVersion = "3.0";
				
				// The select list holds the TBCTPD=1 columns in TBCORD order. readSyncFile reads
				// 'A' records using the same column choice and order.
				if (rs.Execute("Select TBCTYP, TBCORD, TBCCOL, TBCKEY From " + szTablePrefix + "MFTBC, " + szTablePrefix + "MFTAB Where TABTAB = '" + szTableName + "' And TBCIDO = TABIDO And TBCTPD=1 Order By TBCORD Asc") == false)
				{
					m_errorCode = -408;
					m_lastErrorMessage = "Error creating parameter file! Error reading the columns from the table " + szTableName;
					m_errorLocation = "3.7";
					rs.FreeMemory();
					return false;
				}
				
				int nColCount = rs.GetRecordCount();
				if (nColCount > 0)
				{
					rs.MoveFirst();
				
					// construct the query select part
					String szAux = "Select ";
					int nFieldNumber = 0;
					while(rs.IsEOF() == false)
					{
						if (nFieldNumber > 0)					
							szAux += ", ";					
						
						if (oAspasQuadradas == true)					
							szAux += "\"" + rs.GetFieldValueString(2) + "\"";					
						else
							szAux += rs.GetFieldValueString(2);					
						
						rs.MoveNext();
						nFieldNumber++;
					}				
					
					String szSQL;
					// WITH (nolock) follows the table name when oUseNolock is set; for example,
					// Select a, b From s1.T WITH (nolock).
					if (oUseNolock == true)
					{
						if (oAspasQuadradas == true)
							szSQL = szAux + " From " + szSchema + "\"" + szTableName + "\" WITH (nolock)";
						else
							szSQL = szAux + " From " + szSchema + szTableName + " WITH (nolock)";
					}
					else
					{
						if (oAspasQuadradas == true)
							szSQL = szAux + " From " + szSchema + "\"" + szTableName + "\"";
						else
							szSQL = szAux + " From " + szSchema + szTableName;
					}
					
					// add the filter (where) for the query
					if (szInc.equals("") == false)
					{
						StringP szSQLP = new StringP(szSQL);
						String szFilterExpression;
						if (szVersion.equals("2.4"))
							szFilterExpression = m_expressionParser.parseExpression(szInc, szSQLP, oAspasQuadradas, oUseNolock, szSchema, tv);
						else					
							szFilterExpression = m_expressionParser.evalString(szInc, tv, 1, 1, szSQLP, oAspasQuadradas, oUseNolock, szSchema, null, 0, null, 0);
						szSQL = szSQLP.m_str;
						// The Where clause is added only when the evaluation yields text, so a
						// filter that evaluates to empty selects every row.
						if (szFilterExpression.equals("") == false)
							szSQL += " Where " + szFilterExpression;
					}
					
					// write the init connection buffer
					String szTableInfo = szRecStartMarker + szTableName + szFieldSep + szAlias + szFieldSep + CUtil.IntToString(nType.ordinal());
					if (nType == CDadosCarregados.DBType.OLEDB)
					{
						String szParam1 = CUtil.EncryptWithKey(CUtil.DecryptKPRParameter(szOP, CDadosCarregados.K_PASSWORD_CRYPT_KEY), CDadosCarregados.K_PASSWORD_CRYPT_KEY, true);
						String szParam2 = CUtil.EncryptWithKey(CUtil.DecryptKPRParameter(szOledbSecurityInfo, CDadosCarregados.K_PASSWORD_CRYPT_KEY), CDadosCarregados.K_PASSWORD_CRYPT_KEY, true);
						
						szTableInfo += szFieldSep + CUtil.IntToString(nOledbTimeout) + szFieldSep + szOledbHost + szFieldSep + CUtil.IntToString(nOledbDBType) + szFieldSep + szOD + szFieldSep + szOU + szFieldSep + szParam1 + szFieldSep + szParam2;
					}
					else // other db types
					{
						String szParam1 = CUtil.EncryptWithKey(CUtil.DecryptKPRParameter(szOP, CDadosCarregados.K_PASSWORD_CRYPT_KEY), CDadosCarregados.K_PASSWORD_CRYPT_KEY, true);
						szTableInfo += szFieldSep + szLibraryName + szFieldSep + szOD + szFieldSep + szOU + szFieldSep + szParam1;					
					}						
					
					// write the command string to file
					byte[] baSQL = CUtil.StringToByteA(szTableInfo + szFieldSep + szLockTimeout + szFieldSep + szRetryWait + szFieldSep + CUtil.IntToString(nColCount) + szFieldSep + szSQL + szStringEndMarker + szLineEnd);
					int nCount1 = baSQL.length;
					try
					{
						vFile.write(baSQL);					
					}
					catch (Exception e) 
					{
						m_errorCode = -508;
						m_lastErrorMessage = "Error creating parameter file! Error writing to file!\r\n" + e.getMessage();
						m_errorLocation = "3.8";
						try 
						{ 
							vFile.close(); 
						}
						catch(Exception e1) 
						{ 
						}
						rs.FreeMemory();
						return false;
					}
				}
			}
		}
		
		try 
		{ 
			vFile.close(); 
		} 
		catch(Exception e) 
		{
			m_errorCode = -504;
			m_lastErrorMessage = "Error creating parameter file! Error closing file!\r\n" + e.getMessage();
			m_errorLocation = "3.9";
			rs.FreeMemory();
			return false;
		}
		rs.FreeMemory();
		
		return true;
	}
	
	/**
	 * Converts the text to bytes with CUtil.StringToByteA, then writes and flushes them. Any
	 * exception turns into false, and the stream stays open for the caller to close.
	 */
	boolean writeString(FileOutputStream oPFile, String szBuffer)
	{
		try 
		{
			byte [] vAux = CUtil.StringToByteA(szBuffer);					
			oPFile.write(vAux);
			oPFile.flush();
			return true;
		}
		catch(Exception e) 
		{
		}
		return false;
	}

	/**
	 * Runs szSQL on remote connection nDBId. It returns an empty string on success, or a message
	 * including the driver's last error when executeCommand returns non-zero. Callers test for the
	 * empty string.
	 */
	String executeRemoteQuery(int nDBId, String szSQL)
	{
		StringP szError = new StringP("");

		if (CDadosCarregados.m_myODBC.executeCommand(nDBId, szSQL) != 0)
		{
			CDadosCarregados.m_myODBC.getLastErrorMessage(nDBId, szError);
			return "Error executing an SQL query in a remote database!\r\n" + szError.m_str;
		}

		return "";
	}
	
	/**
	 * Pushes the unsynced local rows of one table to its remote database. The column data builds
	 * statement templates whose values are KEY#i# or FIELD#i# placeholders wrapped in the record
	 * start and end markers, and each row fills them by text replacement. With key filtering and
	 * at least one key column, a select by key decides between update and insert; otherwise every
	 * row is inserted. Rows are marked locally one at a time without a transaction.
	 */
	boolean exportTableRemote(String pszTableName, boolean bFilterWithPKs, MISCommParameters commParameters, CDadosCarregados.DBType nType, String pszOS, String pszOD, String pszOU, String pszOP, int nOledbTimeout, String pszOledbHost, int nOledbDBType, String pszOledbSecurityInfo, boolean bLockTimeOut, boolean pbLockTimeOut, boolean pbAspasQuadradas, boolean pbUseNolock, String szSchema, String pszVersion, String pszInc, String pszOrderByVersion, String pszOrderBy, TempVars tv)
	{
		IntP nIDP = new IntP(0);
		StringP szErrorP = new StringP("");
		// connectClient returns 0 on success and fills nIDP with the connection id used by every
		// later call. On failure there is nothing to release.
		int nConnError = CDadosCarregados.m_myODBC.connectClient(nIDP, commParameters, nType, pszOS, pszOD, pszOU, pszOP, nOledbTimeout, pszOledbHost, nOledbDBType, pszOledbSecurityInfo, bLockTimeOut, pbLockTimeOut, szErrorP, CDadosCarregados.m_preventSQLInjectionOnline);
		int nIDPG = nIDP.value;
		if (nConnError != 0)
		{
			m_errorCode = -201;
			m_lastErrorMessage = "Error exporting table! Unable to connect to remote database\r\n" + szErrorP.m_str;
			m_errorLocation = "3.40";
			return false;
		}
		
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		CDataBaseRecordset rSet = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		CDataBaseRecordset rSet1 = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		
		//get table prefix
		String szTablePrefix = CKRecordset.findTablePrefix(pszTableName);

		if (rs.Execute("Select TBCTYP, TBCORD, TBCCOL, TBCKEY, TBCIMK, TBCTPC From " + szTablePrefix + "MFTBC, " + szTablePrefix + "MFTAB Where TABTAB = '" + pszTableName + "' And TBCIDO = TABIDO And (TBCTPC=1 Or TBCKEY=1) Order By TBCORD Asc") == false)															
		{
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			m_errorCode = -408;
			m_lastErrorMessage = "Error exporting table! Error reading the columns from the table " + pszTableName;
			m_errorLocation = "3.41";
			rs.FreeMemory();
			rSet.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}
		
		int nCount = rs.GetRecordCount();
		// With no exported columns there is nothing to do: the connection is released and the
		// method returns true.
		if (nCount == 0)
		{
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			rs.FreeMemory();
			rSet.FreeMemory();
			rSet1.FreeMemory();
			return true;
		}
		
		int [] vTypes = new int[nCount];
		String [] vMasks = new String[nCount];
		// Indexes of the key columns in column order. nPKIndex counts how many are filled.
		int [] vPKA = new int[nCount];
		// Whether the column is written on insert and update, taken from TBCTPC. Key columns are
		// still read locally even when this is false.
		boolean [] oInFields = new boolean[nCount];
		rs.MoveFirst();
		
		String szInsertStart;
		if (pbAspasQuadradas == true)		
			szInsertStart = "Insert Into " + szSchema + "\"" + pszTableName  + "\"(";
		else		
			szInsertStart = "Insert Into " + szSchema + pszTableName + "(";
		
		String szSelectFrom;
		if (pbUseNolock == true)
		{
			if (pbAspasQuadradas == true)
				szSelectFrom = " From " + szSchema + "\"" + pszTableName + "\" WITH (nolock) Where ";
			else
				szSelectFrom = " From " + szSchema + pszTableName + " WITH (nolock) Where ";
		}
		else
		{
			if (pbAspasQuadradas == true)
				szSelectFrom = " From " + szSchema + "\"" + pszTableName + "\" Where ";
			else
				szSelectFrom = " From " + szSchema + pszTableName + " Where ";
		}
		
		String szUpdate;
		if (pbAspasQuadradas == true)
			szUpdate = "Update " + szSchema + "\"" + pszTableName + "\" Set ";
		else
			szUpdate = "Update " + szSchema + pszTableName + " Set ";
		String szLocalSelect = "Select _ROWID_";
		String szValues = " Values(";
		String szSelect = "Select ";
		String szWhere = " Where ";
		int i = 0;
		boolean bInsertStart = true;
		boolean bUpdateStart = true;
		int nPKIndex = 0;
		while (rs.IsEOF() == false)
		{
			szLocalSelect += ", \"" + rs.GetFieldValueString(2) + "\"";
			vTypes[i] = CUtil.StringToInt(rs.GetFieldValueString(0));
			vMasks[i] = rs.GetFieldValueString(4);
			oInFields[i] = (CUtil.StringToInt(rs.GetFieldValueString(5)) == 1);
			// text values and masked values without parentheses are written between quotes
			boolean bQuoted = vTypes[i] == 1 || ((vTypes[i] == 4 || vTypes[i] == 5 || vTypes[i] == 6) && !(vMasks[i].indexOf('(') >= 0 && vMasks[i].indexOf(')') >= 0));
			if (bFilterWithPKs == true)
			{
				// Key columns build two templates: the remote existence select, which returns only
				// the first key column, and the Where part of the update. For example, keys a
				// (text) and b (number) at indexes 0 and 1 give a='KEY#0#' And b=KEY#1#, with each
				// placeholder wrapped in the two markers.
				if (rs.GetFieldValueString(3).equals("1"))
				{
					if (nPKIndex == 0)
					{
						if (pbAspasQuadradas == true)
							szSelect += "\"" + rs.GetFieldValueString(2) + "\"";
						else
							szSelect += rs.GetFieldValueString(2);
					}
					else
						szSelectFrom += " And ";
						
					if (pbAspasQuadradas == true)
						szSelectFrom += "\"" + rs.GetFieldValueString(2) + "\"=";
					else
						szSelectFrom += rs.GetFieldValueString(2) + "=";
					
					if (bQuoted)
						szSelectFrom += "'" + m_recordStartText + "KEY#" + CUtil.LongToString(i) + "#" + m_stringEndText + "'";
					else
						szSelectFrom += m_recordStartText + "KEY#" + CUtil.LongToString(i) + "#" + m_stringEndText;
				}
				if (rs.GetFieldValueString(3).equals("1"))
				{
					if (nPKIndex > 0)
						szWhere += " And ";
					
					if (pbAspasQuadradas == true)
						szWhere += "\"" + rs.GetFieldValueString(2) + "\"=";
					else
						szWhere += rs.GetFieldValueString(2) + "=";
					
					if (bQuoted)
						szWhere += "'" + m_recordStartText + "KEY#" + CUtil.LongToString(i) + "#" + m_stringEndText + "'";
					else
						szWhere += m_recordStartText + "KEY#" + CUtil.LongToString(i) + "#" + m_stringEndText;
					
					vPKA[nPKIndex] = i;
					nPKIndex++;
				}
				else if (oInFields[i] == true)
				{
					// Written non-key columns form the Set list of the update. Key columns are
					// never updated.
					if (bUpdateStart == false)
						szUpdate += ", ";
					
					if (pbAspasQuadradas == true)
						szUpdate += "\"" + rs.GetFieldValueString(2) + "\"=";
					else
						szUpdate += rs.GetFieldValueString(2) + "=";
					
					if (bQuoted)
						szUpdate += "'" + m_recordStartText + "FIELD#" + CUtil.LongToString(i) + "#" + m_stringEndText + "'";
					else
						szUpdate += m_recordStartText + "FIELD#" + CUtil.LongToString(i) + "#" + m_stringEndText;
					bUpdateStart = false;
				}
			}
			
			// The insert lists every written column, key or not, with a matching placeholder in
			// Values at the same position.
			if (oInFields[i] == true)
			{
				if (bInsertStart == false)
				{
					szInsertStart += ", ";
					szValues += ", ";
				}
				
				if (pbAspasQuadradas == true)
					szInsertStart += "\"" + rs.GetFieldValueString(2) + "\"";
				else
					szInsertStart += rs.GetFieldValueString(2);
				if (bQuoted)
					szValues += "'" + m_recordStartText + "FIELD#" + CUtil.LongToString(i) + "#" + m_stringEndText + "'";
				else
					szValues += m_recordStartText + "FIELD#" + CUtil.LongToString(i) + "#" + m_stringEndText;
				bInsertStart = false;
			}
			
			rs.MoveNext();
			i++;
		}		
		
		String szRecordsSQL = szLocalSelect + ", M_SYN From \"" + pszTableName + "\" Where M_SYN = 'N'";

		//filter
		String szFilterExpression;
		if (pszInc.equals("") == false) 
		{
			StringP szSQLP = new StringP(szRecordsSQL);
			if (pszVersion.equals("2.4"))
				szFilterExpression = m_expressionParser.parseExpression(pszInc, szSQLP, true, false, "", tv);
			else				
				szFilterExpression = m_expressionParser.evalString(pszInc, tv, 1, 1, szSQLP, true, false, "", null, 0, null, 0);
			szRecordsSQL = szSQLP.m_str;
		}
		else
			szFilterExpression = pszInc;
		if (szFilterExpression.equals("") == false) 
			szRecordsSQL += " And (" + szFilterExpression + ")"; 				
						
		//order by										
		String szOrderByExpression;
		if (pszOrderBy.equals("") == false) 
		{	
			StringP szSQLP = new StringP(szRecordsSQL);
			if (pszOrderByVersion.equals("2.4"))
				szOrderByExpression = m_expressionParser.parseExpression(pszOrderBy, szSQLP, true, false, "", tv);
			else				
				szOrderByExpression = m_expressionParser.evalString(pszOrderBy, tv, 1, 1, szSQLP, true, false, "", null, 0, null, 0);
			szRecordsSQL = szSQLP.m_str;
		}
		else
			szOrderByExpression = pszOrderBy;
		String szRecordsQuery = szOrderByExpression.equals("") == false ? szRecordsSQL + " Order By " + szOrderByExpression : szRecordsSQL;
		
		// The templates are completed once here and copied for each row. The replace calls below
		// build new strings, so the templates themselves never change.
		String szInsertSQL = szInsertStart + ")" + szValues + ")";
		String szSelectSQL = szSelect + szSelectFrom;
		String szUpdateSQL = szUpdate + szWhere;

		// create the recordset for the query
		if (rSet.Execute(szRecordsQuery) == false)
		{
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			m_errorCode = -103;
			m_lastErrorMessage = "Error exporting table! Error reading the records from the table " + pszTableName + "\n" + rSet.m_errorMsg;
			m_errorLocation = "3.42";
			rs.FreeMemory();
			rSet.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}
				
		m_recordCount = 0;
		String szCount = CUtil.IntToString(rSet.GetRecordCount());
		rSet.MoveFirst();
		// Stays false when key filtering is off, so every row takes the insert branch.
		boolean bRecordExists = false;
		while (rSet.IsEOF() == false)
		{				
			if (bFilterWithPKs == true && nPKIndex > 0)
			{
				String szAux = szSelectSQL;
				for (i = 0; i < nCount; i++)
				{
					// Each value is prepared the same way for every template. Types 2 and 3 turn
					// empty into 0 and ".5" into "0.5". Types 4 to 6 are formatted with the mask.
					// Other text has its single quotes doubled, so it's becomes it''s.
					String szNum = rSet.GetFieldValueString(i + 1);
					if (vTypes[i] != 2 && vTypes[i] != 3)
					{
						if (vTypes[i] == 4)
							szNum = CUtil.FormatDate(szNum, vMasks[i]);
						else if (vTypes[i] == 5)
							szNum = CUtil.FormatTime(szNum, vMasks[i]);
						else if (vTypes[i] == 6)
							szNum = CUtil.FormatDateTime(szNum, vMasks[i]);
						else
							szNum = szNum.replace("'", "''");
					}
					else if (szNum.equals(""))
						szNum = "0";
					else if (CUtil.StringLeft(szNum, 1).equals("."))
						szNum = "0" + szNum;
					
					szAux = szAux.replace(m_recordStartText + "FIELD#" + CUtil.LongToString(i) + "#" + m_stringEndText, szNum);
				}
				for (i = 0; i < nPKIndex; i++)
				{
					String szNum = rSet.GetFieldValueString(vPKA[i] + 1);
					if (vTypes[vPKA[i]] != 2 && vTypes[vPKA[i]] != 3)
					{
						if (vTypes[vPKA[i]] == 4)
							szNum = CUtil.FormatDate(szNum, vMasks[vPKA[i]]);
						else if (vTypes[vPKA[i]] == 5)
							szNum = CUtil.FormatTime(szNum, vMasks[vPKA[i]]);
						else if (vTypes[vPKA[i]] == 6)
							szNum = CUtil.FormatDateTime(szNum, vMasks[vPKA[i]]);
						else
							szNum = szNum.replace("'", "''");
					}
					else if (szNum.equals(""))
						szNum = "0";
					else if (CUtil.StringLeft(szNum, 1).equals("."))
						szNum = "0" + szNum;
					
					szAux = szAux.replace(m_recordStartText + "KEY#" + CUtil.IntToString(vPKA[i]) + "#" + m_stringEndText, szNum);
				}
				
				String szError = executeRemoteQuery(nIDPG, szAux);
				if (szError.equals("") == false)
				{
					CDadosCarregados.m_myODBC.releaseClient(nIDPG);
					m_errorCode = -202;
					m_lastErrorMessage = "Error exporting table! Error reading data from remote table " + pszTableName + "\n" + szError;
					m_errorLocation = "3.43";
					rs.FreeMemory();
					rSet.FreeMemory();
					rSet1.FreeMemory();
					return false;
				}
				
				// Any remote row matching the key counts as existing.
				bRecordExists = CDadosCarregados.m_myODBC.getRecordCount(nIDPG) > 0;
			}
			
			if (nPKIndex != 0 && bRecordExists && bFilterWithPKs)
			{
				// the record already exists on the remote table: update it when there are non key columns
				if (nCount > nPKIndex)
				{
					String szAux = szUpdateSQL;
					for (i = 0; i < nCount; i++)
					{
						if (oInFields[i])
						{
							String szNum = rSet.GetFieldValueString(i + 1);
							if (vTypes[i] != 2 && vTypes[i] != 3)
							{
								if (vTypes[i] == 4)
									szNum = CUtil.FormatDate(szNum, vMasks[i]);
								else if (vTypes[i] == 5)
									szNum = CUtil.FormatTime(szNum, vMasks[i]);
								else if (vTypes[i] == 6)
									szNum = CUtil.FormatDateTime(szNum, vMasks[i]);
								else
									szNum = szNum.replace("'", "''");
							}
							else if (szNum.equals(""))
								szNum = "0";
							else if (CUtil.StringLeft(szNum, 1).equals("."))
								szNum = "0" + szNum;
							
							szAux = szAux.replace(m_recordStartText + "FIELD#" + CUtil.IntToString(i) + "#" + m_stringEndText, szNum);
						}
					}
					for (i = 0; i < nPKIndex; i++)
					{
						String szNum = rSet.GetFieldValueString(vPKA[i] + 1);
						if (vTypes[vPKA[i]] != 2 && vTypes[vPKA[i]] != 3)
						{
							if (vTypes[vPKA[i]] == 4)
								szNum = CUtil.FormatDate(szNum, vMasks[vPKA[i]]);
							else if (vTypes[vPKA[i]] == 5)
								szNum = CUtil.FormatTime(szNum, vMasks[vPKA[i]]);
							else if (vTypes[vPKA[i]] == 6)
								szNum = CUtil.FormatDateTime(szNum, vMasks[vPKA[i]]);
							else
								szNum = szNum.replace("'", "''");
						}
						else if (szNum.equals(""))
							szNum = "0";
						else if (CUtil.StringLeft(szNum, 1).equals("."))
							szNum = "0" + szNum;
						
						szAux = szAux.replace(m_recordStartText + "KEY#" + CUtil.IntToString(vPKA[i]) + "#" + m_stringEndText, szNum);
					}
					
					String szError = executeRemoteQuery(nIDPG, szAux);
					if (szError.equals("") == false)
					{
						CDadosCarregados.m_myODBC.releaseClient(nIDPG);
						m_errorCode = -202;
						m_lastErrorMessage = "Error exporting table! Error updating a record on the remote table " + pszTableName + "\n" + szError;
						m_errorLocation = "3.45";
						rs.FreeMemory();
						rSet.FreeMemory();
						rSet1.FreeMemory();
						return false;
					}
				}
			}
			else
			{
				String szAux = szInsertSQL;
				for (i = 0; i < nCount; i++)
				{
					if (oInFields[i])
					{
						String szNum = rSet.GetFieldValueString(i + 1);
						if (vTypes[i] != 2 && vTypes[i] != 3)
						{
							if (vTypes[i] == 4)
								szNum = CUtil.FormatDate(szNum, vMasks[i]);
							else if (vTypes[i] == 5)
								szNum = CUtil.FormatTime(szNum, vMasks[i]);
							else if (vTypes[i] == 6)
								szNum = CUtil.FormatDateTime(szNum, vMasks[i]);
							else
								szNum = szNum.replace("'", "''");
						}
						else if (szNum.equals(""))
							szNum = "0";
						else if (CUtil.StringLeft(szNum, 1).equals("."))
							szNum = "0" + szNum;
						
						szAux = szAux.replace(m_recordStartText + "FIELD#" + CUtil.IntToString(i) + "#" + m_stringEndText, szNum);
					}
				}
				
				String szError = executeRemoteQuery(nIDPG, szAux);
				if (szError.equals("") == false)
				{
					CDadosCarregados.m_myODBC.releaseClient(nIDPG);
					m_errorCode = -202;
					m_lastErrorMessage = "Error exporting table! Error inserting a record on the remote table " + pszTableName + "\n" + szError;
					m_errorLocation = "3.44";
					rs.FreeMemory();
					rSet.FreeMemory();
					rSet1.FreeMemory();
					return false;
				}
			}
			
			// The row is marked only after its remote write succeeded. A row whose write fails
			// stays 'N' and is sent again on a later run, while rows before it keep their 'Y'.
			String szSQL = "Update \"" + pszTableName + "\" Set M_SYN = 'Y' Where _ROWID_ = " + rSet.GetFieldValueString(0);
			if (rSet1.Execute(szSQL) == false)
			{
				CDadosCarregados.m_myODBC.releaseClient(nIDPG);
				m_errorCode = -103;
				m_lastErrorMessage = "Error exporting table! Error updating a record from the local table " + pszTableName + "\n" + rSet1.m_errorMsg;
				m_errorLocation = "3.46";
				rs.FreeMemory();
				rSet.FreeMemory();
				rSet1.FreeMemory();
				return false;
			}
			
			m_recordCount++;
			// Unlike writeExportFile, this updates the record count for every row.
			SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.LongToString(m_recordCount) + " / " + szCount);
			
			rSet.MoveNext();
		}
		
		CDadosCarregados.m_myODBC.releaseClient(nIDPG);
		rs.FreeMemory();
		rSet.FreeMemory();
		rSet1.FreeMemory();
		return true;
	}

	/**
	 * Downloads szSource from the server to szTarget through CSincroniza.GetFile, passing nMode
	 * and oFlag through unchanged. Dialog, settings, connection and error handling follow the
	 * other single-call operations.
	 */
	boolean getFile(String szSource, String szTarget, int nMode, boolean oFlag, String parametersName)
	{
		if (m_silent == false)
		{
			m_lastProgress = -1;
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}

		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.58;" + m_errorLocation;			
			if (m_silent == false)
			{
				CUtil.RunInUIThread(false, m_handler, new MyRunnable()
				{
					@Override
					public void MyRun() 
					{					
						m_progressDlg.dismiss();
					}
				});		
			}
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.66";					
				if (m_silent == false)
				{	
					CUtil.RunInUIThread(false, m_handler, new MyRunnable()
					{
						@Override
						public void MyRun() 
						{					
							m_progressDlg.dismiss();
						}
					});		
				}
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.GetFile(szSource, szTarget, nMode, oFlag);
		m_lastErrorMessage = oSinc.m_lastError;

		if (m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (m_silent == false)
		{
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.dismiss();
				}
			});
		}

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.67";
		return false;
	}

	/**
	 * Sends the serial number from CUtil.GetSerialNumber to the server and stores the reply text
	 * in pszResult. No dialog is shown.
	 */
	boolean querySerialNumber(StringP pszResult, String parametersName)
	{
		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.78;" + m_errorLocation;			
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.79";					
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.queryServerText(CUtil.GetSerialNumber(""), pszResult);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.80";
		return false;
	}

	/**
	 * Reads bytes into bufferP until a table name marker or end marker, growing the buffer as
	 * needed, and returns the bytes before the terminator as text. The terminator is consumed but
	 * not included; for example, bytes a, b, marker give "ab". Returns false when the file ends
	 * first, and then leaves pszValue unchanged.
	 */
	boolean readLine(CBufferedFileReader oFile, ByteAP bufferP, IntP bufferByteCountP, StringP pszValue)
	{
		int nLen;
		ByteP cChar = new ByteP((byte)0);
		
		nLen = 0;
		while (true)
		{
			// The buffer grows before index nLen is written, which also keeps room for the
			// terminator byte stored at that index.
			if (nLen >= bufferByteCountP.value)
				this.growByteBuffer(bufferP, bufferByteCountP, nLen);
			
			if (oFile.readByte(cChar) == false)
				return false;
			bufferP.values[nLen] = cChar.value;
			
			if (cChar.value == m_tableNameMarker || cChar.value == m_stringEndMarker)
				break;
		
			nLen++;
		}			
		
		pszValue.m_str = CUtil.ByteAToString(bufferP.values, nLen);		
		return true;
	}

	/**
	 * Fetches server information into the four output holders through getServerInfo, with the
	 * usual dialog, settings and error handling.
	 */
	boolean runRemoteRequest(StringP pszName, StringP pszDescription, StringP pszFileAttribute, IntP pnCreateDateTime, String parametersName)
	{
		if (m_silent == false)
		{
			m_lastProgress = -1;
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}

		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.62;" + m_errorLocation;
			if (m_silent == false)
			{
				CUtil.RunInUIThread(false, m_handler, new MyRunnable()
				{
					@Override
					public void MyRun() 
					{					
						m_progressDlg.dismiss();
					}
				});		
			}
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.74";					
				if (m_silent == false)
				{	
					CUtil.RunInUIThread(false, m_handler, new MyRunnable()
					{
						@Override
						public void MyRun() 
						{					
							m_progressDlg.dismiss();
						}
					});		
				}
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.getServerInfo(pszName, pszDescription, pszFileAttribute, pnCreateDateTime);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (m_silent == false)
		{
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.dismiss();
				}
			});		
		}

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.75";
		return false;
	}

	/**
	 * Forwards a paged server request with up to five argument strings. Record names, record data,
	 * record count and a message come back in the output holders. Error handling matches the other
	 * operations.
	 */
	boolean runSyncRequest(String szClientId, String szCommandId, int nVersionId, String szArgs1, String szArgs2, String szArgs3, String szArgs4, String szArgs5, int nOffset, boolean oHasOffset, int nPage, boolean oDescOrder, StringP pszRecordNames, StringP pszRecordData, IntP nRecordCount, StringP pszMessage, String parametersName)
	{
		if (m_silent == false)
		{
			m_lastProgress = -1;
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}

		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.63;" + m_errorLocation;			
			if (m_silent == false)
			{
				CUtil.RunInUIThread(false, m_handler, new MyRunnable()
				{
					@Override
					public void MyRun() 
					{					
						m_progressDlg.dismiss();
					}
				});		
			}
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.76";					
				if (m_silent == false)
				{	
					CUtil.RunInUIThread(false, m_handler, new MyRunnable()
					{
						@Override
						public void MyRun() 
						{					
							m_progressDlg.dismiss();
						}
					});		
				}
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.executeServerRequest(szClientId, szCommandId, nVersionId, szArgs1, szArgs2, szArgs3, szArgs4, szArgs5, nOffset, oHasOffset, nPage, oDescOrder, pszRecordNames, pszRecordData, nRecordCount, pszMessage);
		m_lastErrorMessage = oSinc.m_lastError;			
		
		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (m_silent == false)
		{	
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.dismiss();
				}
			});
		}

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.77";
		return false;
	}

	/**
	 * Sends four values to the server through validateOnServer and receives its result code in
	 * pnResult. No dialog is shown.
	 */
	boolean runUpdateRequest(String szData1, String szData2, String szData3, String szData4, IntP pnResult, String parametersName)
	{
		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.90;" + m_errorLocation;			
			return false;						
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.91";					
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.validateOnServer(szData1, szData2, szData3, szData4, pnResult);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (nRes == 0)		
			return true;				
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.92";
		return false;
	}

	/**
	 * Requests a list from the server through requestServerList. The results come back in pszData2
	 * and pnData3. No dialog is shown.
	 */
	boolean runQueryRequest(String szData1, StringP pszData2, IntP pnData3, String parametersName)
	{
		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.81;" + m_errorLocation;			
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.82";					
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.requestServerList(szData1, pszData2, pnData3);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}			

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.83";
		return false;
	}

	/**
	 * Reads seventeen values from the server into the output holders through readServerFields,
	 * keyed by the two input strings. No dialog is shown.
	 */
	boolean runFileRequest(String szData1, String szData2, StringP pszData3, StringP pszData4, StringP pszData5, StringP pszData6, 
		StringP pszData7, StringP pszData8, StringP pszData9, StringP pszData10, StringP pszData11, StringP pszData12, 
		StringP pszData13, StringP pszData14, StringP pszData15, StringP pszData16, StringP pszData17, StringP pszData18, 
		StringP pszData19, String parametersName)
	{
		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.84;" + m_errorLocation;			
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.85";					
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.readServerFields(szData1, szData2, pszData3, pszData4, pszData5, pszData6, pszData7, pszData8, pszData9, pszData10, pszData11,
			pszData12, pszData13, pszData14, pszData15, pszData16, pszData17, pszData18, pszData19);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}	
		
		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.86";
		return false;
	}

	/**
	 * Writes field values to the server through writeServerFields. Each value travels with its
	 * oHasDataN flag. No dialog is shown.
	 */
	boolean runRecordRequest(String szData1, String szData2, boolean oHasData3, String szData3, boolean oHasData4, 
		String szData4, boolean oHasData5, String szData5, boolean oHasData6, String szData6, boolean oHasData7, 
		String szData7, boolean oHasData8, String szData8, boolean oHasData9, String szData9, boolean oHasData10, 
		String szData10, boolean oHasData11, String szData11, boolean oHasData12, String szData12, boolean oHasData13, 
		String szData13, boolean oHasData14, String szData14, boolean oHasData15, String szData15, boolean oHasData16, 
		String szData16, boolean oHasData17, String szData17, boolean oHasData18, String szData18, boolean oHasData19, 
		String szData19, String parametersName)
	{
		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.87;" + m_errorLocation;			
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.88";					
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.writeServerFields(szData1, szData2, oHasData3, szData3, oHasData4, szData4, oHasData5, szData5, oHasData6, szData6, oHasData7, szData7, oHasData8,
			szData8, oHasData9, szData9, oHasData10, szData10, oHasData11, szData11, oHasData12, szData12, oHasData13, szData13, oHasData14, szData14, oHasData15,
			szData15, oHasData16, szData16, oHasData17, szData17, oHasData18, szData18, oHasData19, szData19);
		m_lastErrorMessage = oSinc.m_lastError;

		if(m_commParameters.connectionType == 3) {
			releaseConnection();
		}	
		
		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.89";
		return false;		
	}

	/**
	 * Copies rows from a remote table into the local table of the same name. It selects the
	 * TBCTPD=1 columns in TBCORD order on the remote side, optionally deletes all local rows, and
	 * inserts each remote row with Insert Or Replace and M_SYN='Y'. All of this runs inside one
	 * local transaction, so any failure rolls back and the local table keeps its previous
	 * contents. The remote connection is released before the commit.
	 */
	boolean importTableOnline(String pszTableName, boolean bDeleteRows, String pszFilterVersion, String pszFilterExpression, MISCommParameters commParameters, CDadosCarregados.DBType nType, String pszOS, String pszOD, String pszOU, String pszOP, int nOledbTimeout, String pszOledbHost, int nOledbDBType, String pszOledbSecurityInfo, boolean pbLockTimeOutEnable, boolean pbLockRetryEnable, boolean pbAspasQuadradas, boolean pbUseNolock, String szSchema, TempVars tv)
	{				
		IntP nIDP = new IntP(0);
		StringP szErrorP = new StringP("");
		int nConnError = CDadosCarregados.m_myODBC.connectClient(nIDP, commParameters, nType, pszOS, pszOD, pszOU, pszOP, nOledbTimeout, pszOledbHost, nOledbDBType, pszOledbSecurityInfo, pbLockTimeOutEnable, pbLockRetryEnable, szErrorP, CDadosCarregados.m_preventSQLInjectionOnline);
		int nIDPG = nIDP.value;
		if (nConnError != 0)
		{
			m_errorCode = -201;
			m_lastErrorMessage = "Error importing table! Unable to connect to remote database\r\n" + szErrorP.m_str;
			m_errorLocation = "3.49";
			return false;
		}
		
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		CDataBaseRecordset rSet1 = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		
		//get table prefix
		String szTablePrefix = CKRecordset.findTablePrefix(pszTableName);		

		if (rs.Execute("Select TBCTYP, TBCORD, TBCCOL, TBCKEY, TBCMSK From " + szTablePrefix + "MFTBC, " + szTablePrefix + "MFTAB Where TABTAB = '" + pszTableName + "' And TBCIDO = TABIDO And TBCTPD=1 Order By TBCORD Asc") == false)															
		{
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			m_errorCode = -408;
			m_lastErrorMessage = "Error importing table! Error reading the columns information from the table " + pszTableName;
			m_errorLocation = "3.50";
			rs.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}
		
		int nCount = rs.GetRecordCount();
		if (nCount == 0)
		{
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			rs.FreeMemory();
			rSet1.FreeMemory();
			return true;
		}
		
		int [] vTypes = new int[nCount];
		String [] vMasks = new String[nCount];
		// text that goes before each value (and, at the end, after the last one)
		String [] vPDot = new String[nCount + 1];
		
		rs.MoveFirst();
		String szInsertStart = "Insert Or Replace Into \"" + pszTableName  + "\"(";
		
		// Worked example for columns c1 (text) and c2 (number): vPDot becomes "'", "', " and ",
		// 'Y')". The values ab and 5 then give 'ab', 5, 'Y') after the Values( part.
		vPDot[0] = "";
		String szSelect = "Select ";
		int i = 0;
		while (rs.IsEOF() == false)
		{
			if (i > 0)			
				szSelect += ", ";
			
			if (pbAspasQuadradas == true)			
				szSelect += "\"" + rs.GetFieldValueString(2) + "\"";
			else
				szSelect += rs.GetFieldValueString(2);
			
			vTypes[i] = CUtil.StringToInt(rs.GetFieldValueString(0));
			vMasks[i] = rs.GetFieldValueString(4);
			
			if (i > 0)
			{
				szInsertStart += ", ";
				vPDot[i] += ", ";
			}
			
			szInsertStart += "\"" + rs.GetFieldValueString(2) + "\"";
			// Types 1, 4, 5 and 6 are quoted. The quote opens in this column's prefix and closes
			// at the start of the next column's prefix.
			if (vTypes[i] != 1 && vTypes[i] != 4 && vTypes[i] != 5 && vTypes[i] != 6)
				vPDot[i + 1] = "";
			else
			{
				vPDot[i] += "'";
				vPDot[i + 1] = "'";
			}
				
			rs.MoveNext();
			i++;
		}

		szInsertStart += ", M_SYN) Values(";			
		// The text after the last value sets M_SYN to 'Y'. Export queries only pick rows with 'N',
		// so imported rows are not sent back.
		vPDot[i] += ", 'Y')";
		
		if (pbUseNolock == true)
		{
			if (pbAspasQuadradas == true)			
				szSelect += " From " + szSchema + "\"" + pszTableName + "\" WITH (nolock)";
			else
				szSelect += " From " + szSchema + pszTableName + " WITH (nolock)";
		}
		else
		{
			if (pbAspasQuadradas == true)			
				szSelect += " From " + szSchema + "\"" + pszTableName + "\"";
			else
				szSelect += " From " + szSchema + pszTableName;
		}

		// add the filter (where) for the query
		if (pszFilterExpression.equals("") == false)
		{
			StringP szSQLP = new StringP(szSelect);
			String szFilterExpression;
			if (pszFilterVersion.equals("2.4"))
				szFilterExpression = m_expressionParser.parseExpression(pszFilterExpression, szSQLP, pbAspasQuadradas, pbUseNolock, szSchema, tv);
			else				
				szFilterExpression = m_expressionParser.evalString(pszFilterExpression, tv, 1, 1, szSQLP, pbAspasQuadradas, pbUseNolock, szSchema, null, 0, null, 0);
			szSelect = szSQLP.m_str;
			if (szFilterExpression.equals("") == false)
				szSelect += " Where " + szFilterExpression;
		}		

		// The remote result stays in connection nIDPG, and moveFirst, getFieldValue and moveNext
		// read it below.
		String szQueryError = this.executeRemoteQuery(nIDPG, szSelect);
		if (szQueryError.equals("") == false)
		{
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			m_errorCode = -408;
			m_lastErrorMessage = "Error importing table! Error reading data from temote table " + pszTableName + "\n" + szQueryError;
			m_errorLocation = "3.51";
			rs.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}							
		
		m_recordCount = 0;
		String szCount = CUtil.IntToString(CDadosCarregados.m_myODBC.getRecordCount(nIDPG));

		//init transaction on local db
		if (rSet1.BeginTransaction("_ZK_ImportTableOnline_KZ_") == false)
		{
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			m_errorCode = -105;
			m_lastErrorMessage = "Error importing table! Error in begin transaction!\r\n" + rSet1.m_errorMsg;
			m_errorLocation = "3.52";
			rs.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}

		//delete the local data if bDeleteRows is true
		if (bDeleteRows == true && rSet1.Execute("Delete From \"" + pszTableName + "\"") == false)
		{
			// The error text is saved before the rollback, so the message reports the delete
			// error.
			String szSQL = rSet1.m_errorMsg;
			rSet1.RollbackTransaction("_ZK_ImportTableOnline_KZ_");
			CDadosCarregados.m_myODBC.releaseClient(nIDPG);
			m_errorCode = -103;
			m_lastErrorMessage = "Error importing table! Error deleting records from table: " + pszTableName + "!\r\n" + szSQL;
			m_errorLocation = "3.53";
			rs.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}
		
		//read the remote records and put them to the local db
		if (CDadosCarregados.m_myODBC.moveFirst(nIDPG) == true)
		{
			int nProgressCount = 0;
			do
			{					
				String szAux_0 = "";
				for (i = 0; i < nCount; i++)
				{
					String szPrefix = szAux_0 + vPDot[i];
					StringP pszValue = new StringP("");
					CDadosCarregados.m_myODBC.getFieldValue(nIDPG, i, pszValue);
					String szValue = pszValue.m_str;
					// Remote text has its quotes doubled before dates, times and date-times are
					// converted back with the mask. Empty numbers become 0, and a leading dot gets
					// a 0 in front.
					if (vTypes[i] != 2 && vTypes[i] != 3)
					{
						szValue = szValue.replace("'", "''");
						if (vTypes[i] == 4)
							szValue = CUtil.UnformatDate(szValue, vMasks[i]);
						else if (vTypes[i] == 5)
							szValue = CUtil.UnformatTime(szValue, vMasks[i]);
						else if (vTypes[i] == 6)
							szValue = CUtil.UnformatDateTime(szValue, vMasks[i]);
					}
					else if (szValue.equals(""))
						szValue = "0";
					else if (CUtil.StringLeft(szValue, 1).equals("."))
						szValue = "0" + szValue;
					szAux_0 = szPrefix + szValue;
				}

				//insert the new record							
				if (rSet1.Execute(szInsertStart + szAux_0 + vPDot[i]) == false)
				{
					String szSQL = rSet1.m_errorMsg;
					rSet1.RollbackTransaction("_ZK_ImportTableOnline_KZ_");
					CDadosCarregados.m_myODBC.releaseClient(nIDPG);
					m_errorCode = -103;
					m_lastErrorMessage = "Error importing table! Error inserting a record on the local table " + pszTableName + "\n" + szSQL;
					m_errorLocation = "3.54";
					rs.FreeMemory();
					rSet1.FreeMemory();
					return false;
				}							
					
				m_recordCount++;
				
				// The dialog is refreshed every 23 rows and once more after the loop, so the final
				// count is always shown.
				if (++nProgressCount >= 23)
				{									
					SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.LongToString(m_recordCount) + " / " + szCount);
					nProgressCount = 0;
				}							
			}
			while (CDadosCarregados.m_myODBC.moveNext(nIDPG) == true);
			
			SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.LongToString(m_recordCount) + " / " + szCount);					
		}		
		
		// When the remote query returned no rows, only the optional delete is committed, which
		// leaves the local table empty if bDeleteRows was set.
		CDadosCarregados.m_myODBC.releaseClient(nIDPG);

		if (rSet1.CommitTransaction("_ZK_ImportTableOnline_KZ_") == false)
		{
			m_errorCode = -106;
			m_lastErrorMessage = "Error importing table! Error in commit transaction!" + rSet1.m_errorMsg;
			m_errorLocation = "3.55";
			rs.FreeMemory();
			rSet1.FreeMemory();
			return false;
		}
	
		rs.FreeMemory();
		rSet1.FreeMemory();
		
		return true;
	}
	
	/**
	 * Replaces bufferP.values with a larger array, copies the old contents and stores the new
	 * capacity in byteCountP. The new size is (old + 1000) * 2, unless that is below nSize, in
	 * which case it is nSize + 1000; for example, 1000 grows to 4000. Callers must read
	 * bufferP.values again afterwards.
	 */
	void growByteBuffer(ByteAP bufferP, IntP byteCountP, int nSize)
	{
		int i, byteCount;
		byte [] buffer;
		
		byteCount = byteCountP.value;
		i = (byteCount + 1000) * 2;
		if (i < nSize)
			i = nSize + 1000;
		buffer = new byte[i];
		
		System.arraycopy(bufferP.values, 0, buffer, 0, byteCount);
		bufferP.values = buffer;

		byteCountP.value = i;
	}

	/**
	 * Same growth rule for char buffers; for example, 10000 becomes 22000. readSyncFile wraps its
	 * array in a CharAP and takes charP.chars back, because the array is replaced.
	 */
	void growCharBuffer(CharAP bufferP, IntP byteCountP, int nSize)
	{
		int i, byteCount;
		char [] buffer;
		
		byteCount = byteCountP.value;
		i = (byteCount + 1000) * 2;
		if (i < nSize)
			i = nSize + 1000;
		buffer = new char[i];
		
		System.arraycopy(bufferP.chars, 0, buffer, 0, byteCount);
		bufferP.chars = buffer;

		byteCountP.value = i;
	}
	
	/**
	 * Runs Insert Or Replace, so a row whose key already exists locally is replaced rather than
	 * rejected. szFields and szValues must already include their parentheses. szProjectName is not
	 * used.
	 */
	boolean insertOrReplaceRecord(String szProjectName, String szTable, String szValues, String szFields, CDataBaseRecordset rs)
	{
		boolean oRes = true;
		if (oRes == true)
		{
			String szSQL = "Insert Or Replace Into \"" + szTable + "\" " + szFields + " Values" + szValues;
			oRes = rs.Execute(szSQL);  						
		}
		return oRes;
	}

	/**
	 * Imports the received ToPDA/<project code>.KDF into the local data database in one
	 * transaction. Each record starts at the record start marker, followed by an operation letter
	 * and a separator; when the separator is the table name marker, the table name follows. 'A'
	 * inserts or replaces one row with M_SYN='Y', and 'K' deletes every row of the table. Any read
	 * or database error rolls back everything imported so far.
	 */
	boolean readSyncFile()
	{
		m_recordCount = 0;		
		CBufferedFileReader oFile = new CBufferedFileReader(10000);		
		// The path is kept in m_fichRecFinalPath2 so that runSyncSteps can delete the file after a
		// successful import.
		CDadosCarregados.m_fichRecFinalPath2 = CDadosCarregados.m_kalipsoPath + "\\ToPDA\\" + CDadosCarregados.m_codProjecto + ".KDF";
		CDadosCarregados.m_fichRecFinalPath2 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_fichRecFinalPath2);
		CDadosCarregados.m_fichRecFinalPath3 = "";
		// A file that cannot be opened means nothing was received. The method returns true with
		// zero records.
		if (oFile.open(CDadosCarregados.m_fichRecFinalPath2) == false)
			return true;
		
		CharP cChar = new CharP(' ');
		CharP cRecOper = new CharP(' ');
		StringP pszTableName = new StringP("");
		// Buffer for the value list of one row, grown by growCharBuffer. nSizeValue tracks its
		// capacity.
		char [] pValue = new char[10000];
		IntP nSizeValue = new IntP(10000);
		StringP pszValue = new StringP("");
		// Byte buffer reused by readLine for every table name and value. nSizeBuffer tracks its
		// capacity.
		ByteAP vBuffer = new ByteAP(new byte[1000]);
		IntP nSizeBuffer = new IntP(1000);
		CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
		CDataBaseRecordset rSet = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);		

		if (rs.BeginTransaction("_ZK_LeFichSinc_KZ_") == false)
		{
			m_errorCode = -105;
			m_lastErrorMessage = "Error reading synchronization file! Error in begin transaction!\r\n" + rs.m_errorMsg;
			m_errorLocation = "3.25";
			rs.FreeMemory();
			rSet.FreeMemory();
			return false;
		}
		
		PowerManager.WakeLock oMyWakeLock = null;		
		if (CDadosCarregados.m_topForm != null)
		{
			try {
				PowerManager oMyPowerManager = (PowerManager) CDadosCarregados.m_topForm.getSystemService(Context.POWER_SERVICE);
				if (oMyPowerManager != null) {
					oMyWakeLock = oMyPowerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "Sincronize");
					oMyWakeLock.acquire();
				}
			}
			catch (Exception e) 
			{
			}
		}
		
		m_updateCounter = 0;
		String szLastTableName = "";
		String szValue = "";
		int [] vTypes = null;
		String [] vMasks = null;
		int nFieldCount = 0;
		int i;
		while (true)
		{			
			// Counted once per loop pass, so the record count is redrawn about every 23 records.
			if (++m_updateCounter >= 23)
			{
				if (m_silent == false)
					SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
				
				m_updateCounter = 0;
			}
			
			//read record start
			if (oFile.readChar(cChar) == false)
				break;
			// Bytes between records, such as the CR LF after each end marker, are skipped until
			// the next record start. Reaching end of file here is the normal finish and commits
			// the import.
			while (cChar.value != m_recordStartMarker)
			{
				if (oFile.readChar(cChar) == false)
				{
					if (m_silent == false)
						SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
					
					oFile.close();
					if (rs.CommitTransaction("_ZK_LeFichSinc_KZ_") == false)
					{
						m_errorCode = -106;
						m_lastErrorMessage = "Error reading synchronization file! Error in commit transaction!\r\n" + rs.m_errorMsg;
						m_errorLocation = "3.26";
						rs.FreeMemory();
						rSet.FreeMemory();
						if (oMyWakeLock != null)
							oMyWakeLock.release();
						return false;
					}
					rs.FreeMemory();
					rSet.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return true;
				}
			}
			
			//read record operation
			if (oFile.readChar(cRecOper) == false)
			{
				if (m_silent == false)
					SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
				
				oFile.close();				
				rs.RollbackTransaction("_ZK_LeFichSinc_KZ_");
				m_errorCode = -507;
				m_lastErrorMessage = "Error reading synchronization file! Unable to read record operation!";
				m_errorLocation = "3.27";
				rs.FreeMemory();
				rSet.FreeMemory();
				if (oMyWakeLock != null)
					oMyWakeLock.release();
				return false;				
			}
			
			//read field start
			if (oFile.readChar(cChar) == false)
			{	
				if (m_silent == false)
					SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
				
				oFile.close();				
				rs.RollbackTransaction("_ZK_LeFichSinc_KZ_");
				m_errorCode = -507;
				m_lastErrorMessage = "Error reading synchronization file! Unable to read separator between the operation and the table name.";
				m_errorLocation = "3.28";
				rs.FreeMemory();
				rSet.FreeMemory();
				if (oMyWakeLock != null)
					oMyWakeLock.release();
				return false;
			}			

			// A separator other than the table name marker skips the record body. The following
			// bytes are then passed over by the record-start scan.
			if (cChar.value == m_tableNameMarker)
			{
				//read table name
				if (this.readLine(oFile, vBuffer, nSizeBuffer, pszTableName) == false)
				{
					if (m_silent == false)
						SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
	
					oFile.close();					
					rs.RollbackTransaction("_ZK_LeFichSinc_KZ_");
					m_errorCode = -507;
					m_lastErrorMessage = "Error reading synchronization file! Unable to read name of the table.";
					m_errorLocation = "3.29";
					rs.FreeMemory();
					rSet.FreeMemory();
					if (oMyWakeLock != null)
						oMyWakeLock.release();
					return false;										
				}				
				
				char cOper = cRecOper.value;
				if (cOper == 'A' || cOper == 'a')
				{				
					// Column data is looked up only when the table name changes, compared without
					// regard to case. Consecutive rows of one table reuse vTypes, vMasks and the
					// column list.
					if ((szLastTableName.equalsIgnoreCase(pszTableName.m_str)) == false)
					{					
						if (m_silent == false)
							SetDlgItemText(ID_EDIT8_1, "Importing " + pszTableName.m_str);
						
						//get table prefix
						String szTablePrefix = CKRecordset.findTablePrefix(pszTableName.m_str);

						//get the destination table columns
						if (rSet.Execute("Select TBCTYP, TBCCOL, TBCKEY, TBCORD, TBCMSK From " + szTablePrefix + "MFTBC, " + szTablePrefix + "MFTAB Where TABTAB = '" + pszTableName.m_str + "' And TBCIDO = TABIDO And TBCTPD=1 Order By TBCORD Asc") == false)
						{						
							if (m_silent == false)
								SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
			
							oFile.close();						
							rs.RollbackTransaction("_ZK_LeFichSinc_KZ_");
							m_errorCode = -408;
							m_lastErrorMessage = "Error reading synchronization file! Error reading the fields from the table " + pszTableName.m_str;
							m_errorLocation = "3.30";
							rs.FreeMemory();
							rSet.FreeMemory();
							if (oMyWakeLock != null)
								oMyWakeLock.release();
							return false;											
						}

						nFieldCount = rSet.GetRecordCount();					
						
						vTypes = new int[nFieldCount];					
						vMasks = new String[nFieldCount];	 				

						rSet.MoveFirst();
						// Column list example for columns c1 and c2: ("c1", "c2", M_SYN).
						szValue = "(";
						i = 0;
						while (rSet.IsEOF() == false)
						{
							szValue += "\"" + rSet.GetFieldValueString(1) + "\", ";					
							vTypes[i] = CUtil.StringToInt(rSet.GetFieldValueString(0));
							vMasks[i] = rSet.GetFieldValueString(4);
							i++;
							
							rSet.MoveNext();
						}
						szValue += "M_SYN)";						
					
						szLastTableName = pszTableName.m_str;
					}
					
					//write the begining of the value string				
					pValue[0] = '(';
					pszValue.m_str = "";
					// nAux1 is the next free index in pValue. Index 0 holds the opening
					// parenthesis.
					int nAux1 = 1;
					
					// Worked example for a number 5 and a text ab: the buffer ends as (5,'ab','Y')
					// with nAux1 at 11, and the insert takes nAux1 + 1 = 12 characters.
					for (i = 0; i < nFieldCount; i++)
					{					
						pszValue.m_str = "";
						if (this.readLine(oFile, vBuffer, nSizeBuffer, pszValue) == false)
						{
							if (m_silent == false)
								SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
		
							oFile.close();						
							rs.RollbackTransaction("_ZK_LeFichSinc_KZ_");
							m_errorCode = -507;
							m_lastErrorMessage = "Error reading synchronization file! Unable to read the values of the fields.";
							m_errorLocation = "3.31";
							rs.FreeMemory();
							rSet.FreeMemory();
							if (oMyWakeLock != null)
								oMyWakeLock.release();
							return false;											
						}					
						
						int nEnd;
						// Numbers are copied without quotes and followed by a comma. Empty becomes
						// 0, and .5 becomes 0.5.
						if (vTypes[i] != 1 && vTypes[i] != 4 && vTypes[i] != 5 && vTypes[i] != 6)
						{
							if (pszValue.m_str.equals("") == true)
								pszValue.m_str = "0";
							else if (CUtil.StringLeft(pszValue.m_str, 1).equals("."))
								pszValue.m_str = "0" + pszValue.m_str;
							
							// The 20 spare characters leave room for the quotes, the comma and the
							// closing 'Y') written after the copy.
							if ((pszValue.m_str.length() + nAux1) > nSizeValue.value - 20)
							{
								CharAP charP = new CharAP(pValue);
								this.growCharBuffer(charP, nSizeValue, pszValue.m_str.length() + nAux1);
								pValue = charP.chars;
							}						
							pszValue.m_str.getChars(0, pszValue.m_str.length(), pValue, nAux1);
							nEnd = nAux1 + pszValue.m_str.length();
							pValue[nEnd] = ',';
						}
						else
						{
							// Text, dates, times and date-times have their single quotes doubled
							// and are wrapped in quotes. Dates and times are first converted back
							// with the column mask.
							String szReplace = pszValue.m_str.replace("'", "''");
							pszValue.m_str = szReplace;
							if (vTypes[i] == 4)
								pszValue.m_str = CUtil.UnformatDate(szReplace, vMasks[i]);
							else if (vTypes[i] == 5)
								pszValue.m_str = CUtil.UnformatTime(szReplace, vMasks[i]);
							else if (vTypes[i] == 6)
								pszValue.m_str = CUtil.UnformatDateTime(szReplace, vMasks[i]);
					
							if ((pszValue.m_str.length() + nAux1) > nSizeValue.value - 20)
							{
								CharAP charP = new CharAP(pValue);
								this.growCharBuffer(charP, nSizeValue, pszValue.m_str.length() + nAux1);
								pValue = charP.chars;
							}						
							pValue[nAux1] = '\'';
							nAux1++;
							pszValue.m_str.getChars(0, pszValue.m_str.length(), pValue, nAux1);
							nEnd = nAux1 + pszValue.m_str.length();
							pValue[nEnd] = '\'';
							nEnd++;
							pValue[nEnd] = ',';
						}
						nAux1 = nEnd + 1;
					}

					//write the synchronization flag
					pValue[nAux1++] = '\'';	
					pValue[nAux1++] = 'Y';
					pValue[nAux1++] = '\'';
					pValue[nAux1] = ')';				
					
					// The value list passed is the first nAux1 + 1 characters, ending at the
					// closing parenthesis.
					if (insertOrReplaceRecord(CDadosCarregados.m_codProjecto, pszTableName.m_str, String.valueOf(pValue, 0, nAux1 + 1), szValue, rs) == false)
					{
						m_errorCode = -103;
						m_lastErrorMessage = "Error reading synchronization file! Error inserting new record in database\r\n" + rs.m_errorMsg;
						m_errorLocation = "3.32";					
						if (m_silent == false)
							SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
		
						oFile.close();					
						rs.RollbackTransaction("_ZK_LeFichSinc_KZ_");
						rs.FreeMemory();
						rSet.FreeMemory();
						if (oMyWakeLock != null)
							oMyWakeLock.release();
						return false;
					}
					
					m_recordCount++;
					continue;
				}
				// 'K' removes all rows of the table inside the same transaction, so later 'A'
				// records for that table refill it. Other operation letters are ignored.
				if (cOper == 'K' || cOper == 'k')			
				{
					if (deleteAllRecords(CDadosCarregados.m_codProjecto, pszTableName.m_str, rs) == false)
					{
						m_errorCode = -103;
						m_lastErrorMessage = "Error reading synchronization file! Error delleting all records from table " + pszTableName.m_str + "\r\n" + rs.m_errorMsg;
						m_errorLocation = "3.33";					
						if (m_silent == false)
							SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
		
						oFile.close();					
						rs.RollbackTransaction("_ZK_LeFichSinc_KZ_");
						rs.FreeMemory();
						rSet.FreeMemory();
						if (oMyWakeLock != null)
							oMyWakeLock.release();
						return false;
					}
					
					m_recordCount++;
				}
			}
		}		

		// Reached when the file ends just before the next record start byte. The import is
		// committed as in the end-of-file case above.
		if (m_silent == false)
			SetDlgItemText(ID_EDIT8_2, "N\u00ba of records: " + CUtil.IntToString(m_recordCount));
		
		oFile.close();				
		if (rs.CommitTransaction("_ZK_LeFichSinc_KZ_") == false)
		{
			m_errorCode = -106;
			m_lastErrorMessage = "Error reading synchronization file! Error in commit transaction!\r\n" + rs.m_errorMsg;
			m_errorLocation = "3.34";
			rs.FreeMemory();
			rSet.FreeMemory();			
			if (oMyWakeLock != null)
				oMyWakeLock.release();
			return false;
		}
		
		rs.FreeMemory();
		rSet.FreeMemory();		
		if (oMyWakeLock != null)
			oMyWakeLock.release();
		return true;
	}
	
	/**
	 * Asks the server for information about pszFileName, optionally only when the local copy is
	 * older, and returns text and size through pszInfo and pnSize. Dialog, settings, connection
	 * and error handling follow the other single-call operations.
	 */
	boolean fetchFileInfo(String pszFileName, boolean pbOnlyIfOlder, StringP pszInfo, IntP pnSize, String parametersName)
	{
		if (m_silent == false)
		{
			m_lastProgress = -1;
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg = new CMIS_COM_CLIENTDlg(m_ownerForm);
					m_progressDlg.setCancelable(false);
					m_progressDlg.show();
				}
			});
		}

		if (loadParameters(parametersName) == false)
		{	
			m_errorLocation = "3.59;" + m_errorLocation;			
			if (m_silent == false)
			{
				CUtil.RunInUIThread(false, m_handler, new MyRunnable()
				{
					@Override
					public void MyRun() 
					{					
						m_progressDlg.dismiss();
					}
				});		
			}
			return false;
		}
		
		if(m_commParameters.connectionType == 3) {
			if (activateConnection() == false) {
				m_errorCode = -18;
				m_lastErrorMessage = "Error activating connection: " + m_commParameters.dialConnectionName;
				m_errorLocation = "3.68";					
				if (m_silent == false)
				{	
					CUtil.RunInUIThread(false, m_handler, new MyRunnable()
					{
						@Override
						public void MyRun() 
						{					
							m_progressDlg.dismiss();
						}
					});		
				}
				return false;
			}
		}
		
		CSincroniza oSinc = new CSincroniza(this, m_commParameters, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
			CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath + "\\ToPC"), CDadosCarregados.m_lingua, !m_silent, "");
		int nRes = oSinc.requestDataList(pszFileName, pbOnlyIfOlder, pszInfo, pnSize);
		m_lastErrorMessage = oSinc.m_lastError;

		if (m_commParameters.connectionType == 3) {
			releaseConnection();
		}
		
		if (m_silent == false)
		{
			CUtil.RunInUIThread(false, m_handler, new MyRunnable()
			{
				@Override
				public void MyRun() 
				{					
					m_progressDlg.dismiss();
				}
			});
		}

		if (nRes == 0)
			return true;
		
		m_errorCode = -19;
		m_lastErrorMessage = "(" + CUtil.LongToString(nRes) + ") " + oSinc.m_lastError;
		m_errorLocation = "3.69";
		return false;
	}

	boolean activateConnection()
	{
		return true;
	}
	
	boolean releaseConnection()
	{
		return true;
	}
}
