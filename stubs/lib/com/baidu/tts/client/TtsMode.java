// Stand-in for the Baidu speech SDK (com.baidu.tts.client), which is not served: engine modes.
package com.baidu.tts.client;

public enum TtsMode { ONLINE, OFFLINE, MIX }
