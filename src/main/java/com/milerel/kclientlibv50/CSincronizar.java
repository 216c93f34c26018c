package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/*==============================================================================================
                         C L A S S    C S I N C R O N I Z A R
  =============================================================================================*/

public class CSincronizar
{
 String                fieldDelimiterText;
 int                   progressCounter = 0;
 CSincronizarDlg       dialog;
 char                  fieldDelimiter = '\b', recordDelimiter, endOfLineChar;
 String                recordDelimiterText, endOfLineText;
 boolean               hasErrors = false; // ocorreram erros ao processar ficheiro de sincronizacao, nomeadamente, insercao de registos na BD
 
/*==============================================================================================

                                 Constructor
                             
==============================================================================================*/ 

 public CSincronizar(CSincronizarDlg dialog)
 {
  this.dialog = dialog;
  fieldDelimiterText = String.valueOf(fieldDelimiter);
  recordDelimiter = '\u0002';
  recordDelimiterText = String.valueOf(recordDelimiter);
  endOfLineChar = '\u0003';
  endOfLineText = String.valueOf(endOfLineChar);
 } // CSincronizar


/*==============================================================================================

                                ExtractProjectImages
 Extrai o ficheiro KZR do projeto para a pasta <subDir>.KUR\<projectName> e apaga o KZR.
 Devolve "" em caso de sucesso, ou a mensagem de erro.

==============================================================================================*/  

 public static String ExtractProjectImages(String subDir, String projectName)
 {
  String srcFileName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\"+subDir+"\\"+projectName+".KZR");
  File srcFile = new File(srcFileName);


  if(!srcFile.exists()) return "";

  String destDirName = CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\"+subDir+".KUR\\"+projectName);
  File destDir = new File(destDirName);

  CUtil.ApagaDir(destDir.getAbsolutePath(), true);
  destDir.mkdirs();

  byte[] buf = new byte[1024];


  ZipInputStream zipinputstream;

  try
  {
   zipinputstream = new ZipInputStream(new FileInputStream(srcFile));
  } // try
  
  catch (Exception e) 
  {
   return "Error opening project KZR file!\r\n"+
          e.getMessage();   
  } // catch
  
  ZipEntry zipentry;
  BufferedOutputStream out = null;

  try
  {
   zipentry = zipinputstream.getNextEntry();
   while (zipentry != null) 
   { 
    String entryName = zipentry.getName();

    File destFile = new File(destDir.getAbsolutePath(), entryName);

    String destFilePath = destFile.getCanonicalPath();
    String destDirPath = destDir.getCanonicalPath();

    if (!destFilePath.startsWith(destDirPath + File.separator))
    {
     throw new Exception("Security exception in KZR file!\r\nFile path includes \"..\" and can lead to unauthorized access.");
    } // if

    out = new BufferedOutputStream(new FileOutputStream(CUtil.CompleteDir(destDir.getAbsolutePath(), false)+entryName));

    int n;
    while ((n = zipinputstream.read(buf)) > 0) 
    {
     out.write(buf, 0, n);
    } // while

    out.flush();
    out.close();
    out = null;

    zipentry = zipinputstream.getNextEntry();
   } // while

   zipinputstream.close();
  } // try
  
  catch (Exception e) 
  {
   if(out != null)
    try { out.close(); } catch(Exception ex){}
   try { zipinputstream.close(); } catch(Exception ex){}
   return "Error unzipping project KZR file!\r\n"+e.getMessage();
  } // catch
  
  srcFile.delete();

  return "";
 } // ExtractProjectImages

/*==============================================================================================

                                     createOrUpdateTables

==============================================================================================*/

