/*
 * Runs a challenge-response check with the reader over Bluetooth before it is used.
 * startDeviceAuthentication configures the Comm_Bluetooth link, starts a 3000 ms timeout and sends
 * a random 32-bit challenge. The device's 12-byte reply arrives through a local broadcast,
 * possibly in several pieces, and onReceiverAuthData joins them. If the device's 6-byte answer
 * matches the truncated SHA-1 of our challenge plus AUTH_SALT, we answer the device's own
 * challenge the same way. mChecking makes sure the listener hears exactly one result: success,
 * mismatch or timeout.
 */
package com.honeywell.rfidservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miderix.api.cls.Comm_Bluetooth;
import com.honeywell.HoneyCMDHelper;
import com.honeywell.rfidservice.utils.HashUtil;
import com.honeywell.rfidservice.utils.Log;
import com.norrilin.ParamNames;

import java.security.SecureRandom;

public class SecurityGuard {
    public static final String SERVICE_STR = "e093f3b5-00a3-a9e5-9eca-40016e0edc24";
    public static final String READ_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40026e0edc24";
    public static final String WRITE_CHAR_STR = "e093f3b5-00a3-a9e5-9eca-40036e0edc24";
    /**
     * Window for the whole exchange; when it expires while mChecking is still true, the listener
     * gets false.
     */
    private static final int DEVICE_AUTH_TIMEOUT = 3000;//ms
    private static final SecureRandom RANDOM = new SecureRandom();
    private boolean mChecking;
    private int mMyAuthVariable;
    private LocalBroadcastManager mLocalBroadcastMgr;
    private Comm_Bluetooth mComm;
    /**
     * Created with no Looper argument, so the timeout runs on the thread that constructed this
     * object, which must have a Looper.
     */
    private Handler mHandler = new Handler();
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("HON_RFID_RECV_AUTH_DATA")) {
                Log.e("ggg", "HON_RFID_RECV_AUTH_DATA");
                byte[] data = intent.getByteArrayExtra("data");
                onReceiverAuthData(data);
            }
        }
    };
    private DeviceAuthListener mListener;
    private final int AUTH_MSG_HEAD = 0x55;
    private final int AUTH_MSG_TAIL = 0xaa;
    private final int AUTH_MSG_SIZE = 12;
    private final int AUTH_DATA_SIZE = 6;
    private final String AUTH_SALT = "&honRFID";
    /**
     * Buffer for assembling one 12-byte reply; mRecvAuthDataSize counts the bytes filled so far
     * and is reset at the start of each authentication.
     */
    private byte[] mRecvAuthData = new byte[AUTH_MSG_SIZE];
    private int mRecvAuthDataSize = 0;

    public SecurityGuard(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HON_RFID_RECV_AUTH_DATA");
        mLocalBroadcastMgr = LocalBroadcastManager.getInstance(context);
        mLocalBroadcastMgr.registerReceiver(mReceiver, intentFilter);
    }


    /**
     * Compares the first AUTH_DATA_SIZE (6) bytes of the 20-byte SHA-1 digest with the received
     * bytes; a length other than 6 fails at once.
     */
    private boolean checkAuthData(int variable, byte[] data) {
        if (data.length != AUTH_DATA_SIZE) return false;
        byte[] siri = getAuthVariableHash(variable);


        Log.hexViewer("ggg", data);
        Log.hexViewer("ggg", siri);

        for (int i = 0; i < AUTH_DATA_SIZE; i++) {
            if (data[i] != siri[i]) return false;
        }
        return true;
    }

    /**
     * Builds the hashed message as the variable in big-endian order followed by the salt bytes.
     * For example, 0x01020304 becomes 01 02 03 04 and then the salt. Both sides must use this same
     * layout for their hashes to match.
     */
    private byte[] getAuthVariableHash(int variable) {
        byte[] salt = AUTH_SALT.getBytes();
        byte[] msg = new byte[4 + salt.length];
        msg[0] = (byte) ((variable >> 24) & 0xff);
        msg[1] = (byte) ((variable >> 16) & 0xff);
        msg[2] = (byte) ((variable >> 8) & 0xff);
        msg[3] = (byte) (variable & 0xff);

        System.arraycopy(salt, 0, msg, 4, salt.length);

        return HashUtil.getSha1(msg);
    }

    /**
     * Both the success and mismatch paths end here. Clearing mChecking and removing the pending
     * timeout ensures a late timeout cannot report a second result.
     */
    private void onAuthFinish(boolean result) {
        if (!mChecking) return; // already finish

        mChecking = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mListener != null) mListener.onAuthFinish(result);
    }

    /**
     * Answers the device's challenge with an 8-byte frame: head, the first 6 digest bytes, tail.
     * It then reports success. If ConnectState() returns anything other than 2, nothing is sent
     * and no result is reported, which leaves the outcome to the timeout.
     */
    private void sendAuthData(int variable) {
        Log.i("ggg", "sendAuthData");

        if (mComm.ConnectState() != 2) return;

        byte[] siri = getAuthVariableHash(variable);
        byte[] send = new byte[8];
        send[0] = (byte) AUTH_MSG_HEAD;
        send[7] = (byte) AUTH_MSG_TAIL;

        System.arraycopy(siri, 0, send, 1, 6);

        Log.hexViewer("ggg", send);

        mComm.writeCharacteristic(send, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_RFID_WRITE_CMD);

        onAuthFinish(true);
    }

    /**
     * The challenge frame is 6 bytes: head, the 4 bytes of mMyAuthVariable in big-endian order,
     * tail. mMyAuthVariable must be set before this call.
     */
    private void sendMyVariable() {
        if (mComm.ConnectState() != 2) return;
        byte[] data = new byte[6];
        data[0] = (byte) AUTH_MSG_HEAD;
        data[5] = (byte) AUTH_MSG_TAIL;
        int variable = mMyAuthVariable;
        Log.i("ggg", "My auth variable is " + variable);
        data[1] = (byte) (variable >> 24 & 0xff);
        data[2] = (byte) (variable >> 16 & 0xff);
        data[3] = (byte) (variable >> 8 & 0xff);
        data[4] = (byte) (variable & 0xff);

        Log.hexViewer("ggg", data);

        mComm.writeCharacteristic(data, HoneyCMDHelper.UUID_SEVICE, HoneyCMDHelper.UUID_RFID_WRITE_CMD);
    }

    public void onReceiverAuthData(byte[] data) {
        Log.i("ggg", "onReceiverAuthData");
        Log.hexViewer("ggg", data);

        // Only the first chunk of a reply must start with AUTH_MSG_HEAD; later chunks are appended
        // without checking.
        if (mRecvAuthDataSize == 0 && (data[0] & 0xff) != AUTH_MSG_HEAD) { //head
            Log.e("ggg", "Invalid msg head!");
            return;
        }
        //copy data to buffer
        int copyLen = data.length;
        // Extra bytes beyond the 12-byte frame are dropped. For example, chunks of 8 and then 6
        // bytes copy 8, then 4, discarding 2.
        int needLen = AUTH_MSG_SIZE - mRecvAuthDataSize;
        if (data.length > needLen) {
            copyLen = needLen;
            Log.e("ggg", "Found redundant data, size = " + (data.length - needLen));
        }
        System.arraycopy(data, 0, mRecvAuthData, mRecvAuthDataSize, copyLen);
        mRecvAuthDataSize += copyLen;

        if (mRecvAuthDataSize == AUTH_MSG_SIZE) {
            if ((mRecvAuthData[11] & 0xff) != AUTH_MSG_TAIL) { //tail

                Log.e("ggg", "Invalid msg tail!");

            } else {
                byte[] auth_data = new byte[AUTH_DATA_SIZE];
                System.arraycopy(mRecvAuthData, 1, auth_data, 0, auth_data.length);
                if (checkAuthData(mMyAuthVariable, auth_data)) {
                    // Reads bytes 7 to 10 as a big-endian int. For example, 00 00 01 02 gives 258.
                    int device_auth_variable = (((mRecvAuthData[7] & 0xff) << 24)
                            + ((mRecvAuthData[8] & 0xff) << 16)
                            + ((mRecvAuthData[9] & 0xff) << 8)
                            + (mRecvAuthData[10] & 0xff));
                    Log.i("ggg", "Device auth variable is " + device_auth_variable);

                    sendAuthData(device_auth_variable);
                } else {
                    Log.i("ggg", "Device Authentication failed!");
                    onAuthFinish(false);
                }
            }
        } else {
            Log.i("ggg", "Need more date.");
        }
    }

    public void release() {
        try {
            mLocalBroadcastMgr.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without side effects while a check is already running. The timeout is posted
     * before the link setup, so a setup exception is caught and printed, and the run still ends
     * with a result.
     */
    public boolean startDeviceAuthentication(Comm_Bluetooth comm,
                                             DeviceAuthListener listener) {
        if (mChecking) {
            return false;
        }

        mChecking = true;
        mComm = comm;
        mListener = listener;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChecking) {
                    mChecking = false;
                    if (mListener != null) {
                        mListener.onAuthFinish(false);
                    }
                }
            }
        }, DEVICE_AUTH_TIMEOUT);

        try {
            mComm.FindServices(2000);
            boolean isSetGattServies = mComm
                    .SetServiceUUIDs(SERVICE_STR, READ_CHAR_STR,
                            WRITE_CHAR_STR);
            if (isSetGattServies) {
                mComm.Comm_SetParam(ParamNames.Communication_mode, 0);
                mComm.SetFrameParams(20, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the fill count here makes each run assemble the reply from an empty buffer.
        mRecvAuthDataSize = 0;
        mMyAuthVariable = getRandomNumber(0, Integer.MAX_VALUE);
        sendMyVariable();

        return true;
    }

    /**
     * For (0, Integer.MAX_VALUE), max is reduced by one so that max - min + 1 equals
     * Integer.MAX_VALUE instead of overflowing. In that case the result lies in 0 to
     * Integer.MAX_VALUE - 1.
     */
    public static int getRandomNumber(int min, int max) {
        if (min == 0 && max == Integer.MAX_VALUE) {
            max--;
        }
        return (int) (min + RANDOM.nextDouble() * (max - min + 1));
    }

    /**
     * Called once per authentication, either from onAuthFinish or from the timeout runnable.
     */
    public interface DeviceAuthListener {
        void onAuthFinish(boolean result);
    }


}
