package com.milerel.external.kclientv50;

/**
 * The database face a plugin sees: a recordset it can run SQL on and walk (CKRecordset in the
 * runtime; KJarManager proxies a plugin's own "KDBAccessor" onto it).
 */
public interface KDBAccessorI
{
	boolean Execute(String sqlText);

	void FreeConnection();

	int GetColumnCount();

	String GetFieldValueString(int columnIndex);

	int GetRecordCount();

	boolean IsEOF();

	boolean MoveFirst();

	boolean MoveNext();

	boolean ReConnect();

	String GetLastErrorMessage();
}
