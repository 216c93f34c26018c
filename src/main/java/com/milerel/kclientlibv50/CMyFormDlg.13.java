package com.milerel.kclientlibv50;

import android.app.Activity;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

/**
 * Activity that runs script actions. Each action reads its parameters from actionParams in a fixed
 * token order. It ends either with setError or with ClearError on the error state of pVars.
 */
public class CMyFormDlg extends Activity {

	static final String actionParamSeparator = CDadosCarregados.SEP_ACTION_PARAM;
	boolean blinkStopped;

	// Find the type and mask of a specific column in a table
	void findColumnTypeAndMask(String tab, String col, IntP pOutType, StringP pmask) {
		// An empty table or column gives type 1 and an empty mask, the same result as a failed
		// query or a missing row.
		if (tab.equals("") || col.equals("")) {
			pOutType.value = 1;
			pmask.m_str = "";
		} else {
			CDataBaseRecordset spec;
			String sql;
			String prefix;

			prefix = CKRecordset.findTablePrefix(tab);
			spec = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
			// Single quotes are doubled so names containing an apostrophe stay inside the SQL
			// string literal. The same prefix is applied to both tables.
			sql = "Select TBCTYP, TBCMSK From "+prefix+"MFTBC, "+prefix+"MFTAB Where TABTAB = '"+tab.replace("'", "''")+"' And TBCIDO = TABIDO And TBCCOL = '"+col.replace("'", "''")+"'";
			if (!spec.Execute(sql)) {
				pOutType.value = 1;
				pmask.m_str = "";
			} else {
				spec.MoveFirst();
				// Only the first row is read; when there is none, the defaults are used.
				if (spec.IsEOF()) {
					pOutType.value = 1;
					pmask.m_str = "";
				} else {
					pOutType.value = CUtil.StringToInt(spec.GetFieldValueString(0));
					pmask.m_str = spec.GetFieldValueString(1);
				}
			}
			// The recordset is released whether or not the query succeeded.
			spec.FreeMemory();
		}
	}


