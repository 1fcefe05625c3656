package com.cytavel.bundlelibrary.business.activity;

import android.support.annotation.CallSuper;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.view.TopBar;

/**
 * Adds a TopBar found by id. The left action finishes by default, and the other actions are empty
 * hooks.
 */
public abstract class BaseBackActivity extends BaseActivity {

    protected TopBar topBar;

    @Override
    @CallSuper
    protected void initViews() {
        // Subclasses overriding this must call super, or topBar stays null.
        super.initViews();


        // The id comes from getTopBarId(), R.id.top_bar by default. If the layout lacks
        // that id, topBar stays null and no listeners are set. The cast fails if the view is not a
        // TopBar.
        if (!hasTopBar()) {
            return;
        }
        this.topBar = (TopBar) this.findViewById(getTopBarId());
        if(this.topBar!=null) {
            this.topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
                @Override
                public void onAction() {
                    // The left action goes through onLeftAction(), which finishes by
                    // default.
                    BaseBackActivity.this.onLeftAction();
                }
            });

            this.topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
                @Override
                public void onAction() {
                    BaseBackActivity.this.showTipMode();
                }
            });

            this.topBar.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
                @Override
                public void onTitleClick() {
                    BaseBackActivity.this.onTitleClick();
                }
            });


            this.topBar.setOnRightImgActionClickListener(new TopBar.OnRightImgActionClickListener() {
                @Override
                public void onAction() {
                    BaseBackActivity.this.onRightImgClick();
                }
            });

            this.topBar.setOnRightOtherImgClickListener(new TopBar.OnRightOtherImgClickListener() {
                @Override
                public void onAction() {
                    BaseBackActivity.this.onRightOtherImgClick();
                }
            });
        }
    }

    public void setRightAction(String title){
        // Has no effect until initViews() has found the top bar.
        if(this.topBar!=null) {
            this.topBar.setRightAction(title);
        }
    }

    protected void showTipMode(){
    }

    /**
     * A screen without a top bar returns false, and no TopBar is looked up.
     */
    protected boolean hasTopBar() {
        return true;
    }

    protected void onRightImgClick(){
    }

    protected void onTitleClick(){
    }

    protected void onRightOtherImgClick(){
    }

    public int getTopBarId() {
        return R.id.top_bar;
    }

    /**
     * Default back behavior. finish() plays the fade transition from BaseActivity.
     */
    protected void onLeftAction() {
        finish();
    }
}
