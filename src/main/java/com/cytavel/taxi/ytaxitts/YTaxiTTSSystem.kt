/*
 * Wraps Android TextToSpeech as a TtsEngine. start creates the service once, on the application
 * context, with this object as its init listener. onInit then sets Chinese and reports success or
 * failure to the listener given to start.
 */
package com.cytavel.taxi.ytaxitts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.widget.Toast
import com.cytavel.basebundle.logger.Logger
import java.util.Locale

/**
 * 系统 Tts 服务
 */
internal class YTaxiTTSSystem(context: Context) : TextToSpeech.OnInitListener,
    TtsEngine {

    var tts: TextToSpeech? = null
    private var appContext: Context = context.applicationContext
    private var readyListener: TtsReadyListener? = null

    override fun stop() {
        tts?.stop()
    }

    override fun start(readylis: TtsReadyListener) {
        Logger.debug(" ------- open system tts -------")
        readyListener = readylis
        if (tts == null) {
            tts = TextToSpeech(appContext, this)
        }
    }


    override fun speak(text: String) {
        val t = tts ?: return
        // Text that arrives while speech is still playing is dropped, not queued, even though
        // QUEUE_ADD is used.
        if (!t.isSpeaking) {
            t.setPitch(1.0f)
            t.speak(text, TextToSpeech.QUEUE_ADD, null)
        }
    }


    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val res = tts?.let {
                it.setLanguage(Locale.CHINA)
            }
            // Missing or unsupported Chinese only shows a toast; the listener is still told the
            // engine succeeded.
            if (res == TextToSpeech.LANG_MISSING_DATA || res == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(appContext, "数据丢失或不支持", Toast.LENGTH_SHORT).show()
            }
            readyListener?.onEngineReady(this@YTaxiTTSSystem, true)
        } else {
            readyListener?.onEngineReady(this@YTaxiTTSSystem, false)
        }
    }
}