 public static boolean createOrUpdateTables(CDataBaseConnection ds, CDataBaseConnection ds2, boolean bForceCreate, Context ctx, Handler h)
 {
  String sqlcmdAux;
  boolean bCreateTable, bResetData;
  StringP errorMsg = new StringP("");  

  // executar uma sql para nos dar todas as tabelas
  sqlcmdAux = "Select TABIDO, '', TABTAB, TABIDP, ODBNUM, ODBTYP From MFTAB Left Join MFODB On (TABIDP=ODBIDP)";
  
  CDataBaseRecordset rst = new CDataBaseRecordset(ds);

  if(!rst.Execute(sqlcmdAux))
  {
   CUtil.MessageBox("", "Error reading the tables from the Data Base!\r\n"+rst.m_errorMsg, ctx, h);
   rst.FreeMemory();
   return false;
  } // if

  // preparar tambem o conjunto de registos para as colunas da tabela
  CDataBaseRecordset rstColumns = new CDataBaseRecordset(ds);

  // preparar tambem o conjunto de registos para os indices da tabela
  CDataBaseRecordset rstIndexes = new CDataBaseRecordset(ds);

  // preparar tambem o conjunto de registos para criar ou modificar tabelas
  CDataBaseRecordset rstUpdate = new CDataBaseRecordset(ds2);
  if(!rstUpdate.BeginTransaction("_ZK_CarregaTabelas_KZ_"))
  {
   CUtil.MessageBox("", "Error initialing transaction!\r\n"+rstUpdate.m_errorMsg, ctx, h);
   rst.FreeMemory();
   rstColumns.FreeMemory();
   rstIndexes.FreeMemory();
   rstUpdate.FreeMemory();
   return false;  
  } // if

  // loop nas tabelas para proceder a sua criacao ou atualizacao
  rst.MoveFirst();

  boolean bContinue, bTransferData;
  bContinue = true;
  bTransferData = true;
  bResetData = true;
  String indexSuffix;
  indexSuffix = "";

  while(!rst.IsEOF())
  {
   // tabelas associadas a bases de dados externas: aceitar apenas sem numero de ODBC e que nao sejam SQLite
   if(CUtil.StringToInt(rst.GetFieldValueString(3)) >= 1)
   {
    int odbcNumber = CUtil.StringToInt(rst.GetFieldValueString(4));
    int dbType = CUtil.StringToInt(rst.GetFieldValueString(5));
    CDadosCarregados.DBType eDB  = (dbType == 2 ? CDadosCarregados.DBType.OLEDB :
                                   (dbType == 3 ? CDadosCarregados.DBType.SQLITE : CDadosCarregados.DBType.ODBC));

    bContinue = odbcNumber < 1 && eDB != CDadosCarregados.DBType.SQLITE;
   } // if

   if(!bContinue)
   {
    bContinue = true;
    rst.MoveNext();
    continue;
   } // if

   String tableFlag = rst.GetFieldValueString(0);
   String sqlcmdCreate = "Create Table \""+rst.GetFieldValueString(2)+"\" (";

//            ----------------------
//                 colunas
//            ----------------------

   // procurar colunas desta tabela
   sqlcmdAux = "Select"+
               " TBCCOL,"+  // 0
               " TBCTYP,"+  // 1
               " TBCSIZ,"+  // 2
               " TBCDEC,"+  // 3
               " TBCKEY,"+  // 4
               " TBCORD"+   // 5
               " From MFTBC"+
               " Where TBCIDO = "+tableFlag+
               " Order By TBCORD";
  
   if(!rstColumns.Execute(sqlcmdAux))
   {
    CUtil.MessageBox("", "Error reading the tables from the Data Base!\r\n"+rstColumns.m_errorMsg, ctx, h);
    rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
    rst.FreeMemory();
    rstColumns.FreeMemory();
    rstIndexes.FreeMemory();
    rstUpdate.FreeMemory();
    return false;
   } // if

   // construir o comando de criacao da tabela
   boolean bFirstColumn = true;
   String sqlcmdPK = "";
   rstColumns.MoveFirst();
   while(!rstColumns.IsEOF())
   {
    int iT = CUtil.StringToInt(rstColumns.GetFieldValueString(1));

    if(!bFirstColumn) sqlcmdCreate += ", ";
    sqlcmdCreate += "\""+rstColumns.GetFieldValueString(0)+"\"";

    switch(iT)
    {
     case 1 :
                       {
                        int colSize = CUtil.StringToInt(rstColumns.GetFieldValueString(2));
                        if(colSize > 255 || colSize < 0)
                        {
                         sqlcmdCreate += " NTEXT";
                        } // if
                        else
                        {
                         sqlcmdCreate += " NVARCHAR("+CUtil.IntToString(colSize)+")";
                        } // else
                       }
                       break;
     case 2 : sqlcmdCreate += " INT"; break;
     case 3 :
                            sqlcmdCreate += " NUMERIC("+rstColumns.GetFieldValueString(2)+","+rstColumns.GetFieldValueString(3)+")";
                            break;
     case 4 : sqlcmdCreate += " NTEXT"; break;
     case 5 : sqlcmdCreate += " NTEXT"; break;
     case 6 : sqlcmdCreate += " NTEXT"; break;
     default :
              CUtil.MessageBox("", "Invalid column type!", ctx, h);
              rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
              rst.FreeMemory();
              rstColumns.FreeMemory();
              rstIndexes.FreeMemory();
              rstUpdate.FreeMemory();
              return false;
    } // switch

    if(CUtil.StringToInt(rstColumns.GetFieldValueString(4)) == 1)
    {
     if(sqlcmdPK.equals("")) sqlcmdPK = "PRIMARY KEY (\""+rstColumns.GetFieldValueString(0)+"\"";
     else sqlcmdPK += ",\""+rstColumns.GetFieldValueString(0)+"\"";
    } // if

    bFirstColumn = false;
    rstColumns.MoveNext();
   } // while

   if(!sqlcmdPK.equals("")) sqlcmdPK = ","+sqlcmdPK+")";

   // completar sql para criar tabela
   sqlcmdCreate += ", M_SYN NVARCHAR(1)"+sqlcmdPK+")";

   if(bForceCreate)
   {
    bCreateTable = true;
    bTransferData = false;
   } // if
   else
   {
    if(isTableChanged(ds2, rst.GetFieldValueString(2), sqlcmdCreate, errorMsg))
    {
     if(!errorMsg.m_str.equals(""))
     {
      CUtil.MessageBox("", "Error comparing table \""+rst.GetFieldValueString(2)+"\" structure!\r\n"+errorMsg.m_str, ctx, h);
      rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
      rst.FreeMemory();
      rstColumns.FreeMemory();
      rstIndexes.FreeMemory();
      rstUpdate.FreeMemory();
      return false;
     } // if

     bCreateTable = true;
     bTransferData = true;
     bResetData = renameOldTable(ds2, ds, rst.GetFieldValueString(2), errorMsg);
     if(!errorMsg.m_str.equals(""))
     {
      CUtil.MessageBox("", "Error renaming old table \""+rst.GetFieldValueString(2)+"\"!\r\n"+errorMsg.m_str, ctx, h);
      rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
      rst.FreeMemory();
      rstColumns.FreeMemory();
      rstIndexes.FreeMemory();
      rstUpdate.FreeMemory();
      return false;
     } // if
    } // if
    else
    {
     if(!errorMsg.m_str.equals(""))
     {
      CUtil.MessageBox("", "Error comparing table \""+rst.GetFieldValueString(2)+"\" structure!\r\n"+errorMsg.m_str, ctx, h);
      rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
      rst.FreeMemory();
      rstColumns.FreeMemory();
      rstIndexes.FreeMemory();
      rstUpdate.FreeMemory();
      return false;
     } // if

     bCreateTable = false;
    } // else
   } // else

   if(bCreateTable)
   {
    // criar tabela
    if(!rstUpdate.Execute(sqlcmdCreate))
    {
     CUtil.MessageBox("", "Error creating table "+rst.GetFieldValueString(2)+"!\r\n"+rstUpdate.m_errorMsg, ctx, h);
     rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
     rst.FreeMemory();
     rstColumns.FreeMemory();
     rstIndexes.FreeMemory();
     rstUpdate.FreeMemory();
     return false;
    } // if

    if(bTransferData && bResetData)
    {
     if(!transferData(ds2, rst.GetFieldValueString(2), errorMsg))
     {
      CUtil.MessageBox("", "Error transfering data from old table \""+rst.GetFieldValueString(2)+"\"!\r\n"+errorMsg.m_str, ctx, h);
      rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
      rst.FreeMemory();
      rstColumns.FreeMemory();
      rstIndexes.FreeMemory();
      rstUpdate.FreeMemory();
      return false;
     } // if
    } // if
   } // if

//           ----------------------
//                 indices
//           ----------------------

   // procurar indices desta tabela
   sqlcmdAux = "Select"+
               " INDIDI"+   // 0
               " From MFIND"+
               " Where INDIDO = "+tableFlag+
               " Group By INDIDI";
  
   if(!rstColumns.Execute(sqlcmdAux))
   {
    CUtil.MessageBox("", "Error reading the tables from the Data Base!\r\n"+rstColumns.m_errorMsg, ctx, h);
    rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
    rst.FreeMemory();
    rstColumns.FreeMemory();
    rstIndexes.FreeMemory();
    rstUpdate.FreeMemory();
    return false;
   } // if

   // loop nos indices
   rstColumns.MoveFirst();
   while(!rstColumns.IsEOF())
   {
    sqlcmdAux = "Select"+
                " INDIDI"+   // 0
                ", INDTBL"+  // 1
                ", INDCOL"+  // 2
                ", INDWAY"+  // 3
                ", INDORD"+  // 4
                " From MFIND"+
                " Where INDIDI = "+rstColumns.GetFieldValueString(0)+
                " Order By INDORD";
                    
    if(!rstIndexes.Execute(sqlcmdAux))
    {
     CUtil.MessageBox("", "Error reading the tables from the Data Base!\r\n"+rstIndexes.m_errorMsg, ctx, h);
     rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
     rst.FreeMemory();
     rstColumns.FreeMemory();
     rstIndexes.FreeMemory();
     rstUpdate.FreeMemory();
     return false;
    } // if

    sqlcmdCreate = "";

    boolean bFirstIndex = true;
    boolean bCreateIndex;

    rstIndexes.MoveFirst();
    while(!rstIndexes.IsEOF())
    {
     if(bFirstIndex)
     {
      sqlcmdCreate = "Create Index \""+"INDEX_"+rst.GetFieldValueString(2)+"_"+rstIndexes.GetFieldValueString(0)+"\" On \""+rstIndexes.GetFieldValueString(1)+"\""+
                     " (\""+rstIndexes.GetFieldValueString(2)+"\" ";

      indexSuffix = rstIndexes.GetFieldValueString(0);
     } // if
     else
     {
      sqlcmdCreate += ", \""+rstIndexes.GetFieldValueString(2)+"\" ";
     } // else

     if(CUtil.StringToInt(rstIndexes.GetFieldValueString(3)) == 2) sqlcmdCreate += "Desc";
     else sqlcmdCreate += "Asc";

     bFirstIndex = false;
     rstIndexes.MoveNext();
    } // while

    sqlcmdCreate += ")";

    // se a tabela foi criada agora, os indices tem de ser todos criados
    if(bCreateTable) bCreateIndex = true;
    else
    {
     if(isIndexChanged(ds2, rst.GetFieldValueString(2), "INDEX_"+rst.GetFieldValueString(2)+"_"+indexSuffix, sqlcmdCreate, errorMsg))
     {
      if(!errorMsg.m_str.equals(""))
      {
       CUtil.MessageBox("", "Error comparing table \""+rst.GetFieldValueString(2)+"\" index structure!\r\n"+errorMsg.m_str, ctx, h);
       rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
       rst.FreeMemory();
       rstColumns.FreeMemory();
       rstIndexes.FreeMemory();
       rstUpdate.FreeMemory();
       return false;
      } // if

      dropIndex(ds2, "INDEX_"+rst.GetFieldValueString(2)+"_"+indexSuffix, errorMsg);

      bCreateIndex = true;
     } // if
     else
     {
      if(!errorMsg.m_str.equals(""))
      {
       CUtil.MessageBox("", "Error comparing table \""+rst.GetFieldValueString(2)+"\" index structure!\r\n"+errorMsg.m_str, ctx, h);
       rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
       rst.FreeMemory();
       rstColumns.FreeMemory();
       rstIndexes.FreeMemory();
       rstUpdate.FreeMemory();
       return false;
      } // if

      bCreateIndex = false;
     } // else
    } // else

    if(bCreateIndex)
    {
     if(!rstUpdate.Execute(sqlcmdCreate))
     {
      CUtil.MessageBox("", "Error creating index on table \""+rst.GetFieldValueString(2)+"\"!\r\n"+rstUpdate.m_errorMsg, ctx, h);
      rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
      rst.FreeMemory();
      rstColumns.FreeMemory();
      rstIndexes.FreeMemory();
      rstUpdate.FreeMemory();
      return false;
     } // if
    } // if

    rstColumns.MoveNext();
   } // while

   // se a tabela nao foi recriada, apagar os indices que ja nao pertencem a tabela
   if(!bCreateTable && !deleteOldIndexes(ds2, ds, rst.GetFieldValueString(2), rst.GetFieldValueString(0), false, errorMsg))
   {
    CUtil.MessageBox("", "Error deleting old indexes on table \""+rst.GetFieldValueString(2)+"\"!\r\n"+errorMsg.m_str, ctx, h);
    rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
    rst.FreeMemory();
    rstColumns.FreeMemory();
    rstIndexes.FreeMemory();
    rstUpdate.FreeMemory();
    return false;
   } // if

   rst.MoveNext();
  } // while

//           ----------------------
//             marcar tabelas e colunas como sincronizadas
//           ----------------------


  if(!rst.Execute("Update MFTAB Set TABSYN = 'Y'"))
  {
   CUtil.MessageBox("", "Error updating tables!\r\n"+rst.m_errorMsg, ctx, h);
   rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
   rst.FreeMemory();
   rstColumns.FreeMemory();
   rstIndexes.FreeMemory();
   rstUpdate.FreeMemory();
   return false;
  } // if
   
  if(!rst.Execute("Update MFTBC Set TBCSYN = 'Y'"))
  {
   CUtil.MessageBox("", "Error updating tables!\r\n"+rst.m_errorMsg, ctx, h);
   rstUpdate.RollbackTransaction("_ZK_CarregaTabelas_KZ_");
   rst.FreeMemory();
   rstColumns.FreeMemory();
   rstIndexes.FreeMemory();
   rstUpdate.FreeMemory();
   return false;
  } // if
   
  if(!rstUpdate.CommitTransaction("_ZK_CarregaTabelas_KZ_"))
  {
   CUtil.MessageBox("", "Error commiting transaction!\r\n"+rstUpdate.m_errorMsg, ctx, h);
   rst.FreeMemory();
   rstColumns.FreeMemory();
   rstIndexes.FreeMemory();
   rstUpdate.FreeMemory();
   return false;
  } // if 

  rst.FreeMemory();
  rstColumns.FreeMemory();
  rstIndexes.FreeMemory();
  rstUpdate.FreeMemory();

  return true;
 } // createOrUpdateTables


