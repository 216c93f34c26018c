/*
 * Wraps an Android WebView as a form control that shows pages, raises start, error and finish
 * events, and answers navigation and script calls. The address, request method, headers and POST
 * body are kept in fields, so the page can be replayed when the view is created or reused.
 * Position and size are kept in one rectangle per orientation index. Navigation and script methods
 * hand their view work to the UI thread through CUtil.RunInUIThread. runJavascript and getPageHtml
 * then wait up to a fixed time for the page's answer, and getPageHtml receives that answer through
 * the JavaScript bridge.
 */
package com.milerel.kclientlibv50;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class CMyWebBrowser extends CKControl {
  //Web control properties
  private AtomicInteger htmlReady = new AtomicInteger(0); 
  /**
   * Static, so one flag is shared by every instance; returnString sets it to 1.
   */
  private static AtomicInteger stringReady = new AtomicInteger(0); 
  /**
   * Last address loaded or reported by a navigation callback; GetValue returns it and
   * CreateGraphicObject reloads it.
   */
  String url = "";
  /**
   * -1 means a plain loadUrl, 2 makes loadPage send an HTTP POST, and other values load through
   * loadUrl with the stored headers. It is reset to -1 whenever navigation reaches a different
   * address.
   */
  int method = -1;
  /**
   * Lines separated by CRLF, each "Name: value"; a line with no colon, or with the colon first, is
   * skipped.
   */
  String headers = "";
  HttpEntity postBody = null;
  /**
   * All three start on, but ActivateEvents clears them and re-enables only the ones it lists.
   */
  boolean startEventEnabled = true, errorEventEnabled = true, finishEventEnabled = true;
  //visual control objects
  public MyWebView MyWebBrowser = null;
  private String htmlResult = "";
  private String returnedString = "";
  boolean ignoreSslErrors = false;

  /**
   * Empty until the first getTempFilePath call, which caches the built path here.
   */
  String tempFilePath = "";
  
  /**
   * Two rectangles, indexed by m_myForm.currentIndex, hold the position and size for each
   * orientation.
   */
  public CMyWebBrowser() {
    m_controlType = 14;
    m_plano = 0;
    myWindowRect = new CRect[2];
    myWindowRect[0] = new CRect();
    myWindowRect[1] = new CRect();
    m_controlName = "";
  }

  /**
   * All events are switched off first, so an empty string leaves them all disabled. Tokens are
   * matched without regard to case, and unknown ones are ignored. For example, "X21" and "X23"
   * joined by the separator turn on start and finish but leave error off.
   */
  public void ActivateEvents(String s) {
    startEventEnabled = errorEventEnabled = finishEventEnabled = false;
    if (s.equals(""))
      return;
    CMyToken tokens = new CMyToken(s, CDadosCarregados.SEP_ACTION_PARAM);
    while (tokens.HasTokens()) {
      String s1 = tokens.GetNextToken();
      if (s1.equalsIgnoreCase("X21")) {
        startEventEnabled = true;
      } else if (s1.equalsIgnoreCase("X22")) {
        errorEventEnabled = true;
      } else if (s1.equalsIgnoreCase("X23")) {
        finishEventEnabled = true;
      }
    }
  }

  /**
   * A new view gets the bridge, the chrome client and the media setting. A reused view keeps the
   * ones it already has. In both cases the WebViewClient and settings are applied again, the
   * stored state is replayed, and the layout is set.
   */
  public boolean CreateGraphicObject(final AbsoluteLayout al, int viewID, final Context context, View reusedView) {
    if (reusedView == null) {
      MyWebBrowser = new MyWebView(context);
      // The page reaches showHTML through this exact name, which getPageHtml uses in its
      // javascript: URL; if the two differ, getPageHtml always times out.
      MyWebBrowser.addJavascriptInterface(new HtmlViewerBridge(context), "K__HtmlViewer__K");
      MyWebBrowser.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, CDadosCarregados.m_alertDialogTheme);
            alertDialogBuilder.setTitle(CDadosCarregados.m_codProjecto);
            alertDialogBuilder.setMessage("Allow access to use your Current Location?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    callback.invoke(origin, true, true);
                  }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    callback.invoke(origin, false, false);
                  }
                });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
          }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
          // The picked file comes back through the form's activity result under
          // REQUEST_WEBVIEW_PICK_FILE, which is why the callback is stored on the form. Returning
          // true tells WebView the chooser is handled, and false, on an exception or an older API,
          // cancels it.
          if (android.os.Build.VERSION.SDK_INT >= 21) {
            try {
              Intent intent;
              // Save mode creates a new document, and every other mode picks existing content; any
              // MIME type is accepted.
              if (fileChooserParams.getMode() == FileChooserParams.MODE_SAVE) {
                intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
              } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
              }
              intent.addCategory(Intent.CATEGORY_OPENABLE);
              intent.setType("*/*");
              m_myForm.filePathCallback = filePathCallback;
              m_myForm.startActivityForResult(intent, CDadosCarregados.REQUEST_WEBVIEW_PICK_FILE);
              return true;
            } catch (Exception e) {
            }
          }
          m_myForm.fileChooserCallback = null;
          return false;
        }
      });
      // Media may start playing without a tap.
      MyWebBrowser.getSettings().setMediaPlaybackRequiresUserGesture(false);
    } else {
      MyWebBrowser = (MyWebView)reusedView;
    }
    MyWebBrowser.setWebViewClient(new WebViewClient() {
      public void	onPageFinished(WebView webView, String url) {
        // Only a change of address drops the stored POST method and body, so a later view rebuild
        // will not resend a POST to a different page. The same address keeps them.
        if (!CMyWebBrowser.this.url.equalsIgnoreCase(url)) {
          method = -1;
          postBody = null;
        }
        CMyWebBrowser.this.url = url;
        if (finishEventEnabled) {
          // The event is named by code X23, and the Handler is bound to the looper of the thread
          // running this callback.
          CEventRunner ev = new CEventRunner(new Handler(), CMyWebBrowser.this.m_myForm);
          ev.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X23");
        }
      }

      public void	onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (!CMyWebBrowser.this.url.equalsIgnoreCase(url)) {
          method = -1;
          postBody = null;
        }
        CMyWebBrowser.this.url = url;
        if (startEventEnabled) {
          CEventRunner ev = new CEventRunner(new Handler(), CMyWebBrowser.this.m_myForm);
          ev.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X21");
        }
      }
      
      public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (!CMyWebBrowser.this.url.equalsIgnoreCase(failingUrl)) {
          method = -1;
          postBody = null;
        }
        CMyWebBrowser.this.url = failingUrl;
        if (errorEventEnabled) {
          CEventRunner ev = new CEventRunner(new Handler(), CMyWebBrowser.this.m_myForm);
          ev.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X22");
        }
      }
      
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // When ignoreSslErrors is set, the load continues; otherwise the default WebViewClient
        // handling applies.
        if (ignoreSslErrors) {
          handler.proceed();
        } else {
          super.onReceivedSslError(view, handler, error);
        }
      }
      
      // Returning false lets the WebView load the address itself; this hook only records the
      // address and raises the start event.
      public boolean	shouldOverrideUrlLoading(WebView webView, String url) {
        if (!CMyWebBrowser.this.url.equalsIgnoreCase(url)) {
          method = -1;
          postBody = null;
        }
        CMyWebBrowser.this.url = url;
        if (startEventEnabled) {
          CEventRunner ev = new CEventRunner(new Handler(), CMyWebBrowser.this.m_myForm);
          ev.RunEvent(m_myForm.m_pageNumber, m_controlBDKey, "X21");
        }
        return false;
      }
    });
    MyWebBrowser.setFocusable(true);
    MyWebBrowser.setFocusableInTouchMode(true);
    // JavaScript must be on for runJavascript and for the bridge call made by getPageHtml.
    MyWebBrowser.getSettings().setJavaScriptEnabled(true);
    MyWebBrowser.getSettings().setDomStorageEnabled(true);
    MyWebBrowser.getSettings().setBuiltInZoomControls(true);
    // The stored appearance is applied again, because a new view starts with the defaults.
    SetVisible(m_visible);
    SetEnabled(m_enabled);
    SetTextColor(m_foregroundColor);
    SetBackgroundColor(m_backgroundColor);
    SetOpacity(m_opacity);
    UpdateFont();
    SetBorder(borderType);
    // A method below 0 replays a plain load; otherwise loadPage resends with the saved method,
    // headers and body, so a POST is requested again.
    if (url.length() != 0) {
      if (method < 0) {
        if (url.toLowerCase().startsWith("file://"))
          MyWebBrowser.getSettings().setAllowFileAccess(true);
        MyWebBrowser.loadUrl(url);
      } else {
        loadPage(method, url, headers, postBody);
      }
    }
    // A new view is added to the layout under viewID; a reused view is already attached and only
    // gets fresh layout params.
    if (reusedView == null) {
      //cria/configura a normal Android View
      setId(viewID);
      // The current orientation's rectangle is converted to terminal units and passed in
      // AbsoluteLayout order: width, height, x, y.
      al.addView(GetTopLevelUIElement(), viewID, new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1), 
                              m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2),
                              m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 1),
                              m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 2)));
    } else {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)MyWebBrowser.getLayoutParams();
      lp.x = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getLeft(), 1);
      lp.y = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getTop(), 2);
      lp.width = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getWidth(), 1);
      lp.height = m_myForm.PixelToTerminalUnit(myWindowRect[m_myForm.currentIndex].getHeight(), 2);
      MyWebBrowser.setLayoutParams(lp);
    }
    return true;
  }

  /**
   * The client is cleared so no late callback raises events, and later calls see the null view and
   * return early. The view must exist when this is called.
   */
  public boolean DestroyGraphicObject() {
    MyWebBrowser.stopLoading();
    MyWebBrowser.setWebViewClient(null);
    MyWebBrowser = null;
    return true;
  }

  public int GetCount() {
    return 0;
  }

  public int GetHeight() {
    return myWindowRect[m_myForm.currentIndex].getHeight();
  }

  /**
   * Returns the HTML text stored by SetCaption, not the page title.
   */
  public String GetCaption() {
    return placeholderText;
  }

  public View GetTopLevelUIElement() {
    return MyWebBrowser;
  }

  public String GetValue() {
    return url;
  }
  
  public int GetWidth() {
    return myWindowRect[m_myForm.currentIndex].getWidth();
  }
 
  public int GetX() {
    return myWindowRect[m_myForm.currentIndex].getX();
  }
 
  public int GetY() {
    return myWindowRect[m_myForm.currentIndex].getY();
  }

  /**
   * Runs only when a view exists and rebuilds its layout from the rectangle of the orientation now
   * current.
   */
  public void HandleRotation() {
    if (MyWebBrowser != null) {
      UpdateFont();
      int orient = m_myForm.currentIndex;
      MyWebBrowser.setLayoutParams(new AbsoluteLayout.LayoutParams(m_myForm.PixelToTerminalUnit(myWindowRect[orient].getWidth(), 1), 
                                                                       m_myForm.PixelToTerminalUnit(myWindowRect[orient].getHeight(), 2),
                                                                       m_myForm.PixelToTerminalUnit(myWindowRect[orient].getX(), 1),
                                                                       m_myForm.PixelToTerminalUnit(myWindowRect[orient].getY(), 2)));
    }
  }

  public void SetBackgroundColor(String newBackColor) {
    m_backgroundColor = newBackColor;
    if (MyWebBrowser != null)
      MyWebBrowser.setBackgroundColor(CUtil.ParseColor(newBackColor, m_myForm.subProjectPrefix));
  }

  public void SetBorder(BorderType border) {
    borderType = border;
    if (MyWebBrowser != null) {
      // Only the STANDARD type turns the border on; invalidate asks for a redraw so the change
      // shows.
      MyWebBrowser.drawBorder = border == BorderType.STANDARD;
      MyWebBrowser.invalidate();
    }
  }

  public void SetCaption(String newCaption) {
    placeholderText = newCaption;
    deleteTempFile();
    if (!placeholderText.equals("")) {
      String path = getTempFilePath();
      RandomAccessFile raf = null;
      try {
        // The file is deleted first because RandomAccessFile does not truncate, so a shorter
        // caption would keep the tail of the old text. Mode "rws" creates the file and syncs every
        // write to storage.
        raf = new RandomAccessFile(path, "rws");
        raf.write(CUtil.StringToByteA(newCaption));
        raf.close();
        SetValue("file://"+path);
      } catch (Exception e) {
        try {
          if (raf != null) raf.close();
        } catch (Exception e1) {
        }
      }
    }
  }
  
  /**
   * The flag is also copied into the view's own m_enabled field.
   */
  public void SetEnabled(boolean enable) {
    m_enabled = enable;
    if (MyWebBrowser != null) {
      MyWebBrowser.setEnabled(enable);
      MyWebBrowser.setClickable(enable);
      MyWebBrowser.setLongClickable(enable);
      MyWebBrowser.m_enabled = m_enabled;
    }
  }

  public void SetFocus() {
    if (MyWebBrowser != null)
      MyWebBrowser.requestFocus();
  }

  /**
   * When currentIndex is 1 and the rotation mode is 2, the height is scaled before it is stored.
   * The stored value stays in rectangle units and is converted only for the layout params.
   */
  public void SetHeight(int newHeight) {
    if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2)) 
      newHeight = m_myForm.scaleVertical(newHeight);

    myWindowRect[m_myForm.currentIndex].setHeight(newHeight);
    if (MyWebBrowser != null) {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)MyWebBrowser.getLayoutParams();
      lp.height = m_myForm.PixelToTerminalUnit(newHeight, 2);
      MyWebBrowser.setLayoutParams(lp);
    }
  }

  public void SetTextAlignment(TextAlign newAlign) {
    m_textAlignment = newAlign;
  }

  public void SetTextColor(String newTextColor) {
    m_foregroundColor = newTextColor;
  }
  
  /**
   * Sets up a plain load. Method and body are cleared so a view rebuild replays a simple GET. The
   * address is kept even without a view so CreateGraphicObject can load it later. An empty address
   * is stored but not loaded.
   */
  public void SetValue(String url) {
    pendingText = url;
    this.url = url;
    method = -1;
    postBody = null;
    if (MyWebBrowser != null) {
      final String value = url;
      CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
        public void MyRun() {
          if (value.toLowerCase().startsWith("file://"))
            MyWebBrowser.getSettings().setAllowFileAccess(true);
          if (value.length() != 0)
            MyWebBrowser.loadUrl(value);
        }
      });
    }
  }

  /**
   * Same scaling rule as SetHeight, using the horizontal scale.
   */
  public void SetWidth(int newWidth) {
    if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2)) 
      newWidth = m_myForm.scaleHorizontal(newWidth);

    myWindowRect[m_myForm.currentIndex].setWidth(newWidth);
    if (MyWebBrowser != null) {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)MyWebBrowser.getLayoutParams();
      lp.width = m_myForm.PixelToTerminalUnit(newWidth, 1);
      MyWebBrowser.setLayoutParams(lp);
    }
  }

  /**
   * Same scaling rule as SetHeight, applied to the left edge.
   */
  public void SetX(int X) {
    if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2)) 
      X = m_myForm.scaleHorizontal(X);
    myWindowRect[m_myForm.currentIndex].setLeft(X);
    if (MyWebBrowser != null) {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)MyWebBrowser.getLayoutParams();
      lp.x = m_myForm.PixelToTerminalUnit(X, 1);
      MyWebBrowser.setLayoutParams(lp);
    }
  }

  /**
   * Same scaling rule as SetHeight, applied to the top edge.
   */
  public void SetY(int Y) {
    if ((m_myForm.currentIndex == 1) && (CDadosCarregados.m_rotationMode == 2)) 
      Y = m_myForm.scaleVertical(Y);
    myWindowRect[m_myForm.currentIndex].setTop(Y);
    if (MyWebBrowser != null) {
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)MyWebBrowser.getLayoutParams();
      lp.y = m_myForm.PixelToTerminalUnit(Y, 2);
      MyWebBrowser.setLayoutParams(lp);
    }
  }

  public void setId(int viewID) {
    m_viewID = viewID;
    MyWebBrowser.setId(viewID);
  }

  public void setVisibility(boolean visible) {
    if (MyWebBrowser != null)
      MyWebBrowser.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
  
  public void UpdateFont() {
  }
  
  void deleteTempFile() {
    File f = new File(getTempFilePath());
    f.delete();
  }
  
  /**
   * The name is built from the page number and control key, e.g. page 3 with key 17 gives a name
   * ending "K_WEB_K_3_17_TMP.html". Inside a looper a tick count is added, and the 1 ms sleep
   * keeps the next path distinct. The first result is cached.
   */
  String getTempFilePath() {
    if (tempFilePath.equals("")) {
      if (!m_myContainer.isInLooper()) {
        tempFilePath = CUtil.CompleteDir(CDadosCarregados.m_projectPath, false)+"K_WEB_K_"+CUtil.IntToString(m_myForm.m_pageNumber)+"_"+CUtil.IntToString(m_controlBDKey)+"_TMP.html";
      } else {
        tempFilePath = CUtil.CompleteDir(CDadosCarregados.m_projectPath, false)+"K_WEB_K_"+CUtil.IntToString(m_myForm.m_pageNumber)+"_"+CUtil.IntToString(m_controlBDKey)+"_"+CUtil.LongToString(CUtil.GetTickCount())+"_TMP.html";
        //sleep a little so the next tick-count based path differs
        CUtil.Sleep(1);
      }
    }
    return tempFilePath;
  }

  /**
   * Returns an error message, or "" on success. With a null result the script is only started.
   * Otherwise the caller blocks until the callback answers or 20 waits of 500 ms (10 s) pass.
   */
  String runJavascript(final String script, final StringP result) {
    if (MyWebBrowser == null) {
      return "";
    }
    final StringP errorMsg = new StringP("");
    final Object lock = new Object();
    final AtomicBoolean done = new AtomicBoolean(false);
    if (result != null) {
      result.m_str = "";
      done.set(false);
    }
    CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
      public void MyRun() {
        try {
          if (result == null) {
            MyWebBrowser.evaluateJavascript(script, null);
          } else {
            //on return strip the quotes of a string result
            MyWebBrowser.evaluateJavascript(script, 
                            new ValueCallback<String>() {
              public void onReceiveValue(String value) {
                if (value != null) {
                  // A string result arrives quoted, so the outer quotes are dropped: "\"abc\"" has
                  // length 5, and StringMid(value, 1, 3) gives abc. Escapes inside the string are
                  // kept as they are. A null value leaves the result empty but still ends the
                  // wait.
                  if (value.startsWith("\"") && value.endsWith("\"")) {
                    result.m_str = CUtil.StringMid(value, 1, value.length()-2);
                  } else {
                    result.m_str = value;
                  }
                }
                // done is set before notify, and the wait loop rechecks it each round. A notify
                // that arrives before wait starts therefore costs at most one 500 ms round.
                done.set(true);
                synchronized (lock) {
                  lock.notify();
                }
              }
            });
          }
        } catch (Exception e) {
          errorMsg.m_str = CUtil.ExceptionMessage(e);
          // When evaluation fails, the waiter is released at once rather than after the full
          // timeout.
          if (result != null) {
            done.set(true);
            synchronized (lock) {
              lock.notify();
            }
          }
        } 
      }
    });
    if (result != null) {
      //wait up to 10 seconds for the script's answer
      for (int i = 0; i < 20 && !done.get(); i++) {
        synchronized (lock) {
          try {
            lock.wait(500);
          } catch (Exception e1) {
          }  
        }
      }
      if (!done.get())
        errorMsg.m_str = "No answer from the page!";
    }
    return errorMsg.m_str;
  }

  /**
   * The javascript: URL passes the html element's inner markup, rewrapped in plain html tags, to
   * the bridge; the doctype and the html tag's attributes are not included. The call waits up to
   * 40 × 250 ms (10 s) and returns "" when no answer comes, because htmlResult was reset.
   */
  String getPageHtml() {
    if (MyWebBrowser == null) {
      return "";
    }
    htmlReady.set(0);
    htmlResult = "";
    CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
      public void MyRun() {
        MyWebBrowser.loadUrl("javascript:window.K__HtmlViewer__K.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
      }
    });
    //wait up to 10 seconds for the page's answer; none leaves ""
    for (int i = 0; i < 40 && htmlReady.get() == 0; i++) {
      CUtil.Sleep(250);
    }
    return htmlResult;
  }

  String loadPage(final int method, String url, final String headers, final HttpEntity postBody) {
    if (!url.contains("://"))
      url = "http://"+url;
    this.method = method;
    this.url = url;
    this.headers = headers;
    this.postBody = postBody;
    if (MyWebBrowser == null)
      return "";
    if (url.length() == 0)
      return "No address specifyed!";
    final String fullUrl = url;
    final StringP errorMsg = new StringP("");
    final StringP html = new StringP("");
        // A POST runs synchronously on the calling thread. BasicResponseHandler throws for a
        // status of 300 or more, which puts the message in errorMsg and leaves nothing to load.
        if (method == 2) {
          //execute http request (on the calling thread, not the UI thread) and fill in html directly
          try {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(new URI(fullUrl));
            httppost.setEntity(postBody);
            CMyToken tk = new CMyToken(headers, "\r\n");
            while (tk.HasTokens()) {
              String s = tk.GetNextToken();
              // For example, "Accept: text/html" gives the name Accept and the value text/html,
              // both trimmed.
              int idx = s.indexOf(':');
              if (idx > 0) {
                String header = CUtil.StringLeft(s, idx).trim();
                String value = CUtil.StringMid(s, idx+1).trim();
                httppost.addHeader(header, value);
              }
            }
            HttpResponse response = client.execute(httppost);
            //get the response in variable 'html'
            html.m_str = new BasicResponseHandler().handleResponse(response);
          } catch (Exception ex) {
            errorMsg.m_str = CUtil.ExceptionMessage(ex);
          }
        }
    CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
      public void MyRun() {
        if (fullUrl.toLowerCase().startsWith("file://"))
          MyWebBrowser.getSettings().setAllowFileAccess(true);
        if (method == 2) {
          // The original address is passed as the base URL, so relative links in the fetched HTML
          // resolve against it.
          if (errorMsg.m_str.length() == 0)
            MyWebBrowser.loadDataWithBaseURL(fullUrl, html.m_str, "text/html", "utf-8", null);
        } else {
          //GET, etc.
          if (headers.length() == 0) {
            MyWebBrowser.loadUrl(fullUrl);
          } else {
            // Duplicate header names keep their last value, because HashMap.put replaces the
            // earlier one.
            HashMap<String, String> map = new HashMap<>();
            CMyToken tk = new CMyToken(headers, "\r\n");
            while (tk.HasTokens()) {
              String s = tk.GetNextToken();
              int idx = s.indexOf(':');
              if (idx > 0) {
                String header = CUtil.StringLeft(s, idx).trim();
                String value = CUtil.StringMid(s, idx+1).trim();
                map.put(header, value);
              }
            }
            try {
              MyWebBrowser.loadUrl(fullUrl, map);
            } catch (Exception ex) {
              errorMsg.m_str = CUtil.ExceptionMessage(ex);
            }
          }
        }
      }
    });
    return errorMsg.m_str;
  }

  /**
   * Returns the exception message, or "" on success, and also "" when there is no view; WebView
   * ignores the call when there is no history.
   */
  String goBack() {
    if (MyWebBrowser == null)
      return "";
    final StringP errorMsg = new StringP("");
    CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
      public void MyRun() {
        try {
          MyWebBrowser.goBack();
        } catch (Exception e) {
          errorMsg.m_str = CUtil.ExceptionMessage(e);
        }
      }
    });
    return errorMsg.m_str;
  }

  /**
   * Works like goBack, moving one step forward in the history.
   */
  String goForward() {
    if (MyWebBrowser == null)
      return "";
    final StringP errorMsg = new StringP("");
    CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
      public void MyRun() {
        try {
          MyWebBrowser.goForward();
        } catch (Exception e) {
          errorMsg.m_str = CUtil.ExceptionMessage(e);
        }
      }
    });
    return errorMsg.m_str;
  }

  /**
   * Works like goBack, reloading the current page.
   */
  String reload() {
    if (MyWebBrowser == null)
      return "";
    final StringP errorMsg = new StringP("");
    CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
      public void MyRun() {
        try {
          MyWebBrowser.reload();
        } catch (Exception e) {
          errorMsg.m_str = CUtil.ExceptionMessage(e);
        }
      }
    });
    return errorMsg.m_str;
  }

  /**
   * Works like goBack, stopping the current load.
   */
  String stopLoading() {
    if (MyWebBrowser == null)
      return "";
    final StringP errorMsg = new StringP("");
    CUtil.RunInUIThread(true, m_myForm.uiHandler, new MyRunnable() {
      public void MyRun() {
        try {
          MyWebBrowser.stopLoading();
        } catch (Exception e) {
          errorMsg.m_str = CUtil.ExceptionMessage(e);
        }
      }
    });
    return errorMsg.m_str;
  }
  
  private class HtmlViewerBridge {
    private Context context;
    private HtmlViewerBridge(Context context) {
       this.context = context;
    }

    @JavascriptInterface
    public void showHTML(String html) {
       // This runs on a WebView thread. htmlResult is written before the atomic flag, so a poller
       // that sees 1 also sees the full string.
       htmlResult = html;
       htmlReady.set(1);
    }
    @JavascriptInterface
    public void returnString(String value) {
      // Same order as showHTML: the value is stored first, then the shared static flag is set.
      returnedString = value;
      stringReady.set(1);
    }
 }
}
