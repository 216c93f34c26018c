package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

public class CMyFormDlg extends Activity {
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;

	boolean okWasPressed;

    boolean actionsReady;

	ActionParametersType[] actionParams;
	int[] actionCodes;
	int[] mappedKeyCodes;
	
	public int m_pageNumber;

	final Handler uiHandler = new Handler();
	CMyContainerItems containerItems = null;
	String pendingText = "";

    volatile boolean busy;

    String lastMessage;

    boolean formFlag;

	double[] numericValues;

    int designWidth;
    int designHeight;

	int mappedKeyCount;

	int tableCount;
	st_FormLoadedTables[] loadedTables;

    boolean allowsCall;

    void loadFormTables() {
		int index =0, recordCount=0;
		String sql;
		
		// One row per distinct source table used by this page's controls; the row count sizes
		// loadedTables, so each row must fill exactly one slot.
		sql = "Select PGDSID, Count(*) From " + pendingText + "MFPGD, " + pendingText + "MFTAB Where PGDIDJ = " + CUtil.IntToString(m_pageNumber) + 
		      " And (PGDTIP = 2 OR PGDTIP = 3 OR PGDTIP = 12) And PGDSFD = '' And PGDSID <> '' And TABTAB = PGDSID Group By PGDSID";
	    CDataBaseRecordset tableRec = new CDataBaseRecordset(CDadosCarregados.m_dbcProject); 
	    if (!tableRec.Execute(sql)) { 
	 		CUtil.MessageBox("Error reading the controls of the page!\r\n"+tableRec.m_errorMsg, this);
	 		tableRec.FreeMemory();
	 		return;
	 	} 
	 	else {
	 		recordCount = tableRec.GetRecordCount();
	 		if (recordCount <= 0) {
    	 		tableRec.FreeMemory();
    	 		return;
	 		}
	 	}
	 	
	 	tableCount = recordCount;
	 	loadedTables = new st_FormLoadedTables[recordCount];
	 	
		index =0;
    	tableRec.MoveFirst();
		CKRecordset kRec = new CKRecordset();
      	while (!tableRec.IsEOF()) {
   			if (kRec.loadOdbcConfig(pendingText, "", tableRec.GetFieldValueString(0), false) == false) {
   				CUtil.MessageBox("Error reading ODBC configuration from the database!\r\n"+kRec.errorMessage, this);
   				return;
   			}
  
   			loadedTables[index] = new st_FormLoadedTables();
   			loadedTables[index].dbType = CDadosCarregados.DBType.ODBC;
   			loadedTables[index].host = tableRec.GetFieldValueString(0);
   			loadedTables[index].isLoaded = false;
   			loadedTables[index].hasData = false;
   			loadedTables[index].enabled = true;
   			loadedTables[index].modified = false;
   			loadedTables[index].title = "";
   			loadedTables[index].hint = "";
   			loadedTables[index].recordset = new st_KRecordset();
   			loadedTables[index].recordset.position = -1;
   			loadedTables[index].recordset.handle = null;
   			loadedTables[index].recordset.columnCount = 0;
   			loadedTables[index].recordset.rowCount = 0;
   			loadedTables[index].recordset.isEof = false;
  
   			String fieldSelection = "";
   			
   			if (kRec.isLocal==false) {
   				// Remote entries start marked loaded and at end of data; local entries keep the
   				// false values set above.
   				loadedTables[index].isLoaded = true;
   				loadedTables[index].recordset.isEof = true;
   				loadedTables[index].dbType = kRec.m_dbType;
   				loadedTables[index].query = kRec.m_odbc;
   				loadedTables[index].database = kRec.m_database;
   				loadedTables[index].user = kRec.m_user;
   				loadedTables[index].password = kRec.m_password;
   				loadedTables[index].label = kRec.m_providerType;
   				loadedTables[index].caption = kRec.m_server;
   				loadedTables[index].rowLimit = kRec.m_serverPort;
   				loadedTables[index].keyField = kRec.m_connectionString;
   				loadedTables[index].readOnly = kRec.localTransactionMode;
   				loadedTables[index].visible = kRec.remoteTransactionMode;
   				// From here on enabled, modified and title hold the quoting flag, the no-lock flag
   				// and the schema prefix, and the SQL below reads them back in those meanings.
   				loadedTables[index].enabled = kRec.useAnsiQuotes;
   				loadedTables[index].modified = kRec.noLockOnOpen;
   				loadedTables[index].title = kRec.schemaPrefix;
   				loadedTables[index].commParameters = kRec.commParameters;
   				
				fieldSelection = "Select " + buildSourceFieldList(loadedTables[index].host, loadedTables[index].enabled, loadedTables[index].title, containerItems);

   				sql = fieldSelection;
 				// When the source uses ANSI quotes the table name is wrapped in double quotes
 				// after the schema prefix, e.g. prefix "dbo." and table TAB give From dbo."TAB".
 				if (loadedTables[index].enabled) sql += " From " + loadedTables[index].title + "\"" + tableRec.GetFieldValueString(0) + "\"";
   				else sql += " From " + loadedTables[index].title + tableRec.GetFieldValueString(0);
 				// The nolock hint is appended after the table name, so it must stay the last
 				// clause built here.
 				if (loadedTables[index].modified) sql += " WITH (nolock)";
   			}
   			else {
	   			loadedTables[index].password = kRec.m_password;
	   			loadedTables[index].dbType = kRec.m_dbType;
	   			if (loadedTables[index].dbType == CDadosCarregados.DBType.SQLITE) {
	   				loadedTables[index].database = kRec.m_database;
	   	   			loadedTables[index].hint = kRec.sqlitePath;
	   	   			// SQLite tables are qualified by database name, e.g. database main gives From
	   	   			// main."TAB"; other local types keep an empty prefix and give From "TAB".
	   	   			loadedTables[index].title = loadedTables[index].database + ".";
	   			}
   				// Local sources always quote identifiers, so true is passed whatever the
   				// configuration says.
   				fieldSelection = "Select " + buildSourceFieldList(loadedTables[index].host, true, loadedTables[index].title, containerItems);
  	   			sql = fieldSelection + " From " + loadedTables[index].title + "\"" + tableRec.GetFieldValueString(0) + "\"";
  	   		}
   	   		
   			
   			loadedTables[index].selectQuery = sql;
   			loadedTables[index].versionText = "3.0";
   			loadedTables[index].filterText = "";
   			loadedTables[index].tableName = "";
   			
   			loadedTables[index].filePath = "";
   	   		loadedTables[index].fileName = "";

   	   		// The index advances before the cursor moves, keeping slot index in step with the
   	   		// current row.
   	   		index++;
   			tableRec.MoveNext();
   			// The same CKRecordset is reused for every row, so its connection is released each
   			// pass before the next configuration is loaded.
   			kRec.FreeConnection();
      	}
      
      	tableRec.FreeMemory();
    }

