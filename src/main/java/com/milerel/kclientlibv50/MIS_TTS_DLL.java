/*
 * Wraps a Vocalizer speech engine in calls that return an empty string on success and error text
 * otherwise. initialize stores the voice settings and builds the engine on the UI thread; the
 * engine reports its state through onStateChanged into engineStatus, which checkEngineReady polls
 * before setPitch, setVolume, speak and stop act. The first ready check after initialization loads
 * a voice through selectVoice. Engine calls run via CUtil.RunInUIThread on a form's uiHandler,
 * with results passed back in StringP or ObjectP holders.
 */
package com.milerel.kclientlibv50;

import android.os.Handler;

import com.nuance.android.vocalizer.VocalizerEngine;
import com.nuance.android.vocalizer.VocalizerEngineListener;
import com.nuance.android.vocalizer.VocalizerSpeechItem;
import com.nuance.android.vocalizer.VocalizerVoice;

public class MIS_TTS_DLL implements VocalizerEngineListener{
    private VocalizerEngine engine=null;
    /**
     * Last engine state: -1 before initialize or after release, 0 while initialize awaits the
     * first state, 6 after an initialization failure; checkEngineReady treats 2 to 5 as ready.
     */
    int engineStatus=-1;

    String language,voiceName;
    int pitch,volume;
    /**
     * voiceSelected is cleared by initialize and release and set only once selectVoice loads a
     * voice, so a failed selection is retried on the next ready check.
     */
    boolean femaleVoice,voiceSelected=false;

    /**
     * Blocks the caller in 100 ms steps until onStateChanged or a failure in initialize moves
     * engineStatus off 0. Any selectVoice error text becomes the result, so callers stop there.
     */
    String checkEngineReady(){

        // 0 means the engine is still initializing, -1 that it was never initialized or was released.

        while (engineStatus==0)
            CUtil.Sleep(100);

        if (engineStatus==6)
            return "TTS engine initialization error!";
        else if (engineStatus==1 || engineStatus==-1)
            return "TTS engine is not initialized.";
        else if (engineStatus==3 || engineStatus==2 || engineStatus==4 || engineStatus==5){

            if (!voiceSelected)
                return selectVoice();
            else
                return "";

        }
        else
            return "Unknown TTS engine initialization status";

    }

    /**
     * The settings are stored before the engine exists so selectVoice and computeSpeechRate can
     * use them later. The result is empty unless engine setup threw, in which case it holds the
     * exception message.
     */
    String initialize(final CMyFormDlg form, String creationPath, String language, String voiceName, boolean femaleVoice, int pitch, int volume){

        this.language=language;
        this.voiceName=voiceName;
        this.femaleVoice=femaleVoice;
        this.pitch=pitch;
        this.volume=volume;

        final StringP result=new StringP("");

        CUtil.RunInUIThread(true, form.uiHandler, new MyRunnable() {

            @Override
            public void MyRun() {

                try {

                    if (engine!=null) {
                        engine.release();
                        engine=null;
                    }

                    // Status 0 makes checkEngineReady wait for the new engine's first state;
                    // clearing voiceSelected forces a fresh voice choice with the new settings.
                    engineStatus=0;
                    voiceSelected=false;

                    engine = new VocalizerEngine(form);

                    engine.setListener(MIS_TTS_DLL.this);

                    engine.initialize();


                } catch (Exception e) {

                    result.m_str=(CUtil.ExceptionMessage(e));
                    // Status 6 ends any wait in checkEngineReady and makes later calls report an
                    // initialization error.
                    engineStatus=6;

                }
                catch (Error err){

                    result.m_str=(CUtil.ExceptionMessage(err));
                    engineStatus=6;

                }

            }
        });

        return result.m_str;

    }

    String setPitch(int pitch){

        // When the engine is not ready the stored pitch stays unchanged and the status text is
        // returned.
        String status= checkEngineReady();

        if (!status.equals(""))
            return status;

        // Change TTS speaking speed (pitch)

        this.pitch=pitch;

        CUtil.RunInUIThread(true, CDadosCarregados.m_topForm.uiHandler, new MyRunnable() {

            @Override
            public void MyRun() {

                engine.setSpeechRate(computeSpeechRate());

            }
        });

        return "";

    }

    String setVolume(int volume){

        String status= checkEngineReady();

        if (!status.equals(""))
            return status;

        // Change TTS speaking volume

        this.volume=volume;

        CUtil.RunInUIThread(true, CDadosCarregados.m_topForm.uiHandler, new MyRunnable() {

            @Override
            public void MyRun() {

                // The volume reaches the engine unscaled; the field also lets selectVoice reapply
                // it after each voice load.
                engine.setSpeechVolume(MIS_TTS_DLL.this.volume);

            }
        });

        return "";

    }

