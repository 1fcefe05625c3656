/*
 * Speaks text through Android's TextToSpeech as a process-wide singleton. The engine starts
 * asynchronously, and its init callback sets Chinese, normal pitch and rate, registers this object
 * for utterance callbacks, and disables speaking if the language is unavailable. speak queues
 * text, stop cuts playback off, and destroy shuts the engine down and clears the singleton so the
 * next getInstance builds a new one.
 */
package com.cytavel.navi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.Locale;

@SuppressLint("NewApi")
public class TtsSpeaker extends UtteranceProgressListener implements TextToSpeech.OnUtteranceCompletedListener, Speaker {
    private static TtsSpeaker instance;
    private TextToSpeech tts;
    private Context context;
    /**
     * Starts true, so text passed before init finishes still reaches the engine; only missing or
     * unsupported language data turns it off.
     */
    private boolean enabled = true;
    SpeakListener listener = null;

    private TtsSpeaker(Context context) {
        // Only the application context is stored, so the singleton keeps no reference to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.CHINA);
                    tts.setPitch((float) 1.0);
                    tts.setSpeechRate((float) 1.0);
                    tts.setOnUtteranceProgressListener(TtsSpeaker.this);
                    tts.setOnUtteranceCompletedListener(TtsSpeaker.this);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        enabled = false;
                    }
                }
            }
        });
    }

    public static TtsSpeaker getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and later contexts are
        // ignored until destroy clears the instance.
        if (instance == null) {
            synchronized (TtsSpeaker.class) {
                if (instance == null) {
                    instance = new TtsSpeaker(context);
                }
            }
        }
        return instance;
    }


    public void destroy() {
        stop();
        if (tts != null) {
            tts.shutdown();
        }
        instance = null;
    }


    @Override
    public void setListener(SpeakListener listener) {
        this.listener = listener;
    }


    @Override
    public void speak(String string) {
        if (!enabled) {
            return;
        }
        if (tts != null) {
            Log.d("navi_tts","play text = " + string);
            // QUEUE_ADD appends to pending speech instead of interrupting it, so prompts play in
            // call order.
            tts.speak(string, TextToSpeech.QUEUE_ADD, null, null);
        }
    }


    public void release() {
    }


    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public boolean isSpeaking() {
        return tts.isSpeaking();
    }


    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
    }

    @Override
    public void onError(String utteranceId) {

    }

    @Override
    public void onDone(String utteranceId) {
    }
}
