package com.talrelia.cknetworking.tcp.heartbeat;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.tcp.heartbeat.state.HeartbeatStateMachine;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;

/**
 * A heartbeat every 8 s while answered (so one goes out within 10 s of register), every 5 s after a miss.
 */
public class HeartBeatAdapter implements IHeartBeatAdapter {

    private static final long NORMAL_STEP = 8 * 1000L;
    private static final long ABNORMAL_STEP = 5 * 1000L;

    @Override
    public Protocol createHeartBearProtocol() {
        return ProtocolFactory.createHeartBeat();
    }

    @Override
    public long getStepMilliseconds(IHeartbeatState state) {
        return HeartbeatStateMachine.ABNORMAL_STATE.equals(state) ? ABNORMAL_STEP : NORMAL_STEP;
    }
}
