/*
 * Defines the Binder contract of a settings service: integer result codes, category name strings,
 * and seven remote operations. These operations import and export settings, read and write
 * disabled devices and APIs, and fetch the last import result. Stub is the service side: for each
 * call, onTransact checks the interface token, reads the arguments in a fixed order, calls the
 * implementation, and writes a no-exception marker, the int result and, for the get methods, the
 * map back. Proxy is the client side and writes the same arguments in the same order, so the two
 * must change together. asInterface chooses between the local object and a Proxy.
 */
package com.mellerix.bhtsetting;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Implementations extend Stub; clients get an instance from Stub.asInterface and call it as a
 * plain interface, with every method able to throw RemoteException when the Binder call fails.
 */
public interface IBhtSettingSdkService extends android.os.IInterface
{
	//Service
	public static final int SUCCESS	   = 0;
	/**
	 * Plain int constants for the remote methods' results; Stub and Proxy pass whatever int the
	 * service returns through unchanged, without comparing it to any of these.
	 */
	public static final int ERROR_INVALID_PARAMETER	   = 1;
	public static final int E1000	=1000;
	public static final int E1001	=1001;
	public static final int E1002	=1002;
	public static final int E1003	=1003;
	public static final int E1004	=1004;
	public static final int E1005	=1005;
	public static final int E1006	=1006;
	public static final int E1007	=1007;
	public static final int E1008	=1008;
	public static final int E1009	=1009;
	public static final int E1100	=1100;
	public static final int E1101	=1101;
	public static final int E1102	=1102;
	public static final int E1103	=1103;
	public static final int E1104	=1104;
	public static final int E1105	=1105;
	public static final int E1106	=1106;
	public static final int E1107	=1107;
	public static final int E1108	=1108;
	public static final int E1200	=1200;
	public static final int E1300	=1300;
	public static final int E1400	=1400;
	public static final int E1401	=1401;
	public static final int E1402	=1402;
	public static final int E1403	=1403;
	public static final int E1404	=1404;
	public static final int E1405	=1405;
	public static final int E2000	=2000;
	public static final int E2001	=2001;
	public static final int E2002	=2002;
	public static final int E2003	=2003;
	public static final int E2004	=2004;
	public static final int E2005	=2005;
	public static final int E2006	=2006;
	public static final int E2007	=2007;
	public static final int E2008	=2008;
	public static final int E2009	=2009;
	public static final int E2010	=2010;
	public static final int E2100	=2100;
	public static final int E2101	=2101;
	public static final int E2102	=2102;
	public static final int E2103	=2103;
	public static final int E2104	=2104;
	public static final int E2105	=2105;
	public static final int E2106	=2106;
	public static final int E2107	=2107;
	public static final int E2108	=2108;
	public static final int E2200	=2200;
	public static final int E2300	=2300;
	public static final int E2400	=2400;
	public static final int E2500	=2500;
	public static final int E2501	=2501;
	public static final int E2502	=2502;
	public static final int E2503	=2503;
	public static final int E2504	=2504;
	public static final int E2505	=2505;
	public static final int E8000	=8000;
	public static final int E8001	=8001;
	public static final int E8002	=8002;
	public static final int E8003	=8003;
	public static final int E8004	=8004;
	public static final int E8005	=8005;
	public static final int E8006	=8006;
	public static final int E8007	=8007;
	public static final int E8008	=8008;
	public static final int E8009	=8009;
	public static final int E8010	=8010;
	public static final int E8011	=8011;
	public static final int E8012	=8012;
	public static final int E8013	=8013;
	public static final int E8014	=8014;
	public static final int E8015	=8015;
	public static final int E8016	=8016;
	public static final int E8017	=8017;
	public static final int E8018	=8018;
	public static final int E8019	=8019;
	public static final int E8020	=8020;
	public static final int E8021	=8021;
	public static final int E8022	=8022;
	public static final int E8023	=8023;
	public static final int E8024	=8024;
	public static final int E8025	=8025;
	public static final int E8026	=8026;
	public static final int E9000	=9000;

	public static final String SUPPORT_SERVICE_VERSION_NAME	= "1.00.01";
	public static final int SUPPORT_SERVICE_VERSION_CODE	= 1000103;

