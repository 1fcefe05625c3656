package com.cytavel.corebundle.utils;

import com.talrelia.cknetworking.api.BaseApiResponse;

/**
 * Decides how a server answer {code, msg, data} is routed.
 *
 * Wire contract (the server stand-in answers with these codes):
 * - code 0    = success (as the pay module's pre-order answers too);
 * - code 9201 = token invalid or expired: the session ends and the driver goes back to login;
 * - any other code = business failure, its msg is shown (e.g. 9202 "not registered", which the
 *   login screen intercepts).
 */
public final class ResponseChecker {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_TOKEN_INVALID = 9201;

    private ResponseChecker() {
    }

    /**
     * Only the code counts here; an answer without data is routed by the command itself, after
     * this check, according to allowNullData.
     */
    public static boolean isSuccess(BaseApiResponse response, boolean allowNullData) {
        return response != null && response.getCode() == CODE_SUCCESS;
    }

    public static boolean isTokenInvalid(BaseApiResponse response) {
        return response != null && response.getCode() == CODE_TOKEN_INVALID;
    }
}
