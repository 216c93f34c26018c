/*
 * Runs SQL on the SQLite handle of a CDataBaseConnection through NativeSqlite3 and, for queries,
 * keeps the whole result as one native table that a row cursor walks. Execute chooses between
 * reading a table and plain execution, frees any earlier table, and resets the cursor. The Move
 * methods set currentRow and endOfFile, and GetFieldValueString checks both before it reads. The
 * transaction helpers only build statements for Execute, and FreeMemory, also called from
 * finalize, releases the table.
 */
package com.milerel.kclientlibv50;

public class CDataBaseRecordset {
  /**
   * This is the same array object as connection.handle, not a copy, and Execute reads element 0 on
   * each call, so a value the connection later stores into that array is the one used.
   */
  long[]     dbHandle = null;
  
  boolean    endOfFile;
  int        currentRow = -1;
  
  int[]      columnCount = new int[1];
  int[]      rowCount = new int[1];
  long[]     resultTable = new long[1];
  
  CDataBaseConnection connection;
  
  public String m_errorMsg;
  
  public CDataBaseRecordset(CDataBaseConnection connection) {
    this.connection = connection;
    
    if (connection != null)
      this.dbHandle = connection.handle;
    else
      this.dbHandle = null;
    
    resultTable[0] = 0;
    
    columnCount[0] = 0;
    rowCount[0] = 0;
    
    m_errorMsg = "";
  }
  
  @Override
  protected void finalize() throws Throwable {
    try {
      /* free any allocated buffers */
      
      FreeMemory();
    }
    finally {
      super.finalize();
    }
  }
  
  /**
   * An empty name opens a plain transaction and any other name opens a quoted savepoint; a null
   * name throws NullPointerException.
   */
  public boolean BeginTransaction(String save_point_name) {
    if (save_point_name.equals(""))
      return Execute("Begin Transaction");
    else
      return Execute("Savepoint \"" + save_point_name + "\"");
  }
  
  public boolean BeginExclusiveTransaction() {
    return Execute("Begin Exclusive Transaction");
  }
  
  public boolean CommitTransaction(String save_point_name) {
    if (save_point_name.equals(""))
      return Execute("Commit Transaction");
    else
      return Execute("Release Savepoint \"" + save_point_name + "\"");
  }
  
  public boolean CommitExclusiveTransaction() {
    /* same statement as regular transaction, not exclusive */
    
    return Execute("Commit Transaction");
  }
  
  public boolean Execute(String sql_statement) {
    return Execute(sql_statement, false);
  }
  
