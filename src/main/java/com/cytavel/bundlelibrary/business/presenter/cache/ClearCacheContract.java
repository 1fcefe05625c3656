/*
 * Declares the callback a ClearCacheCommand reports to: onCleared on success, plus the inherited
 * failure and destroy callbacks.
 */
package com.cytavel.bundlelibrary.business.presenter.cache;

import com.cytavel.corebundle.net.command.callback.DestroyCallback;
import com.cytavel.corebundle.net.command.callback.FailureCallback;

public interface ClearCacheContract {

    interface ClearCacheListener extends FailureCallback, DestroyCallback {
        void onCleared();
    }

}
