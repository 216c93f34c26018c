// Stand-in for the Nuance Vocalizer speech engine (com.nuance.android.vocalizer), written from MIS_TTS_DLL.
// No engine is installed here: initialize() reports state 6 (initialization error), it has no voices and
// speaks nothing.
package com.nuance.android.vocalizer;

public class VocalizerSpeechItem
{
	public void waitForComplete()
	{
	}
}
