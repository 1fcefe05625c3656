/*
 * Speaks text through the Baidu speech SDK in mixed mode. start builds the synthesizer parameters
 * once and passes them, with a main-looper handler, to a BaiduSpeechPlayer. The handler turns
 * message codes 3 and 4 from that player into readiness callbacks on the listener given to start.
 * speak and stop forward to the player and do nothing until start has run.
 */
package com.cytavel.taxi.ytaxitts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.TtsMode
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizerListener
import com.cytavel.basebundle.logger.Logger
import com.cytavel.taxi.ytaxitts.model.VoiceModelFiles
import com.cytavel.taxi.ytaxitts.synthesizer.BaiduSpeechPlayer
import com.cytavel.taxi.ytaxitts.synthesizer.SpeechPlayer
import com.cytavel.taxi.ytaxitts.synthesizer.SynthesizerParams
import java.io.IOException
import java.util.HashMap

class BaiduTtsEngine(
    private val context: Context,
    private val appId: String,
    private val appKey: String,
    private val secretKey: String
) : TtsEngine {

    /**
     * Replaced on every start call and read by the handler on the main thread, so only the most
     * recent listener hears about readiness.
     */
    var readyListener: TtsReadyListener? = null
    private var synthesizer: SpeechPlayer? = null
    /**
     * Becomes true on the first message with what 3, so later ones report nothing; nothing here
     * resets it.
     */
    var isReady = false
    private val ttsMode = TtsMode.MIX
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * posts the message. A what of 4 reports failure each time it arrives and leaves isReady
     * unchanged; all other codes are ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when {
                msg?.what == 3 -> {
                    // synthesizer is ready, can speak and play
                    if (!isReady) {
                        isReady = true
                        readyListener?.onEngineReady(this@BaiduTtsEngine, true)
                    }
                }
                msg?.what == 4 -> {
                    readyListener?.onEngineReady(this@BaiduTtsEngine, false)
                }
            }
        }
    }
    private val voiceType = "F"

    override fun stop() {
        synthesizer?.stop()
    }

    override fun start(readylis: TtsReadyListener) {
        Logger.debug(" ------- open baidu tts -------")
        readyListener = readylis
        // The player is created only once, so a second start just swaps the listener.
        if (synthesizer == null) {
            initSynthesizer()
        }
    }

    override fun speak(text: String) {
        synthesizer?.speak(text)
    }

    /**
     * Returns null when VoiceModelFiles throws IOException, after printing the trace; other
     * exceptions propagate.
     */
    protected fun loadVoiceModel(voiceType: String): VoiceModelFiles? {
        var models: VoiceModelFiles? = null
        try {
            models = VoiceModelFiles(context, voiceType)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return models
    }

    protected fun initSynthesizer() {
        com.baidu.tts.chainofresponsibility.logger.LoggerProxy.printable(true)
        val params = buildParams()
        val synthesizerParams = SynthesizerParams(
            appId, appKey, secretKey, ttsMode,
            params, NoopSynthesizerCallback()
        )
        synthesizer = BaiduSpeechPlayer(context, synthesizerParams, handler)
    }


    protected fun buildParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params[SpeechSynthesizer.PARAM_SPEAKER] = "0" // 设置在线发声音人
        params[SpeechSynthesizer.PARAM_VOLUME] = "9" // 设置合成的音频的音量
        params[SpeechSynthesizer.PARAM_SPEED] = "5" // 设置合成的语音的语速
        params[SpeechSynthesizer.PARAM_PITCH] = "5" // 设置合成的语音的音调
        params[SpeechSynthesizer.PARAM_MIX_MODE] = SpeechSynthesizer.MIX_MODE_DEFAULT
        // If loading fails, the two model-file keys are left out and the player gets only the five
        // settings above.
        val models: VoiceModelFiles? = loadVoiceModel(voiceType)
        if (models != null) {
            params[SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE] = models.textFilename
            params[SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE] = models.modelFilename
        }
        return params
    }

    /**
     * Gives the player a listener to hold; every callback is empty, so synthesis events and errors
     * are dropped.
     */
    private class NoopSynthesizerCallback : SpeechSynthesizerListener {

        override fun onSynthesizeStart(s: String?) {
        }

        override fun onError(s: String?, error: SpeechError?) {

        }

        override fun onSynthesizeDataArrived(s: String?, bytes: ByteArray?, i: Int) {

        }

        override fun onSpeechProgressChanged(s: String?, i: Int) {
        }

        override fun onSynthesizeFinish(s: String?) {
        }

        override fun onSpeechStart(s: String?) {

        }

        override fun onSpeechFinish(s: String?) {
        }
    }
}
