package com.talrelia.cknetworking.tcp.heartbeat.state;

/**
 * The link is given up; only initState leaves this state.
 */
public class FailedState implements IHeartbeatState {

    @Override
    public void markFailed(HeartbeatStateMachine stateMachine) {
    }

    @Override
    public void markSuccess(HeartbeatStateMachine stateMachine) {
    }
}
