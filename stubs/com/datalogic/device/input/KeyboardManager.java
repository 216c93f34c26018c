// Stand-in for the Datalogic Android SDK's com.datalogic.device.input.KeyboardManager (nothing of it is called).
package com.datalogic.device.input;

public class KeyboardManager
{
}
