package com.talrelia.cknetworking.tcp.channel;

/**
 * States: channel_start, channel_suspended, channel_running, channel_close, channel_manager_close.
 */
public interface ChannelStateListener {

    void onChannelStateChange(String state);
}
