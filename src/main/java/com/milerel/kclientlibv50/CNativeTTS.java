/*
 * Wraps Android TextToSpeech as one shared instance stored in CDadosCarregados.m_nativeTTS.
 * Initialize creates the engine on the UI thread and blocks the caller until onInit has chosen a
 * starting language. The other methods then use the engine field directly. Waiting for speech to
 * finish is done by polling isSpeaking.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CNativeTTS 
{
/**
 * These three fields record the arguments of the most recent Speak call, set before speaking
 * starts.
 */
public boolean m_lastWaitForEnd;
public boolean m_lastBeepAtEndOfMessage;
public String m_lastMsg = "";
/**
 * Set inside Initialize's UI-thread runnable and cleared by Uninitialize.
 */
TextToSpeech engine = null;


public static String Initialize( final CMyFormDlg dlg, final Context context )
{
if ( CDadosCarregados.m_nativeTTS != null ) return "";

final CNativeTTS nativeTTS = new CNativeTTS();
final StringP errorMsg = new StringP( "" );

try
{
   {
   // The lock and done flag hand onInit's completion back to the caller thread waiting below.
   final Object lock = new Object();
   final AtomicBoolean done = new AtomicBoolean( false );

   CUtil.RunInUIThread( true, dlg.uiHandler, new MyRunnable()
   {
   @Override public void MyRun()
      {
      nativeTTS.engine = new TextToSpeech( context, new TextToSpeech.OnInitListener()
      {
      @Override public void onInit( int status )
         {
         try
         {
         if ( status != TextToSpeech.ERROR )
            {
            // On API 21 and later the engine starts with the default voice's locale; earlier
            // versions use the device default locale.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
               nativeTTS.engine.setLanguage( nativeTTS.engine.getDefaultVoice().getLocale() );
            else
               nativeTTS.engine.setLanguage( Locale.getDefault() );
            }
         else
            errorMsg.m_str = "TTS initialization error!";
         }   // try
         catch ( Exception ex )
            {   
            // If the first choice throws, the device default is tried; only a failure of this
            // retry is recorded.
            try  // in case we had error above
            {
            nativeTTS.engine.setLanguage( Locale.getDefault() );
            }   // try
            catch ( Exception ex2 )
               {
               errorMsg.m_str = CUtil.ExceptionMessage( ex2 );
               }   // catch

            }  // catch

         // done is set before notify. The waiter rechecks it after each 1-second wait, so a missed
         // notify delays the caller by at most about one second.
         done.set( true );
         synchronized ( lock )
            {
            lock.notify();
            }
         }  // onInit
      });  // TTS

   }   // MyRun
   });  // rununithread

   while ( !done.get() )  // wait for onInit
      {
      synchronized ( lock )
         {
         try
            {
            lock.wait( 1000 );
            }
         catch ( InterruptedException ex1 )
            {
            }
         }
      }
   }

}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}

// The instance is stored even when onInit reported an error, and that error text is returned.
CDadosCarregados.m_nativeTTS = nativeTTS;

return errorMsg.m_str;
}  /* Initialize */

   
/**
 * Before API 21 it matches installed Locales: first by "language-country" with country-level
 * availability, then by language alone with any availability level. On API 21 and later it
 * searches the engine's voices in the same two passes.
 */