 static boolean dropIndex(CDataBaseConnection ds2, String indexName, StringP errorMsg)
 {
  CDataBaseRecordset rst;

  errorMsg.m_str = "";

  rst = new CDataBaseRecordset(ds2);
  String sqlcmd = "Drop Index \""+indexName+"\"";
  if(!rst.Execute(sqlcmd))
  {
   errorMsg.m_str = sqlcmd+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return false;
  } // if

  rst.FreeMemory();
  return true;
 } // dropIndex


 static boolean deleteOldIndexes(CDataBaseConnection ds2, CDataBaseConnection ds, String tableName, String tableFlag, boolean bAllIndexes, StringP errorMsg)
 {
  errorMsg.m_str = "";

  CDataBaseRecordset rstList, rstTest;

  rstList = new CDataBaseRecordset(ds2);
  rstTest = new CDataBaseRecordset(ds);

  String sqlcmd;
  if(bAllIndexes)
   sqlcmd = "Select name from sqlite_master Where type='index' COLLATE NOCASE And tbl_name='"+tableName+"' COLLATE NOCASE And name Not Like 'sqlite_autoindex%'";
  else sqlcmd = "Select name from sqlite_master Where type='index' COLLATE NOCASE And tbl_name='"+tableName+"' COLLATE NOCASE And name Like 'INDEX_"+tableName+"_%' COLLATE NOCASE";

  if(!rstList.Execute(sqlcmd))
  {
   errorMsg.m_str = sqlcmd+"\r\n"+rstList.m_errorMsg;
   rstList.FreeMemory();
   rstTest.FreeMemory();
   return false;
  } // if

  rstList.MoveFirst();
  while(!rstList.IsEOF())
  {
   if(bAllIndexes)
   {
    if(!dropIndex(ds2, rstList.GetFieldValueString(0), errorMsg))
    {
     rstList.FreeMemory();
     rstTest.FreeMemory();
     return false;
    } // if
   } // if
   else
   {
    String indexName = rstList.GetFieldValueString(0);
    int pos = indexName.lastIndexOf('_');
    if(pos >= 0)
    {
     sqlcmd = "Select INDIDI From MFIND Where INDIDO = "+tableFlag+" And INDIDI="+CUtil.StringMid(indexName, pos+1);

     if(!rstTest.Execute(sqlcmd))
     {
      errorMsg.m_str = sqlcmd+"\r\n"+rstTest.m_errorMsg;
      rstList.FreeMemory();
      rstTest.FreeMemory();
      return false;
     } // if

     rstTest.MoveFirst();
     if(rstTest.IsEOF()) // indice nao existe, portanto apagar
     {
      if(!dropIndex(ds2, rstList.GetFieldValueString(0), errorMsg))
      {
       rstList.FreeMemory();
       rstTest.FreeMemory();
       return false;
      } // if
     } // if
    } // if
   } // else

   rstList.MoveNext();
  } // while

  rstList.FreeMemory();
  rstTest.FreeMemory();

  return true;
 } // deleteOldIndexes


