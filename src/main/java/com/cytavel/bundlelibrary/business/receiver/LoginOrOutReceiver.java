/*
 * Turns login and logout broadcasts into calls on one LoginStateListener; actions are compared
 * ignoring case, and other actions are dropped.
 */
package com.cytavel.bundlelibrary.business.receiver;

import android.content.Context;
import android.content.Intent;

public class LoginOrOutReceiver extends BaseReceiver {
    private LoginStateListener listener;

    public void setListener(LoginStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // setListener must be called before either action arrives, because listener is used here
        // without a null check.
        if ("com.cytavel.login.action".equalsIgnoreCase(intent.getAction())){
            listener.onLogin();
        } else if ("com.cytavel.logout.action".equalsIgnoreCase(intent.getAction())){
            listener.onLogout();
        }
    }

    public interface LoginStateListener{
        void onLogin();
        void onLogout();
    }
}
