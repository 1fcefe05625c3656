/*
 * Constant event ids passed as the eventID of debug records, for example through
 * UBTRecordHelper.recordDebug, so records can be grouped by id. Every id shares the cknetworking_
 * prefix, and most come as a plain id and a matching failure or error id. The groups cover API
 * answers, socket connection and state changes, channel register, data sent, received and
 * dispatched, notify frames and their acks, and request task retries and timeouts.
 */
package com.talrelia.cknetworking.ubt;

/**
 * Event ids of the networking layer's debug records.
 */
public final class UBTEventConfig {

    /**
     * Holds only constants, so no instance is ever made.
     */
    private UBTEventConfig() {
    }

    // HTTP and TCP API calls
    public static final String API_RESPONSE_SUCCESS = "cknetworking_api_response_success";
    /**
     * Failure twin of API_RESPONSE_SUCCESS; a caller records one or the other for a call.
     */
    public static final String API_RESPONSE_FAILED = "cknetworking_api_response_failed";

    // socket connection
    public static final String CONNECT_START = "cknetworking_connect_start";
    public static final String CONNECT_SUCCESS = "cknetworking_connect_success";
    public static final String CONNECT_FAILED = "cknetworking_connect_failed";
    public static final String CONNECTION_CHANGE_STATE = "cknetworking_connection_change_state";
    public static final String CHANNEL_CHANGE_STATE = "cknetworking_channel_change_state";
    public static final String NETWORK_CHANGE_STATE = "cknetworking_network_change_state";

    // channel register
    public static final String REGISTER_CHANNEL_SUCCESS = "cknetworking_register_channel_success";
    public static final String REGISTER_CHANNEL_FAIL = "cknetworking_register_channel_fail";
    /**
     * Kept apart from REGISTER_CHANNEL_FAIL so a failed send of the register frame can be told
     * from a register that was answered with failure.
     */
    public static final String REGISTER_CHANNEL_SEND_FAIL = "cknetworking_register_channel_send_fail";

    // data on the channel
    public static final String SEND_TCP_DATA = "cknetworking_send_tcp_data";
    public static final String SEND_TCP_DATA_ERR = "cknetworking_send_tcp_data_err";
    public static final String RECEIVE_TCP_DATA = "cknetworking_receive_tcp_data";
    public static final String RECEIVE_TCP_DATA_ERR = "cknetworking_receive_tcp_data_err";
    public static final String DISPATCH_TCP_DATA = "cknetworking_dispatch_tcp_data";
    public static final String DISPATCH_TCP_DATA_ERR = "cknetworking_dispatch_tcp_data_err";
    public static final String RECEIVE_NOTIFY = "cknetworking_receive_notify";
    public static final String RECEIVE_NOTIFY_ACK = "cknetworking_receive_notify_ack";
    public static final String PROTOCOL_DECODER_OVER_LENGTH = "cknetworking_protocol_decoder_over_length";

    // request tasks
    public static final String TCP_TASK_ADD_REQUEST = "cknetworking_tcp_task_add_request";
    public static final String TCP_TASK_RETRY = "cknetworking_tcp_task_retry";
    public static final String TCP_TASK_TIMEOUT = "cknetworking_tcp_task_timeout";
}
