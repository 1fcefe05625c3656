/*
 * Runs the shared pre-order flow: POST a JSON body, check the reply envelope, then pass its data
 * object to the subclass's analysisPreOrderResult. The URL overload of initPreOrder stores the
 * callbacks, asks isSupportPay, and starts a NetworkAccess task that brackets the request with
 * either IPreOrderAccess hooks or a ProgressDialog. sendPreOrderResult reports envelope errors to
 * the callback it is given. preSuccess, preFailure and payResult use the stored callback, so an
 * initPreOrder overload that stores it must run first. A payResult of 0 also broadcasts a finish
 * request to the detail screen when isShowDetail is set.
 */
package com.dalbelio.module.pay.preorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class BasePreOrder {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private IPayCallback iPreOrderCallback;

    private OkHttpClient okHttpClient;

    protected Context mContext;

    private IPreOrderAccess iPreOrderAccess;

    private boolean isShowDetail;

    private boolean isShowLoading;

    public BasePreOrder(Context context) {
        this.mContext = context;
    }

    /**
     * Called only for a reply whose code is 0 and whose data object is non-empty; implementations
     * report through preSuccess, preFailure or payResult.
     */
    protected abstract void analysisPreOrderResult(JSONObject jsonObject);

    public void closePayDetail() {
        Intent intent = new Intent();
        intent.setAction("com.dalbelio.paymoudle.detail.finish");
        intent.putExtra("isFinish", true);
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for this action get it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Built lazily on the first HTTP request and reused by every later NetworkAccess of this
     * instance; each timeout is 20 seconds.
     */
    private void initOkHttpClient() {
        okHttpClient = new OkHttpClient();
        okHttpClient.setConnectionPool(ConnectionPool.getDefault());
        okHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(5);

        okHttpClient.setDispatcher(dispatcher);
    }

    /**
     * 订单无需支付时，直接按支付成功回调
     */
    protected void noPaySuccess() {
        payResult(0);
    }

    protected void initPostAccess(String url, String json, INetworkAccess iNetworkAccess) {
        NetworkAccess networkAccess = new NetworkAccess(url, json, iNetworkAccess);
        networkAccess.execute();
    }

    /**
     * Stores the callbacks without any network call, so a reply fetched elsewhere can then be fed
     * to sendPreOrderResult and subclass reports still reach iPayCallback.
     */
    public void initPreOrder(final IPayCallback iPayCallback, IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderCallback = iPayCallback;

        this.iPreOrderAccess = iPreOrderAccess;

    }

    /**
     * Hands the built parameter to the external IPayPreOrder and stores no callback; with a null
     * iPayPreOrder nothing happens.
     */
    public void initPreOrder(final String param, IPayPreOrder iPayPreOrder) {
        if(iPayPreOrder != null){
            iPayPreOrder.initPreOrder(param);
        }

    }


    public void initPreOrder(final String url, final String json, final IPayCallback iPayCallback, final IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderCallback = iPayCallback;
        this.iPreOrderAccess = iPreOrderAccess;

        if (isSupportPay()) {
            initPostAccess(url, json, new INetworkAccess() {

                @Override
                public void onFail(String error) {
                    if (iPayCallback != null) {
                        // Transport failures are reported with -7, distinct from the -8 that
                        // sendPreOrderResult uses for an unusable reply.
                        iPayCallback.onPreFailure(-7, error);
                    }
                }

                @Override
                public void onSuccess(String result) {
                   sendPreOrderResult(result,iPayCallback);
                }

            });
        } else {
            if (iPayCallback != null) {
                // When the channel cannot pay, no request is made and the outcome is reported at
                // once as -1.
                iPayCallback.onPayResult(mContext, -1);
            }
        }

    }

    protected boolean isSupportPay() {
        return true;
    }

    public void payResult(int result) {
        // Only result 0 closes the detail screen; every result then goes to the stored callback.
        if(isShowDetail && result == 0) {
            closePayDetail();
        }

        if (iPreOrderCallback != null) {
            iPreOrderCallback.onPayResult(mContext, result);
        }
    }

    protected void preFailure(int resultCode, String errorMessage) {
        if (iPreOrderCallback != null) {
            iPreOrderCallback.onPreFailure(resultCode, errorMessage);
        }
    }

    protected void preSuccess(String orderId, String order) {
        if (iPreOrderCallback != null) {
            iPreOrderCallback.onPreSuccess(orderId, order);
        }
    }

    public void sendPreOrderResult(String result,IPayCallback iPayCallback){
        if (result != null && result.trim().length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The reply must be an object with an integer code. For example,
                // {"code":3,"msg":"x"} reports onPreFailure(3, "x"), while code 0 goes on to data.
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    // getJSONObject throws when data is absent or not an object, so those replies
                    // land in the catch as -8; the check below handles an empty object.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject == null || dataObject.length() == 0) {
                        if (iPayCallback != null) {
                            iPayCallback.onPreFailure(-8, "get data is error,result'data is null or empty");
                        }
                        return;
                    }

                    analysisPreOrderResult(dataObject);
                } else {
                    // A non-zero reply without msg throws here, so it is reported as -8 rather
                    // than with its own code.
                    String msg = jsonObject.getString("msg");
                    if (iPayCallback != null) {
                        iPayCallback.onPreFailure(code, msg);
                    }
                }
            } catch (Exception e) {
                if (iPayCallback != null) {
                    iPayCallback.onPreFailure(-8, e.getMessage());
                }
            }
        } else {
            if (iPayCallback != null) {
                iPayCallback.onPreFailure(-8, "get data is error,result is null or empty");
            }
        }
    }

    public void setIsShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public void setIsShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    protected void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    private class NetworkAccess extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;

        private String url;

        private String json;

        private INetworkAccess iNetworkAccess;

        private boolean isError;

        private String errorMsg;

        private NetworkAccess(String url, String json, INetworkAccess iNetworkAccess) {
            this.url = url;
            this.json = json;
            this.iNetworkAccess = iNetworkAccess;

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                isError = false;
                errorMsg = null;

                if(iPreOrderAccess != null){
                    // A non-null return from onAccessing is used as the reply and the HTTP request
                    // is skipped; null falls through to the POST.
                    String returnData = iPreOrderAccess.onAccessing(json);
                    if(returnData != null){
                        return returnData;
                    }

                }

                if (okHttpClient == null) {
                    initOkHttpClient();
                }
                RequestBody body = RequestBody.create(JSON, json);
                Request request = new Request.Builder().url(url).post(body).build();
                // The body text is passed on whatever the HTTP status; only an exception sets
                // isError.
                return okHttpClient.newCall(request).execute().body().string();
            } catch (Exception e) {
                isError = true;
                errorMsg = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Follows the same branch as onPreExecute: with an IPreOrderAccess present no dialog
            // was shown, so only its end hook runs.
            if (iPreOrderAccess != null) {
                iPreOrderAccess.onAccessEnd();
            } else if (isShowLoading && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (iNetworkAccess != null) {
                if (isError) {
                    iNetworkAccess.onFail(errorMsg);
                } else {
                    // onPostExecute runs on the main thread, so the reply is parsed and
                    // analysisPreOrderResult runs there too.
                    iNetworkAccess.onSuccess(result);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (iPreOrderAccess != null) {
                iPreOrderAccess.onAccessStart();
            }else if (isShowLoading) {
                // Indeterminate and not cancelable, so it stays until onPostExecute dismisses it.
                progressDialog = ProgressDialog.show(mContext, null, "正在准备支付...", true, false);
            }
        }

    }

    protected interface INetworkAccess {

        void onFail(String error);

        void onSuccess(String result);

    }

}
