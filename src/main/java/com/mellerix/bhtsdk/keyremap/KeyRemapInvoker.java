/*
 * Binds to a separate key-remapping service and forwards set, query, clear and shortcut requests
 * to it through its Binder interface. The constructor starts the bind. Later, the connection
 * callback stores the interface and notifies the listener. Until then, after a disconnect, or
 * after dispose, each request method makes no remote call and only logs. All reads and writes of
 * the stored interface happen under mLock.
 */
package com.mellerix.bhtsdk.keyremap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellerix.keyremap.IRemapAPI;

public class KeyRemapInvoker {
	private static final int SET_KEY_MODE = 0;
	private static final int GET_KEY_MODE = 1;
	public static final int CLEAR_KEY_MODE = 2;

	private Context mContext = null;
	private ServiceConnection mConnection = new RemapServiceConnection();
	private IRemapAPI mIRemapAPI = null;
	private final Object mLock = new Object();
	private KeyRemapLibrary.KeyRemapListener mKeyRemapListener;

	public KeyRemapInvoker(Context context, KeyRemapLibrary.KeyRemapListener keyRemapListener) {
		mContext = context;
		mKeyRemapListener = keyRemapListener;
		Intent intent = new Intent(IRemapAPI.class.getName());
		ComponentName cn = new ComponentName("com.mellerix.keyremap", "com.mellerix.keyremap.RemapService");
		intent.setComponent(cn);
		// Binding is asynchronous, so the interface arrives later in onServiceConnected; on a
		// false result the connection is dropped here, so dispose will not unbind it again.
		if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			mContext.unbindService(mConnection);
			mConnection = null;
		}
	}
	
	public void dispose() {
		synchronized (mLock) {
			if (mContext != null && mConnection != null) {
				mContext.unbindService(mConnection);
				mConnection = null;
				mIRemapAPI = null;
			}
			mContext = null;
		}
		mKeyRemapListener = null;
	}
	
	private void onConnected() {
		// Called with mLock free; since monitors are reentrant, the listener may call the request
		// methods from this callback on the same thread.
		synchronized (mLock) {
			if (mKeyRemapListener != null) {
				mKeyRemapListener.onKeyRemapCreated();
			}

		}
	}

	public void setRemap(int keycode, String mode)
	{
		synchronized (mLock) {
			if(mIRemapAPI != null){
				try {
					mIRemapAPI.setKey(keycode, mode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				Log.d("KeyRemapInvoker","SetRemap() : mIRemapAPI = null");
			}
		}
	}
	public String getRemap(int keycode)
	{
		// On a remote failure the last status read so far is returned
		String status = null;
		synchronized (mLock) {
			if(mIRemapAPI != null){
				try {
					status = mIRemapAPI.getStatus(keycode);
					// A "Key" status becomes the mapped key, or "NONE" when that key is empty.
					if (status.equals("Key")) {
						String key = mIRemapAPI.getKey(keycode);
						if (key.equals("")) {
							return "NONE";
						} else {
							return key;
						}
					} else if (status.equals("Shortcut")) {
						String shortCut = mIRemapAPI.getShortcut(keycode);
						// For "Shortcut", the text between TITLE= and the next ; becomes a suffix
						// with %20 turned into spaces, so TITLE=My%20App; gives "Shortcut - My
						// App"; if either marker is missing or the title is empty, the plain
						// status is returned.
						int p0 = shortCut.indexOf("TITLE=");
						if (p0 != -1) {
							String f = shortCut.substring(p0 + "TITLE=".length());
							int p1 = f.indexOf(";");
							if (p1 != -1) {
								String desc = f.substring(0, p1);
								desc = desc.replace("%20", " ");
								if (!desc.equals("")) {
									status = status + " - " + desc;
								}
							}
						}
					}
					return status;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				Log.d("KeyRemapInvoker","GetRemap() : mIRemapAPI = null");
			}
		}
		return status;
	}
	public void clearRemap(int keycode) {
		synchronized (mLock) {
			if(mIRemapAPI != null){
				try {
					mIRemapAPI.clear(keycode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				Log.d("KeyRemapInvoker","ClearRemap() : mIRemapAPI = null");
			}
		}
	}
	public void setRemapShortcut(int keycode, String component) {
		synchronized (mLock) {
			if(mIRemapAPI != null){
				try {
					mIRemapAPI.setShortcut(keycode, component);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				Log.d("KeyRemapInvoker","setRemapShortcut() : mIRemapAPI = null");
			}			
		}
	}
		
	private class RemapServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A disconnect clears this under the same lock, so request methods stop calling the
			// service until a reconnect stores a new proxy.
			synchronized (mLock) {
				mIRemapAPI = IRemapAPI.Stub.asInterface(service);
			}
			onConnected();
			Log.d("KeyRemapInvoker","onServiceConnected()");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (mLock) {
				mIRemapAPI = null;
			}
			Log.d("KeyRemapInvoker","onServiceDisconnected()");
		}
	}

}
