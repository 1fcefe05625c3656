package com.cytavel.ytaxi.web.share;

/**
 * <h1>所有的 分享监听器</h1>
 */

public interface ShareListener extends ShareActionListener, DirectShareListener {
}
