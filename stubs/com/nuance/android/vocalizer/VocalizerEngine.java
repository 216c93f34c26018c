// Stand-in for the Nuance Vocalizer speech engine (com.nuance.android.vocalizer), written from MIS_TTS_DLL.
// No engine is installed here: initialize() reports state 6 (initialization error), it has no voices and
// speaks nothing.
package com.nuance.android.vocalizer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VocalizerEngine
{
	private VocalizerEngineListener listener;

	public VocalizerEngine(Context context)
	{
	}

	public void setListener(VocalizerEngineListener listener)
	{
		this.listener = listener;
	}

	public void initialize()
	{
		if (listener != null)
			listener.onStateChanged(6);
	}

	public void release()
	{
	}

	public void stop()
	{
	}

	public VocalizerSpeechItem speak(String text, boolean ssml, Object userData)
	{
		return null;
	}

	public void setSpeechRate(int rate)
	{
	}

	public void setSpeechVolume(int volume)
	{
	}

	public List<VocalizerVoice> getVoiceList()
	{
		return new ArrayList<>();
	}

	public boolean loadVoice(VocalizerVoice voice)
	{
		return false;
	}
}
