package com.milerel.kclientlibv50;

import android.app.Activity;
import android.os.Bundle;

/** Invisible, transient Activity that opens the app when kclientDlg is not running, then finishes. */
public class PushNotificationActivity extends Activity
{
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	
	// If kclientDlg is not running, open the app's launch activity
	if (CDadosCarregados.m_kclientDlg == null)
	{
		// Starts the launcher activity only when the main dialog does not exist, so a running app
		// is not reopened.
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}
	
	// Finish and quit
	finish();
}

}
