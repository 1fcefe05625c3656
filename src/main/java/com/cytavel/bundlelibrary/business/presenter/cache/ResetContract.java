/*
 * Declares ResetCommand's contract: an ApiCommand whose listener gets onResetFinished, plus the
 * inherited failure and destroy callbacks.
 */
package com.cytavel.bundlelibrary.business.presenter.cache;

import com.cytavel.corebundle.net.command.callback.ApiCommand;
import com.cytavel.corebundle.net.command.callback.DestroyCallback;
import com.cytavel.corebundle.net.command.callback.FailureCallback;

public interface ResetContract extends ApiCommand {

    interface ResetListener extends FailureCallback, DestroyCallback {
        void onResetFinished();
    }

}
