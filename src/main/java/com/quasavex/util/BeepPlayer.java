/*
 * Plays one of four bundled sound resources through a SoundPool held in a static field that every
 * instance shares. The constructor loads all four samples and records their IDs, changeSound picks
 * the ID that play() uses, and release() frees the shared pool. play() sounds only after the load
 * listener has set loaded and while the pool is non-null.
 */
package com.quasavex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quasavex.cortexdecoderlibrary.R;

/**
 * This class is used as a simple interface that can be used to play
 * beep/boop sounds after a barcode has been scanned. There are four
 * different sounds to choose from.
 */

public class BeepPlayer {

    private final int beepSoundId;
    private final int carBeepSoundId;
    private final int computerBoopSoundId;
    private final int toneBeepSoundId;
    /**
     * The sample ID that play() passes to the pool; it starts as the beep and changes only through
     * changeSound.
     */
    private int selectedSoundId;
    /**
     * Set from the load-complete callback, which runs once per sample and does not check its
     * status argument; until then play() does nothing.
     */
    private boolean loaded;
    /**
     * Static, so one pool serves every BeepPlayer, and a later constructor or release() on any
     * instance affects all of them.
     */
    private static SoundPool soundPool;

    public BeepPlayer(Context context) {
        loaded = false;
        if (soundPool != null) {
            soundPool.release();
        }
        // Allows up to 10 streams at once on the system stream; the last argument is the quality
        // value, passed as 0.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
        beepSoundId = soundPool.load(context, R.raw.beep, 1);
        carBeepSoundId = soundPool.load(context, R.raw.carbiliconbeep, 1);
        computerBoopSoundId = soundPool.load(context, R.raw.computerboop, 1);
        toneBeepSoundId = soundPool.load(context, R.raw.tonebeep, 1);
        selectedSoundId = beepSoundId;

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
    }

    /**
     * Maps "1" to "4" onto indexes 0 to 3, so "3" gives 2 and the computer boop. Any other string
     * leaves -1, which falls to the default beep; a null argument throws NullPointerException in
     * the string switch.
     */
    public void changeSound(String soundId) {
        int soundNumber = -1;

        switch (soundId) {
            case "1":
                soundNumber = 0;
                break;
            case "2":
                soundNumber = 1;
                break;
            case "3":
                soundNumber = 2;
                break;
            case "4":
                soundNumber = 3;
                break;
        }

        switch (soundNumber) {
            case 1:
                selectedSoundId = carBeepSoundId;
                break;
            case 2:
                selectedSoundId = computerBoopSoundId;
                break;
            case 3:
                selectedSoundId = toneBeepSoundId;
                break;
            case 0:
            default:
                selectedSoundId = beepSoundId;
                break;
        }
    }

    public synchronized void play() {
        SoundPool pool = soundPool;
        if (loaded && pool != null) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            pool.play(selectedSoundId, 1, 1, 0, 0, 1);
        }
    }

    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
