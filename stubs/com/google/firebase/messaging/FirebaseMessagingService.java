// Stand-in for Firebase Cloud Messaging's service base class (com.google.firebase.messaging), written from
// MyFcmListenerService and MyInstanceIDListenerService. No Firebase here: a message arrives only when a test
// or a run hands one to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service
{
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
	}

	public void onNewToken(String token)
	{
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
