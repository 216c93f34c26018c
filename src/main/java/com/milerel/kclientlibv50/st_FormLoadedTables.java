package com.milerel.kclientlibv50;

/**
 * Settings and state of one table loaded by a form; every field starts empty, zero or false.
 */
public class st_FormLoadedTables {
    MISCommParameters commParameters = null;
    String tableName = null;
    String fileName = null;
    String query = null;
    String label = null;
    String keyField = null;
    String orderBy = null;
    String sqlText = null;
    String versionText = null;
    String filterText = null;
    String caption = null;
    int rowLimit = 0;
    int pageSize = 0;
    String title = null;
    String hint = null;
    String filePath = null;
    String password = null;
    String host = null;
    String database = null;
    String user = null;
    CDadosCarregados.DBType dbType = null;
    st_KRecordset recordset = null;
    boolean isLoaded = false;
    boolean readOnly = false;
    boolean visible = false;
    boolean enabled = false;
    boolean modified = false;
    boolean hasData = false;
}
