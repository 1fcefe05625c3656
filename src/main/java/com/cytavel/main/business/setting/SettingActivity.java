/*
 * Settings screen that binds its views and creates its presenter. The presenter receives voice
 * notice switch changes, and through the view interface it sets the version text and logout
 * visibility. The switch starts from the stored isOpenVoiceNotice preference, which is true when
 * unset. A quick tap sequence on the title shows the install channel.
 */
package com.cytavel.main.business.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.SwitchButton;
import com.cytavel.main.business.setting.presenter.SettingPresenter;
import com.cytavel.main.business.setting.presenter.SettingPresenterImpl;
import com.cytavel.taxi.driverapp.R;
import com.cytavel.ytaxi.utils.AppInfoUtils;

public class SettingActivity extends BaseBackActivity implements SettingPresenter.SettingView {


    @BindView(R.id.app_version)
    TextView appVersion;

    @BindView(R.id.logout)
    TextView logout;

    @BindView(R.id.voice_notice_switch)
    SwitchButton voiceNoticeSwitch;

    private SettingPresenter presenter;

    long firstClickTime = 0;
    int clickCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setUnbinder(ButterKnife.bind(this));
        presenter = new SettingPresenterImpl(this, this);
        setPresenter(presenter);
        presenter.onCreate();
        boolean isOpen = com.cytavel.basebundle.prefs.PreferenceHelper.getInstance(this)
                .getBoolean("isOpenVoiceNotice", true);
        // The stored value is applied before the listener is attached, so restoring it does not
        // call switchVoiceNotice.
        voiceNoticeSwitch.setChecked(isOpen);
        voiceNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.switchVoiceNotice(isChecked);
            }
        });
    }


    @Override
    public void showLogout(boolean isVisible) {
        logout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAppVersion(String versionName) {
        appVersion.setText(versionName);
    }

    @Override
    protected boolean hasTopBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }
    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    // Shows the channel after more than 15 clicks, each within 3 seconds of the previous one
    @Override
    protected void onTitleClick() {
        // Trace: tap 1 only stores the time. Each later tap within 3000 ms of the previous one
        // adds one, so tap 17 brings the count to 16 and shows the channel. The count then
        // restarts from zero while the timestamp keeps running.
        if (firstClickTime == 0) {
            firstClickTime = System.currentTimeMillis();
            clickCount = 0;
        } else {
            if (System.currentTimeMillis() - firstClickTime < 3000) {
                clickCount = clickCount + 1;
                firstClickTime = System.currentTimeMillis();
            } else {
                // A gap of 3 s or more clears both fields, so the tap after the pause does not
                // count and the next tap starts a new sequence.
                firstClickTime = 0;
                clickCount = 0;
            }
            if (clickCount > 15) {
                clickCount = 0;
                String channel;
                try {
                    channel = AppInfoUtils.getChannel(this);
                    showMessage("渠道号为:" + channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
