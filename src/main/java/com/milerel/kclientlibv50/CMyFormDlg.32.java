package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Handler;

import com.StarMicronics.jasura.JABarcodeReader;
import com.milerel.external.kclientv50.KExternalRfidAPI;
import com.milerel.external.kclientv50.KExternalRfidAPI.MemoryBank;
import com.milerel.external.kclientv50.KExternalRfidAPIException;
import com.milerel.external.kclientv50.KExternalRfidTagInformation;

/**
 * Each action method here reads its parameters from the action's token list in a fixed order. On
 * failure it reports through setError with its own location code and returns. It calls ClearError
 * only when every step has completed.
 */
public class CMyFormDlg extends Activity {
	
	final Handler uiHandler = new Handler(); 
	
	CMyContainerItems	containerItems = null;
	double widthRatio;
	
	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	
	volatile int idleCount;

	void setTagPassword( ActionParametersType aParams, TempVars lTemp ){
		// Get action parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		// Tokens must be consumed in exactly this order. Reading one more or one fewer shifts
		// every later parameter, including the numeric fields below.
		String oldAccessPassword = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String oldKillPassword = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String newPassword = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String agentID = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		
		String label_tagId = tk.GetNextToken();
		String label_rssi = tk.GetNextToken();
		String label_scaledRssi = tk.GetNextToken();
		String label_frequency = tk.GetNextToken();
		String label_antennaId = tk.GetNextToken();
		String label_readValue = tk.GetNextToken();
		String label_userData = tk.GetNextToken();
		
		// Only an evaluated value of exactly 1 enables the override. Any other number leaves the
		// memory bank as NONE.
		boolean overrideDefaultFields =
			(CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp )) == 1)
		;
		
		int memoryBank = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		String hexData = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		int wordOffset = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int wordLength = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		// Decrypt non-empty passwords before sending them
		// to the external API: 
		if (!oldAccessPassword.equals("")){
			// An empty password is passed on unchanged. A non-empty one is decrypted, and the
			// result is then evaluated again as an expression.
			oldAccessPassword = CalculaExpressaoStr(
				CUtil.KalipsoDecryptUnsafe(
					oldAccessPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY, true 
				), lTemp 
			);
		}
		if (!oldKillPassword.equals("")){
			oldKillPassword = CalculaExpressaoStr(
				CUtil.KalipsoDecryptUnsafe(
					oldKillPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY, true 
				), lTemp 
			);
		}
		if (!newPassword.equals("")){
			newPassword = CalculaExpressaoStr(
				CUtil.KalipsoDecryptUnsafe(
					newPassword, CDadosCarregados.K_PASSWORD_CRYPT_KEY, true 
				), lTemp 
			);
		}
		
		// This check runs after all tokens are evaluated, so expression side effects happen even
		// when there is no RFID interface.
		if (CDadosCarregados.m_rfidAPIInterface == null) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.2513", aParams.actionId
			);
			return;
		}
		try {
			KExternalRfidAPI.MemoryBank externalMB;
			
			if (overrideDefaultFields){
				// Valid codes are -1 to 3. Any other value falls back to EPCID instead of failing.
				if (memoryBank == -1){
					externalMB = MemoryBank.EPCID;
				} else if (memoryBank == 0){
					externalMB = MemoryBank.Reserved;
				} else if (memoryBank == 1){
					externalMB = MemoryBank.EPC;
				} else if (memoryBank == 2){
					externalMB = MemoryBank.TID;
				} else if (memoryBank == 3){
					externalMB = MemoryBank.USER;
				} else {
					externalMB = MemoryBank.EPCID;
				}
			} else {
				externalMB = MemoryBank.NONE;
			}
			
			KExternalRfidTagInformation res =
				CDadosCarregados.m_rfidAPIInterface.SetTagPassword(
					CDadosCarregados.m_topForm,
					oldAccessPassword, oldKillPassword, newPassword,
					externalMB, hexData,
					wordOffset, wordLength, agentID
			);
			// Set return values:
			SetTarget(
				label_tagId, res.tagID,
				true, true, lTemp
			);
			// For example, an RSSI of -61.5 is formatted with width 15 and 5 decimals before it is
			// stored.
			SetTarget(
				label_rssi, CUtil.DoubleToString( res.rssi, 15, 5 ),
				true, false, // Numeric
				lTemp
			);
			SetTarget(
				label_scaledRssi, CUtil.DoubleToString( res.scaledRssi, 15, 5 ),
				true, false, // Numeric
				lTemp
			);
			SetTarget(
				label_frequency, CUtil.DoubleToString( res.frequency, 15, 5 ),
				true, false, // Numeric
				lTemp
			);
			SetTarget(
				label_antennaId, res.antennaID,
				true, true, lTemp
			);
			SetTarget(
				label_readValue, res.readValue,
				true, true, lTemp
			);
			SetTarget(
				label_userData, res.userData,
				true, true, lTemp
			);
		}
		catch (KExternalRfidAPIException apie) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error setting TAG password!\r\n" + CUtil.ExceptionMessage(apie),
				"1.2514", aParams.actionId
			);
			return;
		}
		catch (Exception e) {
			// The cause is appended only when one exists, so the message never ends with "null".
			String strCause = (e.getCause() != null ? "\r\n" + e.getCause().toString() : "");
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + strCause,
				"1.2515", aParams.actionId
			);
			return;
		}
		// If done, clear error:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
	
	void disableStarScanner( ActionParametersType aParams, TempVars lTemp ){
		if (CDadosCarregados.m_starBcReader == null){
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.1899", aParams.actionId
			);
			return;
		}
		try {
			CDadosCarregados.m_starBcReader.SetMode(JABarcodeReader.JABARCODE_MODE.JABARCODE_MODE_OFF);
		}
		catch (Exception e){
			CDadosCarregados.setError(
				getErrorState(lTemp), -905, 
				"Error disabling scanner!\r\n" + e.getMessage(),
				"1.1900", aParams.actionId 
			);
			return;
		}
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
	
	void readAdlinkBarcodes( ActionParametersType aParams, TempVars lTemp ){
		// Get parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		String label_codes = tk.GetNextToken();
		String label_numCodes = tk.GetNextToken();
		
		String strSeparator = CUtil.ParseSeparator( CalculaExpressaoStr(
			tk.GetNextToken(), lTemp
		) );
		
		// Vamos inicializar a separação, caso vazia:
		if (strSeparator.equals("")){
			strSeparator = "\r";
		}
		
		String strCodes = "";
		
		// Temos certeza de termos inicializado?
		if (CDadosCarregados.m_adlinkBcReader == null){
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.1938", aParams.actionId
			);
			return;
		}
		// Coleta os códigos:
		IntAP codes = new IntAP(null);
		IntP numCodes = new IntP(0);
		
		int res = CDadosCarregados.m_adlinkBcReader.ReadCodes(
			codes, numCodes, CDadosCarregados.m_firstForm
		);
		// A função deu certo?
		if (res != 0){
			CDadosCarregados.setError(
				getErrorState(lTemp), res,
				CDadosCarregados.m_adlinkBcReader.m_lastErrorMsg,
				"1.1939", aParams.actionId
			);
			return;
		}
		
		int realCount = 0; 
		
		for (int ptr = 0;ptr < numCodes.value;ptr++){
			// Zero entries are skipped and not counted. For example, values {5, 0, 7} with
			// separator "," give "5,7" and a count of 2.
			if (codes.values[ptr] == 0){
				continue;
			}
			// Se não for o primeiro código, adiciona o separador:
			if (realCount > 0){
				strCodes = strCodes + strSeparator;
			}
			// Converte o código capturado em String:
			strCodes = strCodes + CUtil.IntToString( codes.values[ptr] );
			realCount++;
		}
		// Seta as labels:
		SetTarget(
			label_codes, strCodes,
			true, true, lTemp 
		);
		// The count covers only the codes that were written, not numCodes.value.
		SetTarget(
			label_numCodes, CUtil.IntToString(realCount),
			true, false, lTemp
		);
		// Procedimento executado.
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}

	boolean clearSignature( ActionParametersType aParams, TempVars lTemp ){
		boolean bResult = true;
		// Get action parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		// Key:
		int key = CUtil.StringToInt(CUtil.ExtractBetween(
				"CTRL(", tk.GetNextToken(), ")" 
		));
		// X coordinates are converted with axis 1 and Y coordinates with axis 2. The conversion
		// happens here, before the values reach the UI thread.
		int x1 = PixelToTerminalUnit( 
			CUtil.StringToInt( CalculaExpressaoNum(
				tk.GetNextToken(), lTemp
			)),
			1
		);
		int y1 = PixelToTerminalUnit(
			CUtil.StringToInt( CalculaExpressaoNum(
				tk.GetNextToken(), lTemp
			)),
			2
		);
		int x2 = PixelToTerminalUnit(
			CUtil.StringToInt( CalculaExpressaoNum(
					tk.GetNextToken(), lTemp
			)),
			1
		);
		int y2 = PixelToTerminalUnit(
			CUtil.StringToInt( CalculaExpressaoNum(
					tk.GetNextToken(), lTemp
			)),
			2
		);
		// Find control:
		final 
		CMySignature signature = 
			(CMySignature) containerItems.findControlByKeyAndType( key, 7 )
		;
		// False is returned only when no type 7 control has this key. A clear that is handed to
		// the UI thread still returns true.
		if (signature == null){
			bResult = false;
		} else {
			// Clear signature in UI Thread, as we need to
			// protect from concurrent access:
			CUtil.RunInUIThread( true, uiHandler, new MyRunnable(){
				// ---------------------------------------------------------------------------
				public void MyRun() {
					signature.Clear( left, top, right, bottom );
				}
				// The captured corners are copied into final fields by the instance initializer,
				// so the Runnable holds its own values.
				final int left, top, right, bottom; 
				// -----------------------------------------------------------------------
				{
					left = x1;
					top = y1;
					right = x2;
					bottom = y2;
				}
			} );
		}
		
		return( bResult );
	}

	void scanHoneywellBarcode( ActionParametersType aParams, TempVars lTemp ){
		// Get parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		String barcodeSymbology = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		String label_barcodeData = tk.GetNextToken();
		String strOptions = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		
		// This starts empty and is written to the target only when ScanBarcode returns 0.
		StringP barcodeData = new StringP("");
		
		// Fire the operation in the scanner interface:
		int lRet = CDadosCarregados.m_honeywellScanInterface.ScanBarcode(
			barcodeSymbology,
			barcodeData,
			strOptions
		);
		// Operation succeeded?
		if (lRet != 0){
			CDadosCarregados.setError(
				getErrorState(lTemp), lRet,
				CDadosCarregados.m_honeywellScanInterface.GetLastErrorMsg(),
				"1.2946", aParams.actionId
			);
			return;
		}
		// If operation succeeded, process results:
		SetTarget(
			label_barcodeData, barcodeData.m_str,
			true, true, lTemp
		);
		
		// Clear any possible errors:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}

	
	void initNewlandScanner( ActionParametersType aParams, TempVars lTemp ){
		// The current interface is released before it is replaced. If InitAPI then fails, the new
		// instance stays assigned.
		CDadosCarregados.m_newlandScanInterface.UninitAPI();
		// Create the new interface:
		CDadosCarregados.m_newlandScanInterface = new CNewlandScanInterface();
		
		// Initialize the API:
		int lRet = CDadosCarregados.m_newlandScanInterface.InitAPI(
			CDadosCarregados.m_firstForm
		);
		// Error?
		if (lRet != 0){
			CDadosCarregados.setError(
				getErrorState(lTemp), lRet,
				CDadosCarregados.m_newlandScanInterface.m_lastErrorMsg,
				"1.2223", aParams.actionId
			);
			return;
		}
		// Set Barcode Device:
		CDadosCarregados.m_barcodeDevice = 16;
				
		// Clear errors:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
	
	void startRfidInventory( ActionParametersType aParams, TempVars lTemp ){
		// Get action parameters:
		CMyToken tk = new CMyToken(
			getActionParams( aParams ), actionParamSeparator
		);
		String label_tagId = tk.GetNextToken();
		String label_rssi = tk.GetNextToken();
		String label_scaledRssi = tk.GetNextToken();
		String label_frequency = tk.GetNextToken();
		String label_antennaId = tk.GetNextToken();
		String label_readValue = tk.GetNextToken();
		String label_userData = tk.GetNextToken();
		
		String strAgentID = CalculaExpressaoStr( tk.GetNextToken(), lTemp );  
		
		boolean overrideDefaultFields =
			(CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp )) == 1)
		;
		 
		int memoryBank = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		String hexData = CalculaExpressaoStr( tk.GetNextToken(), lTemp );
		int wordOffset = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int wordLength = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		// As with the override flag, only a value of 1 turns continuous mode on.
		boolean continuous = (CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) ) == 1); 
		int multipleQuery = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int numAttempts = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		int minTimeBetweenReads = CUtil.StringToInt( CalculaExpressaoNum( tk.GetNextToken(), lTemp ) );
		
		if (CDadosCarregados.m_rfidAPIInterface == null) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -912,
				"Not connected!",
				"1.2501", aParams.actionId
			);
			return;
		}
		try {
			KExternalRfidAPI.MemoryBank externalMB;
			KExternalRfidAPI.MemoryBank externalSelectMB;
			
			if (overrideDefaultFields){
				if (memoryBank == -1){
					externalMB = MemoryBank.EPCID;
				} else if (memoryBank == 0){
					externalMB = MemoryBank.Reserved;
				} else if (memoryBank == 1){
					externalMB = MemoryBank.EPC;
				} else if (memoryBank == 2){
					externalMB = MemoryBank.TID;
				} else if (memoryBank == 3){
					externalMB = MemoryBank.USER;
				} else {
					externalMB = MemoryBank.EPCID;
				}
			} else {
				externalMB = MemoryBank.NONE;
			}
			
			// This uses the same -1 to 3 codes as memoryBank, plus 10 to 13 for the combined EPCID
			// banks. Unknown values map to EPCID.
			if (multipleQuery == -1){
				externalSelectMB = MemoryBank.EPCID;
			} else if (multipleQuery == 0){
				externalSelectMB = MemoryBank.Reserved;
			} else if (multipleQuery == 1){
				externalSelectMB = MemoryBank.EPC;
			} else if (multipleQuery == 2){
				externalSelectMB = MemoryBank.TID;
			} else if (multipleQuery == 3){
				externalSelectMB = MemoryBank.USER;
			} else if (multipleQuery == 10){
				externalSelectMB = MemoryBank.EPCID_AND_RESERVED;
			} else if (multipleQuery == 11){
				externalSelectMB = MemoryBank.EPCID_AND_EPC;
			} else if (multipleQuery == 12){
				externalSelectMB = MemoryBank.EPCID_AND_TID;
			} else if (multipleQuery == 13){
				externalSelectMB = MemoryBank.EPCID_AND_USER;
			} else {
				externalSelectMB = MemoryBank.EPCID;
			}
			
			KJarExternalEvents ev = CDadosCarregados.m_externalRfidEvents;
			
			// The labels are set before StartInventory is called. When there is no events object,
			// they are not stored anywhere and the inventory still starts.
			if (ev != null){
				// Set event labels:
				ev.tagIdLabel = label_tagId;
				ev.rssiLabel = label_rssi;
				ev.scaledRssiLabel = label_scaledRssi;
				ev.frequencyLabel = label_frequency;
				ev.antennaIdLabel = label_antennaId;
				ev.readValueLabel = label_readValue;
				ev.userDataLabel = label_userData;
			} 
			
			CDadosCarregados.m_rfidAPIInterface.StartInventory(
				CDadosCarregados.m_topForm,
				externalMB, hexData,
				wordOffset, wordLength,
				continuous, externalSelectMB, numAttempts, minTimeBetweenReads,
				strAgentID
			);
		}
		catch (KExternalRfidAPIException apie) {
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error starting RFID inventory!\r\n" + CUtil.ExceptionMessage(apie),
				"1.2502", aParams.actionId
			);
			return;
		}
		catch (Exception e) {
			String strCause = (e.getCause() != null ? "\r\n" + e.getCause().toString() : "");
			CDadosCarregados.setError(
				getErrorState(lTemp), -1,
				"Error executing method in external API!\r\n" + CUtil.ExceptionMessage(e) + strCause,
				"1.2503", aParams.actionId 
			);
			return;
		}
		// If done, clear error:
		CDadosCarregados.ClearError(getErrorState(lTemp));
	}
}