	void readScanner(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String outputTarget;
		String outputCodeBig;
		int timeoutSecs;
		int alnum;
		StringP strVal;
		IntP sz;
		int callError;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		// Target tokens are used as names as they stand; value tokens go through expression
		// evaluation.
		outputTarget = toks.GetNextToken();
		outputCodeBig = toks.GetNextToken();
		timeoutSecs = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		// Only the value 1 turns the flag on; any other number passes false.
		alnum = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strVal = new StringP("");
		sz = new IntP(0);
		callError = CDadosCarregados.m_m3ScanInterface.ReadBarcode(timeoutSecs, alnum == 1, strVal, sz);
		if (callError != 0) {
			CDadosCarregados.setError(getErrorState(pVars), callError, CDadosCarregados.m_m3ScanInterface.m_lastErrorMsg, "1.1914", actO.actionId);
		} else {
			SetTarget(outputTarget, strVal.m_str, true, true, pVars);
			SetTarget(outputCodeBig, CUtil.IntToString(sz.value), true, false, pVars);
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}



	void setPidionSymbologies(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		int[] symbols;
		String syms;
		int i;
		int callError;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		// The first parameter is skipped; only the second holds the symbology list.
		toks.GetNextToken();
		syms = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		// The array has one slot per '\r'-separated piece. For example, "3\r\r5" gives 3 slots.
		// Empty pieces are skipped, so only i slots are filled (2 here), and i is passed as the
		// count.
		symbols = new int[CUtil.CountChars(syms, '\r')+1];
		toks = new CMyToken(syms, "\r");
		i = 0;
		while (toks.HasTokens() && i < symbols.length) {
			syms = toks.GetNextToken();
			if (!syms.equals("")) {
				symbols[i] = CUtil.StringToInt(syms);
				i++;
			}
		}
		callError = CDadosCarregados.m_pidionScanInterface.SetEnabledSymbologies(symbols, i);
		if (callError != 0) {
			CDadosCarregados.setError(getErrorState(pVars), callError, CDadosCarregados.m_pidionScanInterface.m_lastErrorMsg, "1.1410", actO.actionId);
		} else {
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}



	void disableUnitechScanner(ActionParametersType actO, TempVars pVars) {
		int callError;

		if (CDadosCarregados.m_unitechScanInterface == null) {
			// When no Unitech interface exists the action fails with code -912 and nothing is
			// called.
			CDadosCarregados.setError(getErrorState(pVars), -912, "Scanner not connected!", "1.2231", actO.actionId);
		} else {
			callError = CDadosCarregados.m_unitechScanInterface.SetEnabled(false, "", "");
			if (callError != 0) {
				CDadosCarregados.setError(getErrorState(pVars), callError, CDadosCarregados.m_unitechScanInterface.GetLastErrorMsg(), "1.1408", actO.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(pVars));
			}
		}
	}



	/**
	 * Builds one NDEF record from the script parameters. The record is either added to a given
	 * message or becomes a new one, and the serialized result is stored in the target.
	 */
	public void NFCCreateNdefMessage(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		int messageType, tnf;
		String result, value1, value2, value3, value4;
		NdefMessage message, message2;
		NdefRecord record, records[], newRecords[];
		String actionParams;
		byte lang[], text[], id[];

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		// All four leading tokens are consumed before any check, so later tokens depend on this
		// order.
		messageType = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		result = toks.GetNextToken();
		tnf = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));

		try {
			// Message type 2 appends to the serialized message in value1. Any other value starts a
			// new message. A source that cannot be parsed ends the action with an error.
			if (messageType == 2){
				message = new NdefMessage(CUtil.StringToByteA(value1));
			}
			else{
				message = null;
			}
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error loading source message!\r\n" + CUtil.ExceptionMessage(e) , "1.2086", actO.actionId);
			return;
		}
		
		try {
			// Create the record
			if (tnf == 1) {		// Custom
				// For the custom choice, the real TNF is the next token after the selector.
				tnf = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
				// TNF is a 3-bit field in NDEF, so only 0 to 7 are accepted.
				if (tnf < 0 || tnf > 7) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid TNF type specifyed!", "1.2087", actO.actionId);
					return;
				}
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				// The constructor takes (tnf, type, id, payload), so the tokens are read in the
				// order type, payload, id.
				record = new NdefRecord((short)tnf, CUtil.StringToByteA(value1), CUtil.StringToByteA(value3), CUtil.StringToByteA(value2));
			} else if (tnf == 2) {	// Uri
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				record = NdefRecord.createUri(value1);
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				id = CUtil.StringToByteA(value2);
				// The id is attached by rebuilding the record with the same TNF, type and payload.
				// When no id bytes are produced, the record keeps the one the factory method made.
				if (id != null) {
					record = new NdefRecord(record.getTnf(), record.getType(), id, record.getPayload());
				}
			}
			else if (tnf == 3) {	// TEXT
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Language code
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Text
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Id

				lang = CUtil.StringToUTF8ByteA(value1);
				text = CUtil.StringToUTF8ByteA(value2);

				// The layout is status byte, then language code, then text. For example, lang "en"
				// and text "Hi" give 2 + 1 + 2 = 5 bytes: 0x02 'e' 'n' 'H' 'i'.
				byte[] payload = new byte[lang.length + 1 + text.length];

				// Status byte: bit 7 clear (UTF-8 text), bits 5 to 0 hold the language code length
				payload[0] = (byte) 0;
				payload[0] &= (byte) 0x7f;
				// Bits 5 to 0 hold the language code length, so the mask keeps only 6 bits. For
				// example, "en" gives a status byte of 0x02.
				payload[0] |= (byte) ((byte) lang.length & (byte) 0x3f);

				System.arraycopy(lang, 0, payload, 1, lang.length);
				System.arraycopy(text, 0, payload, 1 + lang.length, text.length);

				// TNF 1 is the well-known type, and "T" is the text record type that
				// NFCParseNdefMessage checks for.
				record = new NdefRecord((short) 1, CUtil.StringToByteA("T"), CUtil.StringToByteA(value3), payload);
			}else if (tnf == 4) {	//Mime
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars); 
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				record = NdefRecord.createMime(value1, CUtil.StringToByteA(value2));
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				id = CUtil.StringToByteA(value3);
				if (id != null) {
						record = new NdefRecord(record.getTnf(), record.getType(), id, record.getPayload());
				}
			} else if (tnf == 5) {	// Smart Poster
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Payload
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);	// Id
				// The "Sp" well-known type is written with the payload exactly as given; no nested
				// records are built here.
				record = new NdefRecord((short) 1, CUtil.StringToByteA("Sp"), CUtil.StringToByteA(value2), CUtil.StringToByteA(value1));
			} else if (tnf == 6) {	//Create External
				value1 = CalculaExpressaoStr(toks.GetNextToken(), pVars); 
				value2 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				value3 = CalculaExpressaoStr(toks.GetNextToken(), pVars);

				record = NdefRecord.createExternal(value1, value2, CUtil.StringToByteA(value3));
				value4 = CalculaExpressaoStr(toks.GetNextToken(), pVars);
				id = CUtil.StringToByteA(value4);
				if (id != null) {
					record = new NdefRecord(record.getTnf(), record.getType(), id, record.getPayload());
				}
			} else {
				// A selector outside 1 to 6 ends the action with an error, and no message is
				// produced.
				CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid message type parameter!", "1.2088", actO.actionId);
				return;
			}
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error creating Ndef record!\r\n" + CUtil.ExceptionMessage(e) , "1.2089", actO.actionId);
			return;
		}
		
		try {
			// Create the message
			if (message == null) {
				// With no source message the result holds just the new record. Otherwise the new
				// record is appended last, so existing indexes stay the same and the new record's
				// 1-based index is the old count + 1.
				message2 = new NdefMessage(record);
			} else {
				records = message.getRecords();
				// Copy the existing records and add the new record at the end
				newRecords = new NdefRecord[records.length + 1];
				System.arraycopy(records, 0, newRecords, 0, records.length);
				newRecords[records.length] = record;
				message2 = new NdefMessage(newRecords);
			}
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error adding Ndef record to Ndef message!\r\n" + CUtil.ExceptionMessage(e) , "1.2092", actO.actionId);
			return;
		}
		// The message is returned in the same string form that NFCParseNdefMessage reads back
		// through StringToByteA.
		SetTarget(result, CUtil.ByteAToString(message2.toByteArray()), true, true, pVars);
		CDadosCarregados.ClearError(getErrorState(pVars));
	}



	public void NFCGetTagType(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String target, callStatus;
		IntP type;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		target = toks.GetNextToken();
		if (CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2101", actO.actionId);
		} else {
			type = new IntP(0);
			callStatus = CDadosCarregados.m_nfcManager.GetTagType(type);
			if (!callStatus.equals("")) {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Error retrieving tag type!\r\n" + callStatus, "1.2102", actO.actionId);
			} else {
				SetTarget(target, CUtil.IntToString(type.value), true, false, pVars);
				CDadosCarregados.ClearError(getErrorState(pVars));
			}
		}
	}



	/**
	 * Loads a serialized NDEF message and either reports its record count or extracts fields from
	 * one record, chosen by operation 1 to 6.
	 */
	public void NFCParseNdefMessage(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		NdefMessage message;
		NdefRecord record, records[];
		int operation, idx;
		String source, value1, value2, value3, value4;
		Uri uri;
		String actionParams;


		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		source = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		operation = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));

		try {
			message = new NdefMessage(CUtil.StringToByteA(source));
		} catch (Exception e) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error loading message!\r\n" + CUtil.ExceptionMessage(e) , "1.2093", actO.actionId);
			return;
		}
		
		// Operation 0 only reports the record count; the next token is the target, not an index.
		if (operation == 0) {
			SetTarget(toks.GetNextToken(), CUtil.IntToString(message.getRecords().length), true, false, pVars);
		} else {
			// The script gives a 1-based index, so 1 selects records[0]. Only values from 1 to the
			// record count pass the check below.
			idx = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars)) - 1;
			records = message.getRecords();
			// An index out of range ends the action before any target is set.
			if (idx < 0 || idx >= records.length) {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid record index!", "1.2094", actO.actionId);
				return;
			}

			record = records[idx];
			if (operation == 1) {	// Get all values
				value1 = toks.GetNextToken();	// Tnf
				value2 = toks.GetNextToken();	// Type
				value3 = toks.GetNextToken();	// Payload
				value4 = toks.GetNextToken();	// Id
				SetTarget(value1, CUtil.IntToString(record.getTnf()), true, false, pVars);
				SetTarget(value2, CUtil.ByteAToString(record.getType()), true, true, pVars);
				SetTarget(value3, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
				SetTarget(value4, CUtil.ByteAToString(record.getId()), true, true, pVars);
			} else if (operation == 2) {	// Uri
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				try {
					uri = record.toUri();
					// toUri gives null for records it does not recognize as URIs. Throwing here
					// routes that case to the same error as a parse failure.
					if (uri == null) throw new Exception("Message does not contain recognized Uri record type!");
					SetTarget(value1, uri.toString(), true, true, pVars);
					SetTarget(value2, CUtil.ByteAToString(record.getId()), true, true, pVars);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Uri or it is not an URI record!\r\n" + CUtil.ExceptionMessage(e) , "1.2095", actO.actionId);
					return;
				}
			} else if (operation == 3) {	// Text
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				try {
					if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
						throw new Exception("Message is not TNF Well known type");
					}
					if (!CUtil.ByteAToString(record.getType()).equalsIgnoreCase("T")) {
						throw new Exception("Message RTD type is not \"T\"!");
					}

					byte[] payload = record.getPayload();

					/*
					 * payload[0] is the status byte.
					 *
					 * Bit 7 is the text encoding: 0 for UTF-8, 1 for UTF-16.
					 *
					 * Bit 6 is reserved.
					 *
					 * Bits 5 to 0 are the length of the language code.
					 */
					String textEncoding = "UTF-16";
					// 0200 is octal for 0x80, bit 7. When it is clear the text is UTF-8; when it
					// is set it stays UTF-16.
					if ((payload[0] & 0200) == 0) textEncoding = "UTF-8";
					
					// 0077 is octal for 0x3f, the low 6 bits. A status byte of 0x02 gives a
					// language code length of 2.
					int languageCodeLength = payload[0] & 0077;

					// Get the Language Code, e.g. "en"
					String languageCode = new String(payload, 1, languageCodeLength, "UTF-8");

					// Get the Text
					value4 = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);

					SetTarget(value1, languageCode, true, true, pVars);
					SetTarget(value2, value4, true, true, pVars);
					SetTarget(value3, CUtil.ByteAToString(record.getId()), true, true, pVars);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Text or it is not a Text record!\r\n" + CUtil.ExceptionMessage(e) , "1.2096", actO.actionId);
					return;
				}
			} else if (operation == 4) {	// Mime
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				try {
					value4 = record.toMimeType();	// mime type of the record
					if (value4 == null)	throw new Exception("Message cannot be parsed to a mime type!");
					SetTarget(value1, value4 , true, true, pVars);
					SetTarget(value2, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
					SetTarget(value3, CUtil.ByteAToString(record.getId()), true, true, pVars);
				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Mime!\r\n" + CUtil.ExceptionMessage(e) , "1.2097", actO.actionId);
					return;
				}
			} else if (operation == 5) {	// Smart Poster
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				try {
					
					if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
						throw new Exception("Message is not TNF Well known type");
					}
					if (!CUtil.ByteAToString(record.getType()).equalsIgnoreCase("Sp")) {
						throw new Exception("Message RTD type is not \"Sp\"!");
					}

					SetTarget(value2, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
					SetTarget(value3, CUtil.ByteAToString(record.getId()), true, true, pVars);

				} catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for Smart Poster or it is not a Smart Poster record!\r\n" + CUtil.ExceptionMessage(e) , "1.2098", actO.actionId);
					return;
				}
			} else if (operation == 6) {	// External Type
				value1 = toks.GetNextToken();
				value2 = toks.GetNextToken();
				value3 = toks.GetNextToken();
				value4 = toks.GetNextToken();
				try {

					if (record.getTnf() != NdefRecord.TNF_EXTERNAL_TYPE) {
						throw new Exception("Message is not TNF External type");
					}
					String recordType = CUtil.ByteAToString(record.getType());		// contains domain:type
					// A type such as "domain:kind" is split into "domain" and "kind". A type with
					// no ':' but with a '.' is all treated as the domain. Otherwise it is all
					// treated as the type.
					if(recordType.indexOf(':') >= 0){
						SetTarget(value1, CUtil.ExtractLeft(recordType, ":"), true, true, pVars);
						SetTarget(value2, CUtil.ExtractRight(recordType, ":"), true, true, pVars);
					} else if(recordType.indexOf('.') >= 0) {
						SetTarget(value1, recordType, true, true, pVars);
						SetTarget(value2, "", true, true, pVars);
					} else {
						SetTarget(value1, "", true, true, pVars);
						SetTarget(value2, recordType, true, true, pVars);
					}
					SetTarget(value3, CUtil.ByteAToString(record.getPayload()), true, true, pVars);
					SetTarget(value4, CUtil.ByteAToString(record.getId()), true, true, pVars);
				}catch (Exception e) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error parsing record for External Type!\r\n" + CUtil.ExceptionMessage(e) , "1.2099", actO.actionId);
					return;
				}
			} else {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Invalid option parameter!", "1.2100", actO.actionId);
				return;
			}
		}
		CDadosCarregados.ClearError(getErrorState(pVars));
	}



	public void NFCReadTag(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String callStatus, target;
		int blockNo, type, address, size;
		StringP pOutput;
		boolean reverse;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		blockNo = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		type = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		address = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		size = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		target = toks.GetNextToken();
		// Only the value 1 turns the flag on.
		reverse = CUtil.StringToLong(CalculaExpressaoNum(toks.GetNextToken(), pVars)) == 1;
		if(CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2103", actO.actionId);
		} else {
			pOutput = new StringP("");
			if (type == 2) {	// Tag Data
				callStatus = CDadosCarregados.m_nfcManager.ReadTag(blockNo, address, size, pOutput);
				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error reading tag data!\r\n" + callStatus, "1.2104", actO.actionId);
					return;
				}
				// Only tag data is turned into hex text, and only when the flag is 1. A tag ID is
				// returned unchanged.
				if(reverse) pOutput.m_str = CUtil.BinToHex(pOutput.m_str, false);
			} else {	// Tag ID
				callStatus = CDadosCarregados.m_nfcManager.GetTagID(blockNo, pOutput);
				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error reading tag ID!\r\n" + callStatus, "1.2105", actO.actionId);
					return;
				}
			}
			SetTarget(target, pOutput.m_str, true, true, pVars);
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}

	public void NFCSetPublishingState(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String callStatus, strMsg;
		int type, publishWrite;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		type = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		publishWrite = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strMsg = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		if (CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2083", actO.actionId);
		} else {
			// Type 2 stops publishing; any other value publishes according to publishWrite.
			if (type == 2) {	// Stop publishing
				callStatus = CDadosCarregados.m_nfcManager.StopPublishingMessage();
				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error stoping message publishing!\r\n" + callStatus, "1.2084", actO.actionId);
					return;
				}
			} else {
				if (publishWrite == 2) {		// Tag Publish Write
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToTag(strMsg, false);
				}
				else if (publishWrite == 3) {	// Tag Publish Write and Protect
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToTag(strMsg, true);
				}
				else if (publishWrite == 4) {	// Tag Erase
					// Erase passes no message, with the protect flag set.
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToTag(null, true);
				}
				else {						// Device Publish
					// Any publishWrite value other than 2, 3 or 4 publishes to a peer device
					// through this Activity.
					callStatus = CDadosCarregados.m_nfcManager.PublishMessageToDevice(this, strMsg);
				}

				if (!callStatus.equals("")) {
					CDadosCarregados.setError(getErrorState(pVars), -1, "Error publishing message!\r\n" + callStatus, "1.2085", actO.actionId);
					return;
				}
			}
			CDadosCarregados.ClearError(getErrorState(pVars));
		}
	}

	public void NFCTagSendCommand(ActionParametersType actO, TempVars pVars){
		CMyToken toks;
		String callStatus, strMsg, target, strResponse;
		int cmd, cmdInHex;
		String actionParams;

		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		cmd = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		cmdInHex = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strMsg = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		target = toks.GetNextToken();
		if (CDadosCarregados.m_nfcManager == null) {
			// Without an NFC manager the action stops here, before any hex conversion or tag call.
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2972", actO.actionId);
			return;
		}

		// command and response are given as hex text
		if (cmdInHex == 1) {
			strMsg = CUtil.HexToBin(strMsg);
		}
		StringP pOutput = new StringP("");

		callStatus = CDadosCarregados.m_nfcManager.TagSendCommand(cmd, strMsg, pOutput);

		if (!callStatus.equals("")) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Error sending command to tag!\r\n" + callStatus, "1.2973", actO.actionId);
			return;
		}

		strResponse = pOutput.m_str;
		// The response is turned back to hex so it comes out in the same form the command went in.
		if (cmdInHex == 1)
			strResponse = CUtil.BinToHex(strResponse, false);
		SetTarget(target, strResponse, true, true, pVars);
		CDadosCarregados.ClearError(getErrorState(pVars));
	}

	public void NFCWriteTag(ActionParametersType actO, TempVars pVars) {
		CMyToken toks;
		String callStatus, strMsg;
		int blockNo, address;
		boolean hex;
		String actionParams;
		
		actionParams = getActionParams(actO);
		toks = new CMyToken(actionParams, actionParamSeparator);
		blockNo = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		address = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars));
		strMsg = CalculaExpressaoStr(toks.GetNextToken(), pVars);
		hex = CUtil.StringToInt(CalculaExpressaoNum(toks.GetNextToken(), pVars)) == 1;
		if (CDadosCarregados.m_nfcManager == null) {
			CDadosCarregados.setError(getErrorState(pVars), -1, "Not connected to NFC device!", "1.2106", actO.actionId);
		} else {
			// Hex input is converted to binary only after the NFC manager is confirmed present.
			if (hex) strMsg = CUtil.HexToBin(strMsg);
			callStatus = CDadosCarregados.m_nfcManager.WriteTag(blockNo, address, strMsg);
			if (!callStatus.equals("")) {
				CDadosCarregados.setError(getErrorState(pVars), -1, "Error writing tag data!\r\n" + callStatus, "1.2107", actO.actionId);
			} else {
				CDadosCarregados.ClearError(getErrorState(pVars));
			}
		}
	}
}
