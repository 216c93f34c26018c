package com.milerel.kclientlibv50;

import com.milerel.external.kclientv50.KDBAccessorI;

public class CKRecordset implements KDBAccessorI
{

//#########################
//     Instance Data
//#########################

    /**
     * Last Error message for the class
     */
    String errorMessage;

    /**
     * Last Error code for the class
     */
    int errorCode;

    /**
     * Type of Database Connection
     */
    public CDadosCarregados.DBType m_dbType;

    /**
     * ODBC Name
     */
    public String m_odbc;

    /**
     * Database Name
     */
    public String m_database;

    /**
     * User Name
     */
    public String m_user;

    /**
     * Password
     */
    public String m_password;

    /**
     * Provider Type (OLEDB)
     */
    public int m_providerType;

    /**
     * Server Name (OLEDB)
     */
    public String m_server;

    /**
     * Server Port (OLEDB)
     */
    public int m_serverPort;

    /**
     * Connection String (OLEDB)
     */
    public String m_connectionString;

    /**
     * IsLocal = not accessing a remote database
     */
    boolean isLocal;

    /**
     * Local transaction mode flag (ODBLTM)
     */
    boolean localTransactionMode;

    /**
     * Remote transaction mode flag (ODBRTM)
     */
    boolean remoteTransactionMode;

    /**
     * MISCommParameters object storing remote connection configuration
     */
    MISCommParameters commParameters;

    /**
     * Use ANSI quotes flag (ODBUAQ)
     */
    boolean useAnsiQuotes;

    /**
     * No lock flag (ODBNLO)
     */
    boolean noLockOnOpen;

    /**
     * Prefix to use for Data Tables
     */
    String schemaPrefix;

    /**
     * Path of the SQLite database (ODBPTH)
     */
    String sqlitePath;

    /**
     * Remote Connection ID, -1 when not connected
     */
    int remoteConnectionId;

    /**
     * Local database recordset
     */
    CDataBaseRecordset localRecordset;

    /**
     * Set to true after the configuration has been loaded once.
     * Used for reconnections
     */
    boolean wasConnected;

    /**
     * Stored Procedure/Function Name loaded from MFSPH
     */
    String storedProcedureName;

    /**
     * Reusing one buffer means the String returned by GetFieldValueString is the only value to
     * keep. The buffer's own content changes on the next remote read.
     */
    private StringP valueBuffer;  // reused for every field read from remote recordsets

//--------------------------------------------------------------------------------------------------------------------

    /**
     * Default Constructor
     */
    public CKRecordset()
    {
        valueBuffer = new StringP("");
        m_odbc = "";
        m_database = "";
        m_user = "";
        m_password = "";
        m_server = "";
        m_connectionString = "";
        isLocal = true;
        useAnsiQuotes = true;
        noLockOnOpen = false;
        schemaPrefix = "";
        remoteConnectionId = -1;
        localRecordset = null;
        wasConnected = false;
    }

//--------------------------------------------------------------------------------------------------------------------

    static String findTablePrefix(String tableName)
    {
        // Returns "" when there are no linked sub-projects, when the table already exists in this
        // project's MFTAB, when any lookup fails, or when no sub-project has the table. Otherwise
        // it returns the first sub-project prefix, in list order, whose MFTAB holds the table,
        // with a trailing dot added, for example "SUB1.".
        if (CDadosCarregados.m_linkedSubProjectList.length() == 0) return "";
        String result = "";
        CDataBaseRecordset dbRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        if (!dbRecordset.Execute("Select TABTAB From MFTAB Where TABTAB='" + tableName + "'"))
        {
            dbRecordset.FreeMemory();
            return "";
        }
        else if (dbRecordset.GetRecordCount() > 0)
        {
            dbRecordset.FreeMemory();
            return "";
        }
        else
        {
            CMyToken tokens = new CMyToken(CDadosCarregados.m_linkedSubProjectList, ";");
            while (tokens.HasTokens())
            {
                String prefix = tokens.GetNextToken();
                // Empty entries from doubled or trailing separators, as in "A;;B;", are skipped so
                // no query is built against ".MFTAB".
                if (prefix.length() > 0)
                {
                    if (!dbRecordset.Execute("Select TABTAB From " + prefix + ".MFTAB Where TABTAB='" + tableName + "'"))
                    {
                        dbRecordset.FreeMemory();
                        return "";
                    }
                    else if (dbRecordset.GetRecordCount() > 0)
                    {
                        result = prefix + ".";
                        break;
                    }
                }
            }
        }
        dbRecordset.FreeMemory();
        return result;
    }

//--------------------------------------------------------------------------------------------------------------------

// KDBAccessorI implementation

