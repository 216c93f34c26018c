/*
 * Wraps a native speech recognition (ASR) and text-to-speech (TTS) engine for the form layer.
 * Static flags record whether the native library is loaded and whether ASR and TTS are up, while
 * instance fields hold the selected word options, thresholds, echo settings, the last recognition
 * parameters and the last error as a code, message and source. Most methods check an init flag,
 * call a NativeASRTTS function that returns an error string, and treat null or "" as success; any
 * other text is copied into errorMessage with a fixed code and source. Methods that change what
 * the recognizer listens for wait for a paused recognizer, stop a running one, apply the change
 * and then restart it through startRecognition or finishRecognition. Recognized words enter
 * through the static ASR_SPEECH_RECOGNIZED, and evaluateRecognition checks each word against the
 * pending options before it updates the form target and fires a form event or types the text.
 */
package com.milerel.kclientlibv50;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * The static callback reaches the instance through CDadosCarregados.m_ASR_TTS. The three init
 * flags are static, so every instance shares them, while options, thresholds and error fields
 * belong to each instance.
 */
public class CASR_TTS {
	
	/**
	 * Set only after NativeASRTTS.loadNativeLibrary returns without throwing in initAsr, so later
	 * initAsr calls skip the load.
	 */
	static boolean nativeLoaded;
	/**
	 * Cleared at the start of initAsr and set only after FASRInitialize reports no error;
	 * ASR_Uninitialize clears it again. Nearly every ASR method checks it first and reports the
	 * not-initialized error when it is false.
	 */
	static boolean asrInitialized;
	/**
	 * Set by initTts only on success and cleared by ShutdownTTS; speak and the TTS setters refuse
	 * to run while it is false.
	 */
	static boolean ttsInitialized;

	/**
	 * Reads the latest word and confidence from the native layer and routes them. An open signal
	 * dialog takes precedence, then an open training dialog. Only when neither is set is the word
	 * evaluated, with signalFormCallBack true and fromRecognition false, so a low-confidence
	 * confirm dialog started from here stops the recognizer and restarts it afterwards.
	 */
	public static void ASR_SPEECH_RECOGNIZED() {
		//asr speech recognized
		String word;
		int confidence;
	
		word = NativeASRTTS.FGetRecWord();
		confidence = NativeASRTTS.FGetRecConfidence();
	
		Log.d("NASR_CASR_TTS", "ASR_SPEECH_RECOGNIZED: " + word + ": " + CUtil.IntToString(confidence));
		
		if (CDadosCarregados.m_ASR_TTS.signalDialog != null)
			CDadosCarregados.m_ASR_TTS.signalDialog.showRecognition(word, confidence);
		else if (CDadosCarregados.m_ASR_TTS.trainDialog != null)
			CDadosCarregados.m_ASR_TTS.trainDialog.onSpeechRecognized(word, confidence);
		else
			//no pending internal asr or training dialog, so report this recognition to form call back
			CDadosCarregados.m_ASR_TTS.evaluateRecognition(word, confidence, true, false);
	}

	/**
	 * Maps a language number from 1 to 10 to a three-letter code and a display name, with the
	 * accent appended after a space. For example, 5 with accent "X" gives "PTP" and "Portuguese
	 * X". Any other number leaves both outputs untouched, and checkLanguage relies on this. Either
	 * output may be null to skip it.
	 */
	static public void GetLanguageInfo(int language, String accent, StringP langISO, StringP langName) {
		//place's the given language information into given variables
	
		if (language == 1) {
			if (langISO != null)
				langISO.m_str = "ENU";
			if (langName != null)
				langName.m_str = "American English " + accent;
		}
		else if (language == 2) {
			if (langISO != null)
				langISO.m_str = "FRF";
			if (langName != null)
				langName.m_str = "French " + accent;
		}
		else if (language == 3) {
			if (langISO != null)
				langISO.m_str = "GED";
			if (langName != null)
				langName.m_str = "German Germany " + accent;
		}
		else if (language == 4) {
			if (langISO != null)
				langISO.m_str = "JPJ";
			if (langName != null)
				langName.m_str = "Japanese " + accent;
		}
		else if (language == 5) {
			if (langISO != null)
				langISO.m_str = "PTP";
			if (langName != null)
				langName.m_str = "Portuguese " + accent;
		}
		else if (language == 6) {
			if (langISO != null)
				langISO.m_str = "SPE";
			if (langName != null)
				langName.m_str = "European Spanish " + accent;
		}
		else if (language == 7) {
			if (langISO != null)
				langISO.m_str = "ITI";
			if (langName != null)
				langName.m_str = "Italian " + accent;
		}
		else if (language == 8) {
			if (langISO != null)
				langISO.m_str = "DUN";
			if (langName != null)
				langName.m_str = "Netherlands Dutch " + accent;
		}
		else if (language == 9) {
			if (langISO != null)
				langISO.m_str = "PTB";
			if (langName != null)
				langName.m_str = "Brazilian Portuguese " + accent;
		}
		else if (language == 10) {
			if (langISO != null)
				langISO.m_str = "DAD";
			if (langName != null)
				langName.m_str = "Danish " + accent;
		}
		
	}

	//------------------------------------------------------------

	//module global data
	String[] charAliasReplacements = null;
	/**
	 * Parallel to charAliasReplacements: for ci below charAliasCount, every occurrence of source
	 * ci is replaced by replacement ci. evaluateRecognition applies these custom aliases before
	 * the fixed ones.
	 */
	String[] charAliasSources = null;
	int charAliasCount = 0;  //custom alias
	/**
	 * The fixed aliases run after the custom ones. fixedAliasCount is also handed to the native
	 * alias call in setDynamicCharAlias.
	 */
	String[] fixedAliasReplacements = null;
	String[] fixedAliasSources = null;
	int fixedAliasCount = 0; //fixed alias

	/**
	 * Number of leading entries of pendingOptions in use. startRecognition refuses to start while
	 * it is zero.
	 */
	int optionCount = 0;
	/**
	 * Set by applyRecognition. evaluateRecognition reads entry 0 whenever no option word matched,
	 * so at least one entry must be present while words are evaluated.
	 */
	ASR_recOptions[] pendingOptions = null;
	/**
	 * A recognition whose confidence is strictly below this value goes to the confirm dialog or is
	 * dropped.
	 */
	int confidenceThreshold = 0;

	/**
	 * Lowered from the threshold before words are selected natively, capped so the result never
	 * drops below zero: threshold 60 with margin 10 selects at 50, and threshold 40 with margin 50
	 * selects at 0.
	 */
	int thresholdMargin = 0;
	/**
	 * Spoken in the confirm dialog, with "[RECWORD]" replaced by the recognized text.
	 */
	String retryTemplate = "";
	/**
	 * The two words the confirm dialog listens for. Hearing fallbackWordTwo rejects the first
	 * recognition, and any other answer accepts it.
	 */
	String fallbackWordOne = "";
	String fallbackWordTwo = "";
	/**
	 * Subtracted, without any cap, from confidenceThreshold for the confirm dialog's word
	 * selection.
	 */
	int fallbackMargin = 0;
	/**
	 * How long the confirm dialog listens, in seconds; it is multiplied by 1000 before it goes to
	 * the native call.
	 */
	int retryTimeoutSeconds = 0;
	/**
	 * The spoken form of the decimal point is replaced by decimalMark in digit values and turned
	 * back when text is spoken. For example, "point" and "." turn "3 point 5" into "3 . 5", which
	 * becomes "3.5" once spaces are removed.
	 */
	String spokenDecimal = "";
	String decimalMark = "";
	/**
	 * Passed unchanged to every FASRActivateRecognizer call.
	 */
	boolean continuousMode = false;

	/**
	 * True while startRecognition runs between its pause wait and the activation result.
	 * stopRecognizer waits up to 20 seconds for it to clear.
	 */
	boolean startingRecognition = false;
	/**
	 * True while evaluateRecognition runs; every return path in that method clears it.
	 * ASR_Uninitialize polls it before it shuts the engine down.
	 */
	boolean evaluating = false;
	/**
	 * When false, a low-confidence result is dropped silently in evaluateRecognition and reported
	 * as "Invalid recognition!" in recognizeWord.
	 */
	boolean allowFallback = false;
	/**
	 * Copied from applyRecognition's emulateMode. For numeric and letter matches, 1 fires the form
	 * event, 2 types the value, and any other value types it followed by Enter.
	 */
	int feedbackMode = 0;
	/**
	 * Set by setEcho: echoWords turns spoken echo on, and echoResults also echoes text that is
	 * identical to the option word.
	 */
	boolean echoWords = false;
	boolean echoResults = false;
	/**
	 * Stored by initAsr only; no other method here reads them.
	 */
	int audioLevel = 0;
	String audioSource = "";
	/**
	 * The suffix required by options that have the terminator flag. It is compared ignoring case
	 * and stripped before the value is checked.
	 */
	String terminatorText = "";
	/**
	 * When not empty, a recognition that starts with it has it stripped. A recognition without it
	 * is dropped only while ignoreResults is set.
	 */
	String commandPrefix = "";
	boolean ignoreResults = false;
	/**
	 * Set only by a non-blocking startRecognition and cleared by stopRecognizer. Methods that
	 * change the configuration read it first to decide whether they must restart.
	 */
	boolean recognizerRunning = false;
	/**
	 * Saved by initTraining so that terminateTraining restarts recognition only if it was running
	 * before training.
	 */
	boolean recognizerWasRunning = false;
	/**
	 * The strength and signal-to-noise values last accepted by setSignalStrength.
	 */
	int signalMin = 0;
	int signalMax = 0;
	/**
	 * Together with timeoutSeconds, targetName, keepOpen, recognitionTarget and recognitionMode,
	 * these hold the arguments of the last startRecognition. finishRecognition reuses them, and
	 * other restarts reuse all but the blocking mode and timeout.
	 */
	boolean blockingMode;
	int timeoutSeconds;
	boolean keepOpen = true;
	String recognitionTarget = "";
	int recognitionMode = 0;
	String targetName = "";
	/**
	 * The word read after a blocking startRecognition.
	 */
	String lastRecognized = "";

