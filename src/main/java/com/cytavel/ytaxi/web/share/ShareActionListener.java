/*
 * Callbacks for sharing an event or a ride, and for opening customer service, from the page.
 */
package com.cytavel.ytaxi.web.share;

import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;

/**
 * <h1>分享行为 的监听器</h1>
 */

public interface ShareActionListener {
    void shareEvent(EventSharePro event);

    void shareRide(RideSharePro ride);

    void openCustomerService();
}
