/*
 * Implementations react to a missed or answered heartbeat, possibly moving the given machine to
 * another state.
 */
package com.talrelia.cknetworking.tcp.heartbeat.state;

public interface IHeartbeatState {

    void markFailed(HeartbeatStateMachine stateMachine);

    void markSuccess(HeartbeatStateMachine stateMachine);
}
