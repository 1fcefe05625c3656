/*
 * Common start, speak and stop contract shared by both speech engines.
 */
package com.cytavel.taxi.ytaxitts

interface TtsEngine {
    fun stop()
    fun start(listener: TtsReadyListener)
    fun speak(text: String)
}
