/*
 * Fixes the response type to Object and overrides the two-argument buildCmd so it forwards to the
 * three-argument form with isOnceThread false.
 */
package com.cytavel.main.netapi;

import android.content.Context;

import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.corebundle.net.command.callback.ApiCommand;

import org.codehaus.jackson.annotate.JsonIgnore;

public abstract class AppEmptyApiRequest extends AppApiRequest<Object> {
    public AppEmptyApiRequest(String tag,String baseUrl){
        super(tag);
    }

    @Override
    @JsonIgnore
    public ApiCommand buildCmd(Context context, ApiCallback<Object> callback) {
        return buildCmd(context,false,callback);
    }


}