    /**
     * Executes the recordset
     *
     * @param sqlText SQL Query text
     * @return true if no error occurs, otherwise false
     */
    public boolean Execute(String sqlText)
    {
        if (isLocal)
        {
            if (localRecordset == null)
            {
                // localRecordset is null either because the configuration was loaded with connect
                // false or because FreeConnection released it.
                if (!wasConnected)
                {
                    errorMessage = "Not connected to local database!";
                    errorCode = -101;
                    return false;
                }
                else if (!ReConnect()) return false;
            }
            if (!localRecordset.Execute(sqlText))
            {
                errorMessage = "Error executing an SQL query!\r\n" + localRecordset.m_errorMsg;
                errorCode = -103;
                return false;
            }
            return true;
        }
        else
        {
            if (remoteConnectionId < 0)
            {
                if (!wasConnected)
                {
                    errorMessage = "Not connected to remote database!";
                    errorCode = -201;
                    return false;
                }
                else if (!ReConnect()) return false;
            }
            int result = CDadosCarregados.m_myODBC.executeCommand(remoteConnectionId, sqlText);
            // A negative result is treated as a lost or failed connection and a positive one as a
            // failed query. Both drop the connection and set remoteConnectionId to -1, so the next
            // Execute call goes through ReConnect, using the configuration loaded before.
            if (result < 0)
            {
                StringP strBuffer1 = new StringP("");
                // The error text has to be read before disconnect releases the connection id.
                CDadosCarregados.m_myODBC.getLastErrorMessage(remoteConnectionId, strBuffer1); 
                errorMessage = "Error connecting to remote database!\r\n" + strBuffer1.m_str;
                errorCode = -201;
                CDadosCarregados.m_myODBC.disconnectClient(remoteConnectionId);
                remoteConnectionId = -1;
                return false;
            }
            else if (result > 0)
            {
                StringP strBuffer1 = new StringP("");
                CDadosCarregados.m_myODBC.getLastErrorMessage(remoteConnectionId, strBuffer1);
                errorMessage = "Error executing an SQL query in a remote database!\r\n" + strBuffer1.m_str;
                errorCode = -202;
                CDadosCarregados.m_myODBC.disconnectClient(remoteConnectionId);
                remoteConnectionId = -1;
                return false;
            }
            return true;
        }
    }

    /**
     * Disconnects from remote database and also releases the local recordset object
     */
    public void FreeConnection()
    {
        if (remoteConnectionId >= 0)
        {
            CDadosCarregados.m_myODBC.disconnectClient(remoteConnectionId);
            remoteConnectionId = -1;
        }
        if (localRecordset != null)
        {
            localRecordset.FreeMemory();
            localRecordset = null;
        }
    }

    /**
     * Gets number of columns in the recordset
     *
     * @return Returns number of columns in the recordset
     */
    public int GetColumnCount()
    {
        if (isLocal)
        {
            if (localRecordset == null) return 0;
            else return localRecordset.GetColumnCount();
        }
        else
        {
            if (remoteConnectionId < 0) return 0;
            else return CDadosCarregados.m_myODBC.getColumnCount(remoteConnectionId);
        }
    }

    /**
     * Gets value in the column referenced by index in current record
     *
     * @param columnIndex Column index to retrieve
     * @return The value in the specified column
     */
    public String GetFieldValueString(int columnIndex)
    {
        if (isLocal)
        {
            if (localRecordset == null) return "";
            else return localRecordset.GetFieldValueString(columnIndex);
        }
        else
        {
            if (remoteConnectionId < 0) return "";
            else
            {
                // Cleared first so that if getFieldValue writes nothing, the previous column's
                // value is not returned again.
                valueBuffer.m_str = "";
                CDadosCarregados.m_myODBC.getFieldValue(remoteConnectionId, columnIndex, valueBuffer);
                return valueBuffer.m_str;
            }
        }
    }

