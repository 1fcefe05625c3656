/*
 * Holds one process-wide speech engine and chooses it in init. It uses Baidu when an appId is set
 * and Baidu is enabled, and otherwise the Android TextToSpeech service, switching to Baidu if
 * Chinese is unsupported. Call setCredentials before init, because the credentials are copied into
 * the engine when it is built.
 */
package com.cytavel.taxi.ytaxitts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import com.cytavel.basebundle.logger.Logger
import java.util.Locale

object TtsManager {

    private var tts: TextToSpeech? = null
    /**
     * Assigned by init or, on the system path, later in onInit; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultTTS: TtsEngine
        private set

    fun getDefaultEngine(): TtsEngine = defaultTTS

    var appId = ""
        private set
    var appKey = ""
        private set
    var secretKey = ""
        private set
    private var baiduEnabled = false
    private var useSystemTts = true

    fun init(context: Context) {
        if (TextUtils.isEmpty(appId) || !baiduEnabled) {
            tts = TextToSpeech(context, SystemInitListener(context))
        } else {
            defaultTTS = BaiduTtsEngine(
                context = context,
                appId = appId,
                appKey = appKey,
                secretKey = secretKey
            )
            defaultTTS.start(NoopReadyListener())
        }
    }


    private class SystemInitListener(private val context: Context) : TextToSpeech.OnInitListener {
        override fun onInit(status: Int) {
            if (status == TextToSpeech.SUCCESS) {
                // A null tts leaves res null, which matches neither failure code, so the system
                // engine is kept.
                val res = tts?.let {
                    it.setLanguage(Locale.CHINA)
                }
                if (res == TextToSpeech.LANG_MISSING_DATA || res == TextToSpeech.LANG_NOT_SUPPORTED) {
                    useSystemTts = false
                    Logger.debug(" ------- system doesn't support tts -------")
                }
            }
            // A non-success status leaves the flag unchanged, so the system engine is still
            // chosen.
            if (useSystemTts) {
                defaultTTS = YTaxiTTSSystem(context).apply {
                    // Inside apply, tts is the engine's own field, so the shared instance is
                    // handed over. start then creates no new TextToSpeech, and the engine's own
                    // onInit is never registered.
                    tts = TtsManager.tts
                }
            } else {
                tts?.shutdown()
                tts = null
                defaultTTS = BaiduTtsEngine(
                    context = context,
                    appId = appId,
                    appKey = appKey,
                    secretKey = secretKey
                )
            }
            defaultTTS.start(object : TtsReadyListener {
                override fun onEngineReady(ytaxiTts: TtsEngine, success: Boolean) {

                }
            })
        }
    }

    private class NoopReadyListener : TtsReadyListener {
        override fun onEngineReady(ytaxiTts: TtsEngine, success: Boolean) {}
    }

    fun setCredentials(appid: String, appkey: String, appSecuret: String) {
        this.appId = appid
        this.appKey = appkey
        this.secretKey = appSecuret
    }

}
