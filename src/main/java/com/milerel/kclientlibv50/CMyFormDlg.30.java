package com.milerel.kclientlibv50;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.StarMicronics.jasura.JABarcodeReader;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

public class CMyFormDlg extends Activity
{
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	
	boolean fullScreen;
	boolean dataLoaded;
	boolean formFlag;
	boolean actionsReady;
	int blinkTimes;
	int blinkDelay;
	boolean blinkStopped;
	int backgroundColor;
	volatile boolean running;
	final Handler uiHandler = new Handler();

	CExpressionParser expressionParser = new CExpressionParser(this);
	
	double widthRatio, heightRatio;
	
	volatile Object lock;
	
	boolean bottomBarHidden;
	
	int decorHeight;
	
	boolean closing;
	
	int[] displayX, displayY, widths, heights;
	int[] originalX, originalY;
	
	public int[] m_widthOriginal, m_heightOriginal;
	
	double[] numericValues, heightScales;
	
	int designWidth, designHeight, bottomBarInset, leftMargin;
	
	Runnable[] pendingRunnables;
	
	CMyStatusWindow statusWindow;
	boolean adjustResizeInput;
	MyRunnable pendingRunnable3;
	int tableCount;
	st_FormLoadedTables[] loadedTables;
	int[] blinkValues;
	boolean hasFocus;
	CMyFormPresentation presentation;
	boolean stateFlag;
	