   void readDensoParameter(ActionParametersType act, TempVars tVars) {
		if (CDadosCarregados.m_densoScanInterface != null) {
			CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
			String ph1 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			// The target token is a variable name and is not evaluated, unlike the expressions on
			// either side of it.
			String targetVariable = t.GetNextToken();
			String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			
			StringP s = new StringP("");
			int iRet = CDadosCarregados.m_densoScanInterface.GetParameter(ph1, s, ph2);
			if (iRet != 0) {
				CDadosCarregados.setError(getErrorState(tVars), iRet, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2961", act.actionId);
				return;
			}
	    	SetTarget(targetVariable, s.m_str, true, true, tVars);
	    	CDadosCarregados.ClearError(getErrorState(tVars));
		}
		else {
			CDadosCarregados.setError(getErrorState(tVars), -912, "Scanner not connected!", "1.2962", act.actionId);
		}
	}
	
   void readBrowserValue(ActionParametersType act, TempVars tVars) {
	   CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
	   // The control token has the form CTRL(n); if no matching browser control exists, nothing is
	   // set and the error state is left as it was.
	   int currIdCtrl = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", t.GetNextToken(), ")"));
	   String targetVariable = t.GetNextToken();
	   CMyWebBrowser wb = (CMyWebBrowser) containerItems.findControlByKeyAndType(currIdCtrl, 14);
	   if (wb != null) {
		   SetTarget(targetVariable, wb.getPageHtml(), true, true, tVars);
	   }		  
	}
	
