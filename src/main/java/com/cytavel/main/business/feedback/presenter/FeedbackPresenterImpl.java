/*
 * Sends the driver's feedback text and mobile number to the server through a FeedbackRequest
 * command. On success it shows a thanks message and finishes the screen through the view. Only
 * onApiSuccess is overridden here, so every other outcome goes to PresenterApiCallback's own
 * handlers, which are given this presenter.
 */
package com.cytavel.main.business.feedback.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.PresenterApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.main.business.feedback.model.api.FeedbackRequest;
import com.cytavel.main.business.feedback.model.entity.FeedbackResult;
import com.cytavel.taxi.driverapp.R;

public class FeedbackPresenterImpl extends BasePresenter implements FeedbackPresenter {

    /**
     * Kept as the typed FeedbackView so that showMessage and finish can be called on it; the base
     * class receives the same object through super.
     */
    private final FeedbackView view;

    public FeedbackPresenterImpl(Context context, FeedbackView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Success thanks the user and closes the screen; a refusal shows the server's message.
     */
    @Override
    public void commitFeedback(String content, String mobile) {
        // Content and mobile go into the request exactly as given, with no empty or format check
        // at this level.
        new FeedbackRequest().setContent(content).setMobile(mobile)
                .buildCmd(context, new PresenterApiCallback<FeedbackResult>(this) {
                    @Override
                    public void onApiSuccess(FeedbackResult result) {
                        view.showMessage(getString(R.string.shell_feedback_success));
                        view.finish();
                    }
                }).execute();
    }
}
