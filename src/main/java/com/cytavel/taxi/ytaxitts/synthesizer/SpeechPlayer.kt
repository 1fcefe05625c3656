package com.cytavel.taxi.ytaxitts.synthesizer

/**
 * Speaks text through a synthesis engine.
 */
interface SpeechPlayer {
    fun speak(text: String)
    fun stop()
}
