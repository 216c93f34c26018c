package com.milerel.kclientlibv50;

/**
 * State of an open recordset; position is the current row.
 */
public class st_KRecordset {
    Object handle = null;
    int position = 0;
    boolean isEof = false;
    boolean isOpen = false;
    int columnCount = 0;
    int rowCount = 0;
}
