package com.talrelia.cknetworking.tcp.heartbeat.state;

import com.cytavel.basebundle.logger.Logger;

/**
 * Three consecutive failures move to FAILED, and one success returns to INIT.
 */
public class AbnormalState implements IHeartbeatState {

    private static final String TAG = "AbnormalState";

    private int failedCount = 0;

    @Override
    public void markFailed(HeartbeatStateMachine stateMachine) {
        failedCount++;
        Logger.debugTagged(TAG, "heart failed count: " + failedCount);
        if (failedCount >= 3) {
            stateMachine.changeState(HeartbeatStateMachine.FAILED_STATE);
            // Reset because this instance is a shared static that is reused on the next entry.
            failedCount = 0;
        }
    }

    @Override
    public void markSuccess(HeartbeatStateMachine stateMachine) {
        stateMachine.changeState(HeartbeatStateMachine.INIT_STATE);
        failedCount = 0;
    }
}
