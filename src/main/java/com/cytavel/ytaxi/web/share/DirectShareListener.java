/*
 * Callbacks a page uses to request sharing: a share with a direct-share item, an event share, or
 * an immediate direct tap.
 */
package com.cytavel.ytaxi.web.share;

import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;

/**
 * <h1>分享 的监听器</h1>
 */

public interface DirectShareListener {
    void shareDirect(DirectSharePro pro);

    void shareEvent(EventSharePro event);

    void onDirectTap(DirectSharePro shareItem);
}
