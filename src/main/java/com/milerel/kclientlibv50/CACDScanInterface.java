package com.milerel.kclientlibv50;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

public class CACDScanInterface
{
    String lastError = ""; // Holder for most recent error message
    ServiceConnection serviceConnection = null; // For communicating with the scanner service
    boolean connected = false;   // Do we have a working service connection?
    IBinder binder = null;    // Binder received when the service connected
    Messenger serviceMessenger = null;  // Reference to the Service
    /**
     * Guards the reply fields and is the monitor for every wait and notify with the service.
     */
    private final Object lock = new Object();
    /**
     * replyWhat 0 after a wait means no reply arrived: either the wait timed out or
     * onServiceDisconnected reset it.
     */
    int replyWhat = 0;   // These are set by MessageReceived() when the service replies
    int replyArg1 = 0;
    int replyArg2 = 0;
    Messenger replyMessenger;

    // Message codes exchanged with the scanner service
    final int cmdOne = 1;
    final int cmdTwo = 2;
    final int cmdRegister = 3;
    final int cmdScan = 4;
    final int cmdConfigure = 5;
    final int cmdBarcode = 6;
    final int cmdEnable = 7;

    boolean initialized = false;   // Have we called "Initialize"?
    boolean enabled = false;       // Is the scanner currently enabled or paused?
    public String m_scanTargetData = "";  // What item to fill with the scanned data
    public String m_scanTargetType = "";  // What item to fill with the scanned barcode type
    boolean waitingForScan = false;  // Are we waiting for a scan response?
    boolean scanReceived = false;    // Was a scan response received?
    String barcodeData = "";         // Data received (if any)
    int barcodeType = 0;             // The barcode type received (if any)

    public CACDScanInterface() {}

    public int Initialize(final CMyFormDlg dlg)
    {
        // Make sure we're unbound.
        Uninitialize(dlg, dlg.uiHandler, false);

        // Make sure the service is installed
        try
        {
            dlg.getPackageManager().getPackageInfo("de.acdgruppe.scanservice", 0);
        }
        catch(Exception e)
        {
            lastError = "Error binding to scanner service!\r\n" +
                        "de.acdgruppe.scanservice package not found.";
            return -908;
        }

        // If it looks like it's there, try binding to it.
        try
        {
            synchronized(lock) { replyWhat = 0; }
            // Bind to the service on the UI thread.
            CUtil.RunInUIThread(true, dlg.uiHandler, new MyRunnable()
            {
                @Override
                public void MyRun()
                {
                    // Set up to receive a reply
                    replyMessenger = new Messenger(new MessageHandler(CACDScanInterface.this));

                    // Create the service connection
                    serviceConnection = new ServiceConnection()
                    {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder iBinder)
                        {
                            binder = iBinder;
                            serviceMessenger = new Messenger(binder);
                            connected = true;
                            // Request the configuration; the service replies to replyMessenger
                            try
                            {
                                // arg1 3 asks the service to register this client; the reply's
                                // arg2 reports whether it was executed and is checked in
                                // Initialize.
                                Message msg = Message.obtain(null, cmdConfigure, 3, 0);
                                msg.replyTo = replyMessenger;
                                serviceMessenger.send(msg);
                            }
                            catch(RemoteException e)
                            {
                                connected = false;
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name)
                        {
                            connected = false;
                            // If disconnected while waiting for a response, also cause the wake up
                            synchronized(lock)
                            {
                                replyWhat = 0;   // 0 means it was abnormal
                                lock.notify();
                            }
                        }
                    };
                    // Now Bind to the service
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("de.acdgruppe.scanservice", "de.acdgruppe.scanservice.AcdScannerService"));
                    dlg.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            });

            // We have to wait for a response. If the service disconnects before that,
            // onServiceDisconnected() sets replyWhat to 0 and wakes us up.
            synchronized(lock)
            {
                try
                {
                    // The 5000 ms wait ends on the configure reply, on a disconnect, or on
                    // timeout; a notify sent before this wait starts is lost and counts as a
                    // timeout.
                    lock.wait(5000);
                }
                catch(Exception e) {}

                // connected is checked first, so a failed bind or send is reported as a bind
                // error, not a timeout.
                if(!connected)
                {
                    lastError = "Error binding to scanner service!";
                    return -908;
                }
                else if(replyWhat == 0)  // 0 means it timed out
                {
                    lastError = "Timeout waiting for scanner service!";
                    return -916;
                }
                else if(replyArg2 == 0)  // 0 means the configuration was not executed
                {
                    // The service refused the configuration, so unbind and tell it we are leaving
                    // before returning the error.
                    Uninitialize(dlg, dlg.uiHandler);
                    lastError = "Scanner service did not execute requested configuration!";
                    return -908;
                }
            }
            // Connected; start with the scanner disabled.
            SetEnabled(false);
        }
        catch(Exception e)
        {
            lastError = CUtil.ExceptionMessage(e);
            return -908;
        }
        initialized = true;
        return 0;
    }

