/*
 * Holds the settings for one synchronization link and fills them from a single row of the MFSYN
 * table. Load selects 27 columns for a sync number and reads them by position into the public
 * fields. Along the way it decrypts stored secrets with CUtil.DecryptKPRParameter and turns
 * numeric codes into the enum and text forms the fields hold. TLS fields are read only when the
 * encryption code is 2 and are reset otherwise. Load reports the outcome through both its returned
 * message and errorCode, and an empty message means success.
 */
package com.milerel.kclientlibv50;

import android.util.Base64;

public class MISCommParameters
{
    /**
     * Load sets this only from the numeric SYNENC column and matches codes explicitly, so
     * reordering the constants doesn't change the result.
     */
    public enum MIS_EncryptionType
    {
        NONE,
        AES256,
        TLS
    }

	public String 				communicationType;
	public String 				product;
	public String 				version;
	/**
	 * Set to 0 at the start of Load, -403 when the query fails and -404 when no row matches the
	 * sync number.
	 */
	public int 					errorCode;
	public int					connectionType;
	public String 				name;
	public int 					port;
	public int 					baudRate;
	/**
	 * After Load, this holds NONE, EVEN or ODD for stored codes 1 to 3; any other code is kept as
	 * the trimmed raw text.
	 */
	public String 				parity;
	/**
	 * After Load, this is 7 only when the stored code is 1; every other code becomes 8.
	 */
	public int 					dataBits;
	public int 					stopBits;
	public int 					flux;
	public int 					timeout;
	public int 					retries;
	public int 					timewait;
	public boolean 				receivesFiles;
	public String 				dialConnectionName;
	public String 				serverAddress;
	public String 				dialPhone;
	public String 				dialUser;
	public String 				dialPassword;
	public String               misPassword;
	public int 					nTerminal;
	public String 				licenseValidationCode;
	public boolean              diaUseConnectionManager;
	public MIS_EncryptionType	encryptionType;
	public boolean              serverCertificateIgnoreUntrusted;
    public boolean              serverCertificateIgnoreInvalidName;
	/**
	 * Upper-case hex fingerprints without colons, one per line of the stored text. The list is
	 * null when the column is empty or TLS is not selected.
	 */
	public String[]             serverCertificateFingerPrintList;
	public String[]             serverPublicKeyFingerPrintList;
	/**
	 * The decoded bytes of the Base64 text from the SYNCCB column, or null when that column is
	 * empty or TLS is not selected.
	 */
	public byte[]               clientCertificate;
	public String               clientCertificatePassword;
	
	public MISCommParameters()
	{
	}

