// Stand-in for the Nuance Vocalizer speech engine (com.nuance.android.vocalizer), written from MIS_TTS_DLL.
// No engine is installed here: initialize() reports state 6 (initialization error), it has no voices and
// speaks nothing.
package com.nuance.android.vocalizer;

public class VocalizerVoice
{
	private final String languageTLW, voiceName, voiceType;

	public VocalizerVoice(String languageTLW, String voiceName, String voiceType)
	{
		this.languageTLW = languageTLW;
		this.voiceName = voiceName;
		this.voiceType = voiceType;
	}

	public String getLanguageTLW()
	{
		return languageTLW;
	}

	public String getVoiceName()
	{
		return voiceName;
	}

	public String getVoiceType()
	{
		return voiceType;
	}
}