	//Category
	public static final String BHTSETTING			= "BHTSETTING";
	public static final String ALL					= "ALL";

	//Category for setDisaeldDevice, getDisableDevice
	public static final String NFC					= "NFC";
	public static final String DISPLAY				= "DISPLAY";
	public static final String KEYS					= "KEYS";
	public static final String ETHERNET				= "ETHERNET";
	public static final String WWAN					= "WWAN";
	public static final String BLUETOOTH			= "BLUETOOTH";
	public static final String SLEEP				= "SLEEP";
	public static final String DATETIME				= "DATETIME";
	public static final String SILENT_INSTALL		= "SILENT_INSATLL";
	public static final String LAUNCHER_SETTINGS	= "LAUNCHER_SETTINGS";
	public static final String LANGUAGES			= "LANGUAGES";
	public static final String DEVICE_MANAGER		= "DEVICE_MANAGER";

	public static final String DEVICE_OTHERS		= "DECVICE_OHTERS";

	//Category for setDisableAPI(), getDisableAPI()
	public static final String DNWA_ENTERPRISE_ER	= "DNWA_ENTERPRISE_ER";
	public static final String DNWA_ENTERPRISE_API	= "DNWA_ENTERPRISE_API";
	public static final String DNWA_ENTERPRISE_DEVICE	= "DNWA_ENTERPRISE_DEVICE";
	public static final String DNWA_ENTERPRISE_SAFE_MODE= "DNWA_ENTERPRISE_SAFE_MODE";
	public static final String DNWA_APP_BHTFIREWALL = "DNWA_APP_BHTFIREWALL";
	public static final String DNWA_APP_WLAN = "DNWA_APP_WLAN";
	public static final String DNWA_APP_BHTREMOTE = "DNWA_APP_BHTREMOTE";
	public static final String DNWA_APP_BHTBROWSER = "DNWA_APP_BHTBROWSER";
	public static final String DNWA_APP_LOGMANAGER = "DNWA_APP_LOGMANAGER";
	public static final String DNWA_APP_APPLICATION_LAUNCHER = "DNWA_APP_APPLICATION_LAUNCHER";
	public static final String DNWA_APP_SECURITY_MANAGER = "DNWA_APP_SECURITY_MANAGER";
	public static final String DNWA_APP_SCANNER_SETTING = "DNWA_APP_SCANNER_SETTING";

	/**
	 * The map is parcelled with writeMap, so its keys and values must be types a Parcel can write,
	 * or the call fails before anything is sent.
	 */
	public abstract int importSettings(java.util.Map info, boolean encrypted, String password) throws android.os.RemoteException;
	public abstract int exportSettings(String dir, List<String> categoryList, String password, boolean encrypted, String filePath) throws android.os.RemoteException;
	public abstract int setDisableDevice(java.util.Map disableDevices, String password) throws android.os.RemoteException;
	/**
	 * The passed map is both input and output: its entries are sent, the service may fill it, and
	 * the returned entries are added back into this same map; getDisableApi and
	 * getImportLastResult work the same way.
	 */
	public abstract int getDisableDevice(String password, java.util.Map getDisableDevices) throws android.os.RemoteException;

	public abstract int setDisableApi(java.util.Map disableApis, String password) throws android.os.RemoteException;
	public abstract int getDisableApi(String password, java.util.Map getDisableApis) throws android.os.RemoteException;

	public abstract int getImportLastResult(java.util.Map resultMap) throws android.os.RemoteException;

