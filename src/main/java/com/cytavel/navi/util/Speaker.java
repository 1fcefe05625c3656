package com.cytavel.navi.util;

/**
 * Abstraction over a text-to-speech backend for navigation prompts.
 */
public interface Speaker {
    /**
     * 设置播放监听
     * @param listener 播放监听
     */
    public void setListener(SpeakListener listener);

    /**
     * 播放文字
     * @param string 播放的文字
     */
    public void speak(String string);

    public boolean isSpeaking();

}
