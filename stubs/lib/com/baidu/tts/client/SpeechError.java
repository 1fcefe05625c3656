// Stand-in for the Baidu speech SDK (com.baidu.tts.client): an error the engine reports.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
