package com.cytavel.taxi.ytaxitts.synthesizer

import android.content.Context
import android.os.Handler
import com.baidu.tts.client.SpeechSynthesizer

/**
 * Starts the Baidu engine on a worker thread and tells the handler the outcome: message 3 when the
 * engine is ready, 4 when it failed to start.
 */
class BaiduSpeechPlayer(context: Context, private val params: SynthesizerParams, private val handler: Handler) : SpeechPlayer {

    private val appContext = context.applicationContext
    private val synthesizer: SpeechSynthesizer = SpeechSynthesizer.getInstance()

    init {
        Thread {
            synthesizer.setContext(appContext)
            synthesizer.setSpeechSynthesizerListener(params.listener)
            synthesizer.setAppId(params.appId)
            synthesizer.setApiKey(params.appKey, params.secretKey)
            for ((key, value) in params.params) {
                synthesizer.setParam(key, value)
            }
            val result = synthesizer.initTts(params.ttsMode)
            handler.sendEmptyMessage(if (result == 0) MSG_READY else MSG_FAILED)
        }.start()
    }

    override fun speak(text: String) {
        synthesizer.speak(text)
    }

    override fun stop() {
        synthesizer.stop()
    }

    companion object {
        const val MSG_READY = 3
        const val MSG_FAILED = 4
    }
}