	void readMotorolaBarcodes(ActionParametersType act, TempVars tVars) {
	 	if (CDadosCarregados.m_motorolaScanInterface != null) {
			CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
			String targetVariable = t.GetNextToken();
			String numBarcodeVar = t.GetNextToken();
			String sBarcodeSeparator = CalculaExpressaoStr(t.GetNextToken(), tVars);
			sBarcodeSeparator = CUtil.ConvertControlChars(sBarcodeSeparator);
			// An empty separator, checked after control-character conversion, falls back to a
			// carriage return.
			if (sBarcodeSeparator.equals(""))
				sBarcodeSeparator = "\r";

			IntAP values = new IntAP(null);
			IntP numberOfCodes = new IntP(0);
			String  barcodes = "";
			int count = 0;

			int iret = CDadosCarregados.m_motorolaScanInterface.GetCodeList(values, numberOfCodes);
			if (iret != 0) {
				CDadosCarregados.setError(getErrorState(tVars), iret, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.1411", act.actionId);
				return;
			}

	        for (int i=0; i < numberOfCodes.value; i++) {
				// Zero entries are dropped and not counted, e.g. codes 3, 0, 7 with separator ","
				// give "3,7" and a count of 2.
				if (values.values[i] == 0) 
					continue;
				if (count > 0) 
					barcodes += sBarcodeSeparator;
				barcodes += CUtil.IntToString(values.values[i]);
				count++;
	        }

	        SetTarget(targetVariable, barcodes, true, true, tVars);
	        SetTarget(numBarcodeVar, CUtil.IntToString(count), true, false, tVars);
	        CDadosCarregados.ClearError(getErrorState(tVars));
		}
		else {
			CDadosCarregados.setError(getErrorState(tVars), -912, "Scanner not connected!", "1.1962", act.actionId);
		}
	}
    
	void readRfidParameter(ActionParametersType act, TempVars tVars){
		// The expressions are evaluated before the connection check, so their side effects happen
		// even when no reader is connected.
		CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
		String ph1 = CalculaExpressaoStr(t.GetNextToken(), tVars);
		String targetVariable = t.GetNextToken();
		String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
		KExternalRfidAPI rfidApi = CDadosCarregados.m_rfidAPIInterface;
		if(rfidApi != null) {	   	    		
    		try{
    			SetTarget(targetVariable, rfidApi.GetReaderParameter(CDadosCarregados.m_topForm, ph1, ph2), true, true, tVars);
    		}
    		catch (KExternalRfidAPIException ke){
    			CDadosCarregados.setError(getErrorState(tVars), -1, "Error getting parameter!\r\n"+CUtil.ExceptionMessage(ke), "1.2526", act.actionId);
    			return;
    		}
    		catch(Exception e){
    			String sCause = "";
    			if(e.getCause() != null)
    				sCause = "\r\n"+e.getCause().toString();
    			CDadosCarregados.setError(getErrorState(tVars), -1, "Error executing method in external API!\r\n"+CUtil.ExceptionMessage(e)+sCause, "1.2527", act.actionId);
    			return;
    		}
    		
    		CDadosCarregados.ClearError(getErrorState(tVars));
    	}
    	else {
    		CDadosCarregados.setError(getErrorState(tVars), -912, "Not connected!", "1.2525", act.actionId);
    		return;
    	}
	}
	
	// direction 1 = next control, 2 = previous control; any other value focuses the control with the given key
	void moveFocus(final int direction, final int key) {
		if (direction == 1 || direction == 2) {
			CMyFormDlg dlg = this;
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					int idx = 0;
					View currentControl = dlg.getCurrentFocus();
					if (currentControl == null) 
						return;
					
					// Focus wraps around at both ends; if the focused view is not in the focusable
					// list, nothing changes.
					for (idx=0; idx < containerItems.focusableCount; idx++) {
						if (currentControl == containerItems.focusableControls[idx].GetTopLevelUIElement()) {
							if (direction == 1) {
								if (idx == containerItems.focusableCount - 1)
									containerItems.focusableControls[0].GetTopLevelUIElement().requestFocus();
								else
									containerItems.focusableControls[idx+1].GetTopLevelUIElement().requestFocus();
							}
							else {
								if (idx == 0)
									containerItems.focusableControls[containerItems.focusableCount-1].GetTopLevelUIElement().requestFocus();
								else
									containerItems.focusableControls[idx-1].GetTopLevelUIElement().requestFocus();
							}
						}
					}
				}
			});
		}
		else {
			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
					CKControl c = containerItems.findControlByKey(key);
					
					if (c != null) {
						c.SetFocus();
						// After focusing by key, the enclosing scroll area, if any, is scrolled so
						// the control can be seen.
						CMyScrollArea myScroll = c.m_myContainer.parentScroll;
						if(myScroll != null)
							myScroll.EnsureVisible(c);
					}
				}
			});
		}
	}
	
	void reportParameterUnavailable(ActionParametersType act, TempVars tVars) {
		CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
		// The tokens are still consumed and the expressions evaluated, so side effects match a
		// real parameter read; the result is always error code 1.
		CalculaExpressaoStr(t.GetNextToken(), tVars);
		t.GetNextToken();
		CalculaExpressaoStr(t.GetNextToken(), tVars);
		new StringP("");

		CDadosCarregados.m_acdInterface.errorMessage = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(tVars), 1, CDadosCarregados.m_acdInterface.errorMessage, "1.2937", act.actionId);
	}
	
	void loadPageActions() {
		String newSql;
		int index, recordCount;
		
		// Page-level actions in ACTORD order, leaving out events starting with X, V or S in either
		// case.
		newSql = "Select ACTEVN, ACTACT, ACTPAR, ACTORD, ACTIDA From "+pendingText+
        "MFACT Where ACTIDJ = "+m_pageNumber+" And ACTIDC = -2 And ACTEVN Not Like 'X%' COLLATE NOCASE And ACTEVN Not Like 'V%' COLLATE NOCASE And ACTEVN Not Like 'S%' COLLATE NOCASE Order By ACTORD Asc"; 
        
        CDataBaseRecordset dbcMain = new CDataBaseRecordset(CDadosCarregados.m_dbcProject); 
		if (dbcMain.Execute(newSql) == false) { 
			CUtil.MessageBox("Error", "Error reading the actions of the page!", this, uiHandler);	 		
			dbcMain.FreeMemory();
			return; 
		} else {
			recordCount = dbcMain.GetRecordCount();
			// Set even when there are no rows, so callers see a count of zero.
			mappedKeyCount = recordCount;
			
			if (recordCount == 0) {
				dbcMain.FreeMemory();
	    		return;
	    	}
	    	
			actionParams = new ActionParametersType[recordCount];
	    	actionCodes = new int[recordCount];
	    	mappedKeyCodes = new int[recordCount];
	    	
		    index=0;
            dbcMain.MoveFirst();
            while (!dbcMain.IsEOF()) {
            	actionParams[index] = new ActionParametersType(); 
            	// The three arrays run in parallel by index: column 2 is the parameter text, 4 the
            	// action id, 1 the action code and 0 the event key; ACTORD is read only for
            	// ordering.
            	actionParams[index].parameterText = dbcMain.GetFieldValueString(2);
            	actionParams[index].actionId = CUtil.StringToInt(dbcMain.GetFieldValueString(4));
                actionCodes[index] = CUtil.StringToInt(dbcMain.GetFieldValueString(1));
                mappedKeyCodes[index] = CUtil.StringToInt(dbcMain.GetFieldValueString(0));
                dbcMain.MoveNext();
                index++;
            }
		}
		dbcMain.FreeMemory();
	}
	
	void setDensoSymbologies(ActionParametersType act, TempVars tVars) {
		CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
		int i_num_sym = 0;
		// The first parameter is not used by this action.
		t.GetNextToken();
		String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
		
		i_num_sym = CUtil.CountChars(ph2, '\r');
		i_num_sym = i_num_sym + 1;
		int[] a = new int[i_num_sym];
		
		int i = 0;
		t = new CMyToken(ph2, "\r");
		// The carriage-return count plus one is only an upper bound; empty tokens are skipped and
		// i ends as the real count, e.g. "3\r\r7" sizes the array to 3 but passes 2 values, 3 and
		// 7.
		while (t.HasTokens() && (i < i_num_sym)) {
			String s = t.GetNextToken();
			if (!s.equals("")) {
				a[i] = CUtil.StringToInt(s);
				i++;
			}
		}
		
		i_num_sym = i;
		
		int iRet = CDadosCarregados.m_densoScanInterface.SetEnabledSymbologies(a, i_num_sym);
		if (iRet != 0) {
			CDadosCarregados.setError(getErrorState(tVars), iRet, CDadosCarregados.m_densoScanInterface.m_lastErrorMsg, "1.2005", act.actionId);
			return;
		}
		else {
			CDadosCarregados.ClearError(getErrorState(tVars));
		}
	}
	
	// navigation actions: 1 load url, 2 back, 3 forward, 4 stop, 5 reload
	void navigateBrowser(ActionParametersType act, TempVars tVars) {
	   CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
	   int currIdCtrl = CUtil.StringToInt(CUtil.ExtractBetween("CTRL(", t.GetNextToken(), ")"));
  	   String ph2 = CalculaExpressaoNum(t.GetNextToken(), tVars);
  	   String s="";
  	   
  	   CMyWebBrowser wb = (CMyWebBrowser) containerItems.findControlByKeyAndType(currIdCtrl, 14);
  	   if (wb == null) 
  		   return;
  	   
  	   int navActionTag = CUtil.StringToInt(ph2);
  	   if (navActionTag == 1) {
  		  ph2 = CalculaExpressaoNum(t.GetNextToken(), tVars);
   	  	  int postNumber = CUtil.StringToInt(ph2);
   	  	  String url = CalculaExpressaoStr(t.GetNextToken(), tVars);
   	  	  String headers = CalculaExpressaoStr(t.GetNextToken(), tVars);
   	  	  ph2 = CalculaExpressaoNum(t.GetNextToken(), tVars);
   	  	  int postContentTypeTag = CUtil.StringToInt(ph2);
   	  	  String postBody = CalculaExpressaoStr(t.GetNextToken(), tVars);
   	  	  HttpEntity ht = null;
   	  	  
   	  	  // Only method 2 sends a body; tag 2 decodes it from hex, 3 from Base64, 4 sends it as a
   	  	  // string entity, 5 as Unicode bytes and any other tag as ANSI bytes.
   	  	  if (postNumber == 2) {
   	  		  if (postContentTypeTag == 2)
   	  			  ht = new ByteArrayEntity(CUtil.HexToBytes(postBody));
   	  		  else if (postContentTypeTag == 3)
   	  			  ht = new ByteArrayEntity(CUtil.Base64ToBytes(postBody));
   	  		  else if (postContentTypeTag == 4) {
   	  			  try {
					ht = new StringEntity(postBody);
				} catch (UnsupportedEncodingException e) {
					// This returns without setting or clearing the error state.
					return;
				}
   	  		  }
   	  		  else if (postContentTypeTag == 5)
   	  				 ht = new ByteArrayEntity(CUtil.UnicodeToBytes(postBody));
   	  		  else 
   	  			 ht = new ByteArrayEntity(CUtil.AnsiToBytes(postBody));
   	  		  
   	  		  s = wb.loadPage(2, url, headers, ht);	  
   	  	  }
   	  	  else {
	   	  	  s = wb.loadPage(1, url, headers, null);
   	  	  }
   	  }
   	  else if (navActionTag == 2) {
   		  s = wb.goBack( );
   	  }
   	  else if (navActionTag == 3) {
   		  s = wb.goForward( );
   	  }
   	  else if (navActionTag == 4) {
   		  s = wb.stopLoading( );
   	  }
   	  else if (navActionTag == 5) {
   		  s = wb.reload( );
   	  }
   	  
   	  // An empty result means success; a navigation tag outside 1 to 5 also leaves s empty and
   	  // clears the error.
   	  if (s.equals(""))
   		  CDadosCarregados.ClearError(getErrorState(tVars));
   	  else
   		  CDadosCarregados.setError(getErrorState(tVars), -1, "Navigation error!\r\n"+s, "1.2056", act.actionId);
	}

	void readMotorolaParameter(ActionParametersType act, TempVars tVars) {
		if (CDadosCarregados.m_motorolaScanInterface != null) {
			CMyToken t = new CMyToken(getActionParams(act), actionParamSeparator);
			String ph1 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			String targetVariable = t.GetNextToken();
			String ph2 = CalculaExpressaoStr(t.GetNextToken(), tVars);
			StringP s = new StringP("");
	
			int iRet = CDadosCarregados.m_motorolaScanInterface.GetParameter(ph1, s, ph2);
			if (iRet != 0) {
				CDadosCarregados.setError(getErrorState(tVars), iRet, CDadosCarregados.m_motorolaScanInterface.m_lastErrorMsg, "1.2937", act.actionId);
				return;
			}
			else {
				SetTarget(targetVariable, s.m_str, true, true, tVars);
				CDadosCarregados.ClearError(getErrorState(tVars));
			}
		}
		else {
			CDadosCarregados.setError(getErrorState(tVars), -912, "Scanner not connected!", "1.2938", act.actionId);
		}
    }
    
}
