/*
 * JNI binding to NativeFDSAN; call ensureLoaded before SetFdsanToWarning.
 */
package com.milerel.kclientlibv50;

public class NativeFDSAN
{
static native int SetFdsanToWarning();

static void ensureLoaded()
{
    System.loadLibrary("NativeFDSAN");
}

}
