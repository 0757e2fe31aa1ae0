/*
 * Speaks text through one shared TextToSpeech engine, held by a lazily made instance bound to the
 * application context. The engine starts asynchronously and switches to Chinese only when init
 * reports success. Speeking queues each text behind any still playing.
 */
package com.m709459867.vnf.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech）
 */
public class Speek {

    private static Speek mInstance;
    private Context mContext;
    private TextToSpeech mTts;

    private Speek(Context context) {
        mContext = context;
        mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mTts.setLanguage(Locale.CHINA);
                }
            }
        });
    }

    public static synchronized Speek getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeping the application context avoids holding an Activity. A new instance is made only
        // on first use or when that context differs.
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new Speek(appContext);
        }
        return mInstance;
    }

    public void Speeking(String text) {
        mTts.speak(text, TextToSpeech.QUEUE_ADD, null, "speek");
    }
}
