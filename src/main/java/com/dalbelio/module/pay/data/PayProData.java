package com.dalbelio.module.pay.data;

/**
 * One payment for the module: where the pre-order goes (url, and the action of each pay type),
 * who pays (token; key = the RC4 key of encrypted bodies), what (payType 1 WeChat / 2 Alipay,
 * price, param = the JSON of the order's own fields) and the client (channelId, version).
 */
public class PayProData {

    private String url;

    private String wxAction;

    private String aliAction;

    private String token;

    private String key;

    private String channelId;

    private String version;

    private String param;

    private int payType;

    private String price;

    private boolean showDetail;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWxAction() {
        return wxAction;
    }

    public void setWxAction(String wxAction) {
        this.wxAction = wxAction;
    }

    public String getAliAction() {
        return aliAction;
    }

    public void setAliAction(String aliAction) {
        this.aliAction = aliAction;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
