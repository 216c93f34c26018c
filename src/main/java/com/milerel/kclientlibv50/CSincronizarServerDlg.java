/*
 * Edits one terminal's connection settings for MISCommunicator. They are kept in that terminal's
 * MFSYN row (keyed by SYNNUM) and in the MFTER row whose TERPAR is 'COD', which holds the terminal
 * code. onCreate wires the bar and buttons, then calls loadServerSettings(1) to fill the form.
 * Save and Test both call saveServerSettings(1) first, which rewrites both rows from the form.
 * Test then reloads the parameters from the database and pings the server through CSincroniza.
 * Back ends with RESULT_CANCELED and a successful save with RESULT_FIRST_USER.
 */
package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import cds.CDS.Yeti.R;

public class CSincronizarServerDlg extends Activity 
{
	/**
	 * Fills the form from the MFSYN row for terminalNumber and the terminal code from MFTER. Each
	 * query result is read by column position, so the indices below depend on the order of the
	 * select list.
	 */
	void loadServerSettings (int terminalNumber) {
		String sql;
		CDataBaseRecordset rs;
		
		((TextView) findViewById (R.id.CSincronizarServerDlg_EditServer)).setHint ("MISCommunicator Address");
		((TextView) findViewById (R.id.CSincronizarServerDlg_EditPort)).setHint ("MISCommunicator Port");
		
		// Position map for the reads below: SYNPRT is 1, SYNTMO 7, SYNTNT 8, SYNSRV 13, SYNMPW 17
		// and SYNENC 19. Adding or reordering columns here shifts those indices.
		sql = "Select SYNTIP, SYNPRT, SYNBDR, SYNPAR, SYNDTB, SYNSTB, SYNFLX, SYNTMO, SYNTNT, SYNTMW, SYNREC, SYNALT, SYNNOM, SYNSRV, SYNTEL, SYNUSR, SYNPWD, SYNMPW, SYNCMG, SYNENC" +
		" From MFSYN" +
		" Where SYNNUM=" + CUtil.IntToString (terminalNumber);
		rs = new CDataBaseRecordset (CDadosCarregados.m_kalipsoMainDBC);
		// If the query fails, the error is shown and the method returns. The form keeps whatever
		// the layout set, apart from the hints set above.
		if (!rs.Execute (sql)) {
			CUtil.MessageBox ("", "Error reading table MFSYN!\r\n" + rs.m_errorMsg, this);
			rs.FreeMemory ();
			return;
		}
		
		rs.MoveFirst ();
		// With no row for this terminal the form gets defaults: empty server, port 9000, timeout
		// 10, 3 tries, no password and no encryption.
		if (rs.IsEOF()) {
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditServer)).setText ("");
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditPort)).setText ("9000");
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditTimeout)).setText ("10");
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditTries)).setText ("3");
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditPassword)).setText ("");
			((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedNone)).setChecked (true);
			((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedAES256)).setChecked (false);
			((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedTLS)).setChecked (false);
		}
		else {
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditServer)).setText (rs.GetFieldValueString (13));
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditPort)).setText (rs.GetFieldValueString (1));
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditTimeout)).setText (rs.GetFieldValueString (7));
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditTries)).setText (rs.GetFieldValueString (8));
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditPassword)).setText (CUtil.DecryptKPRParameter (rs.GetFieldValueString (17), CDadosCarregados.K_PASSWORD_CRYPT_KEY));

			// Stored code 1 selects AES256 and 2 selects TLS. Any other value checks None, so
			// exactly one radio button ends up checked.
			int encrypted = CUtil.StringToInt (rs.GetFieldValueString (19));
			((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedNone)).setChecked (encrypted != 1 && encrypted != 2);
			((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedAES256)).setChecked (encrypted == 1);
			((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedTLS)).setChecked (encrypted == 2);
		}
		
		// The same recordset is reused for the second query. A missing COD row shows terminal "1".
		sql = "Select TERVAL From MFTER Where TERPAR='COD'";
		if (!rs.Execute (sql)) {
			CUtil.MessageBox ("", "Error reading table MFTER!\r\n" + rs.m_errorMsg, this);
			rs.FreeMemory ();
			return;
		}
		
		rs.MoveFirst ();
		if (rs.IsEOF()) {
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditTerminal)).setText ("1");
		}
		else {
			((TextView) findViewById (R.id.CSincronizarServerDlg_EditTerminal)).setText (rs.GetFieldValueString (0));
		}
		// Frees the recordset on the success path; each early return above frees it before
		// leaving.
		rs.FreeMemory ();
	}
	
	/**
	 * Writes the form into MFSYN and MFTER and returns true only when all four statements succeed.
	 * On any failure it shows the database error and returns false, and the caller then keeps the
	 * dialog open.
	 */
	boolean saveServerSettings (int terminalNumber) {
		CDataBaseRecordset rs;
		String server, port, timeout, retries, password, terNum;
		int encrypted;
		
		// Read the form fields
		server = String.valueOf (((TextView) findViewById (R.id.CSincronizarServerDlg_EditServer)).getText ()); 
		port = String.valueOf (((TextView) findViewById (R.id.CSincronizarServerDlg_EditPort)).getText ());
		timeout = String.valueOf (((TextView) findViewById (R.id.CSincronizarServerDlg_EditTimeout)).getText ());
		retries = String.valueOf (((TextView) findViewById (R.id.CSincronizarServerDlg_EditTries)).getText ());
		password = String.valueOf (((TextView) findViewById (R.id.CSincronizarServerDlg_EditPassword)).getText ()); 
		// Encrypted with the same key that loadServerSettings passes to DecryptKPRParameter when
		// it reads SYNMPW.
		password = CUtil.EncryptWithKey (password, CDadosCarregados.K_PASSWORD_CRYPT_KEY, true);
		
		// These codes match the mapping used in loadServerSettings: 0 none, 1 AES256, 2 TLS.
		encrypted = 0; // Encrypted=none
		if (((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedAES256)).isChecked ()) encrypted = 1; // Encrypted=AES256
		else if (((RadioButton) findViewById (R.id.CSincronizarServerDlg_RadioEncryptedTLS)).isChecked ()) encrypted = 2; // Encrypted=TLS
		// Port, timeout and retries go into the SQL unquoted, so an empty field is replaced by "0"
		// to keep the Values list well formed.
		if (port.equals ("")) port = "0";
		if (timeout.equals ("")) timeout = "0";
		if (retries.equals ("")) retries = "0";
		
		// Save settings to MFSYN
		rs = new CDataBaseRecordset (CDadosCarregados.m_kalipsoMainDBC);
		// Delete-then-insert replaces this terminal's row whether or not one existed.
		if (!rs.Execute ("Delete From MFSYN Where SYNNUM=" + CUtil.IntToString (terminalNumber))) {
			CUtil.MessageBox ("", "Error updating table MFSYN!\r\n" + rs.m_errorMsg, this);
			rs.FreeMemory ();
			return false;
		}
		
		// Only the listed columns are written by this insert. Text values have single quotes
		// doubled to stay valid SQL literals, for example a'b becomes 'a''b'.
		if (!rs.Execute ("Insert Into MFSYN(SYNNUM, SYNTIP, SYNPRT, SYNTMO, SYNTNT, SYNSRV, SYNMPW, SYNENC, SYNIUC, SYNIIC, SYNACL)" + 
				" Values(" +
				CUtil.IntToString (terminalNumber) + ", " + 
				"3, " + port + ", " +
				timeout + ", " + retries + ", " +
				"'" + server.replace ("'", "''") + "', " +
				"'" + password.replace ("'", "''") + "', " +
				CUtil.IntToString (encrypted) + ", " +
				"1, 1, " + "''" +
				")")) {
			CUtil.MessageBox ("", "Error updating table MFSYN!\r\n" + rs.m_errorMsg, this);
			rs.FreeMemory ();
			return false;
		}
		
		
		// Save settings to main database
		if (!rs.Execute ("Delete From MFTER Where TERPAR='COD'")) {
			CUtil.MessageBox ("", "Error updating table MFTER!\r\n" + rs.m_errorMsg, this);
			rs.FreeMemory ();
			return false;
		}
		
		if (!rs.Execute ("Insert Or Replace Into MFTER(TERPAR, TERVAL) " +
		"Values('COD', '" + String.valueOf (((TextView) findViewById (R.id.CSincronizarServerDlg_EditTerminal)).getText ()).replace ("'", "''") + "')")) {
			CUtil.MessageBox ("", "Error updating table MFTER!\r\n" + rs.m_errorMsg, this);
			rs.FreeMemory ();
			return false;
		}
		
		// The shared terminal code is updated only after both tables were written, so the rest of
		// the app sees the new value only on a full save.
		terNum = String.valueOf (((TextView) findViewById (R.id.CSincronizarServerDlg_EditTerminal)).getText ());
		CDadosCarregados.m_terNum = terNum;
		
		rs.FreeMemory ();
		return true;
	}
	
    /**
     * The title bar is removed before setContentView, since a window feature must be requested
     * before content is set.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
    	super.onCreate (savedInstanceState);
    	
    	requestWindowFeature (Window.FEATURE_NO_TITLE);
    	setContentView (R.layout.csincronizarserverdlg);

    	// Back/save bar
		findViewById (R.id.CSincronizarServerDlg_BackImage).setOnClickListener (new OnClickListener () {
			@Override
			public void onClick (View v) { setResult (RESULT_CANCELED); finish (); }
		});
    	// On a failed save saveServerSettings has already shown the error, and the dialog stays
    	// open.
    	findViewById (R.id.CSincronizarServerDlg_SaveText).setOnClickListener (new OnClickListener () {
    		public void onClick (View v) {
    			if (saveServerSettings (1)) {
	    			setResult (RESULT_FIRST_USER);
	    			finish ();
	    		}
    		}
    	});
    	
    	// Test communications button
    	findViewById (R.id.CSincronizarServerDlg_ButtonTest).setOnClickListener (new OnClickListener () {
    		// Saves first so the test uses what is on screen. It then reads the parameters back
    		// through MISCommParameters.Load for terminal "1" rather than from the form.
    		public void onClick (View v) {
    			BooleanP connected;
    			CSincroniza sincroniza;
    			
	    		if (saveServerSettings (1)) {
	    			CDataBaseRecordset rs = new CDataBaseRecordset (CDadosCarregados.m_kalipsoMainDBC);
	    			MISCommParameters misCommParameters = new MISCommParameters ();
	    			String result = misCommParameters.Load (rs, "", CUtil.IntToString (1));
	    			rs.FreeMemory ();
	    			
	    			// A non-empty result means the load failed. Error code -404 gets a "not
	    			// configured" message instead of the raw text.
	    			if (!result.equals ("")) {
	    				if (misCommParameters.errorCode != -404) // 404=Not found
	    					CUtil.MessageBox ("", result, CSincronizarServerDlg.this);
	    				else
	    					CUtil.MessageBox ("", "Server not configured!", CSincronizarServerDlg.this);
	    				return;
	    			}
	    			
	    			// Caps retries at one, for example 3 becomes 1 while 0 stays 0.
	    			misCommParameters.retries = Math.min (1, misCommParameters.retries); // At most one retry for this test
	    			
	    			connected = new BooleanP (false);
	    			// The folder paths are built with backslashes and passed through
	    			// NormalizeDirSeparator.
	    			sincroniza = new CSincroniza (null, misCommParameters,
	    					CUtil.NormalizeDirSeparator (CDadosCarregados.m_kalipsoPath + "\\ToPDA"), 
							CUtil.NormalizeDirSeparator (CDadosCarregados.m_kalipsoPath + "\\ToPC"), 
							CDadosCarregados.m_lingua, false, "");
	    			
					// A non-zero err means the ping itself failed. Otherwise connected.value tells
					// whether the server answered, and m_lastError supplies the detail on failure.
					int err = sincroniza.pingServer (connected);
					if (err != 0) 
						CUtil.MessageBox ("", sincroniza.m_lastError, CSincronizarServerDlg.this);
					else {
						if (!connected.value)
							CUtil.MessageBox ("", "Unable to contact MISCommunicator!\r\n" +
									sincroniza.m_lastError, CSincronizarServerDlg.this);
						else
							CUtil.MessageBox ("", "Successfully contacted MISCommunicator!", CSincronizarServerDlg.this);
					}
	    		}
    		}
    	});
    	
    	// Fill in initial settings
    	loadServerSettings (1);
    }
}
