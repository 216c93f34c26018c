package com.milerel.kclientlibv50;

import android.webkit.JavascriptInterface;

/**
 * The object JSExecutor gives its WebView as "KJavaCallbackK": the page calls returnResult with the
 * script's value. m_done is 0 while waiting, 1 once a result came, and set negative by JSExecutor
 * on errors; m_errorMsg and m_consoleOutput carry the error text and the console lines.
 */
public class JSReturn
{
	volatile int m_done = 0;
	volatile String m_result = "";
	volatile String m_errorMsg = "";
	volatile String m_consoleOutput = "";

	@JavascriptInterface
	public void returnResult(String value)
	{
		m_result = (value == null) ? "" : value;
		m_done = 1;
	}
}
