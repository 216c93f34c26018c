package com.milerel.kclientlibv50;

import android.os.Build;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.PrintStream;

//=================================EXCEPTIONHANDLER class==================================
public class KClientExceptionHandler implements Thread.UncaughtExceptionHandler 
{
  Thread.UncaughtExceptionHandler defaultHandler=null;

  public KClientExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) 
  {
   this.defaultHandler=defaultHandler;
  }
        
  /**
   * Writes a crash report first, then forwards to the previous handler or exits with status 2,
   * even when writing fails.
   */
  @Override
  public void uncaughtException(Thread thread,Throwable e) 
  {
   try
   {
    // Inicialmente obtemos data e hora:
    StringP rDate=new StringP("");
    StringP rTime=new StringP("");
    CUtil.GetCurrentDateTime(rDate,rTime);
    
    // Agora preparamos o cabeçalho do error log:
    String email_text="KClient Crash Report\r\nVersion: V5.0.0 2023-02-16\r\nDate: "+CUtil.FormatDate(rDate.m_str, "YYYY-MM-DD")+" "+CUtil.FormatTime(rTime.m_str, "HH:MM:SS")+"\r\n\r\n";
    if(e.getMessage()==null)
      email_text+=e.toString();
    else
      email_text+=e.getMessage()+"\r\n"+e.toString();
    email_text+="\r\n\r\n\r\nStack Trace:\r\n\r\n";

    // Agora preparamos o nome do arquivo de texto e sua localidade:
    String log_fname=CUtil.CompleteDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),false)+"KClientCrashReport_"+rDate.m_str+"_"+rTime.m_str+".txt";
    
    // From API 29 the app-specific external directory replaces public Downloads, which scoped
    // storage restricts. If that lookup fails, the Downloads path stays.
    if(Build.VERSION.SDK_INT>=29)
     {
      try
       {
        log_fname=CUtil.CompleteDir(CDadosCarregados.m_kclientDlg.getExternalFilesDir(null).getAbsolutePath(),false)+"KClientCrashReport_"+rDate.m_str+"_"+rTime.m_str+".txt";
       }
      catch(Exception loggingException1)
      { }
     }

    // Salvamos o texto no arquivo acima:
    FileOutputStream output=new FileOutputStream(log_fname,false);
    byte[] temp=email_text.getBytes("UTF-8");
    output.write(temp);
    // The stack trace goes to the same stream, after the header bytes already written.
    PrintStream pstream=new PrintStream(output);
    e.printStackTrace(pstream);
    output.close();
    CUtil.MediaScannerScanFile(CDadosCarregados.m_kclientDlg,log_fname);
   }
  catch(Exception loggingException2) // Falhas ao gravar o log são ignoradas.
  { }

  // Devemos chamar o handler original em circunstâncias normais
  if(defaultHandler!=null)
     defaultHandler.uncaughtException(thread,e);
    else
     System.exit(2); // Finish on error
 }
}
