// Stand-in for com.zebra.rfid.api3.Readers (Zebra RFID API3 SDK, not served by any registry); written from its callers: only the members they use.
package com.zebra.rfid.api3;

import android.content.Context;

import java.util.ArrayList;

// No device here: no reader is found on any transport.
public class Readers {
    public Readers(Context context, ENUM_TRANSPORT transport) { }

    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() { return new ArrayList<ReaderDevice>(); }

    public void Dispose() { }
}
