/*
 * Runs a JavaScript snippet in an off-screen WebView and hands its return value back to the
 * calling thread. JsExecute resets the shared JSReturn and builds a page whose onload passes the
 * snippet's result to the object registered as KJavaCallbackK. It then loads that page on the UI
 * thread and polls m_done until it changes. Page errors, and pages that finish without a result,
 * set m_done to -2, and console output is kept so it can be added to error messages.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JSExecutor
{
 /**
  * Stays null when creation failed in the constructor, and JsExecute then builds it lazily.
  */
 WebView webView=null;

 /**
  * One JSReturn serves every call, and the WebView callbacks write into it.
  */
 JSReturn result=new JSReturn();

 public JSExecutor(Context ctx)
 {
  // Primeiro inicializamos a WebView:
  try
   {
    initWebView(ctx);
   }
  catch(Exception E)
  {
   // The failure is not reported here; JsExecute retries creation on the UI thread.
   webView=null;
  }
 }

 private void initWebView(Context ctx)
 {
  webView=new WebView(ctx);
  webView.getSettings().setJavaScriptEnabled(true);
  webView.setWebViewClient(new WebViewClient(){
   @Override
   public void onPageFinished(WebView webView, String url)
    {
     // Neste caso, informamos um erro:
     if(result.m_done==0)
       {
        result.m_errorMsg="Execution finished without any result!\r\n"+result.m_consoleOutput;
        result.m_done=-2;
       }
    }
   @Override
   public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
     // Retornamos o erro:
     result.m_errorMsg=description;
     // Console lines are added so logged messages help explain the failure.
     if(result.m_consoleOutput.length()>0) // We also had a console output.
       result.m_errorMsg+="\r\n"+result.m_consoleOutput;
     result.m_done=-2;
    }
  });
  webView.setWebChromeClient(new WebChromeClient() // Try to provide support for console.log
   {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
     {
      // Messages are joined with CRLF; returning true marks each one as handled.
      if(result.m_consoleOutput.length()>0)
        result.m_consoleOutput+="\r\n";
      result.m_consoleOutput+=consoleMessage.message();
      return true;
     }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
     // Every origin is granted geolocation, and the grant is retained.
     callback.invoke(origin, true, true);
    }

   });

  // Agora adicionamos um objeto ao javascript:
  webView.addJavascriptInterface(result,"KJavaCallbackK");
 }

 public boolean JsExecute(String Js,Handler UIHandler,StringP paramResult,StringP paramError, final Context ctx)
 {
  // Inicialmente liberamos a variável global em m_done (guarda status):
  result.m_done=0;
  // Status and console log must both be cleared before loading, since callbacks from this run
  // write into the same object.
  result.m_consoleOutput="";

  // Agora montamos o BLOCO Javascript:
  final String js=Js;
  final StringP rResult=paramResult;
  final StringP rError=paramError;
  CUtil.RunInUIThread(true,UIHandler,new MyRunnable()
                               {
                                @Override
                                public void MyRun()
                                 {
                                  boolean instanceCreated=false;
                                  try
                                   {
                                    // Re-creates the view if the constructor or an earlier call
                                    // left it null.
                                    if(webView==null)
                                      {
                                       initWebView(ctx);
                                      }
                                    instanceCreated=true;
                                    // The snippet becomes the body of an anonymous function, so it
                                    // must use return, e.g. "return 1+2;" passes 3 to
                                    // returnResult.
                                    String page="<html><head><script>function load()" +
                                                                    "{" +
                                                                     "KJavaCallbackK.returnResult((function () {"+
                                                                       js+
                                                                     "})());"+
                                                                    "}" +
                                                "</script></head>" +
                                                "<body onload=\"load()\">" +
                                                "</body></html>";
                                    // Base64 keeps characters such as % or # in the script from
                                    // being read as URL syntax by loadData.
                                    byte[] encoded= Base64.encode(page.getBytes("UTF-8"), Base64.DEFAULT);
                                    String s=new String(encoded);
                                    webView.loadData(s, "text/html; charset=utf-8", "base64"); // Assync method!
                                   }
                                  catch(Exception E)
                                   {
                                    rError.m_str=E.getMessage();
                                    result.m_done=-1;
                                    // The view is dropped only when it could not be created; a
                                    // failure later, in building or loading the page, keeps it.
                                    if(!instanceCreated) // On fail, let next time create it.
                                      webView=null;
                                   }
                                 }
                               });

  // Agora fazemos a espera normal (tentativa de 1/20 em 1/20 segundos):
  int c=0;
  while(result.m_done==0)
     {
      // The limit is 1000 polls of 50 ms each, about 50 seconds.
      if(++c>1000)
       {
        rError.m_str="Timeout waiting for javascript to execute!";
        return false;
       }
      CUtil.Sleep(50);
     }

  // Agora verificamos se os resultados vieram corretamente:
  if(result.m_done==-2)
    rError.m_str=result.m_errorMsg;
  // For -1 the runnable has already set rError, and for -2 the line above copied the collected
  // message.
  if(result.m_done<0)
    return false;

  // Se deu tudo certo, então temos o resultado corretamente:
  rResult.m_str=result.m_result;
  return true;
 }

}
