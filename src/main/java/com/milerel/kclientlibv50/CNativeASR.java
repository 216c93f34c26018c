/*
 * Wraps Android's SpeechRecognizer in two modes. Recognize is a blocking one-shot call that polls
 * a shared AtomicInteger until RecognitionResults marks it done or a timeout passes.
 * ActivateRecognizer starts continuous listening, where each result is written into form fields
 * and onResults or onError restart the recognizer. Recognizer creation and start/stop calls are
 * posted to the UI thread through CUtil.RunInUIThread. SetLanguage sends an ordered broadcast and
 * waits for onReceive to store a Locale and preference, which every later recognition intent uses.
 * Initialize keeps one instance in CDadosCarregados.m_nativeASR, and Uninitialize clears it.
 */
package com.milerel.kclientlibv50;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class CNativeASR extends BroadcastReceiver implements RecognitionListener
{

private SpeechRecognizer recognizer = null;
String resultTarget = "";
String confidenceTarget  = "";
double minConfidence = 0;
String lastResult = "";
double lastConfidence = 0;
/**
 * Two waits share this field, Recognize and SetLanguage. RecognitionResults treats any non-null
 * value as a pending one-shot request rather than a continuous-mode result.
 */
private volatile AtomicInteger resultState = null; /* null=idle, 0=waiting, 1=done, -1=language not supported */
/**
 * Set by onEndOfSpeech and by most onError codes; onError restarts the recognizer only when this
 * and listening are both true.
 */
private volatile boolean finished = false;
/**
 * True while continuous mode is active. StopRecognizer clears it first, so callbacks that arrive
 * afterwards neither write form targets nor restart.
 */
private volatile boolean listening = false;
private Locale locale = null;
private String languagePreference = "";
private String language = "";
private boolean preferOffline = false;


public static String Initialize( final CMyFormDlg dlg )
{
// A second call keeps the existing instance and reports success.
if ( CDadosCarregados.m_nativeASR != null ) return "";

final CNativeASR nativeASR = new CNativeASR();
StringP errorMsg = new StringP( "" );

nativeASR.locale = null;
nativeASR.languagePreference = "";

try
{
if ( !SpeechRecognizer.isRecognitionAvailable(dlg) )
   {
   return "Speech recognition is not available!";
   }

// The recognizer is created on the UI thread, with this instance as its listener.
CUtil.RunInUIThread( true, dlg.uiHandler, new MyRunnable()
{
@Override public void MyRun()
   {
   nativeASR.recognizer = SpeechRecognizer.createSpeechRecognizer( dlg );
   nativeASR.recognizer.setRecognitionListener( nativeASR );
   }
});
}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}

// The instance is stored only after creation succeeds; on an unavailable recognizer or an
// exception the static stays null, so a later call tries again.
CDadosCarregados.m_nativeASR = nativeASR;

// errorMsg is not changed anywhere in this method, so success returns "".
return errorMsg.m_str;
}  /* Initialize */


/**
 * Starts continuous listening: each result passes through RecognitionResults, is filtered by
 * minConfidence and is written to the target and confidence fields. Returns "" once the start is
 * posted.
 */
public String ActivateRecognizer( final CMyFormDlg dlg, String target, String confidenceTarget,
                                  double minConfidence ) 
{
if ( !dlg.requestSinglePermission(Manifest.permission.RECORD_AUDIO) ) 
   return "User did not give permission to record audio!";

this.resultTarget = target;
this.confidenceTarget = confidenceTarget;
this.minConfidence = minConfidence;

try
{
if ( this.recognizer == null )
   {
   if ( !SpeechRecognizer.isRecognitionAvailable(dlg) )
      {
      this.resultState = null;  // make Recognize abort
      return "Speech recognition is not available!";
      }
   }

// Clears listening and stops any running session before the new startListening.
StopRecognizer( dlg );  // make sure recognizer is idle

CUtil.RunInUIThread( true, dlg.uiHandler, new MyRunnable()
{
@Override public void MyRun()
   {
   // Recreated here when null, because Recognize in activity mode destroys the recognizer.
   if ( recognizer == null )
      {
      recognizer = SpeechRecognizer.createSpeechRecognizer( dlg );
      recognizer.setRecognitionListener( CNativeASR.this );
      }

   final Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
                  
   if ( preferOffline )
      intent.putExtra( RecognizerIntent.EXTRA_PREFER_OFFLINE, true );
   intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );

   intent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, 1 );  // restrict to single best result

   if ( locale == null )
      {
      if ( language.equals("") )
         intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault() );
      else
         intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, language );
      }
   else
      {
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, locale );
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languagePreference );
      }

   // Only the continuous-mode intents set this dictation extra; Recognize does not.
   intent.putExtra( "android.speech.extra.DICTATION_MODE", true );
   
   // The flags are set before startListening so that callbacks produced by this session see
   // listening mode.
   listening = true;
   finished = false;
      
   recognizer.startListening( intent );
   }
});  // rununithread move to UI Thread