    /**
     * Gets number of records in the recordset
     *
     * @return Returns number of records in the recordset
     */
    public int GetRecordCount()
    {
        if (isLocal)
        {
            if (localRecordset == null) return 0;
            else return localRecordset.GetRecordCount();
        }
        else
        {
            if (remoteConnectionId < 0) return 0;
            else return CDadosCarregados.m_myODBC.getRecordCount(remoteConnectionId);
        }
    }

    /**
     * Gets End Of File state of the recordset
     *
     * @return Returns true if EOF
     */
    public boolean IsEOF()
    {
        if (isLocal)
        {
            if (localRecordset == null) return true;
            else return localRecordset.IsEOF();
        }
        else
        {
            if (remoteConnectionId < 0) return true;
            else return CDadosCarregados.m_myODBC.isEndOfData(remoteConnectionId);
        }
    }

    /**
     * Moves recordset to First record
     *
     * @return Returns true if successful
     */
    public boolean MoveFirst()
    {
        if (isLocal)
        {
            if (localRecordset == null) return false;
            else return localRecordset.MoveFirst();
        }
        else
        {
            if (remoteConnectionId < 0) return false;
            else return CDadosCarregados.m_myODBC.moveFirst(remoteConnectionId);
        }
    }

    /**
     * Moves recordset to Next record
     *
     * @return Returns true if successful
     */
    public boolean MoveNext()
    {
        if (isLocal)
        {
            if (localRecordset == null) return false;
            else return localRecordset.MoveNext();
        }
        else
        {
            if (remoteConnectionId < 0) return false;
            else return CDadosCarregados.m_myODBC.moveNext(remoteConnectionId);
        }
    }

    /**
     * Reconnects to local or remote database
     *
     * @return Return true if successfully reconnected
     */
    public boolean ReConnect()
    {
        // Any existing connection is always released first, so a reconnect never leaves a remote
        // id or local recordset behind. The connection parameters stay as the last loadOdbcConfig
        // or loadStoredProcedureConfig set them.
        FreeConnection();
        if (isLocal)
        {
            localRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
            // A SQLite source must be attached to the data connection before its prefixed tables
            // can be queried. It is attached only when it is not already attached, because the
            // attachment is shared by name.
            if ((m_dbType == CDadosCarregados.DBType.SQLITE) && (!CDadosCarregados.isDatabaseAttached(m_database)))
            {
                String error = CDadosCarregados.attachDatabase(m_database, sqlitePath, m_password);
                if (!error.equals(""))
                {
                    errorMessage = "Error connecting to SQLite Database\r\n" + error;
                    errorCode = -101;
                    return false;
                }
            }
            return true;
        }
        else
        {
            StringP strBuffer1 = new StringP("");
            IntP connID = new IntP(0);
            int result = CDadosCarregados.m_myODBC.connectClient(connID, commParameters , m_dbType, m_odbc, m_database, m_user, m_password, m_providerType, m_server, m_serverPort, m_connectionString, localTransactionMode, remoteTransactionMode, strBuffer1, CDadosCarregados.m_preventSQLInjectionOnline);
            // The id is stored even when connect reports failure, so remoteConnectionId may hold
            // whatever value connect left in connID. Callers should rely on the returned false,
            // not on the id.
            remoteConnectionId = connID.value;
            if (result != 0)
            {
                errorMessage = "Error connecting to remote database!\r\n" + strBuffer1.m_str;
                errorCode = -201;
                return false;
            }
            else return true;
        }
    }

//--------------------------------------------------------------------------------------------------------------------

    /**
     * Start a local OR remote transaction
     *
     * @param pointName transaction savePoint name;
     *                  if pointName is "" start a simple transaction
     *                  Savepoint "PointName" on the local database or Begin Transaction PointName on a remote database
     */
    boolean beginTransaction(String pointName)
    {
        // With an empty pointName a plain transaction is started on either kind of database. A
        // named point becomes a quoted SAVEPOINT locally, but a named BEGIN TRANSACTION remotely.
        if (pointName.equals("")) return Execute("Begin Transaction");
        else if (isLocal) return Execute("Savepoint \"" + pointName + "\"");
        else return Execute("Begin Transaction " + pointName);
    }