 static String columnValueOrDefault(final int iNewColsCount, final String[] newColsName, final String[] newColsType, String colName, String colType)
 {
  // Preparar a parte da select respetiva a uma coluna:
  // para colunas que ja existiam na tabela temporaria, coloca-se o valor dessas colunas
  // para colunas que nao existiam, da-se um valor por omissao:
  // - se for uma coluna numerica, colocar 0 como valor
  // - se for uma coluna de texto, colocar '' como valor
  boolean bNumeric;

  bNumeric = CUtil.StringLeft(colType, 3).equalsIgnoreCase("INT") || CUtil.StringLeft(colType, 7).equalsIgnoreCase("NUMERIC");
  if(CUtil.StringLeft(colType, 4).equalsIgnoreCase("REAL")) bNumeric = true;
  if(CUtil.StringLeft(colType, 7).equalsIgnoreCase("DECIMAL")) bNumeric = true;

  for(int iAux1=0;iAux1<iNewColsCount;iAux1++)
  {
   if(colName.equalsIgnoreCase(newColsName[iAux1]))
   {
    return "\""+newColsName[iAux1]+"\"";
   } // if
  } // for

  if(bNumeric) return "0";
  return "''";
 } // columnValueOrDefault


 static boolean isIndexChanged(CDataBaseConnection ds2, final String tableName, final String indexName, final String sqlcmdCreate,
                               StringP errorMsg)
 {
  CDataBaseRecordset rst;

  errorMsg.m_str = "";

  rst = new CDataBaseRecordset(ds2);
  String sqlcmd = "Select sql from sqlite_master Where type='index' COLLATE NOCASE And name='"+indexName+"' COLLATE NOCASE And tbl_name='"+tableName+"' COLLATE NOCASE";
  if(!rst.Execute(sqlcmd))
  {
   errorMsg.m_str = sqlcmd+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return false;
  } // if

  rst.MoveFirst();
  if(rst.IsEOF())
  {
   rst.FreeMemory();
   return true;
  } // if

  if(sqlcmdCreate.equalsIgnoreCase(rst.GetFieldValueString(0)))
  {
   rst.FreeMemory();
   return false;
  } // if

  rst.FreeMemory();
  return true;
 } // isIndexChanged


