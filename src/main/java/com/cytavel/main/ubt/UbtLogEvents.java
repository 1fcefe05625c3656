/*
 * Shared tracking event constants, each a UBTEvent built from an event id and a description.
 */
package com.cytavel.main.ubt;

import com.talrelia.ckubt.event.UBTEvent;

public class UbtLogEvents {

    /**
     * 用户退出登录成功
     */
    public static final UBTEvent USER_LOGOUT_SUCCESS = new UBTEvent("user_logout_success", "用户退出登录");

    public static final UBTEvent APP_INSTALL = new UBTEvent("appInstall", "激活APP");

}
