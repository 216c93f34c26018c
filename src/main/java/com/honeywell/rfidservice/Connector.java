/*
 * Defines the transport the reader service talks through. A concrete subclass opens a link with
 * connect, pushes Message objects with send and closes it with disconnect. It reports state
 * changes through the listener stored here.
 */
package com.honeywell.rfidservice;

import android.content.Context;

/**
 * Connector object to manage the connection and data communication.
 * You can implement different types of connector such as a BluetoothConnector
 * ,a USBConnector or EthernetConnector.
 */
public abstract class Connector {
    /**
     * Protected so subclasses can call it directly; it is null until setConnectionListener runs
     * and again after removeConnctionListener, so callers must check it first.
     */
    protected ConnectionListener mConnectionListener;

    /**
     * Connect to the reader with parameter which is defined by the connector type.
     * For example, connect() need a bluetooth address if it is a BluetoothConnector.
     *
     * @param context The Context in which the connection should run.
     * @param param   The parameter must correspond to the connector type.
     *                For example: A bluetooth address for BluetoothConnector.
     */
    public abstract boolean connect(Context context, Object param);

    public abstract boolean disconnect();

    /**
     * Returns whether the message was handed to the transport; each subclass decides what counts
     * as success.
     */
    public abstract boolean send(Message msg);

    /**
     * In the final implementation of the connection, if an action makes the connection
     * state change, you should call:
     * <p>
     * mConnectionListener.onConnectionStateChange(<new state>);
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    /**
     * After this, state changes reported by a subclass reach no one until a new listener is set.
     */
    public void removeConnctionListener() {
        mConnectionListener = null;
    }

}
