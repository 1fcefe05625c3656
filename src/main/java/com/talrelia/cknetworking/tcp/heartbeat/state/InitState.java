/*
 * In the answered state a miss hands the machine ABNORMAL_STATE, which HeartBeatAdapter maps to
 * the shorter 5 s step.
 */
package com.talrelia.cknetworking.tcp.heartbeat.state;

/**
 * Heartbeats answered. A miss moves to ABNORMAL.
 */
public class InitState implements IHeartbeatState {

    @Override
    public void markFailed(HeartbeatStateMachine stateMachine) {
        stateMachine.changeState(HeartbeatStateMachine.ABNORMAL_STATE);
    }

    /**
     * Already healthy, so an answered heartbeat needs no transition.
     */
    @Override
    public void markSuccess(HeartbeatStateMachine stateMachine) {
    }
}
