/*
 * Defines a Binder interface that delivers one string event to a listener, possibly in another
 * process. Stub is the receiving side, dispatching transaction 1 to handleEvent; ListenerProxy is
 * the sending side, which writes the same descriptor and code. asInterface chooses between them,
 * so callers hold one type whether the listener is local or remote.
 */
package com.elrono.datacollectionservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataCollectionListener extends IInterface {
	
	public void handleEvent(String event) throws RemoteException;
	public static abstract class Stub extends Binder implements IDataCollectionListener {
		
		/**
		 * Descriptor written by the proxy and checked in onTransact; both sides must use the
		 * identical string or the call is rejected.
		 */
		private static String ID = "com.elrono.datacollectionservice.IDataCollectionListener";
		public Stub() {
			this.attachInterface(this, ID);
		}
		
		public static IDataCollectionListener asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A listener living in this process is returned as is with no marshalling; any other
			// binder is wrapped in a proxy.
			IInterface iface = binder.queryLocalInterface(ID);
			if ((iface != null) && iface instanceof IDataCollectionListener) {
				return (IDataCollectionListener) iface;
			} else {
				return new ListenerProxy(binder);
			}
		}
		@Override
		public boolean onTransact(int txId, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (txId) {
			case INTERFACE_TRANSACTION:{
				reply.writeString(ID);
				return true;
			}
			// Code 1 must stay equal to the code ListenerProxy.handleEvent passes to transact.
			case 1:{
				data.enforceInterface(ID);
				 String arg0 = data.readString();
				this.handleEvent(arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(txId, data, reply, flags);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		private static class ListenerProxy implements IDataCollectionListener {

			private IBinder remote;
			ListenerProxy(IBinder remote) { this.remote = remote; }
			
			@Override
			public IBinder asBinder() {
				return remote;
			}
			
			@Override
			public void handleEvent(String jsonMessage) throws RemoteException {
			    Parcel data = Parcel.obtain();
			    Parcel reply = Parcel.obtain();		
			    try {
			    	data.writeInterfaceToken(ID);
			    	data.writeString(jsonMessage);
			    	remote.transact(1, data, reply, 0);
			        // Rethrows here any exception the receiving Stub wrote into the reply.
			        reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