	/**
	 * Computes per-axis scales for both orientations and converts the original positions and sizes
	 * with them.
	 */
	void recalculateScale()
	{
		int topBarHeight, bottomBarHeight, screenWidth, screenHeight;
		Point p;
		double cobj, sobj, altW, altH, wp, hp;
		CMyFormDlg t;
		WindowManager wm;
		
		p = new Point();
		wm = getWindowManager();
		if ( wm != null )
		{
			Display display = wm.getDefaultDisplay();
			if ( display != null )
			{
				display.getSize(p);
				CDadosCarregados.m_screenWidth = p.x;
				CDadosCarregados.m_screenHeight = p.y;
			}
		}
		
		// actionsReady is read from the top full-screen form, or from this form if there is none.
		// Every other flag below comes from this form.
		t = GetTopFullScreenForm();	
		if ( t == null )
			t = this;
		
		topBarHeight = CDadosCarregados.m_topBarHeight;
		bottomBarHeight = CDadosCarregados.m_bottomBarHeight;
		screenWidth = CDadosCarregados.m_screenWidth;
		screenHeight = CDadosCarregados.m_screenHeight;
		
		// A form that is not full screen uses its own decorHeight instead of the shared top bar
		// height.
		if ( formFlag && !fullScreen )
			topBarHeight = decorHeight;
		
		// On a presentation, the real size of its display is used and both bars count as zero.
		if ( presentation != null )
		{
			p = new Point();
			presentation.display.getRealSize(p);
			screenWidth = p.x;
			screenHeight = p.y;
			topBarHeight = 0;
			bottomBarHeight = 0;
		}
		
		// index 0 holds the scale for the current orientation, index 1 for the rotated one
		for ( int idx = 0; idx < 2; ++idx )
		{
			if ( idx == 0 )
			{
				cobj = screenWidth;
				sobj = screenHeight;
				
				if ( bottomBarHidden )
				{
					if ( cobj > sobj ) 
					{
						sobj += CDadosCarregados.m_navigationBarHeightLandscape;
						cobj += CDadosCarregados.m_navigationBarWidthLandscape;
					}
					else
					{
						sobj += CDadosCarregados.m_navigationBarHeightPortrait;
						cobj += CDadosCarregados.m_navigationBarWidthPortrait;
					}
				}
				
				// The screen is landscape but the design is portrait. Width and height are swapped
				// and the landscape navigation bar size is traded for the portrait one, so the
				// scale is taken in the design's own orientation. The next branch does the same
				// the other way round.
				if ( cobj > sobj && designWidth <= designHeight )
				{
					sobj = CDadosCarregados.m_navigationBarWidthLandscape + screenWidth;
					if ( !bottomBarHidden )
						sobj -= CDadosCarregados.m_navigationBarHeightPortrait;
					
					cobj = CDadosCarregados.m_navigationBarHeightLandscape + screenHeight;
					if ( !bottomBarHidden )
						cobj -= CDadosCarregados.m_navigationBarWidthPortrait;
				}
				else if ( cobj <= sobj && designWidth > designHeight )
				{
					sobj = CDadosCarregados.m_navigationBarWidthPortrait + screenWidth;
					if ( !bottomBarHidden )
						sobj -= CDadosCarregados.m_navigationBarHeightLandscape;
					
					cobj = CDadosCarregados.m_navigationBarHeightPortrait + screenHeight;
					if ( !bottomBarHidden )
						cobj -= CDadosCarregados.m_navigationBarWidthLandscape;
				}
			}
			else
			{
				cobj = screenWidth;
				sobj = screenHeight;
				if ( screenWidth > screenHeight )
				{
					altW = CDadosCarregados.m_navigationBarWidthLandscape + cobj;
					if ( !bottomBarHidden )
						altW -= CDadosCarregados.m_navigationBarHeightPortrait;
					
					altH = CDadosCarregados.m_navigationBarHeightLandscape + sobj;
					if ( !bottomBarHidden )
						altH -= CDadosCarregados.m_navigationBarWidthPortrait;
				}
				else
				{
					altW = CDadosCarregados.m_navigationBarWidthPortrait + cobj;
					if ( !bottomBarHidden )
						altW -= CDadosCarregados.m_navigationBarHeightLandscape;
					
					altH = CDadosCarregados.m_navigationBarHeightPortrait + sobj;
					if ( !bottomBarHidden )
						altH -= CDadosCarregados.m_navigationBarWidthLandscape;
				}
				
				// If the rotated orientation does not match the design's orientation, the current
				// screen size is kept. Otherwise the rotated size is used, with altH as the width
				// and altW as the height.
				if ( altH > altW && designWidth > designHeight )
				{
					if ( bottomBarHidden )
					{
						sobj += CDadosCarregados.m_navigationBarHeightPortrait;
						cobj += CDadosCarregados.m_navigationBarWidthPortrait;
					}
				}
				else if ( altH > altW || designWidth > designHeight )
				{
					cobj = altH;
					sobj = altW;
				}
				else if ( bottomBarHidden )
				{
					sobj += CDadosCarregados.m_navigationBarHeightLandscape;
					cobj += CDadosCarregados.m_navigationBarWidthLandscape;
				}
			}
			
			// wp gets the design's longer side when the area is landscape and its shorter side
			// when portrait, so the design is always measured in the area's orientation.
			if ( cobj > sobj )
			{
				if ( designWidth > designHeight )
				{
					wp = designWidth;
					hp = designHeight;
				}
				else
				{
					wp = designHeight;
					hp = designWidth;
				}
			}
			else
			{
				if ( designWidth <= designHeight )
				{
					wp = designWidth;
					hp = designHeight;
				}
				else
				{
					wp = designHeight;
					hp = designWidth;
				}
			}
			
			if ( formFlag )
				sobj -= topBarHeight;
			
			if ( t.actionsReady && !bottomBarHidden )
				sobj = sobj - bottomBarHeight + CDadosCarregados.m_notchHeight;
			
			if ( dataLoaded )
				hp -= leftMargin;
			
			if ( t.actionsReady )
				hp -= bottomBarInset;				
			
			// This is pixels per design unit on each axis. A 1080x1920 portrait screen with a
			// 360x640 design and no bars or margins gives 3.0 for both. These are double
			// divisions, so a design side cut to zero by the margins gives an infinite scale, not
			// an exception.
			numericValues[idx] = cobj / wp;
			heightScales[idx] = sobj / hp;
			
			displayX[idx] = PixelToTerminalUnit(originalX[idx], 1, idx);
			displayY[idx] = PixelToTerminalUnit(originalY[idx], 2, idx);
			widths[idx] = PixelToTerminalUnit(m_widthOriginal[idx], 1, idx);
			heights[idx] = PixelToTerminalUnit(m_heightOriginal[idx], 2, idx);
		}
		
		wp = designWidth;
		hp = designHeight;
		altW = designHeight;
		altH = designWidth;
		
		if ( formFlag ) 
		{
			altW -= leftMargin;
			altH -= leftMargin;
		}
		
		if ( actionsReady ) 
		{
			altW -= bottomBarInset;
			altH -= bottomBarInset;
		}
		
		// widthRatio is designHeight/designWidth, and heightRatio is the inverse after margins. A
		// 320x480 design with no margins gives 1.5 and 0.667.
		widthRatio = hp / wp;
		heightRatio = altH / altW;
	}
	
