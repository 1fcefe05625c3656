package com.talrelia.cknetworking.tcp.heartbeat.state;

import com.cytavel.basebundle.logger.Logger;

/**
 * Three consecutive failures move to FAILED, and one success returns to INIT. The count is kept by
 * each machine, because this instance is a shared static.
 */
public class AbnormalState implements IHeartbeatState {

    private static final String TAG = "AbnormalState";

    @Override
    public void markFailed(HeartbeatStateMachine stateMachine) {
        stateMachine.failedCount++;
        Logger.debugTagged(TAG, "heart failed count: " + stateMachine.failedCount);
        if (stateMachine.failedCount >= 3) {
            stateMachine.changeState(HeartbeatStateMachine.FAILED_STATE);
            stateMachine.failedCount = 0;
        }
    }

    @Override
    public void markSuccess(HeartbeatStateMachine stateMachine) {
        stateMachine.changeState(HeartbeatStateMachine.INIT_STATE);
        stateMachine.failedCount = 0;
    }
}