	/**
	 * Service-side base class: an implementation supplies the abstract methods, and the Binder
	 * framework delivers each incoming call to onTransact.
	 */
	public static abstract class Stub extends android.os.Binder implements com.mellerix.bhtsetting.IBhtSettingSdkService
	{
		/**
		 * The descriptor is the token that both sides write and check, and the key used by
		 * queryLocalInterface; if the tokens differ, enforceInterface rejects the call.
		 */
		private static final java.lang.String DESCRIPTOR = "com.mellerix.bhtsetting.IBhtSettingSdkService";
		/** Constructs the stub at attaches it to the interface. */
		public Stub()
		{
			// Registers this object under the descriptor, so that asInterface in the same process
			// finds it and skips parcelling.
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.mellerix.bhtsetting.IBhtSettingSdkService interface,
		 * generating a proxy if needed.
		 */
		public static com.mellerix.bhtsetting.IBhtSettingSdkService asInterface(android.os.IBinder obj)
		{
			// A null binder, for example before a service is bound, yields null instead of a
			// Proxy.
			if ((obj==null)) {
				return null;
			}
			// A non-null local interface means caller and service share a process, so the object
			// itself is returned and calls become plain Java calls; otherwise a Proxy wraps the
			// remote binder.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.mellerix.bhtsetting.IBhtSettingSdkService))) {
				return ((com.mellerix.bhtsetting.IBhtSettingSdkService)iin);
			}
			return new com.mellerix.bhtsetting.IBhtSettingSdkService.Stub.Proxy(obj);
		}
		public android.os.IBinder asBinder()
		{
			return this;
		}
		/**
		 * Runs for each incoming call; reads must follow exactly the order the matching Proxy
		 * method wrote, because a Parcel is read sequentially and a shifted read misreads every
		 * later value.
		 */
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
			// Answers a descriptor query with the descriptor, with no token check.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_importSettings:
			{
				// Rejects the call unless the caller wrote this interface token first.
				data.enforceInterface(DESCRIPTOR);
				java.util.Map info;
				boolean isEncrytp;
				String filePath;
				// Reads map, flag and string in Proxy order; the flag arrives as an int, and any
				// nonzero value means true.
				info = data.readHashMap(getClass().getClassLoader());
				isEncrytp = (0!=data.readInt());
				filePath = data.readString();
				int _importRes = this.importSettings(info,
						isEncrytp,
						filePath);
				// The reply layout is a no-exception marker, then the int result, which the Proxy
				// reads back with readException and readInt.
				reply.writeNoException();
				reply.writeInt(_importRes);
				return true;
			}

			case TRANSACTION_exportSettings:
			{
				data.enforceInterface(DESCRIPTOR);
				String exprotDir;
				java.util.ArrayList<String> categoryList;
				String passWord;
				boolean isEncrytp;
				String filePath;
				exprotDir = data.readString();
				// Builds a new list from what writeStringList sent.
				categoryList = data.createStringArrayList();
				passWord = data.readString();
				isEncrytp = (0!=data.readInt());
				filePath = data.readString();
				int _exportRes = this.exportSettings(exprotDir,
						categoryList,
						passWord,
						isEncrytp,
						filePath);
				reply.writeNoException();
				reply.writeInt(_exportRes);
				return true;
			}

			case TRANSACTION_setDisableDevice:
			{
				data.enforceInterface(DESCRIPTOR);
				java.util.Map disableDevices;
				String passcode;
				disableDevices = data.readHashMap(getClass().getClassLoader());
				passcode = data.readString();
				int _ret = this.setDisableDevice(disableDevices,
						passcode);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}

			case TRANSACTION_getDisableDevice:
			{
				data.enforceInterface(DESCRIPTOR);
				String passcode;
				java.util.Map getDisableDevices;
				passcode     = data.readString();
				// The caller's map is read into a fresh map, handed to the implementation to fill,
				// and written after the result, so the Proxy can copy it back.
				getDisableDevices = data.readHashMap((getClass().getClassLoader()));
				int _ret = this.getDisableDevice(passcode, getDisableDevices);
				reply.writeNoException();
				reply.writeInt(_ret);
				reply.writeMap(getDisableDevices);
				return true;
			}

			case TRANSACTION_setDisableApi:
			{
				data.enforceInterface(DESCRIPTOR);
				java.util.Map disableApis;
				String passcode;
				disableApis = data.readHashMap(getClass().getClassLoader());
				passcode = data.readString();
				int _ret = this.setDisableApi(disableApis, passcode);
				reply.writeNoException();
				reply.writeInt(_ret);
				return true;
			}

