/*
 * Callback telling whether a started engine became ready or failed.
 */
package com.cytavel.taxi.ytaxitts

fun interface TtsReadyListener {
    fun onEngineReady(engine: TtsEngine, success: Boolean)
}
