package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import cds.CDS.Yeti.R;

/*==============================================================================================
                         C L A S S    C S I N C R O N I Z A R D L G
 Full synchronization, started by KClientDlg (REQUEST_OPEN_SYNC) once the server settings are
 saved: reads the settings of MFSYN row 1, runs CSincronizar.transferFiles in the background,
 puts the received files in place (CSincronizarSmallDlg.renameSyncFiles), unpacks each project's
 KZR, applies each project's received ToPDA\<project>.KDF to its data and returns RESULT_OK.
 The files of ToPDA that it installs are deleted (and any left by a sync before, first), so no
 later sync installs them again. On failure it stays open with the status lines; Back returns.
  =============================================================================================*/

public class CSincronizarDlg extends Activity
{
 Handler               uiHandler = new Handler(Looper.getMainLooper());
 MISCommParameters     serverParams;
 TextView              logView;
 volatile boolean      cancelRequested = false;
 volatile boolean      running = false;

 @Override
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.csincronizardlg);
  logView = (TextView) findViewById(R.id.CSincronizarDlg_Log);

  setResult(RESULT_CANCELED);

  serverParams = new MISCommParameters();
  CDataBaseRecordset rs = new CDataBaseRecordset(CDadosCarregados.m_kalipsoMainDBC);
  String error = serverParams.Load(rs, "", CUtil.IntToString(1));
  rs.FreeMemory();
  if(!error.equals(""))
  {
   logMessage(serverParams.errorCode == -404 ? "Server not configured!" : error);
   return;
  }

  running = true;
  new Thread(new Runnable()
  {
   @Override
   public void run()
   {
    runSynchronization();
   }
  }).start();
 } // onCreate

/*==============================================================================================

                                  runSynchronization
 Runs in a background thread.

==============================================================================================*/

 void runSynchronization()
 {
  File toPDA = new File(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\ToPDA"));
  toPDA.mkdirs();
  new File(CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\ToPC")).mkdirs();

  deleteInstalledFiles(toPDA);
  CSincronizar sincronizar = new CSincronizar(this);
  boolean ok = sincronizar.transferFiles("");

  if(ok && !cancelRequested)
  {
   logMessage("Installing received files...");
   ok = CSincronizarSmallDlg.renameSyncFiles(this, uiHandler);
   if(ok) deleteInstalledFiles(toPDA);
  }

  if(ok && !cancelRequested)
  {
   File[] dirs = new File(CDadosCarregados.m_kalipsoPath).listFiles();
   for(int i = 0; dirs != null && i < dirs.length; i++)
   {
    String name = dirs[i].getName();
    if(!dirs[i].isDirectory() || !new File(dirs[i], name+".KPR").exists()) continue;
    String msg = CSincronizar.ExtractProjectImages(name, name);
    if(!msg.equals(""))
    {
     logMessage(msg);
     ok = false;
    }
    if(new File(toPDA, name+".KDF").exists() && !integrateData(sincronizar, name))
    {
     logMessage("Error integrating the data of the project "+name+"!");
     ok = false;
    }
   }
  }

  final boolean success = ok && !cancelRequested;
  CUtil.RunInUIThread(false, uiHandler, new MyRunnable()
  {
   @Override
   public void MyRun()
   {
    running = false;
    if(success)
    {
     logMessage("Synchronization finished.");
     setResult(RESULT_OK);
     finish();
    }
    else
    {
     logMessage(cancelRequested ? "Synchronization canceled!" : "Synchronization failed!");
    }
   } // MyRun
  });
 } // runSynchronization

/*==============================================================================================

                                  deleteInstalledFiles
 Deletes the files of ToPDA that renameSyncFiles installs ("#01name", "#folder#name"), so that
 no later sync installs them again over what the user changed since.

==============================================================================================*/

 static void deleteInstalledFiles(File toPDA)
 {
  File[] files = toPDA.listFiles();
  for(int i = 0; files != null && i < files.length; i++)
   if(files[i].isFile() && files[i].getName().startsWith("#")) files[i].delete();
 } // deleteInstalledFiles

/*==============================================================================================

                                  integrateData
 Applies ToPDA\<name>.KDF (inserts and deletes) to the data of the project, with the project's
 tables in place first, and deletes the file.

==============================================================================================*/

 boolean integrateData(CSincronizar sincronizar, String name)
 {
  String path = CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\"+name+"\\"+name);
  CDadosCarregados.m_fichRecFinalPath2 = CUtil.NormalizeDirSeparator(CDadosCarregados.m_kalipsoPath+"\\ToPDA\\"+name+".KDF");
  CDadosCarregados.m_fichRecFinalPath3 = "";
  CDataBaseConnection project = new CDataBaseConnection();
  CDataBaseConnection data = new CDataBaseConnection();
  boolean ok = project.Connect(path+".KPR", "", 1000, false, true) && data.Connect(path+".KDB", "", 1000, false, false)
               && CSincronizar.createOrUpdateTables(project, data, false, this, uiHandler)
               && sincronizar.integrateSecondSyncFile(project, data) && sincronizar.deleteSyncFiles();
  project.Disconnect();
  data.Disconnect();
  return ok;
 } // integrateData

/*==============================================================================================

                                  isSyncInProgress
 Polled by CSincronizar while it imports: true once the user has asked to stop.

==============================================================================================*/

 boolean isSyncInProgress()
 {
  return cancelRequested;
 } // isSyncInProgress

/*==============================================================================================

                                     logMessage
 Adds a status line; may be called from any thread.

==============================================================================================*/

 void logMessage(final String text)
 {
  CUtil.RunInUIThread(false, uiHandler, new MyRunnable()
  {
   @Override
   public void MyRun()
   {
    if(logView != null) logView.append(text+"\n");
   } // MyRun
  });
 } // logMessage

 @Override
 public void onBackPressed()
 {
  if(running)
  {
   cancelRequested = true;
   logMessage("Canceling...");
   return;
  }
  super.onBackPressed();
 } // onBackPressed

} // class CSincronizarDlg
