package com.milerel.kclientlibv50;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

public class CMyFormDlg extends Activity {

	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	boolean formFlag;
	String title;
	int requestCode;
	int backgroundColor;
	String imagePath;
	volatile boolean running;
	final Handler uiHandler = new Handler();
	CExpressionParser expressionParser = new CExpressionParser(this);
	CMyFormDlg parentForm = null;
	CMyContainerItems containerItems = null;
	volatile boolean busy2;
	Runnable finishTask;
	String lastMessage2;
	double widthRatio, heightRatio;
	volatile TempVars tempVars;
	boolean formVisible;
	ImageView imageView;
	Bitmap backgroundBitmap;
	int[] displayX;
	int[] displayY;
	int[] widths;
	int[] heights;
	double[] numericValues;
	double[] heightScales;
	Runnable[] pendingRunnables;
	String errorText;
	MyRunnable pendingRunnable3;
	int retryCount;
	int currentIndex;
	boolean allowsZoom;
	boolean actionFlagA2;
	boolean actionFlagA6;
	boolean actionFlagA12;

	void copyControlProperty(ActionParametersType enviroment, final TempVars at_var, int currentCtrlId) {

		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);
		String ctrlName = tk.GetNextToken();
		final String propertyCode = tk.GetNextToken();
		final String targetName = tk.GetNextToken();
		boolean hiddenMode;
		if (ctrlName.equalsIgnoreCase("CURRENTCTRL"))
			ctrlName = "CTRL(" + CUtil.LongToString(currentCtrlId) + ")";
		else if (CUtil.StringLeft(ctrlName, 8).equalsIgnoreCase("DYN_CTRL")) {
			// Cutting 9 characters (the length of "DYN_CTRL(") from the front and 1 more from the
			// back leaves the name expression inside the parentheses.
			String name = CUtil.StringMid(ctrlName, 9, ctrlName.length() - 10);
			name = CalculaExpressaoStr(name, at_var);
			int iControl = containerItems.findControlIndex(name);
			// An unknown dynamic control name returns silently, leaving the target untouched and
			// the error state as it was.
			if (iControl < 0) return;
			ctrlName = "CTRL(" + CUtil.IntToString(iControl) + ")";
		}
		final String maybeExpression = tk.GetNextToken();
		final int index = CUtil.StringToInt(CalculaExpressaoNum(maybeExpression, at_var));

		int i = CUtil.StringToInt(propertyCode);
		// The listed codes pass false as SetTarget's fourth argument and every other code passes
		// true. This applies to both form and control reads.
		switch (i) {
			case 1:
			case 2:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 13:
			case 16:
			case 17:
			case 20:
			case 58:
			case 61:
			case 63:
			case 64:
			case 65:
				hiddenMode = false;
				break;
			default:
				hiddenMode = true;
		}
		// The value is copied into final locals so the runnable below can capture it.
		final boolean readFlagCopy = hiddenMode;
		final String ctrlRef = ctrlName;

