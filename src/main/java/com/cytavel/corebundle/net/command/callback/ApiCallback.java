/*
 * Typed result callback; returning true from onInterruptResponse stops the command's default
 * handling.
 */
package com.cytavel.corebundle.net.command.callback;

public interface ApiCallback<Data> extends CommandListener.SessionListener {

    void onApiSuccess(Data data);

    boolean onInterruptResponse(int responseCode, String msg, Data data);
}