    // This is called when a message from the service arrives.
    public void MessageReceived(Message msg)
    {
        // Ignore messages after the service connection was released.
        if(serviceConnection == null)
            return;

        // Any non-barcode message is treated as the reply to the request currently waiting on
        // lock.
        if(msg.what != cmdBarcode)
        {
            synchronized(lock)
            {
                // Wake up the thread that fired this request
                replyWhat = msg.what;
                replyArg1 = msg.arg1;
                replyArg2 = msg.arg2;
                lock.notify();
            }
        }
        else
        {
            barcodeData = msg.getData().getString("barcode");
            // A missing typecode would unbox null and throw; unknown codes come back negated by
            // toBarcodeType.
            barcodeType = toBarcodeType((Integer) msg.getData().get("typecode"));

            // If waiting for a scan reply, let the waiting thread process it, otherwise we can immediately
            // tell the dialog to process it.
            if(waitingForScan)
            {
                synchronized(lock)
                {
                    // Wake up the thread that fired this request
                    scanReceived = true;   // Barcode was received.
                    replyWhat = msg.what;
                    replyArg1 = msg.arg1;
                    replyArg2 = msg.arg2;
                    lock.notify();
                }
            }
            else
                CDadosCarregados.m_topForm.sendTargetEvents(m_scanTargetData, barcodeData, m_scanTargetType, CUtil.IntToString(barcodeType), false, "", "");
        }
    }

    //------------------)------------------)------------------
// PUBLIC FUNCTIONS
//------------------)------------------)------------------