    String speak(final String text, final boolean waitComplete){

        String status= checkEngineReady();

        if (!status.equals(""))
            return status;

        final ObjectP result=new ObjectP(null);

        CUtil.RunInUIThread(true, CDadosCarregados.m_topForm.uiHandler, new MyRunnable() {

            @Override
            public void MyRun() {

                // The speech item comes back through the ObjectP holder; waiting on it happens
                // afterwards on the calling thread, not the UI thread.
                result.value=engine.speak(text,false,null);

            }
        });

        if (result.value==null)
            return "Error synthesizing text.";
        else{

            if (waitComplete)
                ((VocalizerSpeechItem)result.value).waitForComplete();

            return "";

        }

    }

    String stop(){

        String status= checkEngineReady();

        if (!status.equals(""))
            return status;

        CUtil.RunInUIThread(true, CDadosCarregados.m_topForm.uiHandler, new MyRunnable() {

            @Override
            public void MyRun() {

                engine.stop();

            }
        });


        return "";

    }

    String release(){

        if (engine!=null) {
            // With no open form the call uses a new Handler instead of the form's uiHandler.
            CUtil.RunInUIThread(true, CDadosCarregados.m_topForm == null ? new Handler() : CDadosCarregados.m_topForm.uiHandler, new MyRunnable() {

                @Override
                public void MyRun() {

                    engine.stop();
                    engine.release();
                    engine = null;

                }
            });
        }

        // Reset even with no engine, so later calls report the engine as not initialized until
        // initialize runs again.
        engineStatus=-1;
        voiceSelected=false;

        return "";

    }

    /**
     * Worked values: pitch 0 gives 50, 25 gives 75, 75 gives 250 and 100 gives 400. Input is not
     * clamped, so 120 gives 520 and -10 gives 40, and the cast truncates, so 51 gives 106.
     */
    int computeSpeechRate(){

        // pitch 50 is the default speech rate 100.
        // pitch 0..50 maps linearly to speech rate 50..100.
        // pitch 50..100 maps linearly to speech rate 100..400.

        if (pitch==50)
            return 100;
        else if (pitch<50)
            return (int) (pitch/50.0*50+50);
        else if (pitch>50)
            return (int) ((pitch-50)/50.0*300+100);

        return 100;

    }

    /**
     * Two passes over the voice list, both matching the language case-insensitively: by name
     * first, then by gender only if no name matched. Neither loop stops at a match, so each
     * matching voice is loaded in turn and the last stays loaded, with volume and rate reapplied
     * after each load. A failed load returns its message at once.
     */
    String selectVoice(){

        final StringP result=new StringP("");

        CUtil.RunInUIThread(true, CDadosCarregados.m_topForm.uiHandler, new MyRunnable() {

            @Override
            public void MyRun() {

                boolean voiceFound;

                voiceFound=false;

                // Search voice by Name

                for (VocalizerVoice voice : engine.getVoiceList()) {
                    if (voice.getLanguageTLW().equalsIgnoreCase(language) && voice.getVoiceName().equalsIgnoreCase(voiceName)) {

                        if (!engine.loadVoice(voice)){
                            result.m_str="Error loading voice: " + voice.getLanguageTLW() + "(" + voice.getVoiceName() + ")";
                            return;
                        }

                        engine.setSpeechVolume(volume);
                        engine.setSpeechRate(computeSpeechRate());

                        voiceFound=true;
                        voiceSelected=true;

                    }
                }


                // Search by gender

                if (!voiceFound) {

                    for (VocalizerVoice voice : engine.getVoiceList()) {
                        // Comparing the "female" test with femaleVoice means femaleVoice false
                        // accepts every voice type other than female.
                        if (voice.getLanguageTLW().equalsIgnoreCase(language) && (voice.getVoiceType().equalsIgnoreCase("female")==femaleVoice)) {

                            if (!engine.loadVoice(voice)){
                                result.m_str="Error loading voice: " + voice.getLanguageTLW() + "(" + voice.getVoiceName() + ")";
                                return;
                            }

                            engine.setSpeechVolume(volume);
                            engine.setSpeechRate(computeSpeechRate());

                            voiceFound=true;
                            voiceSelected=true;

                        }
                    }

                }

                if (!voiceFound)
                    result.m_str="Voice: " +language + "(" + voiceName + ") not found.";

            }
        });

        return result.m_str;

    }


    void setSpeakerActive(boolean active){

        // Tell the native audio layer whether the speaker is active.

        if (CASR_TTS.nativeLoaded)
            NativeASRTTS.FSetFlagSpeakerActive(active);

    }

    @Override
    public void onStateChanged(int i) {

        // Stored first so a thread waiting in checkEngineReady sees it; states outside 1 to 6
        // leave the speaker flag unchanged.
        engineStatus = i;

        // State 3 sets the speaker flag, the other known states clear it.

        switch (engineStatus) {

            case 1:
                setSpeakerActive(false);
                break;

            case 2:
                setSpeakerActive(false);
                break;

            case 3:
                setSpeakerActive(true);
                break;

            case 4:
                setSpeakerActive(false);
                break;

            case 5:
                setSpeakerActive(false);
                break;

            case 6:
                setSpeakerActive(false);
                break;

        }

    }

    @Override
    public void onSpeakElementStarted(String s) {

    }

    @Override
    public void onSpeakElementCompleted(String s) {

    }

    @Override
    public void onVoiceListChanged() {

    }


}
