/*
 * Removes only the plain space character; tabs and other whitespace stay.
 */
package com.cytavel.ytaxi.utils

fun String.removeSpaces(): String {
    return this.replace(" ", "")
}

@JvmName("removeSpacesOf")
fun removeSpaces(text: String): String = text.removeSpaces()
