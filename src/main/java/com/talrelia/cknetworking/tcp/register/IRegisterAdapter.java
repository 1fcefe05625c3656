package com.talrelia.cknetworking.tcp.register;

import com.talrelia.cknetworking.protocol.Protocol;

public interface IRegisterAdapter {

    Protocol createRegisterProtocol();

    /**
     * Wait for the answer before the next try.
     */
    long getRetryMilliseconds();

    int getMaxTryCount();
}
