/*
 * Screen where the user types a bike code to open a lock: it reads the API URL, an optional bike
 * number and a receiver flag from the launching intent, hands them to a presenter, and forwards
 * input and slider events to it. The presenter drives the screen back through the View methods,
 * chiefly setLockState, which stores an int state and shows or hides the hint, error, tip and
 * slider views for it. Callers start it through the two static helpers, and results from child
 * activities go straight to the presenter.
 */
package com.cytavel.bundlelibrary.business.scancode.manual;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.scancode.manual.presenter.ManualOpenLockPresenter;
import com.cytavel.bundlelibrary.business.scancode.manual.presenter.ManualOpenLockPresenterImpl;
import com.cytavel.bundlelibrary.business.scancode.view.SlideLockView;
import com.cytavel.bundlelibrary.business.view.InputGroup;
import com.cytavel.bundlelibrary.util.ActivityHelper;

/**
 * 车辆输入开锁界面
 **/

public class ManualOpenLockActivity extends BaseBackActivity implements ManualOpenLockPresenter.View {

    @BindView(R.id.msg_error_bike_no)
    TextView msgErrorBikeNoTV;
    @BindView(R.id.input_code_group)
    InputGroup inputGroup;

    @BindView(R.id.info_open_lock)
    TextView openLockInfoTV;
    @BindView(R.id.info_input_code)
    TextView inputCodeInfoTV;
    @BindView(R.id.slideLockView)
    SlideLockView slideLockView;
    @BindView(R.id.miss_bike_error_info_tv)
    TextView missBikeErrorTipTv;

    /**
     * Last state passed to setLockState, starting at 0 in initViews; getLockState returns it to
     * the presenter.
     */
    private int status;
    private ManualOpenLockPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.bl_activity_manual_open_lock;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Views must be bound here, before inputGroup, inputCodeInfoTV and slideLockView are used
        // below, or those fields are still null.
        setUnbinder(ButterKnife.bind(this));
        presenter = new ManualOpenLockPresenterImpl(this, this);

        setPresenter(presenter);

        final String apiUrl = getIntent().getStringExtra("apiUrl");
        presenter.setApiUrl(apiUrl);

        String bikeNo = getIntent().getStringExtra("bikeNo");
        // Defaults to false when the extra is absent, as startWithBikeNo never sets it; the flag
        // picks the title and is passed on to the presenter.
        boolean isReceiverNo = getIntent().getBooleanExtra("isReceiverNo", false);
        setInputHint(bikeNo);
        topBar.setTitle(getString(isReceiverNo ? R.string.title_manual_open_title : R.string.title_manual_open_lock));
        status = 0;
        presenter.setReceiverNo(isReceiverNo);

        inputGroup.setInputListener(new InputGroup.InputListener() {
            @Override
            public void inputChanged(String input) {
                // Any edit leaving fewer than 10 characters, such as deleting one from a
                // 10-character code, tells the presenter the input was cleared; 10 or more does
                // nothing here.
                if (input.length() < 10)
                    presenter.onInputCleared();
            }

            @Override
            public void inputFinish(String bikeNo) {
                presenter.onInputFinish(bikeNo);
            }
        });

        slideLockView.setLockListener(new SlideLockView.OnLockListener() {
            @Override
            public void onOpenLockSuccess() {
                presenter.onOpenLockSuccess();
            }
        });
    }

    @Override
    public void setLockState(int lockState) {
        status = lockState;
        // States 3 and 4 hide the hint, error, info and slider and show only the tip view, each
        // state with its own string; the slider is reset so it is not left half-slid when it is
        // shown again.
        if(lockState == 3 || lockState == 4) {
            openLockInfoTV.setVisibility(android.view.View.GONE);
            openLockInfoTV.setText(R.string.info_open_lock_only_support_ble);
            inputCodeInfoTV.setVisibility(android.view.View.GONE);
            msgErrorBikeNoTV.setVisibility(android.view.View.GONE);
            slideLockView.setVisibility(android.view.View.GONE);
            missBikeErrorTipTv.setVisibility(android.view.View.VISIBLE);
            missBikeErrorTipTv.setText(lockState == 3 ?
                    R.string.info_the_bike_only_support_ble :
                    R.string.info_user_not_support_ble);
            slideLockView.reset();
        } else {
            missBikeErrorTipTv.setVisibility(android.view.View.GONE);
            // Restores the info text replaced in the 3/4 branch. State 1 shows only the error
            // text, state 2 shows the info and slider, and any other value, such as the initial 0,
            // hides all three.
            openLockInfoTV.setText(R.string.info_open_lock_2);
            inputCodeInfoTV.setVisibility(android.view.View.VISIBLE);
            msgErrorBikeNoTV.setVisibility(lockState == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
            openLockInfoTV.setVisibility(lockState == 2 ? android.view.View.VISIBLE : android.view.View.GONE);
            slideLockView.setVisibility(lockState == 2 ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    public void setInputHint(String bikeNo) {
        // A null or empty bikeNo, as from startWithReceiverNo, gives the generic hint; otherwise
        // the number is formatted into the hint.
        if (!TextUtils.isEmpty(bikeNo)) {
            inputCodeInfoTV.setText(getString(R.string.info_input_code_3, bikeNo));
        } else {
            inputCodeInfoTV.setText(getString(R.string.info_input_code_2));
        }
    }

    @Override
    public int getLockState() {
        return status;
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void activateInput() {
        inputGroup.active();
    }

    @Override
    public void resetSlider() {
        slideLockView.reset();
    }

    @Override
    public void finishPage() {
        ActivityHelper.finishWithReset(this);
    }

    @Override
    protected void onDestroy() {
        // The input listener reads the presenter field, so it is detached before that field is
        // nulled.
        inputGroup.setInputListener(null);
        presenter = null;
        super.onDestroy();
    }

    /**
     * 通过sn开锁
     *
     * @param context     activity
     * @param requestCode 请求码
     * @param bikeNo      sn码
     * @param apiUrl      接口地址
     **/
    public static void startWithBikeNo(Activity context, int requestCode, String bikeNo, String apiUrl) {
        // Leaves isReceiverNo unset, so the screen opens with the bike-number title and the given
        // number in the hint.
        Intent intent = new Intent(context, ManualOpenLockActivity.class);
        intent.putExtra("bikeNo", bikeNo);
        intent.putExtra("apiUrl", apiUrl);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 通过receiver开锁
     *
     * @param context        activity
     * @param isReceiverNo   是否为receiver编号
     * @param requestCode    请求码
     * @param apiUrl         连接
     **/
    public static void startWithReceiverNo(Activity context, boolean isReceiverNo, int requestCode, String apiUrl) {
        // Sets no bikeNo, so the hint falls back to the generic text.
        Intent intent = new Intent(context, ManualOpenLockActivity.class);
        intent.putExtra("isReceiverNo", isReceiverNo);
        intent.putExtra("apiUrl", apiUrl);
        context.startActivityForResult(intent, requestCode);
    }
}
