/*
 * Lets a web page choose what the navigation bar's right-side action does. initRightActionOrIcon
 * parses the call model and switches on its "type". Type 1 parses "proData" as a RideSharePro for
 * ride sharing, type 2 opens customer service, and type 3 parses "proData" as an EventSharePro for
 * event sharing; other types do nothing. Each action goes to the host object, which must implement
 * ShareActionListener. No JS callback is sent in any case.
 */
package com.cytavel.ytaxi.web.hybrid.service;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.basebundle.utils.JsonUtils2;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;
import com.cytavel.ytaxi.web.share.ShareActionListener;

import org.json.JSONException;
import org.json.JSONObject;

@HybridService(name = "NavBar")
public class HybridNavBarService extends BaseHybridService {

    private static final int TYPE_NAVBAR_RIGHT_SHARE = 1;
    private static final int TYPE_NAVBAR_RIGHT_CUSTSERVIER = 2;
    private static final int TYPE_NAVBAR_RIGHT_DEF_SHARE = 3;

    private ShareActionListener getNavBarSupport() {
        // The cast is done on every call, and a host that isn't a ShareActionListener throws
        // ClassCastException, which the JSONException handler does not catch.
        return (ShareActionListener) getHost().getHostObject();
    }

    @HybridMethod
    public void initRightActionOrIcon(JsCallProto call) {
        try {
            JSONObject json = new JSONObject(call.getModel());

            // A missing or non-numeric "type" throws JSONException, which is printed, and nothing
            // is configured.
            int type = json.getInt("type");

            switch (type) {
                case TYPE_NAVBAR_RIGHT_SHARE:
                    // A null parse result is dropped by initRideShare, just as initShare drops one
                    // for type 3.
                    RideSharePro rideSharePro = JsonUtils2.fromJson(json.getString("proData"), RideSharePro.class);
                    initRideShare(rideSharePro);
                    break;
                case TYPE_NAVBAR_RIGHT_CUSTSERVIER:
                    initCustService();
                    break;
                case TYPE_NAVBAR_RIGHT_DEF_SHARE:
                    EventSharePro eventSharePro = JsonUtils2.fromJson(json.getString("proData"), EventSharePro.class);
                    initShare(eventSharePro);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initRideShare(RideSharePro rideSharePro) {
        if (rideSharePro != null) {
            getNavBarSupport().shareRide(rideSharePro);
        }
    }

    private void initCustService() {
        getNavBarSupport().openCustomerService();
    }

    private void initShare(EventSharePro eventSharePro) {
        if (eventSharePro != null) {
            getNavBarSupport().shareEvent(eventSharePro);
        }
    }
}