	void fetchNextRecord(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String token;
		int tblNum;
		CMyToken parser;
		
		parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		token = parser.GetNextToken();
		token = CUtil.ConcatStrings("TBL(", token, ")");
		tblNum = -1;
		// The first parameter is wrapped as TBL(name) and matched case-insensitively against each
		// loaded table's host. The first match wins.
		for ( int tblCt = 0; tblCt < tableCount; ++tblCt )
		{
			if ( loadedTables[tblCt].host.equalsIgnoreCase(token) )
			{
				tblNum = tblCt;
				break;
			}
		}
		
		// An unknown table returns without setting or clearing the error state.
		if ( tblNum == -1 )
			return;
			
		// load the table data first if it was not received yet
		if ( !loadedTables[tblNum].hasData )
			if ( !executeTableQuery(tblNum, p_action, p_ppTempVars) )
				return;
	
		// Moving past the end leaves the recordset on the last record and reports -301.
		if ( !CUtil.RecordsetMoveNext(loadedTables[tblNum].recordset) )
		{
			CUtil.RecordsetMoveLast(loadedTables[tblNum].recordset);
			CDadosCarregados.setError(getErrorState(p_ppTempVars), -301, "Record not found or reached end of records!", "1.3", p_action.actionId);
		}
		else
			CDadosCarregados.ClearError(getErrorState(p_ppTempVars));
	}
	
	void setRfidParameter(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String param1, param2, param3;
		
		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		// All three parameters are evaluated before the connection check, so they are evaluated
		// even when the call ends with "Not connected!".
		param1 = CalculaExpressaoStr(parser.GetNextToken(), p_ppTempVars);
		param2 = CalculaExpressaoStr(parser.GetNextToken(), p_ppTempVars);
		param3 = CalculaExpressaoStr(parser.GetNextToken(), p_ppTempVars);
		
		if ( CDadosCarregados.m_rfidAPIInterface == null )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Not connected!", "1.2522", p_action.actionId );
			return;
		}

