package com.cytavel.taxi.ytaxitts.synthesizer

import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode

/**
 * What the Baidu engine is started with: credentials, mode, engine parameters and the listener.
 */
class SynthesizerParams(
    val appId: String,
    val appKey: String,
    val secretKey: String,
    val ttsMode: TtsMode,
    val params: Map<String, String>,
    val listener: SpeechSynthesizerListener
)
