package com.elrono.aidc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.elrono.datacollectionservice.IDataCollectionService;

import java.util.Objects;

/**
 * 	Singleton to manage connection to the data collection service.<br>
 * 	The only operations available by this object are: <br>
 * 	connectService(), and disconnectService.<br>
 * 	<br> 
 */
final public class AidcManager 
{
	/**
	 * Android calls this on the main thread once the bind started in connectService() succeeds,
	 * and calls it again after a reconnect that follows a lost connection.
	 */
	private static ServiceConnection serviceConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			DebugLog.log(logTag, "enter onServiceConnected");

			dataService = IDataCollectionService.Stub.asInterface(service);

			// Non-short-circuit & evaluates both operands, but neither has side effects, so it
			// behaves like &&. onConnect() fires only when asInterface returned a proxy and a
			// listener was registered.
			boolean fireOnConnect = (dataService != null) & (listener != null);
			if (fireOnConnect) 
			{
				DebugLog.log(logTag, "fire sListener.onConnect()");
				listener.onConnect();   
			} 
			else 
			{
				DebugLog.log(logTag, "did NOT fire sListener.onConnect()");				
			}

			DebugLog.log(logTag, "exit onServiceConnected");
		}

		public void onServiceDisconnected(ComponentName className) 
		{
			DebugLog.log(logTag, "enter onServiceDisconnected");

			// Clearing the proxy makes later BarcodeReader construction fail with -10 until the
			// service reconnects.
			dataService = null;
			// Resetting the count lets a new BarcodeReader be created after the service drops,
			// even though the old reader was never closed.
			BarcodeReader.instanceCount = 0;
			if (listener != null)
			{
				listener.onDisconnect();
			}

			DebugLog.log(logTag, "exit onServiceDisconnected");
		}

	};

	private static IServiceListener listener;
	
	static IDataCollectionService dataService = null;

	private static Context appContext = null;
	
	private static String logTag = "AidcManager";

	AidcManager() 
	{
		// Intentionally left blank.
	}
	
	/**	Connect to the Elrono Data Collection Service.
	 * 
	 * @param context Application context
	 * @param listener Callback Interface for service connection.
	 * @throws NullPointerException 
	 */
	public static void connectService(Context context, IServiceListener listener)
	{
		DebugLog.log(logTag, "Enter connectService");
		
		Objects.requireNonNull(context, "The contex cannot be null.");
		// Binding through the application context ties the connection to the process rather than
		// to one Activity.
		appContext = context.getApplicationContext();
		AidcManager.listener = listener;		
		
		Intent i = new Intent("com." + "elrono" + "." + "datacollectionservice" + ".DataCollectionService");
		ResolveInfo resolved = appContext.getPackageManager().resolveService(i, 0);
		if (resolved != null && resolved.serviceInfo != null)
		{
			i.setPackage(resolved.serviceInfo.packageName);
		}
		// The flag value 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
		// already running.
		appContext.bindService(i, serviceConnection, 1);
		
		DebugLog.log(logTag, "Exit connectService");
	}
	
	/**	Disconnect from the Elrono Data Collection Service
	 * 
	 */
	public static void disconnectService() 
	{
		DebugLog.log(logTag, "Enter disconnectService");
		
		// This throws NullPointerException if connectService() was never called or
		// disconnectService() already ran, because appContext is then null.
		appContext.unbindService(serviceConnection);
		listener = null;
		dataService = null;
		appContext = null;
		
		DebugLog.log(logTag, "Exit disconnectService");
	}
	
	/**	Callback Interfaces for binding to the service. 
	 * 
	 */
	public interface IServiceListener
	{
		void onConnect();
		void onDisconnect();
	}
}
