// Stand-in for Firebase's instance ID (com.google.firebase.iid.FirebaseInstanceId), written from CMyFormDlg's
// push registration. No Firebase here: no token can be had, so getToken fails as a device without the
// service would.
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId
{
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance()
	{
		return instance;
	}

	public String getToken(String senderId, String scope) throws IOException
	{
		throw new IOException("SERVICE_NOT_AVAILABLE");
	}
}