			case TRANSACTION_getDisableApi:
			{
				data.enforceInterface(DESCRIPTOR);
				String passcode;
				java.util.Map getDisableApis;
				passcode     = data.readString();
				// Same in-out exchange as getDisableDevice, here for the API categories.
				getDisableApis = data.readHashMap((getClass().getClassLoader()));
				int _ret = this.getDisableApi(passcode, getDisableApis);
				reply.writeNoException();
				reply.writeInt(_ret);
				reply.writeMap(getDisableApis);
				return true;
			}

			case TRANSACTION_getImportLastResult:
			{
				data.enforceInterface(DESCRIPTOR);
				java.util.Map resultMap;
				// The map carries the caller's entries in and the service's result entries out,
				// written after the int to match the Proxy's read order.
				resultMap     = data.readHashMap((getClass().getClassLoader()));
				int _ret = this.getImportLastResult(resultMap);
				reply.writeNoException();
				reply.writeInt(_ret);
				reply.writeMap(resultMap);
				return true;
			}

			}
			// Codes not handled above go to Binder's default handling, which covers framework
			// transactions and reports any other code as unhandled.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Call codes number the methods from FIRST_CALL_TRANSACTION in declaration order; a client
		 * and service built from different tables would dispatch calls to the wrong methods.
		 */
		static final int TRANSACTION_importSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_exportSettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_setDisableDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getDisableDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setDisableApi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getDisableApi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getImportLastResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

		/**
		 * Client-side implementation wrapping a remote binder. Each method obtains two Parcels,
		 * writes the token and arguments, and makes a blocking transact with flags 0. It then
		 * reads the reply, recycling both Parcels in finally even when the call throws.
		 */
		private static class Proxy implements com.mellerix.bhtsetting.IBhtSettingSdkService
		{
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			public int importSettings(java.util.Map info, boolean encrypted, String filePath) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				// -1 is only an initial value: a normal return always carries the int read from
				// the reply, and any failure leaves by exception instead.
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeMap(info);
					_data.writeInt((encrypted?(1):(0)));
					_data.writeString(filePath);
					mRemote.transact(Stub.TRANSACTION_importSettings, _data, _reply, 0);
					// Rethrows any exception recorded in the reply before the result is read.
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int exportSettings(String exprotDir, List<String> categoryList, String passWord, boolean encrytp, String filePath) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Arguments go out in the order the Stub reads them: directory, category list,
					// password, flag as 1 or 0, then file path.
					_data.writeString(exprotDir);
					_data.writeStringList(categoryList);
					_data.writeString(passWord);
					_data.writeInt((encrytp?(1):(0)));
					_data.writeString(filePath);
					mRemote.transact(Stub.TRANSACTION_exportSettings, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int setDisableDevice(Map disableDevices, String passcode) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Map first, then passcode, the reverse of the get methods, which send the
					// passcode first.
					_data.writeMap(disableDevices);
					_data.writeString(passcode);
					mRemote.transact(Stub.TRANSACTION_setDisableDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getDisableDevice(String passcode, java.util.Map getDisableDevices) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(passcode);
					// The caller's map is sent so the service sees its current entries; after the
					// result, the returned map is read back into it.
					_data.writeMap(getDisableDevices);
					mRemote.transact(Stub.TRANSACTION_getDisableDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// readMap puts each returned entry into the given map, so entries the caller
					// already had remain unless the reply carries the same key.
					_reply.readMap(getDisableDevices, getClass().getClassLoader());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int setDisableApi(Map disableApis, String passcode) throws RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sent map then passcode, matching the Stub's read order for this call.
					_data.writeMap(disableApis);
					_data.writeString(passcode);
					mRemote.transact(Stub.TRANSACTION_setDisableApi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getDisableApi(String passcode, java.util.Map getDisableApis) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(passcode);
					// Same in-out map exchange as getDisableDevice, with the passcode written
					// first.
					_data.writeMap(getDisableApis);
					mRemote.transact(Stub.TRANSACTION_getDisableApi, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readMap(getDisableApis, getClass().getClassLoader());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getImportLastResult(java.util.Map resultMap) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The map is the only argument; its entries go to the service, and the
					// service's entries come back into it after the result.
					_data.writeMap(resultMap);
					mRemote.transact(Stub.TRANSACTION_getImportLastResult, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					_reply.readMap(resultMap, getClass().getClassLoader());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
