// Stand-in for Honeywell's com.honeywell.aidc.BarcodeFailureEvent (a decode that read nothing).
package com.honeywell.aidc;

public class BarcodeFailureEvent
{
}