	/**
	 * Codes used here: -1103 for not initialized and some native stop or confirm-dialog failures,
	 * -1104 for most native failures, -1101 and -1102 for TTS not initialized and TTS failures,
	 * -1106 for nothing to recognize or an invalid language, and -10 for unsupported functions.
	 * Successful calls do not always clear errorMessage, so callers should test the returned
	 * string.
	 */
	int errorCode = 0;
	String errorMessage = "";
	String errorSource = "";
	st_kalipso_error errorInfo = new st_kalipso_error();

	/**
	 * While either dialog is set, ASR_SPEECH_RECOGNIZED hands words to it instead of evaluating
	 * them.
	 */
	CVoiceSignal signalDialog = null;
	CVoiceTrain trainDialog = null;
	String lastWord = "";

	/**
	 * Hold the values given to the setters before any clamping. initTts clamps them again (volume
	 * 1..100, speed 0..100) when it starts the engine.
	 */
	int ttsVolume = 50;
	int ttsSpeed = 100;
	/**
	 * Recorded by initTts even when the engine fails to start.
	 */
	String ttsVoiceFile = "";
	String ttsDictFile = "";
	String ttsConfigFile = "";

	// set by the form's speech actions (CMyFormDlg)
	boolean m_configured = false;		// ASR_Initialize has read the project's voice settings
	boolean recognitionOption = false;	// runSpeechRecognition's option flag
	boolean ttsEnabled = true;			// setTtsEnabled
	String lastSpeakCommand = "";		// speakText: the parameters of the last text spoken, for a repeat
	String[] spellExceptionWords = null;	// speakText: words spelled otherwise, and how
	String[] spellExceptionReplacements = null;
	int spellExceptionCount = 0;
	boolean markersEnabled = false;		// speakText: end marker in the spoken text
	boolean markersSupported = false;

	/** What the voice training screen hands back to trainSpeakerProfile: the index of the trained word. */
	static class TrainResult
	{
		IntP wordIndex = new IntP(0);
	}
	TrainResult trainResult = null;