		try 
		{
			CDadosCarregados.m_rfidAPIInterface.SetReaderParameter(CDadosCarregados.m_topForm, param1, param2, param3);
		}
		catch ( KExternalRfidAPIException e )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error setting parameter!\r\n" + CUtil.ExceptionMessage(e), "1.2523", p_action.actionId );
			return;
		}
		catch ( Exception e )
		{
			// API errors carry only the exception's message. Any other exception also appends its
			// cause when there is one.
			String causeStr = e.getCause() != null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + causeStr, "1.2524", p_action.actionId );
			return;
		}
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}
	
	void scanBarcodeOnce(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String param1, param2, param3;
		int timeout;
		JABarcodeReader.JABARCODE_MODE oldMode;
		
		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		// The first two parameters are target names taken as written. Only the timeout is
		// evaluated.
		param1 = parser.GetNextToken();
		param2 = parser.GetNextToken();
		param3 = CalculaExpressaoNum(parser.GetNextToken(), p_ppTempVars);
		
		timeout = CUtil.StringToInt(param3);
		CUtil.StringToInt( CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ) );

		if ( CDadosCarregados.m_starBcReader == null )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Not connected!", "1.1901", p_action.actionId );
			return;
		}
		
		try
		{
			CDadosCarregados.m_starBcReader.SetScanOnceTimeout(timeout);
		}
		catch ( Exception e )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Error configuring timeout!\r\n" + e.getMessage(), "1.1902", p_action.actionId );
			return;
		}
		
		// Both flags are reset before the reader enters scan-once mode, so a barcode flagged by an
		// earlier scan cannot be taken as this one.
		CDadosCarregados.m_starListener.barcodeReceived = false;
		CDadosCarregados.m_starListener.waitingBarcode = true;
		try
		{
			oldMode = CDadosCarregados.m_starBcReader.GetMode();
			CDadosCarregados.m_starBcReader.SetMode(JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_SCAN_ONCE);
		
			// Object.wait needs the monitor of waitLock, hence the synchronized block.
			synchronized ( CDadosCarregados.m_starListener.waitLock )
			{
				// The wait allows 100 ms beyond the reader's own scan timeout, so a timeout of
				// 3000 gives up after at most 3100 ms. An early wake-up does no harm, because
				// success is decided by barcodeReceived and not by how the wait ended. A timeout
				// of -100 becomes wait(0), which has no limit. Anything lower makes wait throw
				// IllegalArgumentException, which is reported as -903.
				CDadosCarregados.m_starListener.waitLock.wait(timeout + 100);
			}

			if ( !CDadosCarregados.m_starListener.barcodeReceived )
			{
				// The previous reader mode is restored on timeout as well as on success.
				CDadosCarregados.m_starBcReader.SetMode(oldMode);
				CDadosCarregados.setError( getErrorState(p_ppTempVars), -916, "Timeout reading the barcode!", "1.1903", p_action.actionId );
				CDadosCarregados.m_starListener.barcodeReceived = false;
				CDadosCarregados.m_starListener.waitingBarcode = false;
				return;
			}
			
			// A null barcode is stored as an empty string. On success the second target is always
			// set to empty.
			param3 = CDadosCarregados.m_starBcReader.GetNextBarcodeString();
			if ( param3 == null )
				param3 = "";
			
			CDadosCarregados.m_starListener.barcodeReceived = false;
			CDadosCarregados.m_starListener.waitingBarcode = false;
			CDadosCarregados.m_starBcReader.SetMode(oldMode);
			
			SetTarget(param1, param3, true, true, p_ppTempVars );
			SetTarget(param2, "", true, false, p_ppTempVars );
			CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
		}
		catch ( Exception e2 )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -903, "Error reading the barcode!\r\n" + e2.getMessage(), "1.1904", p_action.actionId );
			CDadosCarregados.m_starListener.barcodeReceived = false;
			CDadosCarregados.m_starListener.waitingBarcode = false;
			return;
		}
	}
	
	void initCipherlabScanner(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		int ret_code;
		
		// The interface is created once and reused, but InitAPI runs on every call against the
		// first form.
		if ( CDadosCarregados.m_cipherlabScanInterface == null )
			CDadosCarregados.m_cipherlabScanInterface = new CCipherlabScanInterface();
		
		ret_code = CDadosCarregados.m_cipherlabScanInterface.InitAPI(CDadosCarregados.m_firstForm);
		
		if ( ret_code != 0 )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), ret_code, CDadosCarregados.m_cipherlabScanInterface.m_lastErrorMsg, "1.1277", p_action.actionId );
			return;
		}
		// The device code changes only after InitAPI returns 0.
		CDadosCarregados.m_barcodeDevice = 4;
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}

	void runRefreshLoop()
	{
		int savedColor, counter;
		
		hasFocus = true;
		savedColor = backgroundColor;
		counter = 0;
	
		// alternates between the two blink colours until stopped or the blink count is reached
		for ( int indexColor = 0; !blinkStopped; )
		{
			// blinkValues needs at least two colours, since indexColor alternates between 0 and 1.
			backgroundColor = blinkValues[indexColor];
			CUtil.RunInUIThread(false, uiHandler, new MyRunnable() {
				@Override
				public void MyRun()
				{ 
					refreshLayout();
				};
			} );
			
			++counter;
			// blinkTimes is the pause between colour changes and blinkDelay the number of changes.
			// With blinkDelay 6 the loop shows six colours, three of each, then stops. A value of
			// zero or less runs until blinkStopped is set, and that flag is checked only after a
			// pause.
			CUtil.Sleep(blinkTimes);
			
			if ( blinkDelay > 0 && counter >= blinkDelay )
				break;
			
			if ( ++indexColor > 1 )
				indexColor = 0;
		}
		
		// The colour saved at entry is restored and redrawn however the loop ended.
		backgroundColor = savedColor;
		CUtil.RunInUIThread(false, uiHandler, new MyRunnable() {
			@Override
			public void MyRun()
			{ 
				refreshLayout();
			};
		} );
		
		hasFocus = false;
	}
	
	void setHoneywellScanEnabled(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String param1, param2;
		int ret_code;
		
		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		// Both tokens go to SetEnabled as written, without expression evaluation.
		param1 = parser.GetNextToken();
		param2 = parser.GetNextToken();
				
		ret_code = CDadosCarregados.m_honeywellScanInterface.SetEnabled(true, param1, param2);
		
		if ( ret_code != 0 )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), ret_code, CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(), "1.1479", p_action.actionId );
			return;
		}
		
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}
	
	void fetchPreviousRecord(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		String token;
		int tblNum;
		CMyToken parser;
		
		parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		token = parser.GetNextToken();
		token = CUtil.ConcatStrings("TBL(", token, ")");
		tblNum = -1;
		for ( int indexTable = 0; indexTable < tableCount; ++indexTable )
		{
			if ( loadedTables[indexTable].host.equalsIgnoreCase(token) )
			{
				tblNum = indexTable;
				break;
			}
		}
		
		// Unlike fetchNextRecord, an unknown table here clears the error state.
		if ( tblNum == -1 )
		{
			CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
			return;
		}
			
		// load the table data first if it was not received yet
		if ( !loadedTables[tblNum].hasData )
			if ( !executeTableQuery(tblNum, p_action, p_ppTempVars) )
				return;
	
		// Moving before the start leaves the recordset on the first record and reports -301.
		if ( !CUtil.RecordsetMovePrevious(loadedTables[tblNum].recordset) )
		{
			CUtil.RecordsetMoveFirst(loadedTables[tblNum].recordset);
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -301, "Record not found or was already on first record!", "1.5", p_action.actionId );
		}
		else
			CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}
	
	void setRfidTagLock(ActionParametersType p_action, TempVars p_ppTempVars)
	{
		KExternalRfidAPI.LockZone lZone;
		KExternalRfidAPI.LockState lState;
		KExternalRfidAPI.LockType lType;
		KExternalRfidAPI.MemoryBank mBank;
		String strPassword, strTagData, strSelectionData;
		String targetTagId, targetRssi, targetScaledRssi, targetFrequency, targetAntennaId, targetReadValue, targetUserData;
		int lockZoneNum, lockStateNum, lockTypeNum, memoryBankNum, selAreaPos, selAreaLen;
		boolean useMemoryBank;
		KExternalRfidTagInformation TagInfo;

		CMyToken parser = new CMyToken(getActionParams(p_action), actionParamSeparator);
		lockZoneNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		strPassword = CalculaExpressaoStr( parser.GetNextToken(), p_ppTempVars );
		lockStateNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		lockTypeNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		strTagData = CalculaExpressaoStr( parser.GetNextToken(), p_ppTempVars );
		targetTagId = parser.GetNextToken();
		targetRssi = parser.GetNextToken();
		targetScaledRssi = parser.GetNextToken();
		targetFrequency = parser.GetNextToken();
		targetAntennaId = parser.GetNextToken();
		targetReadValue = parser.GetNextToken();
		targetUserData = parser.GetNextToken();
		// The memory bank is used only when this flag evaluates to exactly 1. Otherwise NONE is
		// passed.
		useMemoryBank = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars )) == 1;
		memoryBankNum = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		strSelectionData = CalculaExpressaoStr( parser.GetNextToken(), p_ppTempVars );
		selAreaPos = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));
		selAreaLen = CUtil.StringToInt(CalculaExpressaoNum( parser.GetNextToken(), p_ppTempVars ));

		// A non-empty password is decrypted and the result is then evaluated as an expression. An
		// empty password is passed on unchanged.
		if ( !strPassword.equals( "" ) )
			strPassword = CalculaExpressaoStr( CUtil.KalipsoDecryptUnsafe( strPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY, true ), p_ppTempVars );
		
		if ( CDadosCarregados.m_rfidAPIInterface == null )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -912, "Not connected!", "1.2516", p_action.actionId );
			return;
		}

		try 
		{
			// Out-of-range codes fall back: the lock zone to EPCMemoryBank, state and type to
			// DontChange, and the memory bank to EPCID.
			if ( lockZoneNum == -2 )
				lZone = KExternalRfidAPI.LockZone.AccessPassword;
			else if ( lockZoneNum == -1 )
				lZone = KExternalRfidAPI.LockZone.KillPassword;
			else if ( lockZoneNum == 0 )
				lZone = KExternalRfidAPI.LockZone.ReservedMemoryBank;
			else if ( lockZoneNum == 1 )
				lZone = KExternalRfidAPI.LockZone.EPCMemoryBank;
			else if ( lockZoneNum == 2 )
				lZone = KExternalRfidAPI.LockZone.TIDMemoryBank;
			else if ( lockZoneNum == 3 )
				lZone = KExternalRfidAPI.LockZone.USERMemoryBank;
			else
				lZone = KExternalRfidAPI.LockZone.EPCMemoryBank;
			
			if ( lockStateNum == 0 )
				lState = KExternalRfidAPI.LockState.DontChange;
			else if ( lockStateNum == 1 )
				lState = KExternalRfidAPI.LockState.Open;
			else if ( lockStateNum == 2 )
				lState = KExternalRfidAPI.LockState.Secured;
			else
				lState = KExternalRfidAPI.LockState.DontChange;
			
			if ( lockTypeNum == 0 )
				lType = KExternalRfidAPI.LockType.DontChange;
			else if ( lockTypeNum == 1 )
				lType = KExternalRfidAPI.LockType.Open;
			else if ( lockTypeNum == 2 )
				lType = KExternalRfidAPI.LockType.Permanent;
			else 
				lType = KExternalRfidAPI.LockType.DontChange;
			
			if ( useMemoryBank )
			{
				if ( memoryBankNum == -1 )
					mBank = KExternalRfidAPI.MemoryBank.EPCID;
				else if ( memoryBankNum == 0 )
					mBank = KExternalRfidAPI.MemoryBank.Reserved;
				else if ( memoryBankNum == 1 )
					mBank = KExternalRfidAPI.MemoryBank.EPC;
				else if ( memoryBankNum == 2 )
					mBank = KExternalRfidAPI.MemoryBank.TID;
				else if ( memoryBankNum == 3 )
					mBank = KExternalRfidAPI.MemoryBank.USER;
				else
					mBank = KExternalRfidAPI.MemoryBank.EPCID;
			}
			else
				mBank = KExternalRfidAPI.MemoryBank.NONE;

			TagInfo = CDadosCarregados.m_rfidAPIInterface.SetTagLockState( CDadosCarregados.m_topForm, lZone, strPassword, lState, lType, mBank, strSelectionData, selAreaPos, selAreaLen, strTagData );
			
			// The target writes are inside the try, so a non-API exception while storing results
			// is reported as -1 with "1.2518".
			SetTarget(targetTagId, TagInfo.tagID, true, true, p_ppTempVars );
			SetTarget(targetRssi, CUtil.DoubleToString( TagInfo.rssi, 15, 5 ), true, false, p_ppTempVars );		    
			SetTarget(targetScaledRssi, CUtil.DoubleToString( TagInfo.scaledRssi, 15, 5 ), true, false, p_ppTempVars );
			SetTarget(targetFrequency, CUtil.DoubleToString( TagInfo.frequency, 15, 5 ), true, false, p_ppTempVars );
			SetTarget(targetAntennaId, TagInfo.antennaID, true, true, p_ppTempVars );
			SetTarget(targetReadValue, TagInfo.readValue, true, true, p_ppTempVars );
			SetTarget(targetUserData, TagInfo.userData, true, true, p_ppTempVars );
		}
		catch ( KExternalRfidAPIException e )
		{
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error setting TAG lock state!\r\n" + CUtil.ExceptionMessage(e), "1.2517", p_action.actionId );
			return;
		}
		catch ( Exception e )
		{
			String causeStr = e.getCause() != null ? "\r\n" + e.getCause().toString() : "";
			CDadosCarregados.setError( getErrorState(p_ppTempVars), -1, "Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + causeStr, "1.2518", p_action.actionId );
			return;
		}
		// The error is cleared only after every target has been written.
		CDadosCarregados.ClearError( getErrorState(p_ppTempVars) );
	}
}