	/**
	 * schema is placed directly before the table name, so it must carry its own separator or be
	 * empty; for example, "APP." gives APP.MFSYN. syncNumber is inserted into the WHERE clause
	 * as-is, so it must be a numeric literal.
	 */
	public String Load(CDataBaseRecordset recordSet, String schema, String syncNumber)
	{
        errorCode = 0;
        
        if (!recordSet.Execute("Select SYNTIP, SYNPRT, SYNBDR, SYNPAR, SYNDTB, SYNSTB, SYNFLX, SYNTMO, SYNTNT, " +
        			"SYNTMW, SYNREC, SYNALT, SYNNOM, SYNSRV, SYNTEL, SYNUSR, SYNPWD, SYNMPW, SYNCMG, SYNENC, SYNIUC, " +
        			"SYNIIC, SYNSCF, SYNSPK, SYNCCB, SYNCCP, SYNDSC From " + schema + "MFSYN Where SYNNUM = " + syncNumber))
        {
            errorCode = -403;
            return "Error reading synchronization configuration!";
        }

        // Only the first matching row is read; if several rows share the sync number, the others
        // are ignored.
        recordSet.MoveFirst();

        if(recordSet.IsEOF())
        {
            errorCode = -404;
            return "No synchronization configuration found!";
        }

        communicationType = "";
        // Field indices follow the SELECT order, where 0 is SYNTIP and 26 is SYNDSC. Adding or
        // moving a column in the query shifts every later index used below.
        name = recordSet.GetFieldValueString(26);
        connectionType = CUtil.StringToInt(recordSet.GetFieldValueString(0));
        port = CUtil.StringToInt(recordSet.GetFieldValueString(1));
        baudRate = CUtil.StringToInt(recordSet.GetFieldValueString(2));
        parity = recordSet.GetFieldValueString(3).trim();
        dataBits = CUtil.StringToInt(recordSet.GetFieldValueString(4));
        stopBits = CUtil.StringToInt(recordSet.GetFieldValueString(5));
        flux = CUtil.StringToInt(recordSet.GetFieldValueString(6));
        timeout = CUtil.StringToInt(recordSet.GetFieldValueString(7));
        retries = CUtil.StringToInt(recordSet.GetFieldValueString(8));
        timewait = CUtil.StringToInt(recordSet.GetFieldValueString(9));
        // The check trims the value and ignores case. Any value other than N, including an empty
        // one, means files are received.
        receivesFiles = !recordSet.GetFieldValueString(10).trim().equalsIgnoreCase("N");
        dialConnectionName = recordSet.GetFieldValueString(12).trim();
        serverAddress = recordSet.GetFieldValueString(13).trim();
        dialPhone = recordSet.GetFieldValueString(14).trim();
        dialUser = recordSet.GetFieldValueString(15).trim();
        // Both passwords are stored encrypted and are decrypted with the shared CDadosCarregados
        // key before trimming.
        dialPassword = CUtil.DecryptKPRParameter(recordSet.GetFieldValueString(16), CDadosCarregados.K_PASSWORD_CRYPT_KEY).trim();
        misPassword = CUtil.DecryptKPRParameter(recordSet.GetFieldValueString(17), CDadosCarregados.K_PASSWORD_CRYPT_KEY).trim();
        diaUseConnectionManager = (CUtil.StringToInt(recordSet.GetFieldValueString(18)) == 1);
        
        // An encryption code of 1 selects AES256 and 2 selects TLS; any other code falls through
        // to NONE.
        if(CUtil.StringToInt(recordSet.GetFieldValueString(19)) == 1)
            encryptionType = MIS_EncryptionType.AES256;
        else if(CUtil.StringToInt(recordSet.GetFieldValueString(19)) == 2)
            encryptionType = MIS_EncryptionType.TLS;
        else
            encryptionType = MIS_EncryptionType.NONE;

        if(encryptionType == MIS_EncryptionType.TLS)
        {
            serverCertificateIgnoreUntrusted = (CUtil.StringToInt(recordSet.GetFieldValueString(20)) == 1);
            serverCertificateIgnoreInvalidName = (CUtil.StringToInt(recordSet.GetFieldValueString(21)) == 1);
            // Colons are removed and letters upper-cased before splitting on carriage returns. For
            // example, "ab:cd\rEF:01" yields ABCD and EF01.
            if(recordSet.GetFieldValueString(22).equals(""))
                serverCertificateFingerPrintList = null;
            else
                serverCertificateFingerPrintList = recordSet.GetFieldValueString(22).replace(":", "").toUpperCase().split("\r");
            if(recordSet.GetFieldValueString(23).equals(""))
                serverPublicKeyFingerPrintList = null;
            else
                serverPublicKeyFingerPrintList = recordSet.GetFieldValueString(23).replace(":", "").toUpperCase().split("\r");
            if(recordSet.GetFieldValueString(24).equals(""))
                clientCertificate = null;
            else
                clientCertificate = Base64.decode(recordSet.GetFieldValueString(24), Base64.DEFAULT);
            clientCertificatePassword = CUtil.DecryptKPRParameter(recordSet.GetFieldValueString(25), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
        }
        else
        {
            // These resets keep TLS values from an earlier Load on the same object from carrying
            // over into a non-TLS configuration.
            serverCertificateIgnoreUntrusted = false;
            serverCertificateIgnoreInvalidName = false;
            serverCertificateFingerPrintList = null;
            serverPublicKeyFingerPrintList = null;
            clientCertificate = null;
            clientCertificatePassword = "";
        }
        
        // Parity codes 1, 2 and 3 become NONE, EVEN and ODD; any other code keeps its raw text.
        if(parity.equals("1"))
            parity = "NONE";
        else if(parity.equals("2"))
            parity = "EVEN";
        else if(parity.equals("3"))
            parity = "ODD";
        if (dataBits == 1)
            dataBits = 7;
        else
            dataBits = 8;

        // These identity values come from global CDadosCarregados state rather than from the row,
        // so they reflect those globals as they stand when Load runs.
        product = CDadosCarregados.m_misProductCode;
        version = "V5.0.0 2023-02-16";
        nTerminal = CUtil.StringToInt(CDadosCarregados.m_terNum);
        licenseValidationCode = CDadosCarregados.m_codigoBD;
        return "";
	}
}
