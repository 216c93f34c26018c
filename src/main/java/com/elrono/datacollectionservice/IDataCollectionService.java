/*
 * Defines the Binder contract with the data collection service: commands and responses travel as
 * JSON strings through execute, and listeners are added or removed as binder objects. Stub runs in
 * the service, reading each transaction code and passing the unmarshalled arguments to the
 * abstract methods; ServiceProxy runs in the client and writes the same descriptor, codes and
 * argument order. asInterface hides which side is in use. Codes 1, 2 and 3 and each parcel layout
 * must match between onTransact and the proxy methods.
 */
package com.elrono.datacollectionservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataCollectionService extends IInterface {
	public String execute(String jsonCommand) throws RemoteException;
	
	public void addDataCollectionListener(IDataCollectionListener listener)
	        throws RemoteException;

	public void removeDataCollectionListener(IDataCollectionListener listener)
			throws RemoteException;
	

    public static abstract class Stub extends Binder implements IDataCollectionService {
    	
    	/**
    	 * Also returned in answer to INTERFACE_TRANSACTION, so it must equal the token every proxy
    	 * method writes.
    	 */
    	private static String ID = "com.elrono.datacollectionservice.IDataCollectionService";

    	public Stub() {
    		this.attachInterface(this, ID);
    	}
    	
    	public static IDataCollectionService asInterface(IBinder binder) {
    		if (binder == null) {
    			return null;
    		}
    		// An object in this process is used directly; a binder from another process gets a
    		// ServiceProxy.
    		IInterface iface = binder.queryLocalInterface(ID);
    		if ((iface != null) && iface instanceof IDataCollectionService) {
    			return (IDataCollectionService) iface;
    		} else {
    			return new ServiceProxy(binder);
    		}
    	}
    	
        @Override
        public boolean onTransact(int txId, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(txId) {
            case INTERFACE_TRANSACTION:{
                reply.writeString(ID);
                return true;
            }
            // The reply holds the no-exception marker first and then the result string, the order
            // in which ServiceProxy.execute reads them.
            case 1: {
                // execute(String)
                data.enforceInterface(ID);
                String arg0 = data.readString();
                String result = this.execute(arg0);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 2:{
                // addDataCollectionListener(IDataCollectionListener)
                data.enforceInterface(ID);
                // A null binder comes back as a null listener, and a remote one as a ListenerProxy
                // wrapping it.
                IDataCollectionListener arg0 = IDataCollectionListener.Stub.asInterface(data.readStrongBinder());
                this.addDataCollectionListener(arg0);
                reply.writeNoException();
                return true;
            }
            case 3:{
                // removeDataCollectionListener(IDataCollectionListener)
                data.enforceInterface(ID);
                // Each call wraps a remote binder in a new ListenerProxy, so the listener passed
                // here is not the same wrapper object built for code 2.
                IDataCollectionListener arg0 = IDataCollectionListener.Stub.asInterface(data.readStrongBinder());
                this.removeDataCollectionListener(arg0);
                reply.writeNoException();
                return true;
            }
            }
        	// Unknown codes fall back to the default Binder handling.
        	return super.onTransact(txId, data, reply, flags);
        }

		@Override
		public IBinder asBinder() {
			return this;
		}

    	private static class ServiceProxy implements IDataCollectionService {
    		
			private IBinder remote;
    		ServiceProxy(IBinder remote) { this.remote = remote; }
    		
			@Override
			public IBinder asBinder() {
				return remote;
			}
                		
    		@Override
    		public void addDataCollectionListener(IDataCollectionListener listener) throws RemoteException {
    		    Parcel data = Parcel.obtain();
    		    Parcel reply = Parcel.obtain();
    			try {
	    		    data.writeInterfaceToken(ID);
	    		    // A null listener is sent as a null binder, which the Stub turns back into
	    		    // null.
	    		    data.writeStrongBinder(listener != null ? listener.asBinder() : null);  
	    		    remote.transact(2,data,reply,0);
	    			reply.readException(); 
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		@Override
    		public String execute(String jsonCommand) throws RemoteException {
    		    Parcel data = Parcel.obtain();
    		    Parcel reply = Parcel.obtain();
    			try {
    		    	data.writeInterfaceToken(ID);
    		    	data.writeString(jsonCommand);
    		    	// Flags 0 makes this a two-way call that waits for the reply before reading
    		    	// it.
    		    	remote.transact(1,data,reply,0);
                	// Must come before readString to match the write order in onTransact; it
                	// rethrows any exception the service reported.
                	reply.readException();
                	String jsonResponse = reply.readString();
                	return jsonResponse;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}

    		@Override
    		public void removeDataCollectionListener(IDataCollectionListener listener) throws RemoteException {
    		    Parcel data = Parcel.obtain();
    		    Parcel reply = Parcel.obtain();
    			try {
	    		    data.writeInterfaceToken(ID);
	    		    data.writeStrongBinder(listener != null ? listener.asBinder() : null);  
	    		    remote.transact(3,data,reply,0);
	    			reply.readException(); 
    			} finally {
    				// Recycling in finally returns both parcels even when transact or
    				// readException throws.
    				reply.recycle();
    				data.recycle();
    			}
    		}    		
    	}
    }
}
