package com.talrelia.cknetworking.protocol;

/**
 * 0000: the command alone, both ways.
 */
public class HeartbeatProtocol extends Protocol {

    @Override
    public String getCommand() {
        return "0000";
    }
}
