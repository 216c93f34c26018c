package com.milerel.kclientlibv50;

//
// Class for passing in out parameters of a byte
public class ByteP
{
    byte value;

    public ByteP(byte value)
    {
        // The callee writes value; the caller reads it after the call.
        this.value = value;
    }
}
