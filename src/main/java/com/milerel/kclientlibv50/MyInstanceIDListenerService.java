/*
 * Receives Firebase messaging token refreshes and passes each one straight to the base service.
 */
package com.milerel.kclientlibv50;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyInstanceIDListenerService extends FirebaseMessagingService
{
	@Override
	public void onNewToken(String token)
	{
		super.onNewToken(token);
	}
}