  public boolean Execute(String sql_statement, boolean expect_data) {
    m_errorMsg = "";
    
    if (connection == null) {
      m_errorMsg = "No connected to database!\r\n" + sql_statement;
      return false;
    }
    
    // Rejects a statement whose semicolon falls outside a quoted literal. For each ';' the text up
    // to it is checked, and an even count of single quotes means it is outside a string. Otherwise
    // the search resumes after the next quote, taken as the closing one. Example: "update t set
    // a='x;y'" passes because "update t set a='x;" holds one quote, while "select 1; select 2"
    // fails with zero.
    if (connection.m_preventSQLInjection) {
      int pt;
      
      pt =  sql_statement.indexOf(';');
      
      String sql = sql_statement;
      
      while (pt >= 0) {
        if ((CUtil.CountChars(sql.substring(0, pt + 1), '\'') % 2) == 0) {
          m_errorMsg = "Unauthorized SQL Injection detected!";
          return false;
        }
        
        sql = sql.substring(pt + 1);
        
        pt = sql.indexOf('\'');
        if (pt >= 0) {
          sql = sql.substring(pt + 1);
          pt = sql.indexOf(';');
        }
      }
    }
    
    if (!(connection.isConnected())) {
      if (!connection.reconnect()) {
        m_errorMsg = "Error connecting to database!\r\n" + sql_statement;
        return false;
      }
    }
    
    boolean use_get_table;
    
    if (expect_data)
      use_get_table = true;
    else {
      int l, n;
      
      l = sql_statement.length();
      
      for (n = 0; n < l; n++) {
        char c = sql_statement.charAt(n);
        
        if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
          break;
      }
      
      if (CUtil.StringMid(sql_statement, n, 6).equalsIgnoreCase("select") ||
          CUtil.StringMid(sql_statement, n, 6).equalsIgnoreCase("pragma") ||
          CUtil.StringMid(sql_statement, n, 4).equalsIgnoreCase("with"))
        use_get_table = true;
      else
        use_get_table = false;
    }
    
    long[] errMsg = new long[1];
    errMsg[0] = 0;
    rowCount[0] = 0;
    
    // The earlier table is freed before every statement, so at most one native table is held at a
    // time.
    if (resultTable[0] != 0) {
      NativeSqlite3.sqlite3FreeTable(resultTable[0]);
      currentRow = 0;
      resultTable[0] = 0;
    }
    
    if (use_get_table) {
      endOfFile = false;
      // The cursor restarts before the first row, so callers must call MoveFirst or MoveNext
      // before reading fields.
      currentRow = -1;
      
      int errCode;
      
      errCode = NativeSqlite3.sqlite3GetTable(dbHandle[0], sql_statement, resultTable, rowCount, columnCount, errMsg);
      
      if (errCode != 0) {
        m_errorMsg = NativeSqlite3.GetErrorMsg(errMsg[0]) + "\r\n" + CUtil.IntToString(errCode) + "\r\n" + sql_statement;
        
        NativeSqlite3.sqlite3Free(errMsg[0]);
        
        return false;
      }
      
      // With zero rows endOfFile is set at once, so a read loop ends without moving.
      if (rowCount[0] == 0)
        endOfFile = true;
    }
    else {
      int errCode;
      
      errCode = NativeSqlite3.sqlite3Exec(dbHandle[0], sql_statement, errMsg);
      
      if (errCode != 0) {
        m_errorMsg = NativeSqlite3.GetErrorMsg(errMsg[0]) + "\r\n" + CUtil.IntToString(errCode) + "\r\n" + sql_statement;
        
        NativeSqlite3.sqlite3Free(errMsg[0]);
        
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Leaves resultTable at 0, so later reads return empty strings and a second call, such as from
   * finalize, frees nothing.
   */
  public void FreeMemory() {
    if (resultTable[0] != 0) {
      NativeSqlite3.sqlite3FreeTable(resultTable[0]);
      currentRow = 0;
      resultTable[0] = 0;
    }
  }
  
  public int GetColumnCount() {
    return columnCount[0];
  }
  
  public String GetColumnTitle(int index) {
    if (resultTable[0] == 0)
      return "";
    
    // Row 0 of the native table holds the column titles, which is why field reads use currentRow +
    // 1.
    String s = NativeSqlite3.GetRowString(resultTable[0], 0, index, columnCount[0]);
    
    return s == null ? "" : s;
  }
  
  public int GetRecordCount() {
    return rowCount[0];
  }
  
  /**
   * Gives an empty string, never null, when there is no table, at end of data, before the first
   * row, past the last row, or for a column at or past columnCount.
   */
  public String GetFieldValueString(int index) {
    if (resultTable[0] == 0)
      return "";
    
    if (endOfFile)
      return "";
    
    if (currentRow == -1)
      return "";
    
    if (currentRow >= rowCount[0])
      return "";
    
    if (index >= columnCount[0])
      return "";
    
    String s = NativeSqlite3.GetRowString(resultTable[0], currentRow + 1, index, columnCount[0]);
    
    return s == null ? "" : s;
  }
  
  public boolean MoveFirst() {
    if (resultTable[0] == 0) {
      endOfFile = true;
      return false;
    }
    
    if (rowCount[0] <= 0)
      endOfFile = true;
    else {
      endOfFile = false;
      currentRow = 0;
    }
    
    return (!endOfFile);
  }
  
  public boolean IsEOF() {
    return endOfFile;
  }
  
  public boolean MoveLast() {
    if (resultTable[0] == 0) {
      endOfFile = true;
      return false;
    }
    
    if (rowCount[0] <= 0)
      endOfFile = true;
    else {
      endOfFile = false;
      currentRow = rowCount[0] - 1;
    }
    
    return (!endOfFile);
  }
  
  /**
   * From row rowCount-1 the cursor steps to rowCount and reports the end, and it stays there after
   * that. With 3 rows, a fresh cursor at -1 returns rows 0, 1 and 2, then false on the fourth
   * call.
   */
  public boolean MoveNext() {
    if (resultTable[0] == 0) {
      endOfFile = true;
      return false;
    }
    
    if (currentRow == rowCount[0]) {
      endOfFile = true;
      return false;
    }
    
    currentRow++;
    
    if (currentRow == rowCount[0])
      endOfFile = true;
    else
      endOfFile = false;
    
    return (!endOfFile);
  }
  
  public boolean MovePrevious() {
    if (resultTable[0] == 0) {
      endOfFile = true;
      return false;
    }
    
    if (currentRow < 0) {
      endOfFile = true;
      return false;
    }
    
    currentRow--;
    
    if (currentRow < 0)
      endOfFile = true;
    else
      endOfFile = false;
    
    return (!endOfFile);
  }
  
  /**
   * A record at or past rowCount, or an empty result, sets endOfFile and leaves currentRow
   * unchanged.
   */
  public boolean MoveToRecord(int record) {
    if (resultTable[0] == 0) {
      endOfFile = true;
      return false;
    }
    
    if (rowCount[0] <= 0 || record >= rowCount[0])
      endOfFile = true;
    else {
      endOfFile = false;
      currentRow = record;
    }
    
    return (!endOfFile);
  }
  
  public boolean RollbackTransaction(String save_point_name) {
    if (save_point_name.equals(""))
      return Execute("Rollback Transaction");
    else {
      // Rolling back to a savepoint leaves it open in SQLite, so it is released next; if the
      // rollback fails, the release is skipped.
      if (!Execute("Rollback To Savepoint " + "\"" + save_point_name + "\""))
        return false;
      
      return (Execute("Release Savepoint " + "\"" + save_point_name + "\""));
    }
  }
  
  public boolean RollbackExclusiveTransaction() {
    /* same statement as a regular transaction, not exclusive */
    
    return Execute("Rollback Transaction");
  }
}