public String SetVoice( String language, int volume ) 
{
Locale[] availableLocales;
String tempLanguage, myLanguage;

if ( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP )  // before API 21
   {
   if ( language.equals("") )
      {
      try
      {
      engine.setLanguage( Locale.getDefault() );
      return "";
      }
      catch ( Exception ex )
         {
         return CUtil.ExceptionMessage( ex );
         }
      }

   try
   {
   availableLocales = Locale.getAvailableLocales();

   for ( Locale myLocale : availableLocales ) 
      {        
      tempLanguage = myLocale.getLanguage();    
      if ( myLocale.getCountry() != null )
         tempLanguage  = tempLanguage + "-" + myLocale.getCountry();

      if ( tempLanguage.equalsIgnoreCase(language) ) 
         {
         // For example, "de-AT" is taken in the first pass only if that Locale has country-level
         // support; otherwise the first Locale with language "de" that is available at any level
         // is used.
         if ( engine.isLanguageAvailable(myLocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE 
            || engine.isLanguageAvailable(myLocale) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE )
            {
            engine.setLanguage( myLocale );
            return "";  // return as soon as set the locale
            }
         }
      }

   // if here, we didn't find locale matching both language and country, try for just language
   myLanguage = CUtil.ExtractString( language, 0, '-' );

   for ( Locale myLocale : availableLocales ) 
      {        
      tempLanguage = myLocale.getLanguage();    

      if ( tempLanguage.equalsIgnoreCase(myLanguage) ) 
         {
         if ( engine.isLanguageAvailable(myLocale) == TextToSpeech.LANG_AVAILABLE 
            || engine.isLanguageAvailable(myLocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE
            || engine.isLanguageAvailable(myLocale) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE )
            {
            engine.setLanguage( myLocale );
            return "";
            }
         }
      }

   return "Language not available!";
   }
   catch ( Exception ex )
   {
   return CUtil.ExceptionMessage( ex );
   }
   }

// Android 5.0 or later here

if ( language.equals("") )
   {
   // For an empty language the default voice and its locale are used; if that throws, the device
   // default locale is set instead.
   try
   {
   engine.setVoice( engine.getDefaultVoice() );
   engine.setLanguage( engine.getDefaultVoice().getLocale() );
   return "";
   }
   catch ( Exception ex )
      {
      try
         {
         engine.setLanguage( Locale.getDefault() );
         }
      catch ( Exception ex2 )
         {
         return CUtil.ExceptionMessage( ex2 );
         }
      }
   }

try
{
// The first voice whose "language-country" tag matches wins, else the first voice with the same
// language; both the voice and its locale are set.
Set<Voice> voices = engine.getVoices();

for ( Voice myVoice : voices )
   {
   tempLanguage = myVoice.getLocale().getLanguage();   

   if ( myVoice.getLocale().getCountry() != null )
      tempLanguage  = tempLanguage + "-" + myVoice.getLocale().getCountry();

   if ( tempLanguage.equalsIgnoreCase(language) ) 
      {
      engine.setVoice( myVoice );
      engine.setLanguage( myVoice.getLocale() );

      return "";  // return as soon as set the locale
      }
   }

// if here, we didn't find locale matching both language and country, try for just language

myLanguage = CUtil.ExtractString( language, 0, '-' );

for ( Voice myVoice : voices )
   {
   tempLanguage = myVoice.getLocale().getLanguage();   

   if ( tempLanguage.equalsIgnoreCase(myLanguage) ) 
      {
      engine.setVoice( myVoice );
      engine.setLanguage( myVoice.getLocale() );

      return "";  // return as soon as set the locale
      }
   }

return "Language not available!";

}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}

} /* SetVoice  */


public String SetVolume( Context context, int volume )
{
try
{
AudioManager audio = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
int maxVolume = audio.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
// The volume is a percentage of the music stream's maximum, truncated. For example, max 15 at 60
// gives 9, and at 33 gives 4.95, so 4.
int volumeInt = (int) ( ( (double) maxVolume * volume ) / 100.0 );

try
{
audio.setStreamVolume( AudioManager.STREAM_MUSIC, volumeInt, 0 );  // 0 = no UI or other effects
}
catch ( Exception ex1 )
{
}

}
catch ( Exception ex )  // just nice-to-have here, don't flag error
{
}

return "";
}  /* SetVolume  */


public String Speak( String message, boolean waitTillEnd, boolean beepAtEnd )
{
m_lastMsg = message;
m_lastWaitForEnd = waitTillEnd;
m_lastBeepAtEndOfMessage = beepAtEnd;

try
{
// Waits for any current utterance to finish; QUEUE_FLUSH then replaces whatever is queued.
WaitForEndOfSpeech();
engine.speak( message, TextToSpeech.QUEUE_FLUSH, null );
if ( waitTillEnd )
   WaitForEndOfSpeech();
return "";
}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}

}  /* Speak */


public String SpeakToFile( String message, String filepath )
{
// Only this method normalizes the path; Synthesize passes its filename unchanged.
filepath = CUtil.NormalizeDirSeparator( filepath );

try
{
@SuppressWarnings("deprecation")
HashMap<String, String> hm = new HashMap<String, String>( 0 );  

engine.synthesizeToFile( message, hm, filepath );
return "";
}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}
}  /* SpeakToFile */


public String Synthesize( String message, String filename )
{
try
{
// Waits before and after the file synthesis so it neither overlaps other speech nor returns early.
WaitForEndOfSpeech();  // finish any previous message

HashMap<String, String> params = new HashMap<String, String>();
engine.synthesizeToFile( message, params, filename );
WaitForEndOfSpeech();

return "";
}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}

}  /* Synthesize */


public String Uninitialize()
{
// The static is cleared before the engine is stopped, so other code stops using the instance
// first.
CDadosCarregados.m_nativeTTS = null;  // let everyone know it's unavailable

try
{
if ( engine != null )
   {
   engine.stop();
   engine.shutdown();
   }
engine = null;
return "";
}
catch ( Exception ex )
{
return CUtil.ExceptionMessage( ex );
}

} /* Uninitialize */


public void WaitForEndOfSpeech() 
{
// Polls every 100 ms with no timeout.
while ( engine.isSpeaking() )
   {
    CUtil.Sleep( 100 );
   }
}


public String SetSpeed( double speed )
{
try
{
// Exceptions are ignored and "" is always returned.
engine.setSpeechRate( (float) speed ); // 1.0 is normal
}
catch ( Exception ex )
{
}

return "";
}


public String StopSpeaking()
{
try
{
// Exceptions are ignored and "" is always returned.
engine.stop();
}
catch ( Exception ex )
{
}

return "";
}


}  /* CNativeTTS  */
