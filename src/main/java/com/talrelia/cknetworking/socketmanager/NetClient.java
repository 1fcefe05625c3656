/*
 * Sends API requests over HTTP through ApiHttpClient or over TCP through the ApiTcpClient that
 * CKNetworking supplies, and hands each result to the caller's NetCallback wrapped in
 * MainThreadNetCallback. Each request first gets the configured version, is turned into JSON and,
 * when encryption applies, passed through the shared IEncryptor. Successful responses are
 * decrypted as needed and parsed into the request's response class. Both transports measure
 * elapsed time and record success or failure through UBTRecordHelper. The encryptor, version and
 * TCP client are set from CKNetworking and read by every later request, so calls made before setup
 * fail or go unencrypted depending on the path.
 */
package com.talrelia.cknetworking.socketmanager;

import android.text.TextUtils;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.http.ApiHttpClient;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptor;
import com.talrelia.cknetworking.tcp.ApiTcpClient;
import com.talrelia.cknetworking.tcp.IRequestTask;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NetClient implements INetClient {

    private static final String TAG = "NetClient";

    /**
     * Fixed service code sent with every TCP request built in this class.
     */
    private static final String SERVICE_CODE = "123456";

    private ApiHttpClient apiHttpClient;
    private ApiTcpClient apiTcpClient;

    private IEncryptor encryptor;
    private String version;

    public NetClient() {
        apiHttpClient = new ApiHttpClient();
    }

    /**
     * With isEncrypt true and no encryptor set, Preconditions throws here, so on the HTTP path the
     * exception reaches the caller before anything is posted.
     */
    private <T> String convertRequest(T request, boolean isEncrypt) {
        if (isEncrypt) {
            Preconditions.checkNotNull(encryptor, "encryptor can not be null when encrypt is 'true'!");
            return encryptor.encrypt(JsonUtils.toJson(request));
        } else {
            return JsonUtils.toJson(request);
        }
    }

    /**
     * The isEncrypt flag comes from the TCP response callback, so the receiving side decides
     * whether the content is decrypted.
     */
    private String convertResponse(String content, boolean isEncrypt) {
        return isEncrypt ? encryptor.decrypt(content) : content;
    }

    /**
     * A null or empty version leaves whatever version the request already carries.
     */
    private <T extends BaseApiRequest> void prepareAppVersionToRequest(T request) {
        if (!TextUtils.isEmpty(version)) {
            request.setVersion(version);
        }
    }

    /**
     * Shared HTTP path: isEncrypt only decides how the request body is built, and a successful
     * response body is parsed as plain JSON without convertResponse.
     */
    private <T extends BaseApiResponse> void submitHttpEncryptRequest(String action, final BaseApiRequest<T> request,
                                                                      final NetCallback<T> callback, boolean isEncrypt) {
        prepareAppVersionToRequest(request);
        Logger.debugTagged(TAG, "url: " + action + " request: " + JsonUtils.toJson(request) + " encrypt: "
                + isEncrypt);
        // Taken before post, so spend time covers queueing and network; for example, a start of
        // 1000 and a callback at 1250 give 250.
        final long httpStartTS = System.currentTimeMillis();
        apiHttpClient.post(action, convertRequest(request, isEncrypt), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final long httpEndTS = System.currentTimeMillis();
                final long spendTime = httpEndTS - httpStartTS;
                Logger.debugTagged(TAG, "action: " + request.getAction() + " error: " + e.getLocalizedMessage()
                        + " spend_time: " + spendTime);
                //耗时
                UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_FAILED, spendTime,
                        new String[]{
                                "api", request.getAction(),
                                "timelong", String.valueOf(spendTime),
                                "protocol", "http",
                                "error", e.getLocalizedMessage(),
                        });
                //返回结果
                final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
                // Transport failures reach the caller with code -1 and the exception message.
                mainThreadCb.onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // okhttp counts codes 200 to 299 as successful; anything else takes the failure
                // branch with the HTTP code and message.
                if (response.isSuccessful()) {
                    final long httpEndTS = System.currentTimeMillis();
                    final long spendTime = httpEndTS - httpStartTS;
                    // string() reads the whole body into memory and closes it.
                    final String originResponse = response.body().string();
                    Logger.debugTagged(TAG, "action: " + request.getAction() + " spend_time: " + spendTime + "  "
                            + originResponse);
                    // 耗时
                    UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_SUCCESS, spendTime,
                            new String[]{
                                    "api", request.getAction(),
                                    "protocol", "http",
                                    "timelong", String.valueOf(spendTime)
                            });
                    final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
                    // The response class comes from the request, so each request type decides what
                    // the JSON is parsed into.
                    mainThreadCb.onSuccess(JsonUtils.fromJson(originResponse, request.getResponseClazz()));
                } else {
                    final long httpEndTS = System.currentTimeMillis();
                    final long spendTime = httpEndTS - httpStartTS;
                    Logger.debugTagged(TAG, "action: " + request.getAction() + " errorCore: " + response.code()
                            + " error: " + response.message() + " spend_time: " + spendTime);
                    // 耗时
                    UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_FAILED, spendTime,
                            new String[]{
                                    "api", request.getAction(),
                                    "timelong", String.valueOf(spendTime),
                                    "protocol", "http",
                                    "errorCore", String.valueOf(response.code()),
                                    "error", response.message(),
                            });
                    //返回结果
                    final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
                    // The callback is notified first, then the unread error body is closed to
                    // release the connection.
                    mainThreadCb.onFail(response.code(), response.message());
                    response.body().close();
                }
            }
        });
    }

    public void setApiTcpClient(ApiTcpClient apiTcpClient) {
        this.apiTcpClient = apiTcpClient;
    }

    @Override
    public void setEncryptor(IEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public <T extends BaseApiResponse> void submitHttpEncryptRequest(String action, final BaseApiRequest<T> request,
                                                                     final NetCallback<T> callback) {
        // Public entry that always encrypts the HTTP request body.
        submitHttpEncryptRequest(action, request, callback, true);
    }


    @Override
    public <T extends BaseApiResponse> void submitHttpRequest(String action, BaseApiRequest<T> request,
                                                              NetCallback<T> callback) {
        // Public entry that sends the HTTP request body as plain JSON.
        submitHttpEncryptRequest(action, request, callback, false);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request, final NetCallback<T> callback) {
        // Overloads fill in 0 for any timeout or retry count not given; all of them end in the
        // four-argument version.
        submitTcpRequest(request, callback, 0, 0);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request,
                                                             final NetCallback<T> callback, int retryCount) {
        submitTcpRequest(request, callback, 0, retryCount);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request,
                                                             final NetCallback<T> callback, long timeout) {
        submitTcpRequest(request, callback, timeout, 0);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request,
                                                             final NetCallback<T> callback, long timeout, int retryCount) {
        // The version is added before the request is logged and serialized, so the logged JSON
        // matches what is sent.
        prepareAppVersionToRequest(request);
        Logger.debugTagged(TAG, JsonUtils.toJson(request));
        // Without a TCP client (CKNetworking has not created its channel manager) the callback
        // gets -10000 and an empty message.
        if (apiTcpClient == null) {
            Logger.error(TAG, "api tcp client can not be null!");
            final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
            mainThreadCb.onFail(-10000, "");
            return;
        }
        // TCP requests are always encrypted, so without setUserInfo the callback gets -10001 and
        // convertRequest is never reached.
        if (encryptor == null) {
            Logger.error(TAG, "encryptor can not be null!");
            final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
            mainThreadCb.onFail(-10001, "");
            return;
        }
        final long startTS = System.currentTimeMillis();
        // The encrypted JSON is wrapped by the TCP client with the service code, timeout and retry
        // count, then queued; results come back through the task callback below.
        apiTcpClient.createRequest(SERVICE_CODE, convertRequest(request, true), timeout, retryCount).enqueue(new IRequestTask.RequestTaskCallback() {
            @Override
            public void onFailed(int errorId, String error) {
                final long endTS = System.currentTimeMillis();
                final long spendTime = endTS - startTS;
                Logger.debugTagged(TAG, "action: " + request.getAction() + " errorCore: " + errorId + " error: "
                        + error + " spend_time: " + spendTime);
                // 耗时
                UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_FAILED, spendTime,
                        new String[]{
                                "api", request.getAction(),
                                "timelong", String.valueOf(spendTime),
                                "protocol", "tcp",
                                "errorCore", String.valueOf(errorId),
                                "error", error
                        });
                //返回结果
                final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
                mainThreadCb.onFail(errorId, error);
            }

            @Override
            public void onCancel() {
                final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
                // Cancellation is passed on to the caller without timing or event recording.
                mainThreadCb.onCancel();
            }

            @Override
            public void onSuccess(boolean isEncrypt, String responseContent) {
                final long endTS = System.currentTimeMillis();
                final long spendTime = endTS - startTS;
                // The response class is parsed from the decrypted text, and the log line shows
                // that decrypted text.
                final String originResponse = convertResponse(responseContent, isEncrypt);
                Logger.debugTagged(TAG, "action: " + request.getAction() + " spend_time: " + spendTime + " " + originResponse);
                // 耗时
                UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_SUCCESS , spendTime,
                        new String[]{
                                "api", request.getAction(),
                                "protocol", "tcp",
                                "timelong", String.valueOf(spendTime)
                        });
                final MainThreadNetCallback<T> mainThreadCb = new MainThreadNetCallback(callback);
                mainThreadCb.onSuccess(JsonUtils.fromJson(originResponse, request.getResponseClazz()));
            }
        });
    }
}