return "";
}
catch ( Exception ex )
{
listening = false;
return CUtil.ExceptionMessage( ex );
}

} /* ActivateRecognizer */


/**
 * A non-null resultState means a one-shot Recognize is waiting: the first hypothesis and its score
 * are stored, and state 1 releases the poll loop. Otherwise, in listening mode, the result goes
 * straight to the form.
 */
public void RecognitionResults( ArrayList<String> myResults, float[] scores )
{
String firstMatch;
double scoreInt;

if ( resultState != null )
   {
   if ( myResults == null )
      {
      lastResult = "";
      }
   else if ( myResults.isEmpty() )
      {
      lastResult = "";
      }
   else
      {
      firstMatch = myResults.get( 0 );
      lastResult = firstMatch;

      if ( scores != null )
         {
         // Scores are fractions scaled to percent, e.g. 0.5 becomes 50.0; -1 marks a missing
         // score.
         lastConfidence = (double) scores[0] * 100;
         }
      else
         lastConfidence = -1;
      }

   resultState.set( 1 );
   return;
   }

/* when not waiting for result, entry is by recognizer async callback */

if ( !listening ) return;  // means we are not in speech recognition mode; just return

if ( myResults == null ) return;
if ( myResults.isEmpty() ) return;

if ( scores != null )
   {
   scoreInt = (double) scores[0] * 100;
   }
else
   scoreInt = -1;

// An exact 0 is treated as no score. With minConfidence 60, a score of 0.45 gives 45 and is
// dropped, while a missing or zero score gives -1 and is accepted.
if ( scoreInt == 0 )
   scoreInt = -1;

if ( scoreInt >= 0 && scoreInt < minConfidence ) return;

// The text and the confidence, formatted by CUtil.DoubleToString, go to the top form's target
// fields.
CDadosCarregados.m_topForm.SetTarget( resultTarget, myResults.get(0), true, true, null );
CDadosCarregados.m_topForm.SetTarget( confidenceTarget, CUtil.DoubleToString(scoreInt, 12, 2), true, true, null );

if ( CDadosCarregados.m_topForm.m_autoRefresh )  // if auto-refresh on, refresh form
   {
   // With auto-refresh on, a new CEventRunner re-runs an event for the form's current page.
   CEventRunner eventRunner = new CEventRunner( CDadosCarregados.m_topForm.uiHandler, CDadosCarregados.m_topForm );
   eventRunner.enabled = false;
   eventRunner.RunEvent( CDadosCarregados.m_topForm.m_pageNumber, -2, "V_(2)" );
   }

}


/**
 * Blocking one-shot recognition. activity=true launches the system recognizer screen with
 * startActivityForResult; otherwise the in-process recognizer calls back into onResults/onError.
 * In both cases the wait ends when RecognitionResults sets resultState to 1 or the timeout passes.
 */
public String Recognize( final CMyFormDlg dlg, boolean activity, int seconds, double minConfidence, 
              String prompt, StringP resultText, DoubleP resultConfidence, boolean preferOffline )
{
try
{
StopRecognizer( dlg );  // make sure not in use

long startTime, timeoutMillis;

// Stored so the intents built later by ActivateRecognizer, onError and onResults use the same
// offline preference.
this.preferOffline = preferOffline;

final Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
                
if ( preferOffline )
   intent.putExtra( RecognizerIntent.EXTRA_PREFER_OFFLINE, true );
intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
intent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, 1 );

if ( this.locale == null )
   {
   if ( this.language.equals("") )
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault() );
   else
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, this.language );
   }
else
   {
   intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, this.locale );
   intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, this.languagePreference );
   }

finished = false;
// A new state object in state 0 marks the pending request; RecognitionResults completes it.
resultState = new AtomicInteger( 0 );

