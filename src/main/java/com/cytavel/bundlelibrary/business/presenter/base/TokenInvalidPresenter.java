/*
 * Presenter that, once the reset it listens for finishes, hides the loading indicator and opens
 * the login screen as a fresh task, marking the launch as caused by an invalid token.
 */
package com.cytavel.bundlelibrary.business.presenter.base;

import android.content.Context;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;

import com.cytavel.bundlelibrary.business.command.contract.MustLoginCommand;
import com.cytavel.bundlelibrary.business.presenter.cache.ResetContract;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;

public class TokenInvalidPresenter extends BasePresenter implements MustLoginCommand.LoginCallback, ResetContract.ResetListener {

    public TokenInvalidPresenter(Context context, ToastView view) {
        super(context, view);
    }

    @Override
    public void onResetFinished() {
        hideLoading();
        Intent loginIntent = new Intent();
        // The target is named by a string, so it is resolved only at launch and must exist in the
        // installed app.
        loginIntent.setClassName(context, "com.cytavel.userbundle.business.login.LoginActivity");
        loginIntent.putExtra("isFromTokenInValid", true);
        // CLEAR_TASK works only together with NEW_TASK; the pair drops the existing back stack and
        // lets a non-activity context start the screen.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }

}
