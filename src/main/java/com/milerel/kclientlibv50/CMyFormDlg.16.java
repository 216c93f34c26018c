package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.text.Editable;

/**
 * Form activity that runs scanner, edit-selection and SQL-header actions. Action parameters arrive
 * as one string split on PARAM_SEPARATOR. Failures go to the error struct from
 * getErrorStruct(vars), and success clears it.
 */
public class CMyFormDlg extends Activity 
   {
	static final String PARAM_SEPARATOR = CDadosCarregados.SEP_ACTION_PARAM;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Android
	 * builds activities on the main thread, so RunInUIThread posts through it.
	 */
	final Handler m_uiHandler = new Handler();

	CMyContainerItems m_containerItems = null;
	boolean m_stateFlag;

	final private BroadcastReceiver m_DatalogicBroadcastReceiver;

	private BroadcastReceiver m_PointMobileBroadcastReceiver;

	// actionFlagsX
	boolean allowsNavigateBack;
	boolean demoChecked;
	boolean acceptsInput;
	boolean allowsZoom;
	boolean allowsScroll;
	boolean allowsEdit;
	boolean allowsDelete;
	boolean allowsSave;
	public boolean m_hasEvent_X24;
	boolean allowsPrint;
	boolean allowsSearch;
	boolean allowsFilter;

	// actionFlagsS
	boolean allowsSort;
	boolean allowsRefresh;
	boolean allowsExport;
	boolean allowsImport;
	boolean allowsSelect;
	boolean allowsDrag;
	boolean allowsRotate;
	boolean allowsClose;
	boolean allowsHelp;
	boolean allowsUndo;
	boolean allowsRedo;
	boolean allowsCopy;
	boolean formActive;
	boolean allowsPaste;
	boolean allowsCut;
	boolean allowsInsert;
	boolean allowsCancel;
	boolean allowsConfirm;
	boolean allowsNew;
	boolean allowsOpen;
	boolean allowsLogout;

	// actionFlagsA
	boolean actionFlagA1;
	boolean actionFlagA2;
	boolean actionFlagA3;
	boolean actionFlagA4;
	boolean actionFlagA5;
	boolean actionFlagA6;
	boolean actionFlagA7;
	boolean actionFlagA8;
	boolean actionFlagA9;
	boolean actionFlagA10;
	boolean actionFlagA11;
	boolean actionFlagA12;

	// normalFlags
	boolean allowsCapture;
	boolean allowsScan;
	boolean allowsPrintPreview;
	boolean allowsEmail;

	// newVersionFlags
	boolean allowsCall;


    /**
     * Resets both counters and every non-null header part, then fills parts 1 to 3 and hands off
     * to buildSqlFromControls. Part 4 is only cleared here. A null part is skipped, so callers can
     * ask for only the insert or only the update header.
     */
    boolean buildSqlHeaders(
			String id,
            String entityMapName,
            boolean setSyncFlag,
            CDadosCarregados.DBType dbtype,
            boolean bQuoteTableNames,
            StringP sqlHeaderPart1,
            StringP sqlHeaderPart2,
            StringP sqlHeaderPart3,
			StringP sqlHeaderPart4,
            IntP nInsertCols,
            IntP nUpdateCols,
            ActionParametersType param,
            TempVars vars)
		{
		nInsertCols.value = 0;
		nUpdateCols.value = 0;

		if (sqlHeaderPart1 != null)
			sqlHeaderPart1.m_str = "";
		if (sqlHeaderPart2 != null)
			sqlHeaderPart2.m_str = "";
		if (sqlHeaderPart3 != null)
			sqlHeaderPart3.m_str = "";
		if (sqlHeaderPart4 != null)
			sqlHeaderPart4.m_str = "";

		// The sync column is added only when setSyncFlag is set and the database is not SQLite. In
		// every other case the headers start with an empty column list.
		if (!setSyncFlag || dbtype == CDadosCarregados.DBType.SQLITE)
			{
			if (sqlHeaderPart1 != null)
				{
				// For example, id "s." and entityMapName "Orders" give Insert Into s."Orders" (
				// when quoted, and Insert Into s.Orders ( when not.
				if (bQuoteTableNames)
					sqlHeaderPart1.m_str = "Insert Into " + id + "\"" + entityMapName + "\" (";
				else
					sqlHeaderPart1.m_str = "Insert Into " + id + entityMapName + " (";
				}
			if (sqlHeaderPart2 != null)
				sqlHeaderPart2.m_str = " Values(";
			if (sqlHeaderPart3 != null)
				{
				if (bQuoteTableNames)
					sqlHeaderPart3.m_str = "Update " + id + "\"" + entityMapName + "\" Set ";
				else
					sqlHeaderPart3.m_str = "Update " + id + entityMapName + " Set ";
				}
			}
		else
			{
			// In this branch the table name is always quoted, whatever bQuoteTableNames says. The
			// column list already holds M_SYN and the values list holds 'N', so any column
			// appended after them needs a leading comma to stay valid SQL.
			if (sqlHeaderPart1 != null)
				{
				// "Insert Into x (M_SYN"
				sqlHeaderPart1.m_str = "Insert Into " + id + "\"" + entityMapName + "\"" + " (M_SYN";
				}
			if (sqlHeaderPart2 != null)
				{
				// " Values('N'"
				sqlHeaderPart2.m_str = " Values('N'";
				}
			if (sqlHeaderPart3 != null)
				{
				// "Update x Set M_SYN = 'N'"
				sqlHeaderPart3.m_str = "Update " + id + "\"" + entityMapName + "\"" + " Set M_SYN = 'N'";
				}
			}
		
		return buildSqlFromControls(
				id,
				entityMapName,
				setSyncFlag,
				dbtype,
				bQuoteTableNames,
				m_containerItems,
				sqlHeaderPart1,
				sqlHeaderPart2,
				sqlHeaderPart3,
				sqlHeaderPart4,
				nInsertCols,
				nUpdateCols,
				param,
				vars);
		}


	/**
	 * Parameters are the codes target, the count target and a separator expression. Codes are
	 * joined into one string and only non-zero codes are counted. For example, codes {5, 0, 7}
	 * with separator "," store "5,7" and a count of 2.
	 */
	void readUnitechCodes(ActionParametersType param, TempVars vars)
		{
		String result = "";
		CMyToken tokens = new CMyToken(getParamString(param), PARAM_SEPARATOR);
		String codesVar = tokens.GetNextToken();
		String countVar = tokens.GetNextToken();
		String parmExpr = tokens.GetNextToken();
		
		String separator = CUtil.processEscapes(CalculaExpressaoStr(parmExpr, vars));
		// An expression that evaluates to empty falls back to a carriage return, so codes are
		// never run together.
		if (separator.equals(""))
			separator = "\r";
		
		if (CDadosCarregados.m_unitechScanInterface != null)
			{
			IntAP codes = new IntAP(null);

			IntP codesLen = new IntP(0);
			int rc = CDadosCarregados.m_unitechScanInterface.getCodes(codes, codesLen);
			// When getCodes fails, both targets are left unchanged.
			if (rc != 0)
				{
				CDadosCarregados.setError(getErrorStruct(vars), rc, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1411", param.actionId);
				return;
				}
			
			int counter = 0;
			
			int i;
			for (i = 0; i < codesLen.value; i++) 
				{
				// zero entries are skipped
				if (codes.values[i] == 0)
					continue;
				
				// The separator goes only between codes, never before the first or after the last.
				// No codes at all give an empty string and a count of 0.
				if (counter > 0)
					result += separator;
				
				result += CUtil.IntToString(codes.values[i]);
				counter++;
				}
				
				
			SetTarget(codesVar, result, true, true, vars);
			SetTarget(countVar, CUtil.IntToString(counter), true, false, vars);
			CDadosCarregados.ClearError(getErrorStruct(vars));
			
			}
		else
			{
			String msg = "Scanner not connected!";
			CDadosCarregados.setError(getErrorStruct(vars), -912, msg, "1.2233", param.actionId);
			}
			
		}

	/**
	 * Every flag is cleared first, so a flag missing from p1 is always false afterwards. An empty
	 * p1 leaves all flags false.
	 */
	void loadFlags(String p1)
		{
		// actionFlagsX
		allowsNavigateBack = false;
		demoChecked = false;
		acceptsInput = false;

		allowsZoom = false;
		allowsScroll = false;
		allowsEdit = false;
		allowsDelete = false;
		allowsSave = false;
		m_hasEvent_X24 = false;
		allowsPrint = false;
		allowsSearch = false;
		allowsFilter = false;

		// actionFlagsS
		allowsSort = false;
		allowsRefresh = false;
		allowsExport = false;
		allowsImport = false;
		allowsSelect = false;
		allowsDrag = false;
		allowsRotate = false;
		allowsClose = false;
		allowsHelp = false;
		allowsUndo = false;
		allowsRedo = false;
		allowsCopy = false;
		formActive = false;
		allowsPaste = false;
		allowsCut = false;
		allowsInsert = false;
		allowsCancel = false;
		allowsConfirm = false;
		allowsNew = false;
		allowsOpen = false;
		allowsLogout = false;

		// actionFlagsA
		actionFlagA1 = false;
		actionFlagA2 = false;
		actionFlagA3 = false;
		actionFlagA4 = false;
		actionFlagA5 = false;
		actionFlagA6 = false;
		actionFlagA7 = false;
		actionFlagA8 = false;
		actionFlagA9 = false;
		actionFlagA10 = false;
		actionFlagA11 = false;
		actionFlagA12 = false;

		// normalFlags
		allowsCapture = false;
		allowsScan = false;
		allowsPrintPreview = false;
		allowsEmail = false;

		// newVersionFlags
		allowsCall = false;

		if (p1.equals(""))
			return;
		
		CMyToken tokens = new CMyToken(p1, CDadosCarregados.SEP_ACTION_PARAM);
		String s;

		// Tokens match case-insensitively. Unknown tokens are ignored, and repeated tokens just
		// set the same flag again. Each token sets at most one flag.
		while (tokens.HasTokens())
			{
			// actionFlagsX
			s = tokens.GetNextToken();
			if (s.compareToIgnoreCase("X1") == 0)
				allowsNavigateBack = true;
			else
				if (s.compareToIgnoreCase("X4") == 0)
					demoChecked = true;
				else
					if (s.compareToIgnoreCase("X5") == 0)
						acceptsInput = true;
					else
						if (s.compareToIgnoreCase("X13") == 0)
							allowsZoom = true;
						else
							if (s.compareToIgnoreCase("X14") == 0)
								allowsScroll = true;
							else
								if (s.compareToIgnoreCase("X15") == 0)
									allowsEdit = true;
								else
									if (s.compareToIgnoreCase("X18") == 0)
										allowsDelete = true;
									else
										if (s.compareToIgnoreCase("X19") == 0)
											allowsSave = true;
										else
											if (s.compareToIgnoreCase("X24") == 0)
												m_hasEvent_X24 = true;
											else
												if (s.compareToIgnoreCase("X25") == 0)
													allowsPrint = true;
												else
													if (s.compareToIgnoreCase("X26") == 0)
														allowsSearch = true;
													else
														if (s.compareToIgnoreCase("X27") == 0)
															allowsFilter = true;
														else
															// actionFlagsS
															if (s.compareToIgnoreCase("S_(1)") == 0)
																allowsSort = true;
															else
																if (s.compareToIgnoreCase("S_(2)") == 0)
																	allowsRefresh = true;
																else
																	if (s.compareToIgnoreCase("S_(3)") == 0)
																		allowsExport = true;
																	else
																		if (s.compareToIgnoreCase("S_(4)") == 0)
																			allowsImport = true;
																		else
																			if (s.compareToIgnoreCase("S_(5)") == 0)
																				allowsSelect = true;
																			else
																				if (s.compareToIgnoreCase("S_(6)") == 0)
																					allowsDrag = true;
																				else
																					if (s.compareToIgnoreCase("S_(7)") == 0)
																						allowsRotate = true;
																					else
																						if (s.compareToIgnoreCase("S_(8)") == 0)
																							allowsClose = true;
																						else
																							if (s.compareToIgnoreCase("S_(9)") == 0)
																								allowsHelp = true;
																							else
																								if (s.compareToIgnoreCase("S_(10)") == 0)
																									allowsUndo = true;
																								else
																									if (s.compareToIgnoreCase("S_(11)") == 0)
																										allowsRedo = true;
																									else
																										if (s.compareToIgnoreCase("S_(12)") == 0)
																											allowsCopy = true;
																										else
																											if (s.compareToIgnoreCase("S_(13)") == 0)
																												formActive = true;
																											else
																												if (s.compareToIgnoreCase("S_(14)") == 0)
																													allowsPaste = true;
																												else
																													if (s.compareToIgnoreCase("S_(15)") == 0)
																														allowsCut = true;
																													else
																														if (s.compareToIgnoreCase("S_(16)") == 0)
																															allowsInsert = true;
																														else
																															if (s.compareToIgnoreCase("S_(17)") == 0)
																																allowsCancel = true;
																															else
																																if (s.compareToIgnoreCase("S_(18)") == 0)
																																	allowsConfirm = true;
																																else
																																	if (s.compareToIgnoreCase("S_(19)") == 0)
																																		allowsNew = true;
																																	else
																																		if (s.compareToIgnoreCase("S_(20)") == 0)
																																			allowsOpen = true;
																																		else
																																			if (s.compareToIgnoreCase("S_(21)") == 0)
																																				allowsLogout = true;
																																			else
																																				// actionFlagsA
																																				if (s.compareToIgnoreCase("A_(1)") == 0)
																																					actionFlagA1 = true;
																																				else
																																					if (s.compareToIgnoreCase("A_(2)") == 0)
																																						actionFlagA2 = true;
																																					else
																																						if (s.compareToIgnoreCase("A_(3)") == 0)
																																							actionFlagA3 = true;
																																						else
																																							if (s.compareToIgnoreCase("A_(4)") == 0)
																																								actionFlagA4 = true;
																																							else
																																								if (s.compareToIgnoreCase("A_(5)") == 0)
																																									actionFlagA5 = true;
																																								else
																																									if (s.compareToIgnoreCase("A_(6)") == 0)
																																										actionFlagA6 = true;
																																									else
																																										if (s.compareToIgnoreCase("A_(7)") == 0)
																																											actionFlagA7 = true;
																																										else
																																											if (s.compareToIgnoreCase("A_(8)") == 0)
																																												actionFlagA8 = true;
																																											else
																																												if (s.compareToIgnoreCase("A_(9)") == 0)
																																													actionFlagA9 = true;
																																												else
																																													if (s.compareToIgnoreCase("A_(10)") == 0)
																																														actionFlagA10 = true;
																																													else
																																														if (s.compareToIgnoreCase("A_(11)") == 0)
																																															actionFlagA11 = true;
																																														else
																																															if (s.compareToIgnoreCase("A_(12)") == 0)
																																																actionFlagA12 = true;
																																															else
																																																// normalFlags
																																																if (s.compareToIgnoreCase("N_(1)") == 0)
																																																	allowsCapture = true;
																																																else
																																																	if (s.compareToIgnoreCase("N_(2)") == 0)
																																																		allowsScan = true;
																																																	else
																																																		if (s.compareToIgnoreCase("N_(3)") == 0)
																																																			allowsPrintPreview = true;
																																																		else
																																																			if (s.compareToIgnoreCase("N_(4)") == 0)
																																																				allowsEmail = true;
																																																			else
																																																				// newVersionFlags
																																																				if (s.compareToIgnoreCase("V_(2)") == 0)
																																																					allowsCall = true;
			}
		}


	void disableDatalogicScanner(ActionParametersType param, TempVars vars)
		{
		// A null interface is reported with code -912, the same code the Unitech actions use.
		if (CDadosCarregados.m_datalogicScanInterface != null)
			{
			int rc = CDadosCarregados.m_datalogicScanInterface.SetEnabled(false);
			if (rc != 0)
				{
				CDadosCarregados.setError(getErrorStruct(vars), rc, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1408", param.actionId);
				return;
				}

			CDadosCarregados.ClearError(getErrorStruct(vars));
			}
		else
			{
			String msg = "Scanner not connected!";
			CDadosCarregados.setError(getErrorStruct(vars), -912, msg, "1.2231", param.actionId);
			}

		}


	/**
	 * The two tokens are stored as given, without expression evaluation, before the scanner is
	 * enabled. They stay stored even if enabling fails.
	 */
	void enableM3Scanner(ActionParametersType param, TempVars vars)
		{
		CMyToken tokens = new CMyToken(getParamString(param), PARAM_SEPARATOR);

		CDadosCarregados.m_m3ScanInterface.m_scanTargetData = tokens.GetNextToken();
		CDadosCarregados.m_m3ScanInterface.m_scanTargetType = tokens.GetNextToken();

		int rc = CDadosCarregados.m_m3ScanInterface.SetEnabled(true);
		if (rc != 0)
			{
			CDadosCarregados.setError(getErrorStruct(vars), rc, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1912", param.actionId);
			return;
			}

		CDadosCarregados.ClearError(getErrorStruct(vars));
		}

	
	void disablePointMobileScanner(ActionParametersType param, TempVars vars)
		{
		int rc = CDadosCarregados.m_pointMobileScanInterface.SetEnabled(false);
		if (rc != 0)
			{
			CDadosCarregados.setError(getErrorStruct(vars), rc, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2193", param.actionId);
			return;
			}

		CDadosCarregados.ClearError(getErrorStruct(vars));
		}


	/**
	 * Parameters are the control name, the start expression and the stop expression. If no
	 * matching control is found, nothing happens and the error struct is left untouched.
	 */
	void setEditSelection(ActionParametersType param, TempVars vars)
		{
		CMyToken tokens = new CMyToken(getParamString(param), PARAM_SEPARATOR);

		String controlVarName = tokens.GetNextToken();
		String startPos = tokens.GetNextToken();
		String stopPos = tokens.GetNextToken();

		controlVarName = CUtil.concat("CTRL(", controlVarName, ")");
		int controlId = CUtil.StringToInt(controlVarName);

		startPos = CalculaExpressaoNum(startPos, vars);
		stopPos = CalculaExpressaoNum(stopPos, vars);

		final int fStartPos = CUtil.StringToInt(startPos);
		final int fStopPos = CUtil.StringToInt(stopPos);

		CKControl ctrl = m_containerItems.findControlByKeyAndType(controlId, 2);
		final CMyEdit edit;
		if (ctrl != null)
			{
			edit = (CMyEdit) ctrl;
			
			// The selection is changed on the UI thread through m_uiHandler, because the EditText
			// may only be touched there.
			CUtil.RunInUIThread(true, m_uiHandler, new MyRunnable()
			{
				@Override
				public void MyRun()
					{
					String caption = edit.GetCaption();
					// An empty caption leaves both focus and selection unchanged.
					if (caption.length() == 0)
						return;

					int startPos = fStartPos;
					int stopPos = fStopPos;

					if (edit.MyEdit.hasFocus())
						{
						Editable text = edit.MyEdit.getText();
						if (text.length() > 0)
							{
							// This replaces the first character with itself, so the text content
							// stays the same.
							text.replace(0, 1, text.subSequence(0, 1), 0, 1);
							}
						}
					else
						edit.MyEdit.requestFocus();

					// (0, -1) selects everything. A start of -1 only puts the cursor at the front,
					// whatever the stop value is.
					if (startPos == 0 && stopPos == -1)
						edit.MyEdit.selectAll();
					else if (startPos == -1)
						edit.MyEdit.setSelection(0);
					else
						{
						// Both ends are clamped to 0..caption length, and stop is raised to start
						// when it falls before it. With a caption of length 5, (3, 10) becomes (3,
						// 5) and (4, 2) becomes (4, 4).
						int start = startPos;
						int stop = stopPos;

						if (start < 0)
							start = 0;
						else if (start > caption.length())
							start = caption.length();

						if (stop < 0)
							stop = 0;
						else if (stop > caption.length())
							stop = caption.length();

						if (stop < start)
							stop = start;

						edit.MyEdit.setSelection(start, stop);
						}

					}
			});

			}
		}


	/**
	 * The parameter name and the attribute are evaluated as expressions, but the target variable
	 * name is used as given. When GetParameter fails, the target is left unchanged.
	 */
	void readUnitechParameter(ActionParametersType param, TempVars vars)
		{
		if (CDadosCarregados.m_unitechScanInterface != null)
			{
			CMyToken tokens = new CMyToken(getParamString(param), PARAM_SEPARATOR);
			String parameter = tokens.GetNextToken();
			parameter = CalculaExpressaoStr(parameter, vars);
			String targetVar = tokens.GetNextToken();
			String strAttribute = tokens.GetNextToken();
			strAttribute = CalculaExpressaoStr(strAttribute, vars);
			
			StringP value = new StringP("");
			
			int rc = CDadosCarregados.m_unitechScanInterface.GetParameter(parameter, value, strAttribute);
			if (rc != 0)
				{
				CDadosCarregados.setError(getErrorStruct(vars), rc, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.2949", param.actionId);
				return;
				}
			
			SetTarget(targetVar, value.m_str, true, true, vars);
			CDadosCarregados.ClearError(getErrorStruct(vars));
			}	
		else
			{
			String msg = "Scanner not connected!";
			CDadosCarregados.setError(getErrorStruct(vars), -912, msg, "1.2950", param.actionId);
			}
		
		}

}
