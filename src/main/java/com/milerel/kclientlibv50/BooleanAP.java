package com.milerel.kclientlibv50;

//
// Class for passing in out parameters of boolean[]
public class BooleanAP
{
    boolean values[];

    public BooleanAP(boolean values[])
    {
        // The array is held by reference, so element writes are seen by the caller.
        this.values = values;
    }
}
