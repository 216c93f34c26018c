package com.milerel.kclientlibv50;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class CMyFormDlg extends Activity
{

	CExpressionParser expressionParser = new CExpressionParser(this);

	/** Deletes a line (or all lines) of a list control.
	 * 
	 * @param ptr
	 * @param t
	 */
	void deleteListLine(ActionParametersType ptr, TempVars t)
	{

		// CTRL(<ControlKey>) ; numberLine
		CMyToken cmdParams = new CMyToken(getActionParams(ptr), actionParamSeparator);
		int controlKey = CUtil.StringToInt(CUtil.concat("CTRL(" , cmdParams.GetNextToken() , ")"));
		int numberLine = CUtil.StringToInt(CalculaExpressaoNum(cmdParams.GetNextToken(), t));

		CMyListCtrl special = null;

		// Dedicated list controls are searched first. The general key lookup is a fallback and is
		// accepted only when it yields a CMyListCtrl.
		for (int q = 0; q < containerItems.listCtrlCount; q++)
		{
			if (containerItems.listCtrls[q].m_controlBDKey == controlKey)
			{
				special = containerItems.listCtrls[q];
				break;
			}
		}
		if (special == null)
		{
			CKControl control = containerItems.findControlByKey(controlKey);
			if (control != null && control instanceof CMyListCtrl)
				special = (CMyListCtrl) control;
		}

		if (special != null)
		{
			// The line number is 1-based. -1 removes every row and 0 means the selected row. Any
			// other value n removes row n - 1.
			if (numberLine == -1)
			{
				special.removeRow(-1);
			}
			else
			{
				// Verificar numero da linha
				if (numberLine == 0)
				{
					// Get selected item
					numberLine = special.GetSelectionMark();
					// GetSelectionMark gives a 0-based index and a negative value when nothing is
					// selected. Shifting it to 1-based keeps 0 free to mean "no selection", so
					// selected row 2 becomes line 3.
					if (numberLine < 0)
						numberLine = 0;
					else
						numberLine++;

					if (numberLine == 0)
					{
						CDadosCarregados.setError(getErrorState(t),-1701, "Trying to delete selected line, but there is no selected line!", "1.778", ptr.actionId);
						return;
					}
				}

				// Verifica se a linha solicitada existe
				if ((numberLine - 1) >= special.getRowCount())
				{
					// A line past the end is reported rather than clamped. For example, line 3 on
					// a two-row list fails here.
					CDadosCarregados.setError(getErrorState(t),-1702, "Trying to delete line " + CUtil.LongToString(numberLine) + ", but this line does not exist!", "1.779", ptr.actionId);
					return;
				}

				special.removeRow(numberLine - 1);
			}
		}
		// This is also reached when no list control has the key, so a missing control ends without
		// an error.
		CDadosCarregados.ClearError(getErrorState(t));

	}

	// Conversões de planos
	double[] numericValues;
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	double heightRatio;
	final Handler uiHandler = new Handler();
	public int TerminalUnitToPixel(int nUnit, int ePlane)
	{
		return TerminalUnitToPixel(nUnit, ePlane, currentIndex);
	}

	public int PixelToTerminalUnit(int nPixel, int ePlane)
	{
		return PixelToTerminalUnit(nPixel, ePlane, currentIndex);
	}

	public int PixelToTerminalUnit(int nPixel)
	{
		int pos = currentIndex;

		// Mode 3 applies the smaller of the two scales for the current index. With 0.5 and 0.75,
		// 200 pixels becomes 100.
		if (CDadosCarregados.m_projectTerminalUnit == 3 ) // HDPI top size
		{
			// Use the smaller of the two scales
			if (heightScales[pos] < numericValues[pos])
			{
				// Reduz o nPixel para a cobertura do pixel original
				return (int)Math.round(nPixel * heightScales[pos]);
			}
			else
			{
				return (int)Math.round(nPixel * numericValues[pos]);
			}
		}
		else
		{
			// In mode 2 pixels and units are the same, so the value passes through unscaled.
			if (CDadosCarregados.m_projectTerminalUnit == 2 ) // Chars
			{
				return nPixel;
			}
		}

		return  Math.round(nPixel * CDadosCarregados.m_deviceScale);

		
	}

	static st_kalipso_error getErrorState(TempVars t)
	{
		// A null TempVars yields a null error state, which is passed on to setError and
		// ClearError.
		return t == null ? null : t.errorState;
	}

	static int getActionCode(ActionParametersType ptr) {
		return ptr.actionId;
	}

	static String getActionParams(ActionParametersType ptr) {
		return ptr.params;
	}

	void skipAction(ActionParametersType ptr, TempVars TempVars) {
	}

	String CalculaExpressaoNum(String expression, TempVars TempVars) {
		return expressionParser.evalNumeric(expression, TempVars, 1, 2, null, 0, null, 0);
	}
	String CalculaExpressaoStr(String expression, TempVars TempVars) {
		return expressionParser.evalString(expression, TempVars, 1, 1, null, true, false, "", null, 0, null, 0);

	}
	double widthRatio;

	int scaleHorizontal(int number)
	{
		// The cast truncates toward zero. For example, 10 at a ratio of 1.55 gives 15, not 16.
		return (int) (number * widthRatio);
	}
	int scaleVertical(int number)
	{
		return (int) (number * heightRatio);
	}
	public void NFCConnect(final ActionParametersType ptr, final TempVars t)
	{

		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				CMyToken cmdParams = new CMyToken(getActionParams(ptr), actionParamSeparator);
				final String targetControl = cmdParams.GetNextToken() ; // target control. 
				final String sNFCID = CalculaExpressaoStr(cmdParams.GetNextToken(), t) ; // NFCID.

				// Any previous manager is disconnected before it is replaced, so only one
				// connection stays open.
				if(CDadosCarregados.m_nfcManager != null)
					CDadosCarregados.m_nfcManager.Disconnect();

				// Criar e conectar novo manager
				CDadosCarregados.m_nfcManager = new CMyNFCManager();
				String sError = CDadosCarregados.m_nfcManager.Connect(CMyFormDlg.this, targetControl);


				// An empty string from Connect means success. On failure the new manager stays
				// stored.
				if (!sError.equals(""))
				{
					CDadosCarregados.setError(getErrorState(t),-1, "Error connecting to NFC device!\r\n" + sError, "1.2080", ptr.actionId);
					return;
				}


				CDadosCarregados.ClearError(getErrorState(t));
			}
		});


	}
	public void NFCDisconnect(final ActionParametersType ptr, final TempVars t)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				// With no active manager, disconnecting counts as success.
				if (CDadosCarregados.m_nfcManager != null)
				{
					String sError = CDadosCarregados.m_nfcManager.Disconnect();

					if (!sError.equals(""))
					{
						CDadosCarregados.setError(getErrorState(t),-1, "Error disconnecting from NFC device!\r\n" + sError, "1.2081", ptr.actionId);
						return;
					}
					// The manager is dropped only after a clean disconnect, so a failed disconnect
					// can be retried.
					CDadosCarregados.m_nfcManager = null;
				}


				CDadosCarregados.ClearError(getErrorState(t));
			}
		});

	}

	/**
	 * Send target events to the target control
	 *
	 * @param actCode
	 * @param eventType
	 * @param targetControl
	 * @param targetIndex
	 * @param moduleIsOpen
	 * @param keyCode
	 * @param shiftState
	 */
	void sendTargetEvents(
			final String actCode,
			final String eventType,
			final String targetControl,
			final String targetIndex,
			final boolean moduleIsOpen,
			final String keyCode,
			final String shiftState
	)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				String[] paramNames;
				String[] paramValues;
				boolean[] paramTypes;
				int paramCount;

				// The arrays are sized exactly. The key pair is added only for a non-empty
				// keyCode, so both checks must agree.
				if (keyCode.length() > 0)
				{
					// Key given, so we have 3 Parameters
					paramCount = 3;
				}
				else
				{
					// Otherwise, ActCode and EventType
					paramCount = 2;
				}

				// Create dynamic arrays
				paramNames = new String[paramCount];
				paramValues = new String[paramCount];
				paramTypes = new boolean[paramCount];

				// Append
				int ex = 0;

				paramNames[ex] = actCode;
				paramValues[ex] = eventType;
				paramTypes[ex] = true;
				ex++;

				paramNames[ex] = targetControl;
				paramValues[ex] = targetIndex;
				paramTypes[ex] = moduleIsOpen;
				ex++;


				if (keyCode.length() > 0)
				{
					paramNames[ex] = keyCode;
					paramValues[ex] = shiftState;
					paramTypes[ex] = true;
					ex++;
				}

				// Events go to the focused control first. With no focus they go to the form (key
				// -2), but only if allowsCopy is set. Otherwise the values are written straight
				// into variables with SetTarget.
				CKControl focused = containerItems.findFocusedControl();

				if (focused != null)
				{
					// Run the events on the focused control
					CEventRunner E = new CEventRunner(uiHandler, CMyFormDlg.this);
					E.enabled = false;
					E.runActionAsync(m_pageNumber, focused.m_controlBDKey, "S_(6)", paramNames, paramValues, paramTypes, null);
				}
				else if(allowsCopy)
				{
					// No focused control

					// Use ControlBDKey = -2 (form)
					CEventRunner E = new CEventRunner(uiHandler, CMyFormDlg.this);
					E.enabled = false;
					E.runActionAsync(m_pageNumber, -2, "S_(6)", paramNames, paramValues, paramTypes, null);

				}
				else
				{
					SetTarget(actCode, eventType, true, true, null);
					SetTarget(targetControl, targetIndex, true, moduleIsOpen, null);
				}

			}
		});



	}

	/**
	 * Sends form events with three numeric values.
	 */
	void sendFormEvents(
			final String actCodeName, final String actCodeValue,
			final String number1Name, final double number1Value,
			final String number2Name, final double number2Value,
			final String number3Name, final double number3Value,
			final String text1Name, final String text1Value,
			final String text2Name, final String text2Value,
			final String text3Name, final String text3Value)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				String[] event2Variables;
				String[] event2Values;
				// The flags pair by index with the names below, so the two orders must stay
				// aligned.
				boolean[] event2IsPrev = { true, false, false, false, true, true, true };

				// Assign the values of the variables
				event2Variables = new String[7];
				event2Values = new String[7];
				event2Variables[0] = actCodeName;
				event2Values[0] = actCodeValue;
				event2Variables[1] = number1Name;
				// Numbers are sent as text, with width 15 and 5 decimals.
				event2Values[1] = CUtil.DoubleToString(number1Value, 15, 5);
				event2Variables[2] = number2Name;
				event2Values[2] = CUtil.DoubleToString(number2Value, 15, 5);
				event2Variables[3] = number3Name;
				event2Values[3] = CUtil.DoubleToString(number3Value, 15, 5);
				event2Variables[4] = text1Name;
				event2Values[4] = text1Value;
				event2Variables[5] = text2Name;
				event2Values[5] = text2Value;
				event2Variables[6] = text3Name;
				event2Values[6] = text3Value;


				if(formEventsEnabled)
				{
					// Run the events on the form (-2)
					CEventRunner E = new CEventRunner(uiHandler, CMyFormDlg.this);
					E.enabled = false;
					E.runActionAsync(m_pageNumber, -2, "S_(12)", event2Variables, event2Values, event2IsPrev, null);
				}
				else
				{
					for (int i = 0; i < 7; i++)
					{
						SetTarget(event2Variables[i], event2Values[i], true, event2IsPrev[i], null);
					}

				}




			}
		});
	}

	void showControlsForPlan(final int ePlane)
	{
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{
				int nControls = containerItems.controlCount;
				CKControl[] ctrls = containerItems.allControls;
				for (int i = 0; i < nControls; i++)
				{
					// If the control is part of the plan
					if (ctrls[i].m_plano != 0 && ctrls[i].m_plano == ePlane)
					{
						// Only controls whose m_visible flag is set are shown again. Hiding in
						// hideControlsForPlan ignores that flag.
						if (ctrls[i].m_visible)
							ctrls[i].setVisibility(true);
					}
				}

				// Focus order is rebuilt after visibility changes so hidden controls drop out of
				// it.
				containerItems.ApplyFocusOrder();
			}
		});
	}

	public void SetBaseContext(Context context)
	{
		this.attachBaseContext(context);
	}

	void rejectUnsupportedSerialCall2180(ActionParametersType ptr, TempVars t)
	{
		// These rejectors differ only in their location code. All of them report -917.
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2180", ptr.actionId);
	}

	void rejectUnsupportedSerialCall2164(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2164", ptr.actionId);

	}

	void rejectUnsupportedSerialCall2178(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2178", ptr.actionId);
	}

	void rejectUnsupportedSerialCall2179(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2179", ptr.actionId);
	}

	String pendingText = "";

	String getSubProjectPrefix(TempVars t)
	{
		// Without TempVars the prefix falls back to pendingText.
		return t == null ? pendingText : t.subProjectPrefix;
	}

	double getVerticalScale()
	{
		return heightRatio;
	}

	void rejectUnsupportedSerialCall2163(ActionParametersType ptr, TempVars t)
	{
		CDadosCarregados.setError(getErrorState(t),-917, "This function is not supported in Serial Barcode!", "1.2163", ptr.actionId);
	}
	/**
	 * Hides all controls of the given plan
	 * @param ePlane
	 */
	void hideControlsForPlan(final int ePlane)
	{

		CUtil.RunInUIThread(true, uiHandler, new MyRunnable()
		{

			public void MyRun()
			{

				int iPlPtr;
				int nControls = containerItems.controlCount;

				CKControl[] ctrls = containerItems.allControls;

				for (iPlPtr = 0; iPlPtr < nControls; iPlPtr++)
				{
					// If the control is part of the plan
					if (ctrls[iPlPtr].m_plano != 0 && ctrls[iPlPtr].m_plano == ePlane)
					{
						ctrls[iPlPtr].setVisibility(false);
					}
				}

				containerItems.ApplyFocusOrder();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		onCreate2(savedInstanceState, false, getIntent());


	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	int requestCode;
	
	void ignoreCommand(ActionParametersType ptr, TempVars TempVars) {
	}
	void ignoreCommandX(ActionParametersType ptr, TempVars TempVars) {
	}
	void resetContainerItems(int requestCode)
	{
		containerItems.resetByPlano(-1, uiHandler);
	}
	public int m_pageNumber;
	int[] mappedKeyCodes;
	CMyContainerItems containerItems = null;

	public enum FormEventMode
	{
		UNDEFINED,
		Top,
		First,
		TopestWithEvent,
		TopOrFirst,
		All;
		
		/**
		 * The enum order must stay as it is, because each code from 1 to 5 equals the ordinal of
		 * its constant. Every other value, including 0, maps to UNDEFINED.
		 */
		static FormEventMode fromInt(int i)
		{
			switch (i)
			{
				case 5:
					return All;
				case 4:
					return TopOrFirst;
				case 3:
					return TopestWithEvent;
				case 2:
					return First;
				case 1:
					return Top;
			}

			return UNDEFINED;
		}
	}

	volatile Object lock;
	volatile st_kalipso_error lastError;
	int currentIndex;
	boolean isBusy;
	double[] heightScales;
	boolean allowsCopy;
	boolean formEventsEnabled;
	boolean allowsSelect;
	boolean allowsDrag;
	int[] leftCoords;
}
