/*
 * Supplies the heartbeat frame to send, and for the current heartbeat state, how long to wait
 * before the next one.
 */
package com.talrelia.cknetworking.tcp.heartbeat;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;

public interface IHeartBeatAdapter {

    Protocol createHeartBearProtocol();

    /**
     * Heartbeat interval in the given state.
     */
    long getStepMilliseconds(IHeartbeatState state);
}
