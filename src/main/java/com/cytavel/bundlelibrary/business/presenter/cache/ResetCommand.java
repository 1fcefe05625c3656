/*
 * Resets signed-in state: it clears user data, stops networking, starts a full ClearCacheCommand,
 * then tells the listener on mainThread.
 */
package com.cytavel.bundlelibrary.business.presenter.cache;

import android.content.Context;

import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.net.NetworkHelper;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;

public class ResetCommand extends AbstractIOCommand implements ResetContract {

    private ResetListener listener;

    public ResetCommand(Context context, ResetListener resetListener) {
        super(context);
        this.listener = resetListener;
    }

    @Override
    public void run() {

        UserDataCache.clearUserData();

        NetworkHelper.stop(context);

        // 清除所有缓存
        new ClearCacheCommand(context, null).execute();

        // onResetFinished is posted once execute() returns; the nested command has a null
        // listener, so no onCleared arrives here.
        if (listener != null) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResetFinished();
                }
            });
        }

    }

}
