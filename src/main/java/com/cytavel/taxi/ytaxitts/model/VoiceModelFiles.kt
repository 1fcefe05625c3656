package com.cytavel.taxi.ytaxitts.model

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * The offline voice model of one voice type: the text model and the speech model, copied from the
 * app's assets (tts/) into its files directory on first use. Throws IOException when the assets are
 * not packaged.
 */
class VoiceModelFiles @Throws(IOException::class) constructor(context: Context, voiceType: String) {

    val textFilename: String
    val modelFilename: String

    init {
        val dir = File(context.filesDir, "tts").apply { mkdirs() }
        textFilename = copy(context, "tts/bd_etts_text.dat", dir)
        modelFilename = copy(context, "tts/bd_etts_speech_$voiceType.dat", dir)
    }

    @Throws(IOException::class)
    private fun copy(context: Context, asset: String, dir: File): String {
        val target = File(dir, File(asset).name)
        if (!target.exists()) {
            context.assets.open(asset).use { input -> target.outputStream().use { input.copyTo(it) } }
        }
        return target.absolutePath
    }
}
