/*
 * Groups three one-method callbacks for a dialog being dismissed, confirmed or cancelled.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface DialogCallbacks {

    public interface DismissCallback {
        void onDismiss();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

}
