/*
 * Screen where the user writes feedback and a contact number, both sent through
 * FeedbackPresenterImpl. initViews binds the views, fills the contact field from the "mobile"
 * intent extra in formatted form, and creates the presenter. The top bar's right action calls
 * showTipMode, which passes the content and the space-stripped contact to the presenter.
 */
package com.cytavel.main.business.feedback;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavel.basebundle.util.PhoneUtils;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.main.business.feedback.presenter.FeedbackPresenter;
import com.cytavel.main.business.feedback.presenter.FeedbackPresenterImpl;
import com.cytavel.taxi.driverapp.R;

public class FeedbackActivity extends BaseBackActivity implements FeedbackPresenter.FeedbackView {

    @BindView(R.id.contact_input)
    public EditText contactInputET;

    @BindView(R.id.feedback_content)
    public EditText contentInputET;

    private String mobile;
    private FeedbackPresenter presenter;

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected boolean hasTopBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen before contactInputET is used below, and the unbinder is handed to
        // the base class.
        setUnbinder(ButterKnife.bind(FeedbackActivity.this));

        String mobileExtra = getIntent().getStringExtra("mobile");
        // If the extra is absent or empty, the contact field stays blank for the user to fill in.
        if(!TextUtils.isEmpty(mobileExtra)){
            // The field shows the output of PhoneUtils.formatPhone, while the raw extra is kept in
            // mobile.
            contactInputET.setText(PhoneUtils.formatPhone(mobileExtra));
            mobile = mobileExtra;
        }

        presenter = new FeedbackPresenterImpl(this, this);
        setPresenter(presenter);
    }

    /**
     * The top bar's right action sends the feedback.
     */
    @Override
    protected void showTipMode() {
        // Every space is removed from the contact text, so a formatted number reaches the
        // presenter without spacing.
        presenter.commitFeedback(contentInputET.getText().toString(),
                contactInputET.getText().toString().replace(" ", ""));
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared before the base class tears down.
        presenter = null;
        super.onDestroy();
    }
}
