package com.milerel.external.kclientv50;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.milerel.kclientlibv50.CMyFormDlg;

/**
 * Base of the objects a plugin registers (KJarExternalEvents.AddOnAppEventListener) to hear of the
 * app's life: pause and resume, activity results the form does not handle, and key presses.
 * Every hook does nothing unless a subclass overrides it.
 */
public abstract class KExternalEventsHandler
{
	public void onAppPaused(Context context)
	{
	}

	public void onAppResumed(Context context)
	{
	}

	public void onActivityResult(CMyFormDlg form, int requestCode, int resultCode, Intent data)
	{
	}

	public void onKeyDown(CMyFormDlg form, int keyCode, KeyEvent event)
	{
	}

	public void onKeyUp(CMyFormDlg form, int keyCode, KeyEvent event)
	{
	}
}