if ( activity )
   {
   // In activity mode the in-process recognizer is destroyed; the branch below and
   // ActivateRecognizer recreate it when null.
   CUtil.RunInUIThread( true, dlg.uiHandler, new MyRunnable()
   {
   @Override public void MyRun()
      {
      if ( recognizer != null )
         {
         recognizer.destroy();
         recognizer = null;
         }
      }
   });

   if ( !prompt.equals("") )
      {
      intent.putExtra( RecognizerIntent.EXTRA_PROMPT, prompt );
      }
   // externalActivityRunning is cleared again after a completed wait.
   dlg.externalActivityRunning = true;
   dlg.activityLaunched = true;
   dlg.startActivityForResult( intent, CDadosCarregados.REQUEST_RECOGNIZE_SPEECH );
   }  // activity code
else
   {
   if ( !dlg.requestSinglePermission(Manifest.permission.RECORD_AUDIO) ) 
      {
      // Clearing the state stops RecognitionResults from treating later callbacks as this
      // request's answer.
      this.resultState = null;
      return "User did not give permission to record audio!";
      }

   if ( this.recognizer == null )
      {
      if ( !SpeechRecognizer.isRecognitionAvailable(dlg) )
         {
         this.resultState = null;  // make Recognize abort
         return "Speech recognition is not available!";
         }
      }

   CUtil.RunInUIThread( true, dlg.uiHandler, new MyRunnable()
   {
   @Override public void MyRun()
      {
      if ( recognizer == null )
         {
         recognizer = SpeechRecognizer.createSpeechRecognizer( dlg );
         recognizer.setRecognitionListener( CNativeASR.this );
         }
      recognizer.startListening( intent );
      }
   });
   } // not activity; generate callbacks

// A value of 0 selects 10,000,000 ms in activity mode or 5000 ms in-process; otherwise, e.g., 8
// seconds gives 8000 ms. The long multiply avoids int overflow.
if ( seconds == 0 )  // seconds arg 0 means default timeouts
   {
   if ( activity )
      timeoutMillis = 10000000;  // about 3 hours
   else
      timeoutMillis = 5000;
   }
else
   timeoutMillis = seconds * 1000L;

startTime = CUtil.GetTickCount();

// Polls every 150 ms until the callback side moves the state off 0.
while ( resultState.get() == 0 )
   {
   // On timeout resultState is cleared, but m_activityRunning is not cleared. Every path that
   // starts a new wait replaces the state object first.
   if ( CUtil.GetTickCount() - startTime > timeoutMillis )
      {
      if ( recognizer != null ) 
         CUtil.RunInUIThread( true, dlg.uiHandler, new MyRunnable()
         {
         @Override public void MyRun()
            {
            recognizer.stopListening();
            }
         });
      resultState = null;
      return "Timeout, nothing recognized!";
      }

   CUtil.Sleep( 150 );
   }

dlg.externalActivityRunning = false;  // started in activity, but now returned
resultState = null;

if ( lastResult.equals("") )
   {
   return "Nothing recognized!";
   }

// The zero rule matches continuous mode. With minConfidence 50, a score of 0.4 gives 40 and
// returns "Insufficient confidence!"; a missing score gives -1 and is accepted.
if ( lastConfidence == 0 ) lastConfidence = -1;  // zero means no confidence score

if ( lastConfidence >= 0 && lastConfidence < minConfidence )
   {
   return "Insufficient confidence!";
   }

// The output parameters are written only on success.
resultText.m_str = lastResult;
resultConfidence.m_value = lastConfidence;

return "";
}  /* Recognize */
catch ( Exception ex )
{
resultState = null;
return CUtil.ExceptionMessage( ex );
}
}


/**
 * Resolves a language tag into a Locale and preference used by every later recognition intent. It
 * stops any continuous session and restarts it on every return path.
 */