 static boolean isTableChanged(CDataBaseConnection ds2, final String tableName, final String sqlcmdCreate,
                               StringP errorMsg)
 {
  CDataBaseRecordset rst;

  errorMsg.m_str = "";

  rst = new CDataBaseRecordset(ds2);
  String sqlcmd = "Select sql from sqlite_master Where type='table' COLLATE NOCASE And name='"+tableName+"' COLLATE NOCASE And tbl_name='"+tableName+"' COLLATE NOCASE";
  if(!rst.Execute(sqlcmd))
  {
   errorMsg.m_str = sqlcmd+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return false;
  } // if

  rst.MoveFirst();
  if(rst.IsEOF())
  {
   rst.FreeMemory();
   return true;
  } // if

  if(sqlcmdCreate.equalsIgnoreCase(rst.GetFieldValueString(0)))
  {
   rst.FreeMemory();
   return false;
  } // if

  rst.FreeMemory();
  return true;
 } // isTableChanged


 static boolean renameOldTable(CDataBaseConnection ds2, CDataBaseConnection ds, String tableName,
                               StringP errorMsg)
 {
  String sqlcmd;

  errorMsg.m_str = "";

  // verificar se tabela existe
  CDataBaseRecordset rst = new CDataBaseRecordset(ds2);
  sqlcmd = "Select sql from sqlite_master Where type='table' COLLATE NOCASE And name='"+tableName+"' COLLATE NOCASE And tbl_name='"+tableName+"' COLLATE NOCASE";
  if(!rst.Execute(sqlcmd))
  {
   errorMsg.m_str = sqlcmd+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return false;
  } // if

  rst.MoveFirst();
  if(rst.IsEOF())
  {
   // tabela nao existe
   rst.FreeMemory();
   return false;
  } // if

  // apagar tabela auxiliar, caso exista
  rst.Execute("Drop Table _Kalipso_Temp_Table_For_Data_Transfer_");

  sqlcmd = "Alter Table \""+tableName+"\" Rename To _Kalipso_Temp_Table_For_Data_Transfer_";
  if(!rst.Execute(sqlcmd)) // renomear tabela
  {
   errorMsg.m_str = sqlcmd+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return true;
  } // if

  // apagar todos os indices da tabela renomeada
  deleteOldIndexes(ds2, ds, "_Kalipso_Temp_Table_For_Data_Transfer_", "", true, errorMsg);

  rst.FreeMemory();
  return true;
 } // renameOldTable


 static boolean transferData(CDataBaseConnection ds2, String tableName,
                             StringP errorMsg)
 {
  String sqlcmdAux, sqlcmdInsert, sqlcmdSelect;

  errorMsg.m_str = "";

  CDataBaseRecordset rst = new CDataBaseRecordset(ds2);

  // nomes e tipos de todas as colunas da tabela de destino
  sqlcmdAux = "Pragma Table_Info(\""+tableName+"\")"; 
  if(!rst.Execute(sqlcmdAux, true))
  {
   errorMsg.m_str = sqlcmdAux+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return false;
  } // if

  int iCount = rst.GetRecordCount();
  if(iCount == 0)
  {
   errorMsg.m_str = sqlcmdAux+"\r\nNo columns found!";
   return false;
  } // if 

  String oldColsName[] = new String[iCount];
  String oldColsType[] = new String[iCount];
  rst.MoveFirst();
  int iAux1 = 0;
  while(!rst.IsEOF())
  {
   oldColsName[iAux1] = rst.GetFieldValueString(1);
   oldColsType[iAux1] = rst.GetFieldValueString(2);
   iAux1++;
   rst.MoveNext();
  } // while

  // fazer o mesmo para a tabela temporaria com os dados antigos
  sqlcmdAux = "Pragma Table_Info(_Kalipso_Temp_Table_For_Data_Transfer_)";
  if(!rst.Execute(sqlcmdAux, true))
  {
   errorMsg.m_str = sqlcmdAux+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return false;
  } // if

  int iNewCount = rst.GetRecordCount();
  if(iNewCount == 0)
  {
   rst.FreeMemory();
   errorMsg.m_str = "Pragma Table_Info(_Kalipso_Temp_Table_For_Data_Transfer_)"+"\r\nNo columns found!";
   return false;
  } // if 

  String newColsName[] = new String[iNewCount];
  String newColsType[] = new String[iNewCount];
  rst.MoveFirst();
  iAux1 = 0;
  while(!rst.IsEOF())
  {
   newColsName[iAux1] = rst.GetFieldValueString(1);
   newColsType[iAux1] = rst.GetFieldValueString(2);
   iAux1++;
   rst.MoveNext();
  } // while

  // construir a parte da insert e da select
  sqlcmdInsert = "Insert Into \""+tableName+"\" (";
  sqlcmdSelect = "Select ";
  for(iAux1=0; iAux1 < iCount; iAux1++)
  {
   if(iAux1 > 0)
   {
    sqlcmdInsert += ", ";
    sqlcmdSelect += ", ";
   } // if

   sqlcmdInsert += "\""+oldColsName[iAux1]+"\"";
   sqlcmdSelect += columnValueOrDefault(iNewCount, newColsName, newColsType, oldColsName[iAux1], oldColsType[iAux1]);
  } // for

  // juntar as duas partes
  sqlcmdAux = sqlcmdInsert+") "+sqlcmdSelect+" From _Kalipso_Temp_Table_For_Data_Transfer_";

  if(!rst.Execute(sqlcmdAux))
  {
   errorMsg.m_str = sqlcmdAux+"\r\n"+rst.m_errorMsg;
   rst.FreeMemory();
   return false;
  } // if 

  rst.FreeMemory();
  return true;
 } // transferData