    public int Pause(Context context)
    {
        // unbindService is only called while connected, since unbinding a connection that was
        // never bound throws.
        if(connected)
        {
            if(serviceConnection != null)
                context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        binder = null;
        serviceMessenger = null;
        replyMessenger = null;
        connected = false;
        return 0;
    }

    /**
     * Rebinds without waiting; connected becomes true only later in onServiceConnected, so calls
     * made right after Resume can fail with -912.
     */
    public int Resume(Context context)
    {
        // Set up a reply messenger
        replyMessenger = new Messenger(new MessageHandler(this));
        serviceConnection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder)
            {
                binder = iBinder;
                serviceMessenger = new Messenger(binder);
                connected = true;
                // Request the configuration; the service replies to replyMessenger
                try
                {
                    Message msg = Message.obtain(null, cmdConfigure, 3, 0);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                }
                catch(RemoteException e)
                {
                    connected = false;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                connected = false;
                // If disconnected while waiting for a response, also cause the wake up
                synchronized(lock)
                {
                    replyWhat = 0;   // 0 means it was abnormal
                    lock.notify();
                }
            }
        };
        // Now Bind to the service
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("de.acdgruppe.scanservice", "de.acdgruppe.scanservice.AcdScannerService"));
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return 0;
    }

    // Enable or disable the Scan Button
    public int SetEnabled(boolean setEnabled)
    {
        // If we couldn't bind to the service, return an error
        if(!connected)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        // Clears waitingForScan so the enable reply is not taken as a scan result.
        waitingForScan = false;
        enabled = setEnabled;
        int enable = enabled ? 1 : 0;

        // Attempt to execute
        try
        {
            // arg1 carries 1 to enable or 0 to disable the scan button.
            synchronized(lock) { replyWhat = 0; }
            Message msg = Message.obtain(null, cmdEnable, enable, 0);
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);

            // We have to wait for a response. If the service disconnects before that,
            // onServiceDisconnected() sets replyWhat to 0 and wakes us up.
            synchronized(lock)
            {
                try
                {
                    // Waits up to 5000 ms for the service reply; a reply from an earlier request
                    // that arrived late can be taken for this one.
                    lock.wait(5000);
                }
                catch(Exception e) {}

                if(!connected)
                {
                    lastError = "Connection to scanner lost!";
                    return -905;
                }
                else if(replyWhat == 0)  // 0 means it timed out
                {
                    lastError = "Timeout waiting for scanner service!";
                    return -916;
                }
            }
        }
        catch(Exception e)
        {
            lastError = "Error setting enabled state!\r\n" + CUtil.ExceptionMessage(e);
            return -905;
        }

        // If we got here, all is well.
        return 0;
    }

    // Unbind from the service.
    public int Uninitialize(final Context context, Handler handler)
    {
        return Uninitialize(context, handler, true);
    }
    /**
     * notifyService false skips the leave message, used when rebinding from Initialize.
     */
    public int Uninitialize(final Context context, Handler handler, final boolean notifyService)
    {
        // If we were never bound successfully, there's nothing to do.
        if(connected && serviceConnection != null)
        {
            // The unbind runs synchronously on the UI thread; the fields below are cleared only
            // after it returns.
            CUtil.RunInUIThread(true, handler, new MyRunnable()
            {
                @Override
                public void MyRun()
                {
                    try
                    {
                        // Tell the service we are leaving; errors are ignored
                        if(notifyService)
                        {
                            try
                            {
                                // arg1 1 tells the service this client is leaving; the 100 ms
                                // sleep gives it time to arrive before unbinding.
                                Message msg = Message.obtain(null, cmdConfigure, 1, 0);
                                msg.replyTo = replyMessenger;
                                serviceMessenger.send(msg);
                                CUtil.Sleep(100);
                            }
                            catch(RemoteException e)
                            {
                                connected = false;
                            }
                        }

                        context.unbindService(serviceConnection);
                    }
                    catch(Exception e) {}
                }
            });
        }
        serviceConnection = null;
        binder = null;
        serviceMessenger = null;
        replyMessenger = null;
        connected = false;
        initialized = false;
        return 0;
    }

    //------------------)------------------)------------------
// GETTERS/'PUBLIC' FUNCTIONS
//------------------)------------------)------------------
    public boolean IsConnected() { return initialized; }

    //------------------)------------------)------------------
