/*
 * Declares JNI entry points into the NativeASRTTS library. They cover recognizer setup and
 * teardown, recognizer activation and word selection, signal and audio-recording calls, and user
 * word training. Java holds no state here apart from the static engine instance. loadNativeLibrary
 * must run before the first native call; otherwise that call fails with UnsatisfiedLinkError.
 */
package com.milerel.kclientlibv50;

public class NativeASRTTS 
{
/**
 * Created once, when the class is first initialized, which happens on first use of any static
 * member here, including the native methods.
 */
static MIS_TTS_DLL engine = new MIS_TTS_DLL();

/**
 * Each native declaration binds by name to a JNI symbol built from package, class and method name,
 * so renaming any of them breaks the link at call time.
 */
static native boolean FGetASRPausedFlag();
static native boolean FGetRecExtraEvent();
static native int FGetAccuracy();
static native int FGetRecConfidence();
static native String FGetRecWord();

static native void FSetAccuracy(int accuracy);
static native void FSetASRPausedFlag(boolean pasedFlag);
/**
 * Takes the whole recognizer configuration in one call; the arguments go straight to native code,
 * so their order and types must match the native signature exactly.
 */
static native String FASRInitialize(String deviceCode,
										String deviceLibPath,
										ASR_recOptions [] acousModels,
										int maxSimRec,
										String rulePackageFile,
										String RECCap,
										String eventCap,
										String logCap,
										String workPath,
										int sampleRate,
										int audioChannels,
										int sampleSize,
										int dropSilenceMode,
										int maxWaveDuration,
										int enableCSRAudio,
										int audioMemSize,
										boolean enableSingleGestureUnaffectedScreens,
										String machineCode,
										String secondaryParamsStringPath,
										String allowLongOperationsWorkDir,
										String activationEmailTo);

static native void FSetFlagSpeakerActive(boolean active);

static native String FASRSetDinamicCharAllias(String onWordID,
											String alliasText,
											int type); 

static native String FASRSetSignalStrength(int min,
										int max);

static native String FASRUninitialize();

static native String FASRActivateRecognizer(boolean enableWordSpotting,
											int currentGroup,
											boolean resetGroups,
											boolean rulePackageRecognition,
											String recMode,
											int category);

static native String FASRSelectWords(ASR_recOptions [] activeWords,
										int numberOfGroups,
										int feedbackType);

static native String FASRStopRecognizer();

static native String FASRGetSignalInfo(int [] signalLevel,
										int [] noiseLevel);

static native String FASRStartAudioRecording(String outputFilePath);

static native String FASRStopAudioRecording();

// User Train Commands
static native String FASRUSWInitialize();
static native String FASRUSWTerminate();
static native String FASRUSWLoadProfileForTraining(String profileName);
static native String FASRUSWSaveProfile(String speakerName);
static native String FASRUSWRemoveWord(String word);
static native String FASRUSWApplyProfile(String speakerName, 
										boolean overwriteOtherMesages);
static native String FASRUSWRemoveWordFromStoredProfile(String speakerName,
														String wordToBeRemoved);
static native String FASRUSWTrainWord(String actionUsedToTrainTheWord);

static native String FASRUSWStopTrainWord();

static native String FASRUSWAcceptTraining(String proposedWord);

static native String FASRUSWRejectTraining();

static native String FASRUSWFetchTrainedWordsList(String speakerName,
													String proposedWord[]);

static void loadNativeLibrary()
{
    // Loads libNativeASRTTS.so from the app's native library directory, and throws
    // UnsatisfiedLinkError if it is absent.
    System.loadLibrary("NativeASRTTS");
}

}
