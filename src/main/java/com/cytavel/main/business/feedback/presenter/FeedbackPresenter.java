/*
 * Contract between the feedback screen and its presenter. The screen passes the text and a phone
 * number to commitFeedback, and FeedbackView adds no methods beyond ToastView and PresenterView.
 */
package com.cytavel.main.business.feedback.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.PresenterView;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;

public interface FeedbackPresenter extends BasePresenter {

    /**
     * Sends the feedback (user.account.feedback); the server judges the content.
     */
    void commitFeedback(String content, String mobile);

    interface FeedbackView extends ToastView, PresenterView {
    }
}
