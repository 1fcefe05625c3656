/*
 * Builds the register frame through ProtocolFactory and fixes the retry policy: at most three
 * tries, with 5000 ms allowed for each answer.
 */
package com.talrelia.cknetworking.tcp.register;

import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;

/**
 * Three tries, 5 s apart.
 */
public class RegisterAdapter implements IRegisterAdapter {

    @Override
    public Protocol createRegisterProtocol() {
        return ProtocolFactory.createRegister();
    }

    @Override
    public long getRetryMilliseconds() {
        return 5 * 1000L;
    }

    @Override
    public int getMaxTryCount() {
        return 3;
    }
}