// PACKAGE FUNCTIONS
//------------------)------------------)------------------
    int configureSymbology(IntAP symbologies, IntP symbologyHolder)
    {
        // If we couldn't bind to the service, return an error
        if(!connected)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        lastError = "ACD API does not support Symbology configuration!";
        return -917;
    }

    /**
     * Returns 0 with the barcode in barcodeHolder and its type in symbolType, -903 on timeout, or
     * a negative error code.
     */
    int scanBarcode(int timeoutMS, boolean scanManually, StringP barcodeHolder, IntP symbolType)
    {
        // If we couldn't bind to the service, return an error
        if(!connected)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }

        boolean hadEnabled = enabled;
        try
        {
            // If we are enabled from a previous scan, or a "SetEnabled" command, etc. then leave it alone, otherwise enable it.
            if(!scanManually && !hadEnabled)
            {
                int ret = SetEnabled(true);
                if(ret != 0)
                    return ret;
            }

            // Set before the wait so a barcode arriving meanwhile is handed to this thread and not
            // to the top form.
            scanReceived = false;
            waitingForScan = true;  // Flag the receipt handler that we're looking for a barcode.
            if(scanManually)
            {
                Message msg = Message.obtain(null, cmdScan, 1, 0);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
            }

            // We have to wait for a response. If none arrives, we just let it time out.
            synchronized(lock)
            {
                try
                {
                    // A barcode notify that arrives before this wait starts is missed, so the
                    // wait is skipped when scanReceived is already set.
                    if(!scanReceived)
                        lock.wait(timeoutMS);
                }
                catch(Exception e) {}
            }
            waitingForScan = false;

            // If we got a response, we can process it, otherwise we got a timeout.
            if(scanReceived)
            {
                barcodeHolder.m_str = barcodeData;
                symbolType.value = barcodeType;
                // The scanner is left enabled if it already was before this call; the result of
                // disabling it is returned.
                if(enabled && !hadEnabled)  // We enabled it, but now we have to turn it off.
                    return SetEnabled(false);
            }
            else
            { // We timed out, so disable the scanner again if we enabled it
                if(enabled && !hadEnabled)  // We enabled it, but now we have to turn it off.
                {
                    int ret = SetEnabled(false);
                    if(ret != 0)
                        return ret;
                }
                lastError = "Timeout waiting for scan!";
                return -903;
            }
        }
        catch(Exception e)
        {
            // Restores the enabled state if the exception came after something disabled it.
            if(!enabled && hadEnabled)  // It was enabled before but is disabled now
                SetEnabled(true); //  so put it back
            lastError = "Error scanning barcode!\r\n" + CUtil.ExceptionMessage(e);
            return -905;
        }
        return 0;
    }

    int querySymbology(int[] symbologies, int val)
    {
        // If we couldn't bind to the service, return an error
        if(!connected)
        {
            lastError = "Not connected to scanner!";
            return -912;
        }
        lastError = "ACD API does not support Symbology configuration!";
        return -917;

    }

    // Converts an ACD barcode type code to the library's barcode type.
    // Unknown codes are returned negated.
    int toBarcodeType(int acdType)
    {
        int type;

        switch(acdType)
        {
            case 1:
                type = 13;
                break;

            case 2:
                type = 19;
                break;

            case 3:
                type = 23;
                break;

            case 4:
                type = 16;
                break;

            case 5:
                type = 101;
                break;

            case 6:
            case 119:
                type = 15;
                break;

            case 7:
                type = 25;
                break;

            case 8:
                type = 3;
                break;

            case 9:
                type = 4;
                break;

            case 10:
                type = 2;
                break;

            case 11:
                type = 1;
                break;

            case 12:
                type = 26;
                break;

            case 14:
                type = 21;
                break;

            case 15:
                type = 34;
                break;

            case 16:
                type = 108;
                break;

            case 17:
                type = 33;
                break;

            case 21:
                type = 71;
                break;

            case 22:
                type = 60;
                break;

            case 25:
                type = 35;
                break;

            case 26:
                type = 36;
                break;

            case 27:
                type = 50;
                break;

            case 28:
                type = 41;
                break;

            case 30:
                type = 61;
                break;

            case 31:
                type = 62;
                break;

            case 34:
                type = 66;
                break;

            case 35:
                type = 38;
                break;

            case 37:
                type = 42;
                break;

            case 44:
                type = 107;
                break;

            case 45:
                type = 74;
                break;

            case 65:
                type = 33;
                break;

            case 66:
                type = 21;
                break;

            case 68:
                type = 62;
                break;

            case 69:
                type = 22;
                break;

            case 70:
                type = 61;
                break;

            case 71:
                type = 41;
                break;

            case 72:
                type = 7;
                break;

            case 73:
                type = 8;
                break;

            case 74:
                type = 27;
                break;

            case 75:
                type = 5;
                break;

            case 80:
                type = 109;
                break;

            case 97:
                type = 65;
                break;

            case 98:
                type = 74;
                break;

            case 99:
                type = 63;
                break;

            case 100:
                type = 64;
                break;

            case 101:
                type = 19;
                break;

            case 102:
                type = 30;
                break;

            case 104:
                type = 26;
                break;

            case 105:
                type = 13;
                break;

            case 106:
                type = 25;
                break;

            case 107:
                type = 23;
                break;

            case 109:
                type = 40;
                break;

            case 110:
                type = 67;
                break;

            case 111:
                type = 1;
                break;

            case 118:
                type = 76;
                break;

            case 120:
                type = 67;
                break;

            case 121:
                type = 17;
                break;

            case 122:
                type = 42;
                break;

            case 136:
                type = 11;
                break;

            case 137:
                type = 12;
                break;

            case 139:
                type = 9;
                break;

            case 144:
                type = 110;
                break;

            default:
                type = -acdType;
                break;
        }
        return type;
    }

    /**
     * Static with a weak reference so a pending message does not keep the interface alive once it
     * is released.
     */
    static class MessageHandler extends Handler
    {
        private WeakReference<CACDScanInterface> owner = null;

        MessageHandler(CACDScanInterface owner)
        {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg)
        {
            CACDScanInterface outer = this.owner.get();
            if(outer != null)
                outer.MessageReceived(msg);
        }
    }

}