 /*==============================================================================================

                              deleteTableRows
 apaga todos os registos de uma tabela

 Parameters:
 <tableName> = table name
 <rst>       = client CDataBaseRecordset object

 Returns: boolean

==============================================================================================*/  

 boolean deleteTableRows(String tableName, CDataBaseRecordset rst)
 {
  if (!rst.Execute("Delete From \""+tableName.replace("\"", "\"\"")+"\" "))
  {
   return false;
  } // if

  return true;
 } // deleteTableRows
 
/*==============================================================================================

                                     transferFiles

==============================================================================================*/
 
 boolean transferFiles(final String dbPassword)
 {
  String receivingFlag;

  showStatus("Transfering files...");

  receivingFlag = dialog.serverParams.receivesFiles ? "1" : "0";

  // criar o ficheiro project.sinc vazio
  writeFile(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\ToPC\\project.sinc"), "");

  // se for ligacao dial-up ativar a ligacao
  if(dialog.serverParams.connectionType == 2 &&
     !openDialConnection(dialog.serverParams.dialConnectionName, dialog.serverParams.dialPhone, dialog.serverParams.dialUser, dialog.serverParams.dialPassword))
    return false;

  CDadosCarregados.m_serialNumberAndVersion = CDadosCarregados.m_serialNumberAndVersion.replace(' ','_');

  final CSincronizarSmallDlg smallDlg = new CSincronizarSmallDlg(dialog, dialog.uiHandler);
  CUtil.RunInUIThread(true, dialog.uiHandler,
                      new MyRunnable(    )
                      {
                       @Override
                       public void MyRun()
                       {
                        smallDlg.m_progressDlg = new CMIS_COM_CLIENTDlg(dialog);
                        smallDlg.m_progressDlg.setCancelable(false);
                        smallDlg.m_progressDlg.show();
                       } // MyRun
                      }); // CUtil.RunInUIThread

  int retVal = new CSincroniza(smallDlg, dialog.serverParams, CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\ToPDA"), CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\ToPC"),
                              CDadosCarregados.m_lingua, true, dbPassword).synchronizeAll(CUtil.StringToInt(receivingFlag));

  CUtil.RunInUIThread(true, dialog.uiHandler,
                      new MyRunnable(    )
                      {
                       @Override
                       public void MyRun()
                       {
                        smallDlg.m_progressDlg.dismiss();
                       } // MyRun
                      }); // CUtil.RunInUIThread
  
  // se for ligacao dial-up desligar a ligacao
  if(dialog.serverParams.connectionType == 2)
    closeDialConnection(dialog.serverParams.dialConnectionName);

  if(retVal == 0)
    return true;
  else return false;
 } // transferFiles 

/*==============================================================================================

                                     deleteSyncFiles

 Apaga os ficheiros de sincronizacao.

==============================================================================================*/
 
 boolean deleteSyncFiles() // nao recebe parametros porque utiliza apenas as variaveis globais
 {
  showStatus("Deleting synchronized files!");
   
  if(!CDadosCarregados.m_fichRecFinalPath2.equals("")) new File(CDadosCarregados.m_fichRecFinalPath2).delete();
  if(!CDadosCarregados.m_fichRecFinalPath3.equals("")) new File(CDadosCarregados.m_fichRecFinalPath3).delete();
   
  return true;
 } // deleteSyncFiles

/*==============================================================================================

                                       writeFile
 Grava o texto no ficheiro indicado, em Unicode ou na codificacao nativa, conforme
 CDadosCarregados.m_writeUnicode.

==============================================================================================*/

 boolean writeFile(String fileName, String text)
 {
  FileWriter rdr;
  FileOutputStream rdr2;

  if(CDadosCarregados.m_writeUnicode)
  {
   rdr = null;
   try
   {
    rdr = new FileWriter(fileName, false);
    rdr.write(text);
    rdr.close();
   } // try

   catch(Exception ex)
   {
    try
    {
     if(rdr != null) rdr.close();
    } // try
    catch(Exception ex2){}
    return false;
   } // catch
  } // if
  else
  {
   rdr2 = null;
   try
   {
    rdr2 = new FileOutputStream(fileName, false);
    rdr2.write(CUtil.StringToUtf8Bytes(text));
    rdr2.close();
   } // try

   catch(Exception ex)
   {
    try
    {
     if(rdr2 != null) rdr2.close();
    } // try
    catch(Exception ex2){}
    return false;
   } // catch
  } // else

  return true;
 } // writeFile 
 
/*==============================================================================================

                                     writeLog
======================================================================================*/

 void writeLog(String text)
 {
  FileWriter fr = null;

  try
  {
   fr = new FileWriter(CDadosCarregados.m_fichLog);
   fr.write(text);
   fr.close();
  } // try
  catch (Exception e)
  {
   try
   {
    if(fr != null)
     fr.close();
   } // try
   catch(Exception e1){}
  } // catch
 } // writeLog


/*==============================================================================================

                                         insertOrReplace
 insere o registo, ou substitui-o se ja existir um com a mesma chave

==============================================================================================*/

 boolean insertOrReplace(String tableName, String values, String colNames, CDataBaseRecordset rst)
 {
  if(!rst.Execute("Insert Or Replace"+" Into \""+tableName.replace("\"", "\"\"")+"\" "+colNames+" Values"+values))
  {
   return false;
  } // if

  return true;
 } // insertOrReplace

/*==============================================================================================

                       integrateSecondSyncFile
 Le o segundo ficheiro de sincronizacao e aplica as operacoes (inserir / apagar) na base de
 dados, numa unica transacao.

==============================================================================================*/

