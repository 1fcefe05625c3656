/*
 * Adds no behaviour to ApiRequestCommand. Its single constructor passes the context, the request,
 * the API URL, whether a missing data field is accepted, and the callback straight to the parent.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.corebundle.net.model.api.ApiRequest;

/**
 * The command an ApiRequest builds for itself.
 */
public class ApiCommandImpl<Data> extends ApiRequestCommand<Data> {

    public ApiCommandImpl(Context context,
                          ApiRequest request,
                          String apiUrl,
                          boolean allowNullData,
                          ApiCallback<Data> callback) {
        super(context, request, apiUrl, allowNullData, callback);
    }
}