public String SetLanguage( final CMyFormDlg dlg, String language )
{
boolean waitingForReceiver = listening;

if ( waitingForReceiver )
   {
   StopRecognizer( dlg );  // make sure not in use
   }

if ( language.equals("") )
   {
   // Only the matched Locale and preference are cleared; the stored language string is kept.
   locale = null;
   languagePreference = "";
   if ( waitingForReceiver ) return ActivateRecognizer( dlg, resultTarget, confidenceTarget, minConfidence );
   return "";
   }

// The same state object used by Recognize doubles as the flag that onReceive sets.
resultState = new AtomicInteger( 0 );
// Stored before the broadcast because onReceive matches against this field.
this.language = language;

Intent langIntent = RecognizerIntent.getVoiceDetailsIntent( dlg );

// Without a details intent, the stored locale is left unchanged and the call still reports
// success.
if ( langIntent == null )
   {
   resultState = null;
   if ( waitingForReceiver )
      {
      ActivateRecognizer( dlg, resultTarget, confidenceTarget, minConfidence );
      }
   return "";  // just return, can't determine supported language(s)
   }
 
// This object is the final receiver of the ordered broadcast, so its onReceive reads the
// supported-language list.
dlg.sendOrderedBroadcast( langIntent, null, this, null, Activity.RESULT_OK, null, null );

// Waits at most 10 × 500 ms, so up to 5 seconds.
for ( int i=0; i<10 && resultState.get() == 0; ++i )  // max 5 seconds waiting for onReceive
   {
   CUtil.Sleep( 500 ); 
   }

// The value is copied before clearing the field. 0 means no reply, -1 means no match, and 1 means
// onReceive stored a locale.
int localState = resultState.get();
resultState = null;

if ( localState == 0 )  // no result
   {
   if ( waitingForReceiver ) ActivateRecognizer( dlg, resultTarget, confidenceTarget, minConfidence );
   return "Unable to determine supported languages";
   }     

if ( localState == -1 )
   {
   if ( waitingForReceiver ) ActivateRecognizer( dlg, resultTarget, confidenceTarget, minConfidence );
   return "Language not supported!";
   }

if ( waitingForReceiver ) return ActivateRecognizer( dlg, resultTarget, confidenceTarget, minConfidence );

return "";
}


/**
 * listening is cleared before the posted stop, so onResults and onError do not restart the session
 * being stopped.
 */
public String StopRecognizer( final CMyFormDlg dlg )
{
listening = false;

try
{
if ( recognizer != null ) 
   {
   CUtil.RunInUIThread( true, dlg.uiHandler, new MyRunnable()
   {
   @Override public void MyRun()
      {
      recognizer.stopListening();
      recognizer.cancel();
      }
   });
   }

return "";
}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}
}


/**
 * Acts on the static instance, not necessarily this one. Exceptions from destroy are ignored, and
 * the static is cleared in every case.
 */
public String Uninitialize()
{
CNativeASR nativeASR = CDadosCarregados.m_nativeASR;
 
if ( nativeASR != null )
   try
   {
   if ( nativeASR.recognizer != null )
      {
      nativeASR.recognizer.destroy();
      nativeASR.recognizer = null;
      }
   }
   catch( Exception ex )
   {
   };
   
CDadosCarregados.m_nativeASR = null;

return "";
}  /* Uninitialize */


/*
   RecognitionListener interface implementation.
*/

@Override public void onBeginningOfSpeech()
{

}

@Override public void onBufferReceived( byte[] buffer )
{

}

@Override public void onEndOfSpeech()
{
// onError combines this with listening when deciding whether to restart.
finished = true;
}


/**
 * While listening, network, audio, server and permission errors return at once and leave the
 * session alone. Client and busy errors leave finished unchanged; every other code sets it.
 */
@Override public void onError( int errorCode )
{
switch ( errorCode )
   {
   case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
      finished = true;
      break;

   case SpeechRecognizer.ERROR_NETWORK:
      if ( listening ) return;  // don't interrupt
      finished = true;
      break;

   case SpeechRecognizer.ERROR_AUDIO:
      if ( listening ) return;  // don't interrupt
      finished = true;
      break;

   case SpeechRecognizer.ERROR_SERVER:
      if ( listening ) return;  // don't interrupt
      finished = true;
      break;

   case SpeechRecognizer.ERROR_CLIENT:
   case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
      break;

   case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
      finished = true;
      break;

   case SpeechRecognizer.ERROR_NO_MATCH:
      finished = true;
      break;

   case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
      if ( listening ) return;  // don't interrupt
      finished = true;
      break;

   default:
      finished = true;
      break;   
   }

// A pending one-shot request is completed with an empty result, so Recognize returns "Nothing
// recognized!".
if ( finished && resultState != null )
   RecognitionResults( null, null );

// Only continuous mode restarts. For example, ERROR_SPEECH_TIMEOUT while listening sets finished
// and leads to a restart.
if ( !listening || !finished ) return;

// Start over, restart the recognizer

final Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
                
if ( preferOffline )
   intent.putExtra( RecognizerIntent.EXTRA_PREFER_OFFLINE, true );
intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );

intent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, 1 );  // restrict to single best result

if ( locale == null )
   {
   if ( language.equals("") )
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault() );
   else
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, language );
   }
else
   {
   intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, locale );
   intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languagePreference );
   }

intent.putExtra( "android.speech.extra.DICTATION_MODE", true );

finished = false;  // reset for next time

recognizer.stopListening();
recognizer.cancel();

finished = false;
   
// The restart is posted on the top form's handler 100 ms after stop and cancel.
CDadosCarregados.m_topForm.uiHandler.postDelayed( new Runnable()   // short pause before restarting
{
public void run()
   {
   recognizer.startListening( intent );
   }
}, 100 );

}  /* onError */


@Override public void onEvent( int eventType, Bundle params )
{

}


@Override public void onPartialResults( Bundle partialResults )
{


}


@Override public void onReadyForSpeech( Bundle params )
{

}


/**
 * The best hypothesis and its scores are handled by RecognitionResults; in continuous mode the
 * recognizer then restarts immediately, with no delay as in onError.
 */
@Override public void onResults( Bundle bundle )
{
ArrayList<String> myResults;

myResults = bundle.getStringArrayList( SpeechRecognizer.RESULTS_RECOGNITION );

float[] scores = bundle.getFloatArray( SpeechRecognizer.CONFIDENCE_SCORES );

RecognitionResults( myResults, scores );  // process the result in standard manner

if ( listening )
   {
   // Start over, restart the recognizer

   final Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
                   
   if ( preferOffline )
      intent.putExtra( RecognizerIntent.EXTRA_PREFER_OFFLINE, true );
   intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );

   intent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, 1 );  // restrict to single best result

   if ( locale == null )
      {
      if ( language.equals("") )
         intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault() );
      else
         intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, language );
      }
   else
      {
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, locale );
      intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languagePreference );
      }

   intent.putExtra( "android.speech.extra.DICTATION_MODE", true );

   finished = false;  // reset for next time

   recognizer.startListening( intent );
   }

}  /* onResults */


@Override public void onRmsChanged(float rmsdB)
{

}


/*   Receive method to process language availability */


@Override public void onReceive(Context context, Intent intent) 
{
// Sets resultState to 1 after storing a matched locale, or to -1 when either matching step fails.
String supportedLanguage = "";
String tempLanguage;

// Same value as Activity.RESULT_OK; any other result code leaves resultState unchanged, so
// SetLanguage times out.
final int RESULT_OK = -1;

if ( getResultCode() != RESULT_OK ) return;

ArrayList<CharSequence> supportedLanguages = getResultExtras( true ).getCharSequenceArrayList( RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES );

if ( supportedLanguages != null )
   {
   for ( CharSequence cs : supportedLanguages )
      {
      tempLanguage = cs.toString();

      // First pass: a whole tag compared without case, so "en-us" matches "en-US".
      if ( tempLanguage.equalsIgnoreCase(language) )
         {
         supportedLanguage = tempLanguage;
         break;
         }
      }
   }   

// Second pass: each entry is reduced by CUtil.ExtractString at '-', compared with the request, and
// the full entry is kept on a match. The first matching entry wins.
if ( supportedLanguage.equals("") && supportedLanguages != null )  /* try looking for the language code alone */
   {
   for ( CharSequence cs : supportedLanguages )
      {
      tempLanguage = cs.toString();

      tempLanguage = CUtil.ExtractString( tempLanguage, 0, '-' );
         
      if ( tempLanguage.equalsIgnoreCase(language) )
         {
         supportedLanguage = cs.toString();
         break;
         }
      }

   }   

if ( !supportedLanguage.equals("") )
   {
   // The matched tag is converted by building "language-country" for each installed Locale, e.g.
   // fr_CA gives "fr-CA".
   Locale[] availableLocales = Locale.getAvailableLocales();

   for ( Locale myLocale : availableLocales ) 
      {        
      tempLanguage = myLocale.getLanguage();    
      if ( myLocale.getCountry() != null )
         tempLanguage  = tempLanguage + "-" + myLocale.getCountry();

      if ( tempLanguage.equalsIgnoreCase(supportedLanguage) ) 
         {
         locale = myLocale;
         languagePreference = supportedLanguage;

         if ( resultState != null )
            resultState.set( 1 );
         return;
         }
      }
   }

if ( resultState != null )
   resultState.set( -1 );

}     /* onReceive  */

}  /* CNativeASR */
