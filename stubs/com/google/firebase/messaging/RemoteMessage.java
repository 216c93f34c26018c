// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging.RemoteMessage), written from
// MyFcmListenerService, CDadosCarregados and CMyFormDlg. The message is a Bundle of the stand-in's own keys:
// messageId, from, data (a Bundle of strings), and for the notification part title, body, icon, sound, tag
// (the notification part exists when any of these is present).
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage implements Parcelable
{
	public static class Notification
	{
		private final Bundle bundle;

		Notification(Bundle bundle)
		{
			this.bundle = bundle;
		}

		public String getTitle()
		{
			return bundle.getString("title");
		}

		public String getBody()
		{
			return bundle.getString("body");
		}

		public String getIcon()
		{
			return bundle.getString("icon");
		}

		public String getSound()
		{
			return bundle.getString("sound");
		}

		public String getTag()
		{
			return bundle.getString("tag");
		}
	}

	private final Bundle bundle;

	public RemoteMessage(Bundle bundle)
	{
		this.bundle = bundle;
	}

	public String getMessageId()
	{
		return bundle.getString("messageId");
	}

	public String getFrom()
	{
		return bundle.getString("from");
	}

	public Map<String, String> getData()
	{
		Map<String, String> map = new HashMap<>();
		Bundle data = bundle.getBundle("data");
		if (data != null)
			for (String key : data.keySet())
				map.put(key, data.getString(key));
		return map;
	}

	public Notification getNotification()
	{
		for (String key : new String[] {"title", "body", "icon", "sound", "tag"})
			if (bundle.containsKey(key))
				return new Notification(bundle);
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeBundle(bundle);
	}

	public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>()
	{
		@Override
		public RemoteMessage createFromParcel(Parcel source)
		{
			return new RemoteMessage(source.readBundle(RemoteMessage.class.getClassLoader()));
		}

		@Override
		public RemoteMessage[] newArray(int size)
		{
			return new RemoteMessage[size];
		}
	};
}
