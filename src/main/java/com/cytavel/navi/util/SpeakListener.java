/*
 * Empty marker type passed to Speaker.setListener; it declares no callbacks.
 */
package com.cytavel.navi.util;

public interface SpeakListener {
}
