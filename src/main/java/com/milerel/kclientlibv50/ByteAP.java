package com.milerel.kclientlibv50;

//
// Class for passing in out parameters of byte[]
public class ByteAP
{
    byte values[];

    public ByteAP(byte values[])
    {
        // The array is held by reference, so element writes are seen by the caller.
        this.values = values;
    }
}
