/*
 * Tracks heartbeat health as one of three shared state objects and reports each real transition to
 * a single listener. markFailed and markSuccess pass this machine to the current state, which
 * picks the next state through changeState and may read or reset failedCount. initState must be
 * called before either mark method, because curState starts as null.
 */
package com.talrelia.cknetworking.tcp.heartbeat.state;

import android.support.annotation.NonNull;

/**
 * The states are static singletons shared by every machine, so each machine keeps its own count
 * of the failures in the abnormal state.
 */
public class HeartbeatStateMachine {

    /**
     * 初始状态
     */
    public final static IHeartbeatState INIT_STATE = new InitState();
    public final static IHeartbeatState ABNORMAL_STATE = new AbnormalState();
    public final static IHeartbeatState FAILED_STATE = new FailedState();

    private StateChangeListener stateChangeListener;
    private IHeartbeatState curState, oldState;
    /**
     * Package-private so that state objects can update it; for example, AbnormalState increments
     * it on each failure and sets it back to 0 on reaching 3 or on a success.
     */
    int failedCount;

    public interface StateChangeListener {

        void onStateChange(IHeartbeatState oldState, IHeartbeatState newState);
    }

    public HeartbeatStateMachine() {
    }

    /**
     * The listener is called only when the new state differs from the current one by equals;
     * oldState is overwritten on every call, even when nothing changes.
     */
    public void changeState(@NonNull IHeartbeatState newState) {
        oldState = curState;
        if (!newState.equals(oldState)) {
            curState = newState;
            StateChangeListener stateChangeListener = this.stateChangeListener;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChange(oldState, curState);
            }
        }
    }

    /**
     * Clearing curState to null makes the following changeState always notify, so re-initialising
     * into the state already held still reaches the listener.
     */
    public void initState(@NonNull IHeartbeatState state) {
        failedCount = 0;
        oldState = null;
        curState = null;
        changeState(state);
    }

    public void markFailed() {
        curState.markFailed(this);
    }

    public void markSuccess() {
        curState.markSuccess(this);
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

}
