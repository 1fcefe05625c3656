/*
 * Forwards share requests from a web page to the host, which must implement DirectShareListener.
 * Each method parses the whole call model into a share entity and skips a null result.
 * initDirectShare passes it to shareDirect, directItemShare to onDirectTap, and
 * thirdPartyShowShareBtnWithParams parses an EventSharePro for shareEvent. Any exception,
 * including a failed cast of the host, is printed, and no callback is sent.
 */
package com.cytavel.ytaxi.web.hybrid.service;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.basebundle.utils.JsonUtils2;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.ytaxi.web.share.DirectShareListener;

@HybridService(name = "Share")
public class HybridShareService extends BaseHybridService {

    private DirectShareListener getShareSupport() {
        return (DirectShareListener) getHost().getHostObject();
    }

    @HybridMethod
    public void initDirectShare(JsCallProto call) {
        try {
            DirectSharePro eventSharePro = JsonUtils2.fromJson(call.getModel(), DirectSharePro.class);
            if (eventSharePro != null) {
                getShareSupport().shareDirect(eventSharePro);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HybridMethod
    public void directItemShare(JsCallProto call) {
        try {
            DirectSharePro eventSharePro = JsonUtils2.fromJson(call.getModel(), DirectSharePro.class);
            if (eventSharePro != null) {
                getShareSupport().onDirectTap(eventSharePro);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HybridMethod
    public void thirdPartyShowShareBtnWithParams(JsCallProto call) {
        try {
            EventSharePro eventSharePro = JsonUtils2.fromJson(call.getModel(), EventSharePro.class);
            if (eventSharePro != null) {
                getShareSupport().shareEvent(eventSharePro);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