 boolean integrateSecondSyncFile(CDataBaseConnection ds, CDataBaseConnection ds2)
 {
  CharP charTemp = new CharP(' ');
  CharP operationFlag = new CharP(' ');
  String tableName, prevTableName, sqlcmdInsert, sqlcmdInsert2;
  long iStartTime;
  CDataBaseRecordset rst, rstAux;
  int numCols = 0;
  int lineCount = 0;
  String elemento;
  int iStartField;
  boolean bDoShow = false;
  int iAux1;
  PowerManager.WakeLock wl;
  String[] colMasks = null;
  int[] colTypes = null;


  iStartTime = CUtil.GetTickCount();
  CBufferedFileReader file1 = new CBufferedFileReader(10000);

  elemento = CDadosCarregados.m_fichRecFinalPath2;
  if(!file1.open(elemento)) return true; // nao ha ficheiro de sincronizacao

  showStatus("Integrating second synchronization file ...");

  sqlcmdInsert = "";
  prevTableName = "";

  rst = new CDataBaseRecordset(ds2);
  rstAux = new CDataBaseRecordset(ds);

  if(!rst.BeginTransaction("_ZK_LeFichSinc2_KZ_"))
  {
   CUtil.MessageBox("", "Error in begin transaction!\r\n"+rst.m_errorMsg, dialog, dialog.uiHandler);
   rst.FreeMemory();
   rstAux.FreeMemory();
   return false;
  } // if 

  // manter o dispositivo acordado enquanto o ficheiro e processado
  wl = null;
  if(dialog != null)
  {
   PowerManager pm = (PowerManager)dialog.getSystemService(Context.POWER_SERVICE);
   if(pm != null)
   {
    wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Sincronize");
    try
    {
     wl.acquire();
    } // try
    catch(Exception ex){}
   } // if
  } // if

  progressCounter = 0;
  for(;;)
  {
   progressCounter++;
   lineCount++;

   // apenas verificar de 5 em 5 linhas se o utilizador cancelou
   if(progressCounter % 5 == 0 && dialog.isSyncInProgress())
   {
    CUtil.MessageBox("", "Data importation canceled!", dialog, dialog.uiHandler);
    break;
   } // if

   if(progressCounter >= 50)
   {
    progressCounter = 0;
    if(bDoShow)
    {
     showStatus(CUtil.IntToString(lineCount)+" ...");
    }
    bDoShow = !bDoShow;
   } // if

   if(!file1.readChar(charTemp)) break;

   // avancar ate ao inicio do proximo registo
   while(charTemp.value != recordDelimiter)
   {
    if(!file1.readChar(charTemp))
    {
     CUtil.LongToString(CUtil.GetTickCount()-iStartTime);
     file1.close();
     showStatus("File successfully read");
     if(!rst.CommitTransaction("_ZK_LeFichSinc2_KZ_"))
     {
      elemento = "Error in commit transaction!\r\n"+rst.m_errorMsg;
      CUtil.MessageBox("", elemento, dialog, dialog.uiHandler);
      rst.FreeMemory();
      rstAux.FreeMemory();
      if (wl != null) wl.release();
      return false;
     } // if
     rst.FreeMemory();
     rstAux.FreeMemory();
     if (wl != null) wl.release();
     return true;
    } // if
   } // while

   // o primeiro caracter e a operacao
   if(!file1.readChar(operationFlag))
   {
    CUtil.MessageBox("", "Error reading file. Unable to read operation.", dialog, dialog.uiHandler);
    writeLog("Error reading file. Unable to read operation.");
    file1.close();
    showStatus("Error reading file. Unable to read operation.");
    rst.RollbackTransaction("_ZK_LeFichSinc2_KZ_");
    rst.FreeMemory();
    rstAux.FreeMemory();
    if (wl != null) wl.release();
    return false;
   } // if

   // depois vamos ler o separador entre a operacao e a tabela
   if(!file1.readChar(charTemp))
   {
    CUtil.MessageBox("", "Error reading file. Unable to read separator between the operation and the table name.", dialog, dialog.uiHandler);
    writeLog("Error reading file. Unable to read separator between the operation and the table name.");
    file1.close();
    showStatus("Error reading file. Unable to read separator between the operation and the table name.");
    rst.RollbackTransaction("_ZK_LeFichSinc2_KZ_");
    rst.FreeMemory();
    rstAux.FreeMemory();
    if (wl != null) wl.release();
    return false;
   } // if

   if(charTemp.value != fieldDelimiter)
   {
    writeLog("Error reading file. Unable to read separator between the operation and the table name.");
    showStatus("Error reading file. Unable to read separator between the operation and the table name.");
    hasErrors = true;
    continue;
   } // if

   if(!file1.readChar(charTemp))
   {
    CUtil.MessageBox("", "Error reading file. Unable to read name of the table.", dialog, dialog.uiHandler);
    writeLog("Error reading file. Unable to read name of the table.");
    file1.close();
    showStatus("Error reading file. Unable to read name of the table.");
    rst.RollbackTransaction("_ZK_LeFichSinc2_KZ_");
    rst.FreeMemory();
    rstAux.FreeMemory();
    if (wl != null) wl.release();
    return false;
   } // if

   tableName = String.valueOf(charTemp.value);
   for(;;)
   {
    if(charTemp.value == fieldDelimiter ||
       charTemp.value == endOfLineChar) break;

    if(!file1.readChar(charTemp))
    {
     CUtil.MessageBox("", "Error reading file. Unable to finish reading name of the table.", dialog, dialog.uiHandler);
     writeLog("Error reading file. Unable to finish reading name of the table.");
     file1.close();
     showStatus("Error reading file. Unable to finish reading name of the table.");
     rst.RollbackTransaction("_ZK_LeFichSinc2_KZ_");
     rst.FreeMemory();
     rstAux.FreeMemory();
     if (wl != null) wl.release();
     return false;
    } // if

    if(charTemp.value != fieldDelimiter &&
       charTemp.value != endOfLineChar) tableName = tableName+charTemp.value;
   } // for

   tableName = CUtil.UnescapeSyncText(CUtil.DecodeSyncChars(tableName));

   // ver operacao a efetuar (inserir / apagar)
   switch(operationFlag.value)
   {
    case 'A': // Insert
    case 'a':

              if(!prevTableName.equalsIgnoreCase(tableName))
              {
               // tabela mudou, temos de ler de novo os tipos e mascaras dos campos
               if(!rstAux.Execute("Select"+
                                  " TBCTYP,"+ // 0
                                  " TBCCOL,"+ // 1
                                  " TBCKEY,"+ // 2
                                  " TBCORD,"+ // 3
                                  " TBCMSK"+  // 4
                                  " From MFTBC, MFTAB Where TABTAB = '"+tableName.replace("'", "''")+"' And"+
                                  " TBCIDO = TABIDO And TBCTPD=1 Order By TBCORD Asc"))
               {
                elemento = "Error reading the fields from the table "+tableName;
                CUtil.MessageBox("", elemento, dialog, dialog.uiHandler);
                writeLog("Error reading the fields from the table "+tableName+"\r\n");
                file1.close();
                showStatus("Error reading the fields from the table "+tableName);
                rst.RollbackTransaction("_ZK_LeFichSinc2_KZ_");
                rst.FreeMemory();
                rstAux.FreeMemory();
                if (wl != null) wl.release();
                return false;
               } // if

               numCols = rstAux.GetRecordCount();
               colTypes = new int[numCols];
               colMasks = new String[numCols];
               rstAux.MoveFirst();
               elemento = "(";
               iAux1 = 0;
               while(!rstAux.IsEOF())
               {
                elemento += "\""+rstAux.GetFieldValueString(1)+"\", ";
                colTypes[iAux1] = CUtil.StringToInt(rstAux.GetFieldValueString(0));
                colMasks[iAux1] = rstAux.GetFieldValueString(4);
                iAux1++;
                rstAux.MoveNext();
               } // while

               sqlcmdInsert = elemento+"M_SYN)";

               prevTableName = tableName;
              } // if

              sqlcmdInsert2 = "(";

              for(iStartField = 0; iStartField < numCols; iStartField++)
              {
               elemento = "";
               for(;;)
               {
                if(!file1.readChar(charTemp))
                {
                 CUtil.MessageBox("", "Error reading file. Unable to read the values of the fields!", dialog, dialog.uiHandler);
                 writeLog("Error reading file. Unable to read the values of the fields!");
                 file1.close();
                 showStatus("Error reading file. Unable to read the values of the fields!");
                 rst.RollbackTransaction("_ZK_LeFichSinc2_KZ_");
                 rst.FreeMemory();
                 rstAux.FreeMemory();
                 if (wl != null) wl.release();
                 return false;
                } // if

                if(charTemp.value == endOfLineChar)
                {
                 // o fim de linha so e aceite depois do ultimo campo
                 if(iStartField+1 < numCols)
                 {
                  CUtil.MessageBox("", "Error reading file. Unable to read the values of the fields!", dialog, dialog.uiHandler);
                  writeLog("Error reading file. Unable to read the values of the fields!");
                  file1.close();
                  showStatus("Error reading file. Unable to read the values of the fields!");
                  rst.RollbackTransaction("_ZK_LeFichSinc2_KZ_");
                  rst.FreeMemory();
                  rstAux.FreeMemory();
                  if (wl != null) wl.release();
                  return false;
                 } // if
                 break;
                } // if

                if(charTemp.value == fieldDelimiter) break;
                elemento += charTemp.value;
               } // for

               elemento = CUtil.UnescapeSyncText(CUtil.DecodeSyncChars(elemento));

               if(colTypes[iStartField] != 1 && colTypes[iStartField] != 4 &&
                  colTypes[iStartField] != 5 && colTypes[iStartField] != 6)
               {
                // campo numerico
                if(elemento.equals("")) elemento = "0";
                else if(elemento.startsWith(".")) elemento = "0"+elemento;
                sqlcmdInsert2 += "'"+elemento.replace("'", "''")+"', ";
               } // if
               else
               {
                // campo de texto
                elemento = elemento.replace("'", "''");
                if(colTypes[iStartField] == 4) elemento = CUtil.UnformatDate(elemento, colMasks[iStartField]);
                else if(colTypes[iStartField] == 5) elemento = CUtil.UnformatTime(elemento, colMasks[iStartField]);
                else if(colTypes[iStartField] == 6) elemento = CUtil.UnformatDateTime(elemento, colMasks[iStartField]);
                sqlcmdInsert2 += "'"+elemento+"', ";
               } // else
              } // for

              // colocar tambem o M_SYN a Y
              sqlcmdInsert2 += "'Y')";

              if(!insertOrReplace(tableName, sqlcmdInsert2, sqlcmdInsert, rst))
              {
               writeLog("Error inserting record in "+tableName+":"+sqlcmdInsert2+"\r\n");
               showStatus("Error inserting record in "+tableName);
               hasErrors = true; // marcar que ocorreu erro
              } // if

              break;

    case 'K': // delete
    case 'k':
              if(charTemp.value != endOfLineChar)
              {
               showStatus("Error ...");
               CUtil.MessageBox("", "Unable to find the character of the end of the line.", dialog, dialog.uiHandler);
              } // if
              else
              {
               deleteTableRows(tableName, rst);
              } // else

              break;
   } // switch
  } // for

  file1.close();
  showStatus("File successfully integrated ");

  if(!rst.CommitTransaction("_ZK_LeFichSinc2_KZ_"))
  {
   elemento = "Error in commit transaction!\r\n"+rst.m_errorMsg;
   CUtil.MessageBox("", elemento, dialog, dialog.uiHandler);
   rst.FreeMemory();
   rstAux.FreeMemory();
   if (wl != null) wl.release();
   return false;
  } // if

  rst.FreeMemory();
  rstAux.FreeMemory();

  if(wl != null) wl.release();

  return true;
 } // integrateSecondSyncFile

 // ligacao dial-up: nada a fazer
 static boolean openDialConnection(String connectionName, String phoneNumber, String userName, String password)
 {
  return true;
 } // openDialConnection

 static boolean closeDialConnection(String connectionName)
 {
  return true;
 } // closeDialConnection

 /*==============================================================================================

                                     showStatus

==============================================================================================*/

 void showStatus(String statusText)
 {
  dialog.logMessage(statusText);
 } // showStatus

} // class CSincronizar