    /**
     * Commit a nested local OR remote transaction
     *
     * @param pointName transaction savePoint name;
     *                  if pointName is "" commit Transaction
     *                  Release Savepoint "PointName" on the local database or Commit Transaction PointName on a remote database
     */
    boolean commitTransaction(String pointName)
    {
        if (pointName.equals("")) return Execute("Commit Transaction");
        else if (isLocal) return Execute("Release Savepoint \"" + pointName + "\"");
        else return Execute("Commit Transaction " + pointName);
    }

    /**
     * Gets the last error message
     *
     * @return Returns the last error message
     */
    public String GetLastErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Load local or remote database configuration for SQL queries
     *
     * @param prefix  (Project Prefix)
     * @param odbcKey MFODB/ODBIDP key; "", "0" or "-1" means local database. Used only when tableId is empty
     * @param tableId Table ID (TABTAB) of the table on which to perform a SQL query.
     *                If the application contains linked projects and the table is not found, a search on the
     *                subProjects tables will be performed.
     * @param connect Connect to the database, if set to true a connection will be made to the database after setting
     *                the configuration
     * @return Returns false if error. Error code and message are stored in errorCode and errorMessage
     */
    boolean loadOdbcConfig(String prefix, String odbcKey, String tableId, boolean connect)
    {
        // Any earlier connection is released before the configuration is replaced, so an old
        // remote id never outlives the settings it was opened with.
        FreeConnection();
        String sqlText = "";
        CDataBaseRecordset dbRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        if (tableId.length() == 0)
        {  // use ODBC Key
            // An odbcKey of "", "0" or "-1" leaves sqlText empty, which selects the local database
            // below without reading MFODB.
            if ((odbcKey.equals("")) || (odbcKey.equals("0")) || (odbcKey.equals("-1"))) sqlText = "";
            else sqlText = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From " +
                prefix + "MFODB Where ODBIDP = " + odbcKey;
        }
        else if (CDadosCarregados.m_linkedSubProjectList.length() == 0) sqlText = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From " +
            "MFTAB, MFODB Where TABTAB = '" + tableId + "' And TABIDP = ODBIDP";
        else
        {
            if (!dbRecordset.Execute("Select TABIDP From " + prefix + "MFTAB Where TABTAB = '" + tableId + "'"))
            {
                errorMessage = "Error reading ODBC configuration from the database!\r\n" + dbRecordset.m_errorMsg;
                errorCode = -401;
                dbRecordset.FreeMemory();
                return false;
            }
            dbRecordset.MoveFirst();
            if (dbRecordset.IsEOF())
            {  // table not found in this project: search the linked sub-projects
                // If this project's MFTAB has no row for the table, the linked sub-projects are
                // searched. When none of them has the table either, findTablePrefix returns "" and
                // the query below reads the unprefixed MFTAB/MFODB. It then finds no row, and the
                // configuration silently falls back to local.
                prefix = findTablePrefix(tableId);
                sqlText = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From " +
                    prefix + "MFTAB, " + prefix + "MFODB Where TABTAB = '" + tableId + "' And TABIDP = ODBIDP";
            }
            else sqlText = "Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, ODBPTH From " +
                prefix + "MFODB Where ODBIDP=" + dbRecordset.GetFieldValueString(0);
        }

        // Reset before the query so that a local or not-found configuration always reports ODBC as
        // its type.
        m_dbType = CDadosCarregados.DBType.ODBC;

        // Local branch: only the flags are reset. m_odbc, m_user and m_password keep whatever
        // values an earlier load left in them.
        if (sqlText.equals(""))
        {
            isLocal = true;
            useAnsiQuotes = true;
            noLockOnOpen = false;
            schemaPrefix = "";
            dbRecordset.FreeMemory();
            if (connect) localRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcData); 
            wasConnected = true;
            return true;
        }
        else
        {
            if (!dbRecordset.Execute(sqlText))
            {
                errorMessage = "Error reading ODBC configuration from the database!\r\n" + dbRecordset.m_errorMsg; 
                errorCode = -401;
                dbRecordset.FreeMemory();
                return false;
            }
            dbRecordset.MoveFirst();
            if (!dbRecordset.IsEOF())
            {
                // ODBTYP 2 selects OLEDB, 3 selects SQLite, and any other value, including
                // unparsable text, selects ODBC.
                int type = CUtil.StringToInt(dbRecordset.GetFieldValueString(0));
                if (type == 2) m_dbType = CDadosCarregados.DBType.OLEDB;
                else if (type == 3) m_dbType = CDadosCarregados.DBType.SQLITE;
                else m_dbType = CDadosCarregados.DBType.ODBC;
                if (m_dbType == CDadosCarregados.DBType.OLEDB)
                {
                    m_server = dbRecordset.GetFieldValueString(1);
                    m_database = dbRecordset.GetFieldValueString(2);
                    m_user = dbRecordset.GetFieldValueString(3);
                    m_password = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
                    m_providerType = CUtil.StringToInt(dbRecordset.GetFieldValueString(5));
                    m_serverPort = CUtil.StringToInt(dbRecordset.GetFieldValueString(6));
                    m_connectionString = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(7), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
                }
                else if (m_dbType == CDadosCarregados.DBType.SQLITE)
                {
                    m_database = dbRecordset.GetFieldValueString(2);
                    m_password = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
                }
                else
                {
                    m_odbc = dbRecordset.GetFieldValueString(1);
                    m_database = dbRecordset.GetFieldValueString(2);
                    m_user = dbRecordset.GetFieldValueString(3);
                    m_password = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
                }
                // Column 8 (ODBNUM) decides where queries run: a value of 0 or less, or text that
                // CUtil.StringToInt turns into 0 or less, keeps this recordset on the local
                // database. A positive value marks it remote, and the same raw string is passed on
                // as the key for loading the remote communication parameters.
                isLocal = CUtil.StringToInt(dbRecordset.GetFieldValueString(8)) <= 0;
                localTransactionMode = dbRecordset.GetFieldValueString(9).equals("1");
                remoteTransactionMode = dbRecordset.GetFieldValueString(10).equals("1");
                useAnsiQuotes = dbRecordset.GetFieldValueString(11).equals("1");
                noLockOnOpen = dbRecordset.GetFieldValueString(12).equals("1");
                schemaPrefix = dbRecordset.GetFieldValueString(13);
                // A non-empty schema prefix gets its dot here, so callers can write schemaPrefix +
                // tableName directly.
                if (!schemaPrefix.equals("")) schemaPrefix += ".";
                if (!isLocal)
                {
                    // remote communication configuration
                    CDataBaseRecordset dbRecordset2 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
                    commParameters = new MISCommParameters();
                    // This second recordset is never freed on this path, unlike in
                    // loadStoredProcedureConfig.
                    String error = commParameters.Load(dbRecordset2, prefix, dbRecordset.GetFieldValueString(8));
                    if (!error.equals(""))
                    {
                        errorMessage = error;
                        errorCode = commParameters.errorCode;
                        dbRecordset.FreeMemory();
                        return false;
                    }
                    else if (connect)
                    {
                        // connect to data base
                        StringP strBuffer1 = new StringP(""); 
                        IntP connID = new IntP(0);
                        int result = CDadosCarregados.m_myODBC.connectClient(connID, commParameters , m_dbType, m_odbc, m_database, m_user, m_password, m_providerType, m_server, m_serverPort, m_connectionString, localTransactionMode, remoteTransactionMode, strBuffer1, CDadosCarregados.m_preventSQLInjectionOnline);
                        remoteConnectionId = connID.value;
                        if (result != 0)
                        {
                            errorMessage = "Error connecting to remote database!\r\n" + strBuffer1.m_str;
                            errorCode = -201;
                            dbRecordset.FreeMemory();
                            return false;
                        }
                    }
                }
                else
                {
                    // A local source always ignores the ODBUAQ and ODBNLO columns read above and
                    // falls back to ANSI quotes with locking on open, the same defaults the
                    // constructor sets.
                    useAnsiQuotes = true;
                    noLockOnOpen = false;
                    if (m_dbType == CDadosCarregados.DBType.SQLITE)
                    {
                        sqlitePath = dbRecordset.GetFieldValueString(14);
                        // For a local SQLite source the table prefix becomes the attached database
                        // name, for example m_database "SALES" gives "SALES.". This overwrites the
                        // ODBPRF value read just above, so ODBPRF has no effect for local SQLite.
                        schemaPrefix = m_database + ".";
                        if (connect)
                        {
                            if (!CDadosCarregados.isDatabaseAttached(m_database))
                            {
                                String error = CDadosCarregados.attachDatabase(m_database, sqlitePath, m_password);
                                if (!error.equals(""))
                                {
                                    errorMessage = "Error connecting to SQLite Database\r\n" + error;
                                    errorCode = -101;
                                    dbRecordset.FreeMemory();
                                    return false;
                                }
                            }
                        }
                    }
                    else schemaPrefix = "";
                }
            }
            else
            {
                // No MFODB row for the key or table: this falls back to local and clears the
                // remote credentials.
                isLocal = true;
                m_odbc = "";
                m_user = "";
                m_password = "";
                useAnsiQuotes = true;
                noLockOnOpen = false;
                schemaPrefix = "";
            }
            if (connect)
            {
                // Remote connections were already opened above, so only a local source still needs
                // its recordset when connect is true.
                if (isLocal) localRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcData);
            }
        }
        // Setting wasConnected on success, even when connect is false, is what lets Execute
        // connect lazily through ReConnect later.
        wasConnected = true;
        dbRecordset.FreeMemory();
        return true;
    }

    /**
     * Load local or remote database configuration for SQL queries
     *
     * @param prefix      (Project Prefix)
     * @param sphId       MFSPH Key
     * @param connect     Connect to the database, if set to true a connection will be made to the database after setting
     *                    the configuration
     * @return Returns false if error. Error code and message are stored in errorCode and errorMessage
     */
    boolean loadStoredProcedureConfig(String prefix, String sphId, boolean connect)
    {
        FreeConnection();
        CDataBaseRecordset dbRecordset = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
        // A stored procedure configuration is always treated as remote (isLocal false below),
        // whatever ODBNUM holds. Column 14 here is SPHNOM instead of ODBPTH, so sqlitePath is
        // never set by this method.
        if (!dbRecordset.Execute("Select ODBTYP, ODBODB, ODBDBN, ODBOUS, ODBOPW, ODBOLP, ODBPRT, ODBCST, ODBNUM, ODBLTM, ODBRTM, ODBUAQ, ODBNLO, ODBPRF, SPHNOM " +
            "From " + prefix + "MFSPH, " + prefix + "MFODB Where SPHIDS = " + sphId + " And SPHIDP = ODBIDP"))
        {
            errorMessage = "Error reading ODBC configuration from the database!\r\n" + dbRecordset.m_errorMsg;
            errorCode = -410;
            dbRecordset.FreeMemory();
            return false;
        }
        dbRecordset.MoveFirst();
        // Set before the EOF check so that a failed lookup still leaves the type as ODBC.
        m_dbType = CDadosCarregados.DBType.ODBC;
        if (dbRecordset.IsEOF())
        {
            errorMessage = "Stored Procedure configuration not found or invalid!";
            errorCode = -410;
            dbRecordset.FreeMemory();
            return false;
        }
        else
        {
            int type = CUtil.StringToInt(dbRecordset.GetFieldValueString(0));
            if (type == 2) m_dbType = CDadosCarregados.DBType.OLEDB;
            else if (type == 3) m_dbType = CDadosCarregados.DBType.SQLITE;
            else m_dbType = CDadosCarregados.DBType.ODBC;
            if (m_dbType == CDadosCarregados.DBType.OLEDB)
            {
                m_server = dbRecordset.GetFieldValueString(1);
                m_database = dbRecordset.GetFieldValueString(2);
                m_user = dbRecordset.GetFieldValueString(3);
                m_password = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
                m_providerType = CUtil.StringToInt(dbRecordset.GetFieldValueString(5));
                m_serverPort = CUtil.StringToInt(dbRecordset.GetFieldValueString(6));
                m_connectionString = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(7), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
            }
            else if (m_dbType == CDadosCarregados.DBType.SQLITE)
            {
                m_database = dbRecordset.GetFieldValueString(2);
                m_password = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
            }
            else
            {
                m_odbc = dbRecordset.GetFieldValueString(1);
                m_database = dbRecordset.GetFieldValueString(2);
                m_user = dbRecordset.GetFieldValueString(3);
                m_password = CUtil.DecryptKPRParameter(dbRecordset.GetFieldValueString(4), CDadosCarregados.K_PASSWORD_CRYPT_KEY);
            }
            isLocal = false;
            localTransactionMode = dbRecordset.GetFieldValueString(9).equals("1");
            remoteTransactionMode = dbRecordset.GetFieldValueString(10).equals("1");
            useAnsiQuotes = dbRecordset.GetFieldValueString(11).equals("1");
            noLockOnOpen = dbRecordset.GetFieldValueString(12).equals("1");
            schemaPrefix = dbRecordset.GetFieldValueString(13);
            if (!schemaPrefix.equals("")) schemaPrefix += ".";
            storedProcedureName = dbRecordset.GetFieldValueString(14);
            // remote communication configuration
            CDataBaseRecordset dbRecordset2 = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
            commParameters = new MISCommParameters();
            String error = commParameters.Load(dbRecordset2, prefix, dbRecordset.GetFieldValueString(8));
            if (!error.equals(""))
            {
                errorMessage = error;
                errorCode = commParameters.errorCode;
                dbRecordset2.FreeMemory();
                dbRecordset.FreeMemory();
                return false;
            }
            else
            {
                dbRecordset2.FreeMemory();
                if (connect)
                {
                    // connect to data base
                    StringP strBuffer1 = new StringP(""); 
                    IntP connID = new IntP(0);
                    int result = CDadosCarregados.m_myODBC.connectClient(connID, commParameters , m_dbType, m_odbc, m_database, m_user, m_password, m_providerType, m_server, m_serverPort, m_connectionString, localTransactionMode, remoteTransactionMode, strBuffer1, CDadosCarregados.m_preventSQLInjectionOnline);
                    remoteConnectionId = connID.value;
                    if (result != 0)
                    {
                        errorMessage = "Error connecting to remote database!\r\n" + strBuffer1.m_str;
                        errorCode = -201;
                        dbRecordset.FreeMemory();
                        return false;
                    }
                }
            }
        }
        wasConnected = true;
        dbRecordset.FreeMemory();
        return true;
    }

    /**
     * Gets the underlying connection (local recordset or remote connection object)
     *
     * @return Returns connection, or null if not connected
     */
    Object getConnection()
    {
        if (isLocal)
        {
            if (localRecordset == null) return null;
            else return localRecordset;
        }
        else
        {
            if (remoteConnectionId < 0) return null;
            else return CDadosCarregados.m_myODBC.getConnection(remoteConnectionId);
        }
    }

    /**
     * Releases the connections when the object is garbage collected
     */
    protected void finalize() throws Throwable
    {
        try
        {
            FreeConnection();
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Rollbacks a local OR remote transaction
     *
     * @param pointName transaction savePoint name;
     *                  if pointName is "" rollback Transaction
     *                  Rollback To Savepoint "PointName" and Release Savepoint "PointName" on the local database
     *                  or Rollback Transaction PointName on a remote database
     */
    boolean rollbackTransaction(String pointName)
    {
        if (pointName.equals("")) return Execute("Rollback Transaction");
        else if (isLocal)
        {
            // Locally, rolling back to a savepoint leaves the savepoint in place, so it is
            // released afterwards to close that nesting level. The release is skipped if the
            // rollback fails.
            if (!Execute("Rollback To Savepoint \"" + pointName + "\"")) return false;
            else return Execute("Release Savepoint \"" + pointName + "\"");
        }
        else  return Execute("Rollback Transaction " + pointName);
    }

}

// End of class CKRecordset
