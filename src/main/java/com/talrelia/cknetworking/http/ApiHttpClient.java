/*
 * Sends JSON POST requests through an OkHttpClient made by OkHttpFactory. One overload blocks and
 * returns the body text, and the other hands the result to an OkHttp Callback.
 */
package com.talrelia.cknetworking.http;

import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiHttpClient {
    /**
     * The charset in this media type makes RequestBody.create encode the content string as UTF-8
     * and label it with that Content-Type.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private final String TAG = ApiHttpClient.class.getSimpleName();
    /**
     * Each ApiHttpClient builds its own client, so separate instances do not share connections.
     */
    private OkHttpClient okHttpClient;

    public ApiHttpClient() {
        this.okHttpClient = OkHttpFactory.createClient();
    }

    /**
     * Blocking call, so it must not run on the main thread. Returns the body text only when
     * response.isSuccessful() is true. Otherwise, or on any exception, it returns null.
     */
    public String post(String url, String content) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, content);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // string() reads the whole body into memory. The finally block still closes the
                // body afterward, and it does so even when the status is not successful.
                return response.body().string();
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "error in api http client!", e);
            UBTRecordHelper.recordException(e);
            return null;
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return null;
    }

    /**
     * Returns at once. OkHttp calls onResponse or onFailure on its dispatcher thread, and in
     * onResponse the callback is responsible for closing the response.
     */
    public void post(String url, String content, Callback callback) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, content);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
}
