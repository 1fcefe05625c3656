/*
 * Shows the app-update prompt, with its content and button behaviour driven by a presenter. The
 * static start method turns a version check result into JSON and puts it in the launch intent with
 * two flags. initViews reads them back, closes the screen if a needed result is missing or cannot
 * be parsed, then passes the result and flags to the presenter. Close and update taps go to the
 * presenter, which calls back through showMessage and the two visibility setters to change the
 * screen.
 */
package com.cytavel.main.business.versionupdate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.main.business.versionupdate.presenter.VersionUpdatePresenter;
import com.cytavel.main.business.versionupdate.presenter.VersionUpdatePresenterImpl;
import com.cytavel.main.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.taxi.driverapp.R;

public class VersionUpdateActivity extends BaseActivity implements VersionUpdatePresenter.VersionUpdateView{

    /**
     * The extra keys written here must match the ones initViews reads; the alert flag is stored
     * under "isShow", not "isShowAlert".
     */
    public static void start(Context context, VersionCheckResult versionCheckResult, boolean isCheck, boolean isShowAlert) {
        Intent intent = new Intent(context, VersionUpdateActivity.class);
        intent.putExtra("versionCheckResult", JsonUtils.toJson(versionCheckResult));
        intent.putExtra("isCheck", isCheck);
        intent.putExtra("isShow", isShowAlert);
        context.startActivity(intent);
    }

    private VersionUpdatePresenter presenter;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_version_update;
    }

    @Override
    protected void initViews(){
        super.initViews();

        boolean isCheck = getIntent().getBooleanExtra("isCheck",false);
        String versionCheckResultJson = null;
        VersionCheckResult versionCheckResult = null;
        // Without a pending check, the result must have been passed in by the caller
        if (!isCheck){
            // Only read when no check is pending, since start always writes this extra, even from
            // a null result.
            versionCheckResultJson = getIntent().getStringExtra("versionCheckResult");
            if (TextUtils.isEmpty(versionCheckResultJson)){
                finish();
                return;
            }
            versionCheckResult = JsonUtils.fromJson(versionCheckResultJson, VersionCheckResult.class);
            if (versionCheckResult == null){
                finish();
                return;
            }
        }

        // When isCheck is true the result variable is still null here, so the presenter gets null
        // and must get the version data itself.
        presenter = new VersionUpdatePresenterImpl(this,this);
        // Registering the presenter with the base activity comes before init so that it is in
        // place when init runs.
        setPresenter(presenter);

        boolean isShow = getIntent().getBooleanExtra("isShow",false);
        presenter.init(versionCheckResult,isCheck,isShow);

        // Both buttons only pass the tap to the presenter, and the presenter decides what closing
        // or updating means for the current result.
        findViewById(R.id.view_version_close).setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v){
                presenter.onCloseClick();
            }
        });
        findViewById(R.id.view_version_update).setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v){
                presenter.onUpdateClick();
            }
        });

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void showMessage(String message){
        TextView textView = findViewById(R.id.view_version_msg);
        textView.setText(message);
    }

    @Override
    public void setMainVisible(boolean isVisible){
        // GONE rather than INVISIBLE, so a hidden section takes no space in the layout.
        findViewById(R.id.version_main_llt).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCloseVisible(boolean isVisible){
        findViewById(R.id.view_version_close).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