	//------------------------------------------------------------
	//module procedures
	String removeWordFromProfile(String word, String profileName) {
		//remove a word from a stored profile
	
		String err;
	
		// Preset to the not-initialized text; both branches then set it. An empty word or profile
		// name is passed to the native layer as null.
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.149";
		}
		else
		{
			err = NativeASRTTS.FASRUSWRemoveWordFromStoredProfile(
	                   (word.equals(""))? null : word,
	                   (profileName.equals(""))? null : profileName);

			// Cleared before the check so that a successful native call returns "".
			errorMessage = "";
			
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.150";
	
			}
		}
	
		return errorMessage;

	}

	/**
	 * Accepts the last trained word and passes an empty word list as null; returns "" on success
	 * and the native error text otherwise.
	 */
	String acceptTraining(String newWords) {
		//accept the last trained word
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.143";
		}
		else
		{
			err = NativeASRTTS.FASRUSWAcceptTraining(
	                  (newWords.equals(""))? null : newWords);

			errorMessage = "";

			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.144";

			}
		}
	
		return errorMessage;

	}

	/**
	 * The file is never read: once ASR is initialized this only returns the unsupported-adaptation
	 * error from notSupported.
	 */
	String adaptFromFile(String fileName) {
		//adapt from text file
	
		String errMessage;
	
		errMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errMessage = "ASR not initialized!";
	
			errorCode = -1103;
			errorMessage = errMessage;
			errorSource = "5.119";
		}
		else
			errMessage = notSupported();
	  
		return errMessage;
		
	}

	/**
	 * Like adaptFromFile, this returns the not-initialized error or the unsupported error, and its
	 * arguments go unused.
	 */
	String adaptFromWord(String phraseList, String wavProfile, String wavComments, IntP textID) {
		//adapt from phrase or key-phrase list
	
		String errMessage;
	
		errMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errMessage = "ASR not initialized!";
	
			errorCode = -1103;
			errorMessage = errMessage;
			errorSource = "5.107";
		}
		else 
			errMessage = notSupported();
	
	  	return errMessage;
	}

	/**
	 * Returns the not-initialized error or, once initialized, the unsupported error.
	 */
	String adaptSpeaker(String source, String wavProfile, String wavComments, IntP textID) {
		//speaker adaptation
	
		String errMessage;
	
		errMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errMessage = "ASR not initialized!";
	
			errorCode = -1103;
			errorMessage = errMessage;
			errorSource = "5.123";
		}
		else 
			errMessage = notSupported();
	
	  	return errMessage;
	}

	/**
	 * Applies a stored profile, forwarding resetScores as given. startSpeakerAdaptation calls it
	 * with its continueAdaptation flag.
	 */
	String applyProfile(String profileName, boolean resetScores) {
		//apply a stored speaker profile
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.153";
		}
		else
		{
			
			err = NativeASRTTS.FASRUSWApplyProfile(
	                             (profileName.equals(""))? null : profileName, resetScores);

			errorMessage = "";

			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.154";

			}
		}
	
		return errorMessage;

	}

	/**
	 * Installs a new set of word options, after which recognitions are checked against them. At
	 * least one option must be selected. It stores the ignore flag and threshold, stops a running
	 * recognizer, records the options, selects them natively at the lowered threshold and, only
	 * when that succeeds and the recognizer was running, restarts it non-blocking with the saved
	 * target settings.
	 */
	String applyRecognition(ASR_recOptions[] recOptions, int selectedRecOptions, int
                              emulateMode, boolean ignoreResultsWhenSpeaking,
                              int confThreshold) {
	  	String err;

		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.86";
		
		}
		else if (selectedRecOptions <= 0)
		{
			errorCode = -1104;
			errorMessage = "Nothing selected for recognition!";
			errorSource = "5.87";
		}
		else
		{
			int thresh;
			boolean activeRec;
			int loops;
		
			//wait for a paused recognizer
			loops = 0; 
			// Waits up to 200 sleeps of 100 ms, about 20 seconds, for the native pause flag to
			// clear, then goes on even if it is still set.
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true)) {
				CUtil.Sleep(100);
				loops = loops + 1;
			}
	
			ignoreResults = ignoreResultsWhenSpeaking;
			confidenceThreshold = confThreshold;
			// The margin is capped at the threshold, so threshold 40 with margin 50 selects at 0
			// rather than at -10.
			thresh = confThreshold - ((thresholdMargin > confThreshold)? confThreshold : thresholdMargin);
		
			//get current recognizer state
			activeRec = recognizerRunning;
		
			//stop current recognition
			if (activeRec)
			{
				stopRecognizer();
			}
		
			feedbackMode = emulateMode;
			// The options are recorded before the native selection, so they stay pending even if
			// that selection fails.
			pendingOptions = recOptions;
			optionCount = selectedRecOptions;
		
			//select new words and threshold
			err = NativeASRTTS.FASRSelectWords(
	                   recOptions, selectedRecOptions, thresh);

			errorMessage = "";
			
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.88";

			}
		
			//restart the recognizer if it was stopped above
			if (errorMessage.equals("") && activeRec)
			{
				// The restart is non-blocking with a zero timeout. On failure the inner
				// errorSource is kept and this step's source is put in front of it.
				errorMessage = startRecognition( false, 0, targetName, null, null, keepOpen, recognitionTarget, recognitionMode );
				if (errorMessage.equals("") == false) 
				{
					errorSource = "5.89" + ";" + errorSource;
				}
			}
	
		}
	
		return errorMessage;

	}

	/**
	 * Checks a recognized word against pendingOptions in one of three ways: an option word that
	 * starts the text (matchType 1), or, when option 0 has no word and a numbers/letters kind from
	 * 2 to 5, the whole text as a direct value (3), or otherwise the whole text as a value under
	 * option 0's rules (2). A rejected word returns "" without touching the form. A low confidence
	 * runs a spoken confirm dialog, and an accepted word is written to the form target and then
	 * fires an event or is typed. A non-empty return carries an error recorded after errorMessage
	 * is reset, such as a failed native call in the dialog or a failed speak.
	 */
	String evaluateRecognition(String word, int confidence, boolean signalFormCallBack, boolean
                                 fromRecognition) {
		//evaluate given word based on currently selected options
	
		int matchType;//0 = no match yet, 1 = option word match, 2 = full numeric match, 3 = numbers/letters match
		String currentRec;
		String fullRec;
		String feedbackString;
		String numericRec;
		String matchedWord;
		int mi;
		String err;
		int decimalPoint;
		boolean decimalPointUsed;
		boolean fallbackDone;
		boolean savedIgnoreResults;
		int ci;
		CMyFormDlg form;
	    CEventRunner runper;

		evaluating = true;
	
		fullRec = "";
		matchType = 0;
		currentRec = word;
		decimalPointUsed = false;
	  
		// With prefix "go", the word "go left" is evaluated as "left".
		if (commandPrefix.equals("") == false)
		{
			if (word.startsWith(commandPrefix))
			{
				currentRec = CUtil.StringMid(word, commandPrefix.length()).trim();//update current rec without command prefix
			}
			else if (ignoreResults)
			{
				evaluating = false;
	
				return "";//this word doesn't have the specified prefix
			}
	  
		}
	  
		// Picks the first option whose non-empty word starts currentRec, and mi keeps that index
		// for the later steps. Order matters: with options "open" and "open file", the text "open
		// file" matches "open". If nothing matches, mi ends equal to optionCount.
		for (mi = 0; mi < optionCount; mi++)
		{
			if ((pendingOptions[mi].word.equals("") == false) && currentRec.startsWith(pendingOptions[mi].word))
			{
				//make sure this is exactly right if terminator string is defined
				if ((pendingOptions[mi].numbersLetters > 1) && pendingOptions[mi].numbersLettersTerminator)
				{
					// With terminator "done", "code 12 done" becomes "code 12", while "code 12"
					// alone is dropped.
					if (CUtil.StringRight(currentRec, terminatorText.length()).equalsIgnoreCase(terminatorText) == false)
					{
						evaluating = false;
	
						return "";//this didn't finish with the terminator string
					}
	
					currentRec = CUtil.StringLeft(currentRec, currentRec.length() - terminatorText.length()).trim();//update current rec without terminator
				}
		
				matchType = 1;
				break;
			}
	  
		}
	  
	    //match for direct numbers and letters from start
		if ((matchType == 0) && (pendingOptions[0].word.equals("")) && ((pendingOptions[0].numbersLetters > 1) && (pendingOptions[0].numbersLetters < 6)))
		{
			//empty options and numeric(at start) or characters are valid
			if (pendingOptions[0].numbersLettersTerminator)
			{
				if (CUtil.StringRight(currentRec, terminatorText.length()).equalsIgnoreCase(terminatorText) == false)
				{
					evaluating = false;
	
					return "";//this didn't finish with the terminator string
				}
	
				currentRec = CUtil.StringLeft(currentRec, currentRec.length() - terminatorText.length()).trim();//update current rec without terminator
			}
	  
			if (pendingOptions[0].decimalSeparator)
			{
				// decimalPointUsed tells the spoken feedback to turn the mark back into words.
				currentRec = currentRec.replace(spokenDecimal, decimalMark);
				decimalPointUsed = true;//remember if used
			}
	  
			// Spaces are removed, so "1 2.5" becomes "12.5".
			numericRec = currentRec.replace(" ", "");
	  
			// The minimum and maximum counts are strings converted with CUtil.StringToInt, and a
			// maximum of "*" means no upper limit. The minimum applies to the whole compact text,
			// including any decimal mark.
			if ((pendingOptions[0].numbersLettersRepeat > 0) && (pendingOptions[0].numbersLetters > 1))
			{
				if (numericRec.length() < CUtil.StringToInt(pendingOptions[0].numbersLettersMinRepeat))
				{
					evaluating = false;
	
					return "";//didn't reach minimum # of chars/digits
				}
	
				if (pendingOptions[0].numbersLettersMaxRepeat.equals("*") == false)
				{
					if (pendingOptions[0].decimalSeparator)
					{
						// With a decimal mark present, each side is checked against the maximum on
						// its own: with a maximum of 3, "123.45" passes and "1234.5" is dropped.
						decimalPoint = numericRec.indexOf(decimalMark);
						if (decimalPoint < 0)
						{
							if (numericRec.length() > CUtil.StringToInt(pendingOptions[0].numbersLettersMaxRepeat))
							{
								evaluating = false;
	
								return "";//over the limit of digits without decimal point
							}
	
						}
						else
						{
							String left = CUtil.StringLeft(numericRec, decimalPoint);
							String right = CUtil.StringMid(numericRec, decimalPoint + decimalMark.length());
							if (left.length() > CUtil.StringToInt(pendingOptions[0].numbersLettersMaxRepeat))
							{
								evaluating = false;
	
								return "";//over the limit of digits before decimal point
							}
							
							if (right.length() > CUtil.StringToInt(pendingOptions[0].numbersLettersMaxRepeat))
							{
								evaluating = false;
	
								return "";//over the limit of digits after decimal point
							}
	
						}
	
					}
					else if (numericRec.length() > CUtil.StringToInt(pendingOptions[0].numbersLettersMaxRepeat))
					{
						evaluating = false;
	
						return "";//over the limit of digits
					}
		  
				}
	  
			}
	  
			// fullRec keeps the spaced text for spoken feedback, while currentRec becomes the
			// compact value written to the form.
			fullRec = currentRec;
			currentRec = numericRec;
			matchType = 3;//this is a complete numbers or letters numeric match
		}
	  
		// Any text not matched above is handled as a value under option 0's rules, with the
		// terminator check repeated here.
		if (matchType == 0)
		{
			if (pendingOptions[0].numbersLettersTerminator)
			{
				if (CUtil.StringRight(currentRec, terminatorText.length()).equalsIgnoreCase(terminatorText) == false)
				{
					evaluating = false;
	
					return "";//must end with terminator
				}
	
				currentRec = CUtil.StringLeft(currentRec, currentRec.length() - terminatorText.length()).trim();//update current rec without terminator
			}
	  
			// Aliases apply only when the kind is above 5 and charsAllias is 2 or 3.
			// String.replace changes every occurrence, custom aliases first and then fixed ones.
			if ((pendingOptions[0].numbersLetters > 5) && ((pendingOptions[0].charsAllias == 2) || (pendingOptions[0].charsAllias == 3)))
			{
				numericRec = currentRec;
				for (ci = 0; ci < charAliasCount; ci++)
					numericRec = numericRec.replace(charAliasSources[ci], charAliasReplacements[ci]);
				for (ci = 0; ci < fixedAliasCount; ci++)
					numericRec = numericRec.replace(fixedAliasSources[ci], fixedAliasReplacements[ci]);
			}
			else
				numericRec = currentRec;//no chars alias on this option
	
			numericRec = numericRec.replace(" ", ""); //get full numeric part
	  
			// Length limits are checked here only for kinds 2, 6 and 7.
			if ((pendingOptions[0].numbersLettersRepeat > 0) && ((pendingOptions[0].numbersLetters == 2) || (pendingOptions[0].numbersLetters == 6) || (pendingOptions[0].numbersLetters == 7)))
			{
				if (numericRec.length() < CUtil.StringToInt(pendingOptions[0].numbersLettersMinRepeat))
				{
					evaluating = false;
	
					return "";//didn't reach minimum # of chars/digits
				}
	
				if (pendingOptions[0].numbersLettersMaxRepeat.equals("*") == false)
				{
					if (numericRec.length() > CUtil.StringToInt(pendingOptions[0].numbersLettersMaxRepeat))
					{
						evaluating = false;
	
						return "";//over the limit of digits
					}
		  
				}
	  
			}
	  
			matchType = 2;//this is a numbers and letters numeric match
			fullRec = currentRec;
			currentRec = numericRec;
		}
	
		//initialize any pending evaluation data
		errorMessage = "";
		fallbackDone = false;
	
		//if low confidence and fallback is on then do the fallback dialog
		if (confidence < confidenceThreshold)
		{
			if (allowFallback == false)
			{
				evaluating = false;
	
				return "";
			}
	    
			// A word that comes from a blocking startRecognition never started a running
			// recognizer, so only other callers stop it here and call finishRecognition
			// afterwards.
			if ( !fromRecognition )
			{
				stopRecognizer();
			}
	  
			// Both confirm options are plain words, without repeat, terminator, alias or decimal
			// rules.
			ASR_recOptions[] fallbackOptions = new ASR_recOptions[2];
			fallbackOptions[0] = new ASR_recOptions();
			fallbackOptions[0].word = fallbackWordOne;
			fallbackOptions[0].numbersLetters = 1;
			fallbackOptions[0].numbersLettersRepeat = 0;
			fallbackOptions[0].numbersLettersMinRepeat = "0";
			fallbackOptions[0].numbersLettersMaxRepeat = "0";
			fallbackOptions[0].numbersLettersTerminator = false;
			fallbackOptions[0].charsAllias = 0;
			fallbackOptions[0].decimalSeparator = false;
			fallbackOptions[1] = new ASR_recOptions();
			fallbackOptions[1].word = fallbackWordTwo;
			fallbackOptions[1].numbersLetters = 1;
			fallbackOptions[1].numbersLettersRepeat = 0;
			fallbackOptions[1].numbersLettersMinRepeat = "0";
			fallbackOptions[1].numbersLettersMaxRepeat = "0";
			fallbackOptions[1].numbersLettersTerminator = false;
			fallbackOptions[1].charsAllias = 0;
			fallbackOptions[1].decimalSeparator = false;
	
			// Threshold 60 with fallbackMargin 10 selects the confirm words at 50; unlike
			// applyRecognition, no cap is applied.
			err = NativeASRTTS.FASRSelectWords(
	                   fallbackOptions, 2, confidenceThreshold - fallbackMargin);

			if (err!=null && (err.equals("") == false))
			{
				evaluating = false;
	
				errorCode = -1103;
				errorMessage = err;
				errorSource = "5.103";
	
				return errorMessage;
			}
	    
			// Results are accepted during the dialog. The saved flag is put back on each exit that
			// follows.
			savedIgnoreResults = ignoreResults;
			ignoreResults = false;
			if (matchType == 1)
			{
				// The template receives the matched text for option word matches and the spaced
				// value otherwise: "Did you say [RECWORD]?" with fullRec "1 2" is spoken as "Did
				// you say 1 2?".
				feedbackString = retryTemplate.replace("[RECWORD]", currentRec);
			}
			else
			{
				feedbackString = retryTemplate.replace("[RECWORD]", fullRec);
			}
	      
			if (decimalPointUsed)
			{
				feedbackString = feedbackString.replace(decimalMark, " " + spokenDecimal + " ");
			}
	  
			speak(feedbackString, false);
			
			// A target is passed only when recognitionTarget is set and keepOpen is false;
			// otherwise null is passed.
			String target = (recognitionTarget != null && !recognitionTarget.equals("") && (keepOpen == false))? recognitionTarget : null;
			// Activated with the blocking flag set, and the answer is read right after through
			// FGetRecWord.
			err = NativeASRTTS.FASRActivateRecognizer(
	                true, retryTimeoutSeconds * 1000, 
	                continuousMode, keepOpen, target, recognitionMode);

			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1103;
				errorMessage = err;
				errorSource = "5.104";
	
				if (echoWords && echoResults)
					speak(fallbackWordTwo, false);//report the second option word
	  
				ignoreResults = savedIgnoreResults;
	
				if ( !fromRecognition )
				{
					finishRecognition();
				}
	  
				evaluating = false;
	
				return errorMessage;
			}
	    
			feedbackString = NativeASRTTS.FGetRecWord();
			if (feedbackString.equals("") == false)
			{
				if (echoWords && echoResults)
					speak(feedbackString, false);//repeat word whatever it is if asr is repeating words
	    
				// Only fallbackWordTwo rejects. Any other answer, including an empty one, accepts
				// the first recognition and falls through to the form update.
				if (feedbackString.equals(fallbackWordTwo))
				{
					ignoreResults = savedIgnoreResults;
	
					if ( !fromRecognition )
					{
						finishRecognition();
					}
	  
					evaluating = false;
					
					return "";
					
				}
			}
	  
			ignoreResults = savedIgnoreResults;
	
			if ( !fromRecognition )
			{
				finishRecognition();
			}
	  
			// Set so that the echo step below does not speak the word a second time.
			fallbackDone = true;
		}
	  
		// For an option word followed by data (kind above 1), the data after the word is checked
		// under that option's own rules.
		if (matchType == 1)
		{
			if ((pendingOptions[mi].numbersLetters > 1))
			{
				if (pendingOptions[mi].decimalSeparator)
				{
					currentRec = currentRec.replace(spokenDecimal, decimalMark);
					decimalPointUsed = true; //remember if use
				}
		  
				// Option "code" with currentRec "code 1 2" gives fullRec "1 2"; the added 1 skips
				// the space after the word.
				fullRec = CUtil.StringMid(currentRec, pendingOptions[mi].word.length() + 1); //get recognized characters after the option word and its space
		
				// For kinds 3 to 5, currentRec is rebuilt as the word, a space and the data with
				// any decimal replacement; for the other kinds it stays as recognized.
				if ((pendingOptions[mi].numbersLetters > 2) && (pendingOptions[mi].numbersLetters < 6))
				{
					currentRec = pendingOptions[mi].word + " " + fullRec; //update current rec with unchanged data part
				}
		  
				if ((pendingOptions[mi].numbersLetters > 5) && ((pendingOptions[mi].charsAllias == 2) || (pendingOptions[mi].charsAllias == 3)))
				{
					for (ci = 0; ci < charAliasCount; ci++)
						fullRec = fullRec.replace(charAliasSources[ci], charAliasReplacements[ci]);
					for (ci = 0; ci < fixedAliasCount; ci++)
						fullRec = fullRec.replace(fixedAliasSources[ci], fixedAliasReplacements[ci]);
				}
		  
				// "1 2" becomes "12".
				numericRec = fullRec.replace(" ", ""); //get numeric part
		  
				if ((pendingOptions[mi].numbersLettersRepeat > 0) && (pendingOptions[mi].numbersLetters > 1))
				{
					// When a decimal mark is present, both sides must meet the minimum and the
					// maximum. The right side is taken from one character past the mark's index.
					if (pendingOptions[mi].decimalSeparator)
					{
						decimalPoint = numericRec.indexOf(decimalMark);
						if (decimalPoint >= 0)
						{
							String left = CUtil.StringLeft(numericRec, decimalPoint);
							if (left.length() < CUtil.StringToInt(pendingOptions[mi].numbersLettersMinRepeat))
							{
								evaluating = false;
	
								return "";//didn't reach minimum # of chars/digits before decimal place
							}
		  
							if (!pendingOptions[mi].numbersLettersMaxRepeat.equals("*") && (left.length() > CUtil.StringToInt(pendingOptions[mi].numbersLettersMaxRepeat)))
							{
								evaluating = false;
	
								return "";//over the limit of digits before decimal place
							}
		  

							String right = CUtil.StringMid(numericRec, decimalPoint + 1);
							if (right.length() < CUtil.StringToInt(pendingOptions[mi].numbersLettersMinRepeat))
							{
								evaluating = false;
	
								return "";//didn't reach minimum # of chars/digits after decimal place
							}
		  
							if (!pendingOptions[mi].numbersLettersMaxRepeat.equals("*") && (right.length() > CUtil.StringToInt(pendingOptions[mi].numbersLettersMaxRepeat)))
							{
								evaluating = false;
	
								return "";//over the limit of digits after decimal place
							}
		  
						}
						else
						{
							if (numericRec.length() < CUtil.StringToInt(pendingOptions[mi].numbersLettersMinRepeat))
							{
								evaluating = false;
	
								return "";//didn't reach minimum # of chars/digits
							}
		  
							if (!pendingOptions[mi].numbersLettersMaxRepeat.equals("*") && (numericRec.length() > CUtil.StringToInt(pendingOptions[mi].numbersLettersMaxRepeat)))
							{
								evaluating = false;
	
								return "";//over the limit of digits
							}
		  
						}
	    
					}
					else
					{
						if (numericRec.length() < CUtil.StringToInt(pendingOptions[mi].numbersLettersMinRepeat))
						{
							evaluating = false;
	
							return "";//didn't reach minimum # of chars/digits
						}
		  
						if (!pendingOptions[mi].numbersLettersMaxRepeat.equals("*") && (numericRec.length() > CUtil.StringToInt(pendingOptions[mi].numbersLettersMaxRepeat)))
						{
							evaluating = false;
	
							return "";//over the limit of digits
						}
		  
					}
	    
				}
	    
				// matchedWord holds the option word, currentRec the compact data and fullRec the
				// spoken form.
				matchedWord = pendingOptions[mi].word;
				fullRec = currentRec;
				currentRec = numericRec;
			}
			else
			{
				// A plain word option uses the whole text as both the matched word and the
				// feedback text.
				matchedWord = currentRec;
				fullRec = matchedWord;
			}
		}
		else
		{
			// For matchType 2 and 3, the compact value is both the matched word and the value
			// written to the form.
			matchedWord = currentRec;
		}
	  
		//echo words if no fallback dialog was done
		if (!fallbackDone && echoWords && (echoResults || (matchType != 1) || (currentRec.equals(matchedWord) == false)))
		{
			if (decimalPointUsed)
			{
				feedbackString = fullRec.replace(decimalMark, " " + spokenDecimal + " ");
			}
			else
			{
				feedbackString = fullRec;
			}
	  
			speak(feedbackString, false);
		}
	    
		// The confidence is published before the form target changes.
		CDadosCarregados.m_recConfidence.value = confidence;
	      
		// The form target gets the compact data for value matches and for option words with data,
		// and the whole word for plain options.
		setFormTarget(currentRec);
	
		// Cleared before the form is notified, so the wait loop in ASR_Uninitialize ends as soon
		// as validation is done.
		evaluating = false;
	
		form = CDadosCarregados.m_topForm;
	
		// Value matches use feedbackMode: 1 runs the form event synchronously, and only when
		// signalFormCallBack is set; 2 types the value; anything else types it and presses Enter.
		// Both value match types are handled the same way.
		if (matchType == 3)
		{
			//numbers or letters numeric match
			if (feedbackMode == 1)
			{
				if ( signalFormCallBack )
				{
					runper = new CEventRunner( form.uiHandler, form);
					runper.enabled = false;
					runper.RunEvent( form.m_pageNumber, -2, "V_(1)");
				}
			}
			else if (feedbackMode == 2)
			{
				typeCharacters(matchedWord, false);
			}
			else
			{
				typeCharacters(matchedWord, true);
			}
	    
		}
		else if (matchType == 2)
		{
			//full numeric match
			if (feedbackMode == 1)
			{
				if ( signalFormCallBack )
				{
					runper = new CEventRunner( form.uiHandler, form);
					runper.enabled = false;
					runper.RunEvent( form.m_pageNumber, -2, "V_(1)");
				}
			}
			else if (feedbackMode == 2)
			{
				typeCharacters(matchedWord, false);
			}
			else
			{
				typeCharacters(matchedWord, true);
			}
	    
		}
		else if (signalFormCallBack)
		{
			//execute callback as normal
			runper = new CEventRunner( form.uiHandler, form);
			runper.enabled = false;
			runper.runAsync( form.m_pageNumber, -2, "V_" + matchedWord, "V_(2)");
	
		}
	  
		return errorMessage;

	}

	/**
	 * Returns the not-initialized error or, once initialized, the unsupported error.
	 */
	String finishAdaptation() {
		//return speech processing to normal
	
		String err = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = err;
			errorSource = "5.121";
		}
		else
			err = notSupported();
	  
		return err;

	}

	/**
	 * Reapplies the pending options with the saved feedback mode, ignore flag and threshold, then
	 * restarts recognition with the blocking mode, timeout and targets saved from the last
	 * startRecognition. Errors are shown in a message box on the top form rather than returned.
	 */
	void finishRecognition() {
		//reselect the pending options and restart the recognizer
	
		ASR_recOptions[] tempOpts;
		String err;
		tempOpts = pendingOptions;
		pendingOptions = null;
		// applyRecognition stores the same array back into pendingOptions and optionCount.
		err = applyRecognition(tempOpts, optionCount, feedbackMode, ignoreResults, confidenceThreshold);
		if (err.equals("") == false)
		{
			CUtil.MessageBox(err, CDadosCarregados.m_topForm);
			
		}
	    
		//restart speech recognition
		err = startRecognition( blockingMode, timeoutSeconds, targetName, null, null, keepOpen, recognitionTarget, recognitionMode);
		if (err.equals("") == false)
		{
			CUtil.MessageBox(err, CDadosCarregados.m_topForm);
			
		}
	}

	/**
	 * The native call fills two one-element arrays. The output holders change only on success, so
	 * on failure they keep their previous values.
	 */
	String getSignalInfo(IntP ss, IntP sn) {
		//get current signal information strength and signal to noise ratio
	
		String err;
		int[] strength = new int[]{0};
		int[] sratio = new int[]{0};
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.113";
	
			return errorMessage;
		}
			
		// No pause wait or recognizer stop is needed here, because this only reads signal values.
		err = NativeASRTTS.FASRGetSignalInfo(strength, sratio);

		if (err!=null && (err.equals("") == false)) //check for errors
		{
			errorCode = -1104;
			errorMessage = err;
			errorSource = "5.114";

			return err;
		}

		ss.value = strength[0];
		sn.value = sratio[0];
	
		return "";

	}

	/**
	 * A null native result counts as success. outWords gets the list, or "" when the native side
	 * returned none, and is left unchanged on failure.
	 */
	String fetchTrainedWords(String profileName, StringP outWords) {
		//fetches the list of all the words that have been trained in the given profile

		String err;
		String[] trained = new String[]{null};

		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.151";
	
		}
		else
		{
			err = NativeASRTTS.FASRUSWFetchTrainedWordsList(
	                   (profileName.equals(""))? null : profileName, 
	                   trained);

			if (err==null) 
			{
				err="";
			}
			
			if (err.equals("")) 
			{
				if ( trained[0] != null )
					outWords.m_str = trained[0];
				else
					outWords.m_str = "";
			}
	
			errorMessage = "";

			if (err.equals("") == false)
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.152";

			}
		}
	
		return errorMessage;

	}

	/**
	 * Writes to the component named by the last startRecognition; the two true flags are passed to
	 * the form as given.
	 */
	void setFormTarget(String value) {
		//send the recognized value to the target of the top form
		CDadosCarregados.m_topForm.SetTarget(targetName, value, true, true, null);
	}

	/**
	 * Waits for evaluateRecognition in 250 ms steps with no limit, stops the recognizer and shuts
	 * the engine down. The flag is cleared even when the native call fails, and calling this while
	 * not initialized returns "".
	 */
	public String ASR_Uninitialize() {
		//uninitialize speech recognition engine
		String err;
	
		//wait for any current evaluation to finish
		while(evaluating)
			CUtil.Sleep(250);
	
		errorMessage = "";
	
		if (asrInitialized != false)
		{
			//make sure recognizer is turned off
			stopRecognizer();
	
			err = NativeASRTTS.FASRUninitialize();
	    
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.85";
	
			}
	    
			asrInitialized = false; //set flag false in any case
		}
	
		return errorMessage;

	}

	/**
	 * Clamps the stored volume to 1..100 and speed to 0..100, so a volume of 150 starts at 100 and
	 * 0 starts at 1. It normalizes the voices folder to end in a separator and starts the engine.
	 * ttsInitialized becomes true only if the engine returns no error text.
	 */
	String initTts(CMyFormDlg dlg, String voicesFolder, String voiceFile, String dictFile, String
                 configFile, boolean speakOnReceive) {
		
		//initialize text to speech engine
		String normVoicesFolder;
		int volume;
		int speed;
	  
		ttsInitialized = false; //reset in case this call fails
		if (ttsVolume > 100)
			volume = 100;
		else if (ttsVolume < 1)
			volume = 1;
		else
			volume = ttsVolume;

		if (ttsSpeed > 100)
			speed = 100;
		else if (ttsSpeed < 0)
			speed = 0;
		else
			speed = ttsSpeed;
	
		normVoicesFolder = CUtil.NormalizeDirSeparator(voicesFolder);//normalize directory separators
		normVoicesFolder = CUtil.CompleteDir(normVoicesFolder, false);//append the separator if needed
		
		// From here normVoicesFolder holds the engine's error text rather than a folder.
		normVoicesFolder = NativeASRTTS.engine.initialize(dlg, normVoicesFolder, 
								voiceFile, configFile, speakOnReceive, 
								speed, volume);

		ttsVoiceFile = voiceFile;
		ttsDictFile = dictFile;
		ttsConfigFile = configFile;
	
		//check for init error
		if ((normVoicesFolder != null) && (normVoicesFolder.equals("") == false))
		{
			errorMessage = normVoicesFolder;
			
			// The engine is released on failure, and ttsInitialized stays false.
			NativeASRTTS.engine.release();
	  
			errorCode = -1102;
			errorSource = "5.14";

			return errorMessage;
		}
	
		ttsInitialized = true;
	
		return "";

	}

	/**
	 * Loads the native library once and returns any Exception or Error message without setting the
	 * error fields. It then resets echo and ignore state, stores the audio and terminator
	 * settings, turns empty strings into null and initializes the engine. Unless
	 * incompatibleNumber4 is set, it also reads the accuracy and sets default signal limits.
	 */
	String initAsr(String assetsFolder, String language, int audioLevel, String audioSource,
                        ASR_recOptions[] recOptions, int selectedRecOptions,
                        String terminatorString, String fallbackTemplate,
                        String fallbackWordOne, String fallbackWordTwo,
                        int programType, int programTypeProcessingMode, int rejectionPenalty,
                        int useInternalPrecalcProfiles, int autoUseSpeaker,
                        int markNonActiveSpeakers, int lowPowerMode, int disallowProgramWordSplit,
                        boolean incompatibleNumber4, String decimalInfo, String dynamicAliasChars,
                        String fixedAliasChars, String phonemesFile) {
		//initialize speech recognition engine
	
		int activeOptions;
		String err;
	
		asrInitialized = false; //reset in case this call fails
		
		if (nativeLoaded == false)
		{
			try
			{
				//load the native speech library
				NativeASRTTS.loadNativeLibrary();
	
				nativeLoaded = true;
			}
			catch(Exception ex)
			{
				return CUtil.ExceptionMessage(ex);
			}
			catch(Error error)
			{
				return CUtil.ExceptionMessage(error);
			}
		
		}
		echoWords = false;
		echoResults = false;
	
		assetsFolder = CUtil.NormalizeDirSeparator(assetsFolder);//normalize directory separators
		assetsFolder = CUtil.CompleteDir(assetsFolder, false);//append the separator if needed
	
		activeOptions = selectedRecOptions;
	
		this.audioLevel = audioLevel;
		this.audioSource = audioSource;
		terminatorText = terminatorString;
		commandPrefix = fallbackTemplate;//fallback template is used as command prefix
		ignoreResults = false;

		String term = (terminatorString.equals(""))? null : terminatorText;
		String tmpl = (fallbackTemplate.equals(""))? null : fallbackTemplate;
		String wordOne = (fallbackWordOne.equals(""))? null : fallbackWordOne;
		String wordTwo = (fallbackWordTwo.equals(""))? null : fallbackWordTwo;
		// Takes the current spokenDecimal field, not a parameter, so that field must be set before
		// this call.
		String dc = (spokenDecimal.equals(""))? null : spokenDecimal;
		
		NativeASRTTS.FSetAccuracy( programTypeProcessingMode );
	
		err = NativeASRTTS.FASRInitialize( assetsFolder, language, recOptions, 
								activeOptions, term, tmpl, 
								wordOne, wordTwo, dc, 
								programType, rejectionPenalty, useInternalPrecalcProfiles,
								autoUseSpeaker, markNonActiveSpeakers, lowPowerMode, 
								disallowProgramWordSplit, incompatibleNumber4,
								decimalInfo, dynamicAliasChars, fixedAliasChars, phonemesFile);
	
		//check for init error
		if ((err != null) && (err.equals("") == false))
		{
			errorCode = -1104;
			errorMessage = err;
			errorSource = "5.84";
	
			// A failed init is followed by an uninitialize, and asrInitialized stays false.
			NativeASRTTS.FASRUninitialize();//uninitialize the speech engine
	
			return errorMessage;
		}
	
		// Must come before setSignalStrength, which refuses to run while the flag is false.
		asrInitialized = true;
	
		// With this flag set, the accuracy read and the default signal limits are skipped.
		if ( incompatibleNumber4 == true )
			return "";
	
		// The returned value is not used.
		NativeASRTTS.FGetAccuracy();
		
		// Default limits of -2500 for strength and 50 for signal-to-noise. On failure this step's
		// source is put in front of the one set by setSignalStrength.
		err = setSignalStrength(-2500, 50);
	
		if ((err != null) && (err.equals("") == false))
		{
			errorMessage = err;
			errorSource = "5.84" + ";" + errorSource;
	
			return errorMessage;//return function with error message
		}
	
		return "";
		
	}

	/**
	 * Stops a running recognizer before native training starts and remembers that it was running,
	 * so terminateTraining can call finishRecognition.
	 */
	String initTraining() {
		//initialize word training
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.131";
		}
		else
		{
			//wait for a paused recognizer
			int loops = 0;
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true)) {
				CUtil.Sleep(100);
				loops = loops + 1;
			}
	
			recognizerWasRunning = recognizerRunning;
		
			//stop current recognition, it is restarted when training terminates
			if (recognizerWasRunning)
			{
				stopRecognizer();
			}

			err = NativeASRTTS.FASRUSWInitialize();
	                 
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.132";

			}
		}
	
		return errorMessage;

	}

	/**
	 * Loads a profile for training and passes an empty name as null; returns "" or the native
	 * error.
	 */
	String loadProfileForTraining(String profileName) {
		//load profile for training
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.135";
		}
		else
		{
			err = NativeASRTTS.FASRUSWLoadProfileForTraining(
	                   (profileName.equals(""))? null : profileName);
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.136";

			}
		}
	
		return errorMessage;

	}

	/**
	 * Shared by the adaptation methods and trainProfile; it always records code -10 and returns
	 * the message.
	 */
	String notSupported() {
		//speaker adaptation is not available on this platform
		errorMessage = "ASR Speaker adaptation is not supported on Android!";
		errorCode = -10;
		errorSource = "5.400";
	
		return errorMessage;

	}

	/**
	 * Runs one blocking choice among the words given in the list. It swaps in those words, speaks
	 * the prompt, optionally beeps and listens for timeoutSec. A low confidence runs the confirm
	 * dialog. The accepted word goes to newRec, and the earlier options come back through
	 * finishRecognition only if the recognizer was running. Both ASR and TTS must be initialized.
	 */
	String recognizeWord(String feedbackString, String words, StringP newRec, int timeoutSec, boolean playBeep) {
		//user friendly word selection
	
		String err;
		ToneGenerator oTone;
		String targetWord;
		String retryWord;
		int wi;
	
		ASR_recOptions[] options;
	
		CMyToken token;
		boolean ignoreNextCallback;
		boolean restartAsr;
		boolean fallbackUsed;
	
	  	// Cleared first, so every failure and an empty recognition leave newRec empty.
	  	newRec.m_str = "";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.93";
	
			return errorMessage;
		}
		else if (ttsInitialized == false)
		{
			errorCode = -1101;
			errorMessage = "TTS not initialized!";
			errorSource = "5.94";
	
			return errorMessage;
		}
		else
		{
	  
			//wait for a paused recognizer
			int loops = 0;
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true))
			{
				CUtil.Sleep(100);
				loops = loops + 1;
			}
	
			restartAsr = recognizerRunning;
		
			//stop current recognition
			if (restartAsr)
			{
				stopRecognizer();
			}
	    
			// Words are separated by the first character of SEP_ACTION_PARAM_SUB_LIST, which also
			// sizes the array: two separators give three slots.
			token = new CMyToken(words, CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST);
			
			options = new ASR_recOptions[CUtil.CountChars(words, CDadosCarregados.SEP_ACTION_PARAM_SUB_LIST.charAt(0)) + 1];
			wi = 0;
			for (int ti = 0; ti < options.length; ti++)
			{
				options[wi] = new ASR_recOptions();
				
				options[wi].word = token.GetNextToken();
				
				// An empty token does not advance wi, so the next token overwrites its slot. Two
				// words around an empty token give wi = 2, and only the first wi entries are
				// selected.
				if (options[wi].word.equals("")) 
				{
					//empty words are skipped
					continue;
				}
	    
				options[wi].numbersLetters = 1;
				options[wi].numbersLettersRepeat = 0; //no repeat changes
				options[wi].numbersLettersMinRepeat = "0"; 
				options[wi].numbersLettersMaxRepeat = "0";
				options[wi].numbersLettersTerminator = false;
				options[wi].charsAllias = 0;
				options[wi].decimalSeparator = false;
				
				wi++;
			}
			
			//set the given words, current options are restored later
			err = NativeASRTTS.FASRSelectWords(
	                   options, wi, 
	                   confidenceThreshold - ((thresholdMargin > confidenceThreshold)? confidenceThreshold : thresholdMargin));
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.95";
	
				return err;
			}
	    
			
			// The caller's ignore flag is put back on the paths that restore the pending options.
			ignoreNextCallback = ignoreResults;
			ignoreResults = false;
			
			speak(feedbackString, playBeep);
			
			// Plays a beep on the system stream at full tone volume, waits 50 ms and releases the
			// generator.
			if (playBeep)
			{
				oTone = new ToneGenerator (AudioManager.STREAM_SYSTEM, 100);
				oTone.startTone(ToneGenerator.TONE_PROP_BEEP); 
				CUtil.Sleep(50);
				oTone.release();
			}
	    
			//attempt recognition
			String target = (!recognitionTarget.equals("") && (keepOpen == false))? recognitionTarget : null;
			// A target is passed only when recognitionTarget is not empty and keepOpen is false.
			err = NativeASRTTS.FASRActivateRecognizer(
	                true, timeoutSec * 1000, continuousMode, keepOpen, target, recognitionMode);

			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.96";
	
				//restore pending options if applicable
				ignoreResults = ignoreNextCallback;
				if (restartAsr)
				{
					finishRecognition();
				}
	
				return errorMessage;
	
			}
	    
			// Read before the confidence check, because the retry prompt below speaks the original
			// word.
			targetWord = NativeASRTTS.FGetRecWord();
	
			//if low confidence and fallback is on then do the fallback dialog
			if (NativeASRTTS.FGetRecConfidence() < confidenceThreshold)
			{
				fallbackUsed = true;
	
				if (allowFallback == false)
				{
					//restore pending options if applicable
					ignoreResults = ignoreNextCallback;
					if (restartAsr)
					{
						finishRecognition();
					}
	
					errorCode = -1104;
					errorMessage = "Invalid recognition!";
					errorSource = "5.97";
					
					return errorMessage;
				}
	      
				ASR_recOptions[] fallbackOptions = new ASR_recOptions[2];
				fallbackOptions[0] = new ASR_recOptions();
				fallbackOptions[0].word = fallbackWordOne;
				fallbackOptions[0].numbersLetters = 1;
				fallbackOptions[0].numbersLettersRepeat = 0;
				fallbackOptions[0].numbersLettersMinRepeat = "0";
				fallbackOptions[0].numbersLettersMaxRepeat = "0";
				fallbackOptions[0].numbersLettersTerminator = false;
				fallbackOptions[0].charsAllias = 0;
				fallbackOptions[0].decimalSeparator = false;
				fallbackOptions[1] = new ASR_recOptions();
				fallbackOptions[1].word = fallbackWordTwo;
				fallbackOptions[1].numbersLetters = 1;
				fallbackOptions[1].numbersLettersRepeat = 0;
				fallbackOptions[1].numbersLettersMinRepeat = "0";
				fallbackOptions[1].numbersLettersMaxRepeat = "0";
				fallbackOptions[1].numbersLettersTerminator = false;
				fallbackOptions[1].charsAllias = 0;
				fallbackOptions[1].decimalSeparator = false;
		
				err = NativeASRTTS.FASRSelectWords(
	                   fallbackOptions, 2, confidenceThreshold - fallbackMargin);
	
				if (err!=null && (err.equals("") == false))
				{
					errorCode = -1104;
					errorMessage = err;
					errorSource = "5.98";
	
					return err;
				}
		    
				// The prompt repeats the first word. If the retry is accepted, targetWord, not the
				// retry answer, is returned.
				speak(retryTemplate.replace("[RECWORD]", targetWord), false);
	
				target = (!recognitionTarget.equals("") && (keepOpen == false))? recognitionTarget : null;
				err = NativeASRTTS.FASRActivateRecognizer(
	                        true, retryTimeoutSeconds * 1000, continuousMode, keepOpen, target, recognitionMode);
	    
				//check for error in retry dialog!
				if (err!=null && (err.equals("") == false))
				{
					errorCode = -1104;
					errorMessage = err;
					errorSource = "5.99";
	
					if (echoWords && echoResults)
						speak(fallbackWordTwo, false);//report the second option word
	  
					//restore pending options if applicable
					ignoreResults = ignoreNextCallback;
					if (restartAsr)
					{
						finishRecognition();
					}
	
					return errorMessage;
					
				}
	    
				retryWord = NativeASRTTS.FGetRecWord();
				if (retryWord.equals("") == false)
				{
					if (echoWords && echoResults)
						speak(retryWord, false);//repeat word whatever it is if asr is repeating words
	    
					// Only fallbackWordTwo rejects, with "Invalid recognition!". Any other answer,
					// including an empty one, keeps the first word.
					if (retryWord.equals(fallbackWordTwo))
					{
						//restore pending options if applicable
						ignoreResults = ignoreNextCallback;
						if (restartAsr)
						{
							finishRecognition();
						}
	
						errorCode = -1104;
						errorMessage = "Invalid recognition!";
						errorSource = "5.100";
						
						return errorMessage;
					}
				}
	      
			}
			else
			{
				fallbackUsed = false;
			}
	  
			
			// An empty recognition still returns "", with newRec left empty.
			if (targetWord.equals("") == false)
			{
				//echo the recognized word if no fallback dialog was done
				if (echoWords && echoResults && !fallbackUsed)
				{
					speak(targetWord, false);
				}
	        
				newRec.m_str = targetWord;
			}
	  
	
			//restore pending options if applicable
			ignoreResults = ignoreNextCallback;
			if (restartAsr)
			{
				finishRecognition();
			}
	
		}
	
	
	  	return "";

	}

	/**
	 * Removes a trained word and passes an empty word as null; returns "" or the native error.
	 */
	String removeWord(String word) {
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.147";
		}
		else
		{
	  
			err = NativeASRTTS.FASRUSWRemoveWord(
				  (word.equals(""))? null : word);
		
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.148";
	
			}
		}
	
		return errorMessage;

	}

	/**
	 * Returns the not-initialized error or, once initialized, the unsupported error.
	 */
	String removeAdaptation(String wavProfileName) {
		//Remove adaptation profile
	
		String err = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = err;
			errorSource = "5.127";
		}
		else
			err = notSupported();
	  
		return err;

	}

	/**
	 * Returns the not-initialized error or, once initialized, the unsupported error.
	 */
	String resetAdaptation() {
		//resets the current adaptation
	
		String err = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = err;
			errorSource = "5.129";
		}
		else
			err = notSupported();
	  
		return err;

	}

	/**
	 * Rejects the last trained word; returns "" or the native error.
	 */
	String rejectTraining() {
		//reject the last trained word
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.145";
		}
		else
		{
	  
			err = NativeASRTTS.FASRUSWRejectTraining();
	          
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.146";
	
			}
		}
	 
		return errorMessage;

	}

	/**
	 * Returns the not-initialized error or, once initialized, the unsupported error; the folders
	 * and profile name go unused.
	 */
	String saveAdaptation(String assetsFolder, String computeAdapFolder, String binFilesFolder, String wavProfileName, IntP textID) {
		String err = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorMessage = err;
			errorCode = -1103;
			errorSource = "5.125";
		}
		else
			err = notSupported();
	
		return err;

	}

	/**
	 * Saves the training profile and passes an empty name as null.
	 */
	String saveProfile(String wavProfileName) {
		//save the current training profile
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.137";
		}
		else
		{
	  
			err = NativeASRTTS.FASRUSWSaveProfile(
	                   (wavProfileName.equals(""))? null : wavProfileName);
	                          
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.138";
	
			}
		}
	
		return errorMessage;
	  
	}

	/**
	 * Sets a native character alias with the same wait, stop and restart sequence as
	 * applyRecognition. The current fixedAliasCount goes along with the pair. The Java alias
	 * arrays used by evaluateRecognition are not changed here.
	 */
	String setDynamicCharAlias(String characters, String replacedBy) {
		String err;
	
		//used to change any standard characters to another string before recognition
	
		errorMessage = "ASR not initialized!";
	
		if ( ! asrInitialized)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.110";
		}
		else
		{
			int loops;
			boolean activeRec;//used to track current recognition state
		
			errorMessage = "";
	
			//wait for a paused recognizer
			loops = 0; 
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true)) {
				CUtil.Sleep(100);
				loops = loops + 1;
			}
	
			//get current recognizer state
			activeRec = recognizerRunning;
		
			//stop current recognition
			if (activeRec)
			{
				stopRecognizer();
			}
		
			err = NativeASRTTS.FASRSetDinamicCharAllias(
						(characters.equals(""))? null : characters, 
	               		(replacedBy.equals(""))? null : replacedBy, 
	               		fixedAliasCount);
	    
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.111";
	
			}
	    
			//restart the recognizer if it was stopped above
			if (errorMessage.equals("") && activeRec)
			{
				// Restarts non-blocking and puts this step's source in front of the inner one on
				// failure.
				errorMessage = startRecognition( false, 0, targetName, null, null, keepOpen, recognitionTarget, recognitionMode );
				if (errorMessage.equals("") == false) 
				{
					errorSource = "5.112" + ";" + errorSource;
				}
			}
	
		}
	
		return errorMessage;

	}

	/**
	 * Sets the minimum signal strength and signal-to-noise with the same stop and restart
	 * sequence. The values are recorded only after the native call succeeds. initAsr calls it with
	 * -2500 and 50.
	 */
	String setSignalStrength(int strength, int signalToNoise) {
		//set minimum signal strength and minimum signal to noise ratio
	
		String err;
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.105";
	
			return errorMessage;
		}
		else
		{
	  
			//wait for a paused recognizer
			int loops = 0;
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true)) {
				CUtil.Sleep(100);
				loops = loops + 1;
			}
	
			boolean restartRecogniton = recognizerRunning;
		
			//stop current recognition
			if (restartRecogniton)
			{
				stopRecognizer();	  
			}
	    
			err = NativeASRTTS.FASRSetSignalStrength( strength, signalToNoise );
	
			if (err!=null && (err.equals("") == false))
			{
				
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.105";
	
				return errorMessage;
				
			}
	
			signalMin = strength;
			signalMax = signalToNoise;
			if (restartRecogniton)
			{
				errorMessage = startRecognition( false, 0, targetName, null, null, keepOpen, recognitionTarget, recognitionMode );
				// The source is prefixed even when the restart succeeds. The restart's return
				// value, "" on success, is what the caller receives.
				errorSource = "5.106" + ";" + errorSource;
	
				return errorMessage;
			}
	
		}
	
		return "";

	}

	/**
	 * Only stores the two flags; speak and the evaluation methods read them later.
	 */
	String setEcho(boolean echoWordsFlag, boolean repeatWhenAlreadyIdentical) {
		//users can choose to have asr report spoken words
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.109";
	
			return errorMessage;
		}
		else
		{
	  
			echoWords = echoWordsFlag;
			echoResults = repeatWhenAlreadyIdentical;
	
		}
	
		return "";

	}

	/**
	 * Starts native audio recording to the given file; returns "" or the native error.
	 */
	String startAudioRecording(String wavFileName) {
		//start audio recording in speech recognition engine
	
		String err;
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.115";
	
			return errorMessage;
		}
		else
		{
	  
			err = NativeASRTTS.FASRStartAudioRecording( wavFileName );
	    
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.116";
	
				return errorMessage;
			}
	    
		}
	
		return "";

	}

	/**
	 * Starts recognition with the stored options and records every argument for later restarts. It
	 * clears the native speaker-active and paused flags, then activates. In blocking mode the word
	 * is read at once and evaluated without form callbacks, so word matches fire no event and
	 * value matches are only typed or written to the target. Non-blocking mode sets
	 * recognizerRunning. The confidence and extraEvent holders are optional and are filled after
	 * activation.
	 */
	String startRecognition(boolean isExclusive, int recognitionTimeout, String recognizedFormComponent, IntP confidence, BooleanP extraEvent, boolean keepWordsActive, String recTarget, int mode) {
	
		//start recognition, blocking when isExclusive is set
		String err;
	
		if ( asrInitialized == false )
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.90";
	
			return errorMessage;
		}
		else if (optionCount == 0)
		{
			errorCode = -1106;
			errorMessage = "Nothing set for recognition!";
			errorSource = "5.158";
	
			return errorMessage;
		}
		else
		{
	  
			int loops;
	
			// Lets stopRecognizer wait until activation has returned.
			startingRecognition = true;
			
			//wait for a paused recognizer
			loops = 0; 
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true)) {
				CUtil.Sleep(100);
				loops = loops + 1;
			}
	
			blockingMode = isExclusive;
			timeoutSeconds = recognitionTimeout;
			targetName = recognizedFormComponent;
	
			NativeASRTTS.FSetFlagSpeakerActive( false );
			
			NativeASRTTS.FSetASRPausedFlag( false );
	
			keepOpen = keepWordsActive;
			recognitionTarget = recTarget;
			recognitionMode = mode;		
	
			// A target is passed only when the words are not kept open and recTarget is set.
			String target = (recTarget != null && !recTarget.equals("") && (keepWordsActive == false))? recTarget : null;
			err = NativeASRTTS.FASRActivateRecognizer( 
								isExclusive, recognitionTimeout * 1000,
	               		continuousMode, keepWordsActive, target, 
	               		mode);

			if ((err != null) && (err.equals("") == false)) //check for starting recognizer error
			{
				startingRecognition = false;
	
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.91";
	
				return errorMessage;//return function with error message
			}
	    
			if (confidence != null)
			{
				confidence.value = NativeASRTTS.FGetRecConfidence();
			}
	  
			if (extraEvent != null)
			{
				extraEvent.value = NativeASRTTS.FGetRecExtraEvent();
			}
	  
			if (isExclusive)
			{
				lastRecognized = NativeASRTTS.FGetRecWord();
	    
				if (lastRecognized.equals(""))
				{
					startingRecognition = false;
	
					// Returns without setting the error fields.
					return "Nothing recognized!";
				}
				
			    //evaluate word...
			    String w = lastRecognized;
		
			    startingRecognition = false;
			   
			    // With fromRecognition true, a confirm dialog here does not stop or restart the
			    // recognizer.
			    errorMessage = evaluateRecognition(w, NativeASRTTS.FGetRecConfidence(), false, true);
			    if ( errorMessage != "" ) 
			    {
		    		errorSource = "5.92" + ";" + errorSource;
			    }
		
			    return errorMessage;
				
			}
			else
			{
				recognizerRunning = true;
				startingRecognition = false;
			}
	  
		}
	  
		return "";//non-blocking recognition started

	}

	String stopAudioRecording() {
		//stop audio recording in speech recognition engine
	
		String err;
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.117";
	
			return errorMessage;
		}
		else
		{
	  
			err = NativeASRTTS.FASRStopAudioRecording();
	    
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.118";
	
				return errorMessage;
			}
	    
		}
	
		return "";

	}

	/**
	 * Waits up to about 20 seconds each for the pause flag and for a recognition being started,
	 * then stops the native recognizer. The paused flag is reset only after a successful stop.
	 */
	String stopRecognizer() {
		//stop continuous recognition
		
		String err;
		int loops;
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.101";
	
			return errorMessage;
		}
		else
		{
	  
			//wait for a paused recognizer
			loops = 0;
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true)) {
				CUtil.Sleep(100); 
				loops = loops + 1;
			}
	
			//wait while a recognition is being started
			loops = 0;
			while (loops < 200 && startingRecognition) {
				CUtil.Sleep(100); 
				loops = loops + 1;
			}
	
			// Cleared before the native stop, so recognizerRunning is false even when the stop
			// fails.
			recognizerRunning = false;
		
			err = NativeASRTTS.FASRStopRecognizer();
	    
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1103;
				errorMessage = err;
				errorSource = "5.102";
	
				return errorMessage;
			}
	    
			//reset pause flag as stop was successful
			NativeASRTTS.FSetASRPausedFlag( false );
		}
	
		return "";

	}

	/**
	 * Speaks text through the TTS engine after lowercasing it; thenStopRecognizer is forwarded to
	 * the engine unchanged.
	 */
	String speak(String text, boolean thenStopRecognizer) {
	
		//send text to the speech engine
		String err;
		String ttstext;
	
		if (ttsInitialized == false)
		{
	  		errorCode = -1101;
	  		errorMessage = "TTS not initialized!";
	  		errorSource = "5.15";
	
	  		return errorMessage;
		}
		else
		{
		
			// String.toLowerCase() uses the device's default locale; the replacements that follow
			// then turn the listed accented capitals and Œ into lowercase forms.
			ttstext = text.toLowerCase();
	  
			ttstext = ttstext.replace("\u00c0", "\u00e0");
			ttstext = ttstext.replace("\u00c1", "\u00e1");
			ttstext = ttstext.replace("\u00c2", "\u00e2");
			ttstext = ttstext.replace("\u00c3", "\u00e3");
			ttstext = ttstext.replace("\u00c4", "\u00e4");
			ttstext = ttstext.replace("\u00c5", "\u00e5");
			ttstext = ttstext.replace("\u00c6", "\u00e6");
			ttstext = ttstext.replace("\u00c7", "\u00e7");
			ttstext = ttstext.replace("\u00c8", "\u00e8");
			ttstext = ttstext.replace("\u00c9", "\u00e9");
			ttstext = ttstext.replace("\u00ca", "\u00ea");
			ttstext = ttstext.replace("\u00cb", "\u00eb");
			ttstext = ttstext.replace("\u00cc", "\u00ec");
			ttstext = ttstext.replace("\u00cd", "\u00ed");
			ttstext = ttstext.replace("\u00ce", "\u00ee");
			ttstext = ttstext.replace("\u00cf", "\u00ef");
			ttstext = ttstext.replace("\u00d1", "\u00f1");
			ttstext = ttstext.replace("\u00d8", "\u00f8");
			ttstext = ttstext.replace("\u0152", "\u0153");
			ttstext = ttstext.replace("\u00d2", "\u00f2");
			ttstext = ttstext.replace("\u00d3", "\u00f3");
			ttstext = ttstext.replace("\u00d4", "\u00f4");
			ttstext = ttstext.replace("\u00d5", "\u00f5");
			ttstext = ttstext.replace("\u00d6", "\u00f6");
			ttstext = ttstext.replace("\u00de", "\u00fe");
			ttstext = ttstext.replace("\u00d9", "\u00f9");
			ttstext = ttstext.replace("\u00da", "\u00da");
			ttstext = ttstext.replace("\u00db", "\u00fb");
			ttstext = ttstext.replace("\u00dc", "\u00fc");
			ttstext = ttstext.replace("\u00dd", "\u00fd");
			
			// A non-empty result is reported with code -1102.
			err = NativeASRTTS.engine.speak(ttstext, thenStopRecognizer);
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1102;
				errorMessage = err;
				errorSource = "5.16";
	
				return errorMessage;
			}
	    
		}
	
		return "";

	}

	/**
	 * Stops a running recognizer, optionally applies a profile and then runs speaker adaptation,
	 * restarting recognition at the end. adaptFromWord returns the unsupported error once ASR is
	 * initialized, so speakerAdaptation true always ends with that error. Any error returns before
	 * the restart step.
	 */
	String startSpeakerAdaptation(boolean speakerAdaptation, String wordToSpeak, String
                              audioAssetsFolder, String filesFolder, IntP testID,
                              boolean useWaveProfile, String wavProfileName, boolean continueAdaptation) {
		//apply a profile and adapt to the speaker
	
		String err;
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.155";
	
			return errorMessage;
		}
		else
		{
	  
			boolean restartAfter;
	
			//wait for a paused recognizer
			int loops = 0;
			while ((loops < 200) && (NativeASRTTS.FGetASRPausedFlag() == true))
			{
				CUtil.Sleep(100);
				loops = loops + 1;
			}
	
			restartAfter = false;
			if (recognizerRunning)
			{
				stopRecognizer();
				restartAfter = true; //restart it when done
			}
	    
			if (useWaveProfile)
			{
				err = applyProfile(wavProfileName, continueAdaptation);
				if (err.equals("") == false)
				{
					errorSource = "5.156" + ";" + errorSource;
	
					return err;
				}
	    
			}
	    
			if (speakerAdaptation)
			{
				err = adaptFromWord( wordToSpeak, audioAssetsFolder, filesFolder, testID );      
				if (err.equals("") == false)
				{
					errorSource = "5.157" + ";" + errorSource;
	
					return err;
				}
	      
			}
	    
			if (restartAfter)
			{
				finishRecognition();
			}
	    
		}
		
	  	return "";

	}

	/**
	 * Stops training of the current word; returns "" or the native error.
	 */
	String stopTrainWord() {
		//Stop training process for current trained word
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.141";
	
		}
		else
		{
	  
	    	err = NativeASRTTS.FASRUSWStopTrainWord();
		                        
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.142";
	
			}
		}
	
		return errorMessage;

	}

	/**
	 * Ends training and restarts recognition if initTraining had stopped it, even when the native
	 * terminate failed; restart errors appear in a message box.
	 */
	String terminateTraining() {
		//Ends training for loaded or created profile
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.133";
		}
		else
		{
	  
				err = NativeASRTTS.FASRUSWTerminate();
			
				errorMessage = "";
	
				if (err!=null && (err.equals("") == false))
				{
					errorCode = -1104;
					errorMessage = err;
					errorSource = "5.134";
	
				}
			
	
			if (recognizerWasRunning)
			{
				finishRecognition();
			}
	    
		}
	
		return errorMessage;

	}

	/**
	 * Starts training for a word and passes an empty word as null.
	 */
	String trainWord(String word) {
		//starts training for the given word
	
		String err;
	
		errorMessage = "ASR not initialized!";
	
		if (asrInitialized == false)
		{
			errorCode = -1103;
			errorMessage = "ASR not initialized!";
			errorSource = "5.139";
		}
		else
		{
	  
			err = NativeASRTTS.FASRUSWTrainWord(
	                (word.equals(""))? null : word);
		                
			errorMessage = "";
	
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1104;
				errorMessage = err;
				errorSource = "5.140";
	
			}
			
		}
	
		return errorMessage;

	}

	/**
	 * Sends text as keystrokes to the focused view of the top form. It returns silently when
	 * nothing has focus or the lookup throws.
	 */
	void typeCharacters(String text, boolean pressEnter) {
		//send the text as key events to the focused view, optionally followed by enter
		View currentFocus;
	
		try
		{
			currentFocus = CDadosCarregados.m_topForm.getWindow().getCurrentFocus();
			if (currentFocus == null)
				return;
		}
		catch (Exception e)
		{
			return;
		}
	
		BaseInputConnection connection = new BaseInputConnection(currentFocus, false);
		// A single KeyEvent carries the whole string, built with time 0 and device 0.
		connection.sendKeyEvent(new KeyEvent(0L, text, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
		if (pressEnter)
		{
			// Enter is sent as a down event followed by an up event.
			connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		}
	}

	/**
	 * Releases the engine only if TTS is initialized, and always returns "".
	 */
	String ShutdownTTS() {
	//uninitialize text to speech engine
	
		if (ttsInitialized != false)
		{
			NativeASRTTS.engine.release();
	    
			ttsInitialized = false;
		}
	
		return "";

	}

	/**
	 * Clamps the speed to 0..100 and passes it to the engine's setPitch. On success the unclamped
	 * value is stored: 150 reaches the engine as 100 and is stored as 150.
	 */
	String setTtsSpeed(int speed) {
	//set speech speed ranging 0..100
	
		String err;
		int level;
	
		if (ttsInitialized == false)
		{
			errorCode = -1101;
			errorMessage = "TTS not initialized!";
			errorSource = "5.19";
	
			return errorMessage;
		}
		else
		{
	  
			if (speed > 100)
				level = 100;
			else if (speed < 0)
				level = 0;
			else
				level = speed;
	
			err = NativeASRTTS.engine.setPitch(level);

			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1102;
				errorMessage = err;
				errorSource = "5.20";
	  
				return errorMessage;
			}
	
		}
	
		ttsSpeed = speed;
	
		return "";

	}

	/**
	 * Returns the engine's readiness message with code -1102, or "" when it reports nothing.
	 */
	String ttsWarning() {
	//returns the text to speech engine message, if any
	
		String err;
	
		if (ttsInitialized == false)
		{
			errorCode = -1101;
			errorMessage = "TTS not initialized!";
			errorSource = "5.21";
	
			return errorMessage;
		}
		else
		{
	  
			err = NativeASRTTS.engine.checkEngineReady();
	    
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1102;
				errorMessage = err;
				errorSource = "5.22";
				
				return errorMessage;
			}
	    
		}
	
		return "";

	}

	/**
	 * Clamps the volume to 1..100 for the engine and stores the input unclamped on success: 0
	 * reaches the engine as 1 and is stored as 0.
	 */
	String setTtsVolume(int volume) {
	//set overall volume ranging 1..100 
	
		String err;
		int level;
	
		if (ttsInitialized == false)
		{
			errorCode = -1101;
			errorMessage = "TTS not initialized!";
			errorSource = "5.17";
	
			return errorMessage;
		}
		else
		{
	  
			if (volume > 100)
				level = 100;
			else if (volume < 1)
				level = 1;
			else
				level = volume;
	
			err = NativeASRTTS.engine.setVolume( level );
			
			if (err!=null && (err.equals("") == false))
			{
				errorCode = -1102;
				errorMessage = err;
				errorSource = "5.18";
	  
				return err;
			}
	    
		}
		
		ttsVolume = volume;
	
		return "";

	}

	/**
	 * Functions the form calls that this engine does not have on Android: they fail with an error
	 * message, as the speaker adaptation functions do.
	 */
	String notAvailable(String function) {
		// The message names the function, for example "ASR text recognition is not supported on
		// Android!".
		errorMessage = function + " is not supported on Android!";
		errorCode = -10;
		errorSource = "5.400";

		return errorMessage;
	}

	/**
	 * This two-int overload always fails; the eight-argument startRecognition does the real work.
	 */
	String startRecognition(int modeOfOperation, int typeOfInterpretation) {
		return notAvailable("ASR recognition in this mode");
	}

	String recognizeSpeech() {
		return notAvailable("ASR speech recognition from text");
	}

	String recognizeText() {
		return notAvailable("ASR text recognition");
	}

	String loadAudioFile(String fileName) {
		return notAvailable("ASR recognition from an audio file");
	}

	String LoadVoiceProfile(String profileFile, String password) {
		return notAvailable("ASR voice profile loading");
	}

	/**
	 * Always returns the unsupported error; none of the arguments are used.
	 */
	String ResetEngines(boolean resetRecognizer, String sastFile, String sadFile, String srfFile, IntP installedApi,
						boolean resetSpeech, String sndFile, boolean userData) {
		return notAvailable("ASR/TTS engine reset");
	}

	/**
	 * Returns notSupported's adaptation message rather than a function-specific one.
	 */
	String trainProfile(boolean speakerProfile, String sastFile, String sadFile, String srfFile, IntP profileId,
						boolean noiseProfile, String sndFile, boolean userData) {
		return notSupported();
	}

	String checkTtsEngine(int engineId) {
		return notAvailable("TTS engine selection");
	}

	/** The language numbers this engine knows are those GetLanguageInfo names (1 to 10). */
	String checkLanguage(int language) {
		// Starts empty, so a number GetLanguageInfo does not know, such as 11, leaves it empty and
		// is reported as invalid.
		StringP code = new StringP("");

		GetLanguageInfo(language, "", code, null);
		if (code.m_str.equals(""))
		{
			errorCode = -1106;
			errorMessage = "Invalid voice recognition language!";
			errorSource = "5.401";

			return errorMessage;
		}

		return "";
	}

	/** The TTS volume (1..100) and speed (0..100) last set. */
	String getVolumeAndPitch(IntP volume, IntP pitch) {
		// The values come from the setters before clamping and may lie outside the ranges above,
		// for example 150 after setTtsSpeed(150).
		if (ttsInitialized == false)
		{
			errorCode = -1101;
			errorMessage = "TTS not initialized!";
			errorSource = "5.402";

			return errorMessage;
		}

		volume.value = ttsVolume;
		pitch.value = ttsSpeed;

		return "";
	}

}
