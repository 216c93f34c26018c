/*
 * Stand-in for libNativeFDSAN.so (com.milerel.kclientlibv50.NativeFDSAN): on the device it sets
 * Android's file-descriptor sanitizer to warnings; the host has no such sanitizer, so nothing to do.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_milerel_kclientlibv50_NativeFDSAN_SetFdsanToWarning(JNIEnv *env, jclass c) { return 0; }