		// Form and control state is read on the UI thread, and the target is written from inside
		// the runnable.
		CUtil.RunInUIThread(true, uiHandler, new MyRunnable(  ) {
			@Override
			public void MyRun() {

				String propValue = "";
				// Form properties come from per-index arrays selected by currentIndex, not by the
				// index parameter. Codes without a branch, including 12, store an empty string.
				if (CUtil.StringLeft(ctrlRef, 4).equalsIgnoreCase("FORM")) {
					if (propertyCode.equals("1")) {
						propValue = formVisible ? "1" : "2";
					} else if (propertyCode.equals("4")) {
						propValue = getTitle().toString();
					} else if (propertyCode.equals("6")) {
						propValue = CUtil.ColorToString(backgroundColor);
					} else if (propertyCode.equals("7")) {
						propValue = CUtil.IntToString(TerminalUnitToPixel(displayX[currentIndex], 1));
					} else if (propertyCode.equals("8")) {
						propValue = CUtil.IntToString(TerminalUnitToPixel(displayY[currentIndex], 1));
					} else if (propertyCode.equals("9")) {
						propValue = CUtil.IntToString(TerminalUnitToPixel(widths[currentIndex], 1));
					} else if (propertyCode.equals("10")) {
						// Only the height read passes 2, so in unit mode 3 it is scaled by
						// heightScales instead of numericValues.
						propValue = CUtil.IntToString(TerminalUnitToPixel(heights[currentIndex], 2));
					} else if (propertyCode.equals("12")) {
					} else if (propertyCode.equals("19")) {
						propValue = lastMessage2;
					} else if (propertyCode.equals("54")) {
						propValue = imagePath;
					} else if (propertyCode.equals("63")) {
						propValue = formFlag ? "1" : "2";
					} else if (propertyCode.equals("64")) {
						// The scale reported depends on the unit mode. Mode 3 reports the
						// per-index value, mode 2 reports "1", and any other mode reports the
						// device scale.
						propValue = CDadosCarregados.m_projectTerminalUnit == 3 ? CUtil.DoubleToString(numericValues[currentIndex], 12, 6) : (CDadosCarregados.m_projectTerminalUnit == 2 ? "1" : CUtil.DoubleToString(CDadosCarregados.m_deviceScale, 12, 6));
					} else if (propertyCode.equals("65")) {
						propValue = CDadosCarregados.m_projectTerminalUnit == 3 ? CUtil.DoubleToString(heightScales[currentIndex], 12, 6) : (CDadosCarregados.m_projectTerminalUnit == 2 ? "1" : CUtil.DoubleToString(CDadosCarregados.m_deviceScale, 12, 6));
					}
					SetTarget(targetName, propValue, true, readFlagCopy, at_var);
					return;
				}
				int ctrlId = CUtil.StringToInt(CUtil.StripEnclosing("CTRL(", ctrlRef, ")"));
				// The script index is 1-based and the container lookup is 0-based. If no control
				// matches, the target is left unchanged and no error is set.
				CKControl ctrl = containerItems.findControlByKeyAndIndex(ctrlId, index - 1);
				if (ctrl != null) {

					if (propertyCode.equals("0"))
						propValue = ctrl.GetValue();
					else if (propertyCode.equals("1"))
						propValue = ctrl.m_visible ? "1" : "2";
					else if (propertyCode.equals("2"))
						propValue = ctrl.m_enabled ? ctrl.m_controlType == 2 && ((CMyEdit) ctrl).readOnly ? "3" : "1" : "2";
					else if (propertyCode.equals("3"))
						propValue = ctrl.m_mandatory ? "1" : "2";
					else if (propertyCode.equals("4"))
						propValue = ctrl.GetCaption();
					else if (propertyCode.equals("5"))
						propValue = ctrl.m_foregroundColor;
					else if (propertyCode.equals("6"))
						propValue = ctrl.m_borderShape != null ? ctrl.m_borderShape.m_backgroundColor : ctrl.m_backgroundColor;
					else if (propertyCode.equals("7"))
						propValue = CUtil.IntToString(ctrl.GetX());
					else if (propertyCode.equals("8"))
						propValue = CUtil.IntToString(ctrl.GetY());
					else if (propertyCode.equals("9"))
						propValue = CUtil.IntToString(ctrl.GetWidth());
					else if (propertyCode.equals("10"))
						propValue = CUtil.IntToString(ctrl.GetHeight());
					else if (propertyCode.equals("11"))
						propValue = ctrl.borderType == CKControl.BorderType.STANDARD || ctrl.borderType == CKControl.BorderType.CUSTOM ? "1" : "2";
					else if (propertyCode.equals("12")) {
					} else if (propertyCode.equals("13"))
						propValue = CUtil.IntToString(ctrl.m_plano);
					else if (propertyCode.equals("14"))
						propValue = ctrl.m_controlType == 2 ? ((CMyEdit) ctrl).GetHintText() : "";
					else if (propertyCode.equals("15"))
						propValue = ctrl.m_font;
					else if (propertyCode.equals("16"))
						propValue = CUtil.IntToString(ctrl.m_fontSize[currentIndex]);
					else if (propertyCode.equals("17"))
						propValue = CUtil.IntToString(ctrl.m_fontProperties);
					else if (propertyCode.equals("18"))
						propValue = ctrl.m_controlType == 11 ? ((CMyImage) ctrl).imageFile : "";
					else if (propertyCode.equals("19"))
						propValue = ctrl.m_controlHiddenValue;
					else if (propertyCode.equals("20"))
						propValue = CUtil.IntToString(ctrl.m_textAlignment.ordinal());
					else if (propertyCode.equals("49")) {
						// The cast to CMyEdit is reached only after the type-2 check. An edit with
						// no limit set yields an empty string.
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).hasMaxLength) {
							propValue = CUtil.IntToString(((CMyEdit) ctrl).maxLength);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("50")) {
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).hasMinValue) {
							propValue = CUtil.DoubleToString(((CMyEdit) ctrl).minValue, 30, 10);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("51")) {
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).hasMaxValue) {
							propValue = CUtil.DoubleToString(((CMyEdit) ctrl).maxValue, 30, 10);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("52")) {
						if (ctrl.m_controlType == 2 && ((CMyEdit) ctrl).limitDecimals) {
							propValue = CUtil.IntToString(((CMyEdit) ctrl).maxDecimals);
						} else {
							propValue = "";
						}
					}
					else if (propertyCode.equals("58"))
						propValue = CUtil.IntToString(ctrl.GetOpacity());
					else if (propertyCode.equals("61")) {
						if (ctrl.m_controlType == 17) {
							propValue = CUtil.IntToString(((CMyMediaPlayer) ctrl).getVolume());
						} else {
							propValue = "";
						}
					}
					// Codes with no branch here, such as 12, still overwrite the target with an
					// empty string.
					SetTarget(targetName, propValue, true, readFlagCopy, at_var);
				}
			}
		});
	}

	void unsupportedParameter(ActionParametersType enviroment, TempVars at_var) {
		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

		String param = tk.GetNextToken();
		param = CalculaExpressaoStr(param, at_var);
		tk.GetNextToken();

		String targetName = tk.GetNextToken();
		targetName = CalculaExpressaoStr(targetName, at_var);

		StringP value = new StringP( "" );

		// This action always ends in error code 1, whatever parameter was requested.
		CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg = "Parameter currently not available for this barcode connection!";
		CDadosCarregados.setError(getErrorState(at_var), 1, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.2937", enviroment.actionId);
	}

	void setPointMobileTarget(ActionParametersType enviroment, TempVars at_var) {

		int retCode;

		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

		// Both tokens are stored as written, without expression evaluation, and they are set
		// before the scanner is enabled.
		CDadosCarregados.m_pointMobileScanInterface.m_scanTargetData = tk.GetNextToken();
		CDadosCarregados.m_pointMobileScanInterface.m_scanTargetType = tk.GetNextToken();

		retCode = CDadosCarregados.m_pointMobileScanInterface.SetEnabled(true);
		if (retCode != 0) {
			CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_pointMobileScanInterface.m_lastErrorMsg, "1.2192", enviroment.actionId);
		}
		else {
			CDadosCarregados.ClearError(getErrorState(at_var));
		}
	}

	void disableSerialScanner(ActionParametersType enviroment, TempVars at_var) {

		int retCode;

		// Error -912 means there is no scanner object to disable.
		if (CDadosCarregados.m_serialBarcodeScanner == null) {
			CDadosCarregados.setError(getErrorState(at_var), -912, "Not connected!", "1.2176", enviroment.actionId);
		}
		else {
			retCode = CDadosCarregados.m_serialBarcodeScanner.Disable();
			if (retCode != 0) {
				CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_serialBarcodeScanner.m_lastErrorMsg, "1.2177", enviroment.actionId);
			}
			else {
				CDadosCarregados.ClearError(getErrorState(at_var));
			}
		}
	}

	void setUnitechParameter(ActionParametersType enviroment, TempVars at_var) {

		int retCode;

		if (CDadosCarregados.m_unitechScanInterface != null) {

			CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

			String param = tk.GetNextToken();
			param = CalculaExpressaoStr(param, at_var);

			String value = tk.GetNextToken();
			value = CalculaExpressaoStr(value, at_var);

			String store = tk.GetNextToken();
			store = CalculaExpressaoStr(store, at_var);

			retCode = CDadosCarregados.m_unitechScanInterface.SetParameter(param, value, store);
			if (retCode != 0) {
				CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.2947", enviroment.actionId);
			}
			else {
				CDadosCarregados.ClearError(getErrorState(at_var));
			}
		}
		else {
			CDadosCarregados.setError(getErrorState(at_var), -912, "Scanner not connected!", "1.2948", enviroment.actionId);
		}
	}

	public void Tab_SetTabProperty(final ActionParametersType enviroment, final TempVars at_var) {
		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);
		int ctrlId = CUtil.StringToInt(CUtil.StripEnclosing("CTRL(", tk.GetNextToken(), ")"));

		// The tab index is the expression inside TAB_IND(...).
		int index = CUtil.StringToInt(CalculaExpressaoNum(CUtil.StripEnclosing("TAB_IND(", tk.GetNextToken(), ")"), at_var));
		int mode = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));

		int numericValue = 0;
		String valueStr = tk.GetNextToken();

		// Only visibility is evaluated as a number. Every other mode evaluates the value as a
		// string.
		if (mode == 1) {//Visibility
			numericValue = CUtil.StringToInt(CalculaExpressaoNum(valueStr, at_var));
		} else {
			valueStr = CalculaExpressaoStr(valueStr, at_var);
		}

		final int numericCopy = numericValue;
		final String valueCopy = valueStr;

		CMyTabCtrl tab;
		tab = (CMyTabCtrl) containerItems.findControlByKeyAndType(ctrlId, 16);
		// Nothing happens, and no error is set, when no type-16 control exists with that key.
		if (tab != null) {

			CUtil.RunInUIThread(true, uiHandler, new MyRunnable() {
				@Override
				public void MyRun() {
				// The mode numbers match the property codes used elsewhere: 1 is visibility, 4 is
				// title, 6 is background colour and 54 is image. Any other mode does nothing.
				if (mode == 1)
					tab.SetTabVisible(index, numericCopy == 1);
				else if (mode == 4)
					tab.SetTabTitle(index, valueCopy);
				else if (mode == 6)
					tab.SetTabBackgroundColor(index, valueCopy);
				else if (mode == 54)
					tab.SetTabImage(index, CUtil.NormalizeDirSeparator(valueCopy));
				}
				});
		}
	}

	/**
	 * Unit mode 3 divides by the per-index scale, with vertical == 2 selecting heightScales. Mode
	 * 2 returns l unchanged. Any other mode divides by the device scale. For example, l = 300 with
	 * scale 1.5 gives 200.
	 */
	public int TerminalUnitToPixel(int l, int vertical, int index) {
		if (CDadosCarregados.m_projectTerminalUnit == 3) {
			return (int) (vertical == 2 ? Math.round(l / heightScales[index]) : Math.round(l / numericValues[index]));
		}
		return CDadosCarregados.m_projectTerminalUnit == 2 ? l : (int) Math.round(l / CDadosCarregados.m_deviceScale);
	}

	void connectBarcodeScanner(ActionParametersType enviroment, TempVars at_var) {
		ActionParametersType env;

		// A device that is already registered is dispatched first. The method does not return
		// afterwards, so a new connection attempt still follows.
		if (CDadosCarregados.m_barcodeDevice > 0)
			CMyFormDlg.dispatchBarcodeDevice(enviroment, at_var, this, uiHandler);

		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);

		// device type
		int deviceType = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
		// unknown types fall back to auto-detection
		if (deviceType > 3 && deviceType != 100)
			deviceType = 0;
		if (deviceType == 100) {
			String cmdPath = tk.GetNextToken();
			cmdPath = CalculaExpressaoStr(cmdPath, at_var);
			cmdPath = CUtil.NormalizeDirSeparator(cmdPath);
			String type = tk.GetNextToken();
			type = CalculaExpressaoStr(type, at_var);
			String args = tk.GetNextToken();
			args = CalculaExpressaoStr(args, at_var);
			if (connectExternalScanner(enviroment, at_var, cmdPath, type, args)) {
				CDadosCarregados.m_barcodeDevice = 100;
			}
		}
		else if (deviceType > 0) {
			// connection type
			CSerialBarcodeScanner.ConnectionType internalConnType = CSerialBarcodeScanner.ConnectionType.UNDEFINED;
			if (deviceType == 1)
				internalConnType = CSerialBarcodeScanner.ConnectionType.SERIAL;
			else if (deviceType == 2)
				internalConnType = CSerialBarcodeScanner.ConnectionType.BLUETOOTH;
			else if (deviceType == 3)
				internalConnType = CSerialBarcodeScanner.ConnectionType.SOCKET;
			String name = tk.GetNextToken();
			name = CalculaExpressaoStr(name, at_var);
			boolean detect = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var)) == 1;
			String param3 = tk.GetNextToken();
			param3 = CalculaExpressaoStr(param3, at_var);
			// Tokens are consumed strictly in order, so these positions must match the layout of
			// the action parameters.
			int param4 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
			int param5 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
			String numericText = CalculaExpressaoNum(tk.GetNextToken(), at_var);
			int param6 = CUtil.StringToInt(CalculaExpressaoNum(tk.GetNextToken(), at_var));
			String param7 = CalculaExpressaoNum(tk.GetNextToken(), at_var);

			if (connectSerialScanner(enviroment, at_var, name, internalConnType, param3, param4, param5, numericText, param6, param7, detect)) {
				// Codes 1 to 3 all register as device 14. Type 100 registers as 100.
				// Auto-detection uses 1, 2, 4 to 13, and 15 to 17.
				CDadosCarregados.m_barcodeDevice = 14;
			}
		} else {
			// We check for known devices
			env = enviroment.copy();
			env.parameterText = "";

			String manufacturer = Build.MANUFACTURER.toUpperCase();
			if (manufacturer.contains("DATALOGIC")) {
				initDatalogicScanner(env, at_var);
				if (getErrorState(at_var).errorCode == 0) {
					CDadosCarregados.m_barcodeDevice = 7;
					return;
				}

			}
			else if (manufacturer.contains("CIPHERLAB")) {
				initCipherlabScanner(env, at_var);
				if (getErrorState(at_var).errorCode == 0) {
					CDadosCarregados.m_barcodeDevice = 4;
					return;
				}
			}
			else if (manufacturer.contains("HONEYWELL")) {
				initHoneywellScanner(env, at_var);
				if (getErrorState(at_var).errorCode == 0) {
					CDadosCarregados.m_barcodeDevice = 6;
					return;
				}
			}
			else if (manufacturer.contains("POINTMOBILE")) {
				initPointMobileScanner(env, at_var);
				if (getErrorState(at_var).errorCode == 0) {
					CDadosCarregados.m_barcodeDevice = 15;
					return;
				}
			}
			else if (manufacturer.contains("UNITECH")) {
				initUnitechScanner(env, at_var);
				if (getErrorState(at_var).errorCode == 0) {
					CDadosCarregados.m_barcodeDevice = 5;
					return;
				}
			}

			// When the manufacturer-specific attempt fails, probing continues through the full
			// list below, which may try the same vendor's scanner a second time. Each init helper
			// must leave errorCode at 0 only on success, because that is the sole test used here.
			initScannerForDevice1(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 1;
				return;
			}
			initScannerForDevice2(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 2;
				return;
			}
			initCipherlabScanner(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 4;
				return;
			}
			initUnitechScanner(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 5;
				return;
			}
			initHoneywellScanner(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 6;
				return;
			}
			initDatalogicScanner(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 7;
				return;
			}
			initScannerForDevice8(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 8;
				return;
			}
			initScannerForDevice9(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 9;
				return;
			}
			initScannerForDevice10(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 10;
				return;
			}
			initScannerForDevice11(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 11;
				return;
			}
			initScannerForDevice12(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 12;
				return;
			}
			initScannerForDevice13(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 13;
				return;
			}
			initPointMobileScanner(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 15;
				return;
			}
			initScannerForDevice16(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 16;
				return;
			}
			initScannerForDevice17(env, at_var);
			if (getErrorState(at_var).errorCode == 0) {
				CDadosCarregados.m_barcodeDevice = 17;
				return;
			}
			// We were unable to connect any supported device
			CDadosCarregados.setError(getErrorState(at_var), -910, "No supported scanner found or error connecting to scanner!", "1.1452", enviroment.actionId);
		}
	}

	void readDatalogicCodes(ActionParametersType enviroment, TempVars at_var) {
		CMyToken tk = new CMyToken(getActionParams(enviroment), actionParamSeparator);
		String targetName = tk.GetNextToken();
		String targetCodesNum = tk.GetNextToken();
		String lineBreak = tk.GetNextToken();
		lineBreak = CalculaExpressaoStr(lineBreak, at_var);
		lineBreak = CUtil.ExpandEscapes(lineBreak);

		// An empty separator, after escape expansion, falls back to a carriage return.
		if (lineBreak.equals(""))
			lineBreak = "\r";
		if (CDadosCarregados.m_datalogicScanInterface != null) {
			int i, j;
			String codes = "";
			IntAP r = new IntAP( null );
			IntP count = new IntP( 0 );
			int retCode = CDadosCarregados.m_datalogicScanInterface.ReadCodes(r, count);
			if (retCode != 0) {
				CDadosCarregados.setError(getErrorState(at_var), retCode, CDadosCarregados.m_datalogicScanInterface.m_lastErrorMsg, "1.1411", enviroment.actionId);
			}
			else {
				j = 0;
				// Zero entries are skipped, and the separator goes only between kept codes. For
				// example, values {5, 0, 7} with "\n" give "5\n7" and a count of 2.
				for (i = 0; i < count.value; i++) {
					if (r.values[i] != 0) {
						if (j > 0)
							codes += lineBreak;
						codes += CUtil.IntToString(r.values[i]);
						j++;
					}
				}
				// The target names are used as written. The codes are stored with true as the
				// fourth argument and the count with false.
				SetTarget(targetName, codes, true, true, at_var);
				// The count target receives the number of non-zero codes kept, not count.value.
				codes = CUtil.IntToString(j);
				SetTarget(targetCodesNum, codes, true, false, at_var);
				CDadosCarregados.ClearError(getErrorState(at_var));
			}
		}
		else {
			CDadosCarregados.setError(getErrorState(at_var), -912, "Scanner not connected!", "1.2233", enviroment.actionId);
		}
	}
}
