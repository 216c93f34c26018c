// Stand-in for com.nordicid.nurapi.CustomExchangeParams (the NordicID NUR RFID reader API, which no registry serves), written from its callers in this tree.
package com.nordicid.nurapi;

/** A custom Gen2 exchange: the bits to send and how to send and receive them. */
public class CustomExchangeParams {
    public byte[] bitBuffer = new byte[128];
    public int txLen;
    public boolean asWrite;
    public boolean txOnly;
    public boolean noTxCRC;
    public int rxLen;
    public int rxTimeout;
    public boolean appendHandle;
    public boolean xorRN16;
    public boolean noRxCRC;
    public boolean rxLenUnknown;
    public boolean txCRC5;
    public boolean rxStripHandle;
}
