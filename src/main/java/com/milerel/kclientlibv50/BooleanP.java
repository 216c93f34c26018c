package com.milerel.kclientlibv50;

// Class for passing in out parameters of boolean
public class BooleanP
{
    boolean value;

    public BooleanP(boolean value)
    {
        // The callee writes value; the caller reads it after the call.
        this.value = value;
    }
}
