/*
 * Share panel showing icons for types 1 to 5, with icons also registered for types 6 and 7 so a
 * later setShareType call can add them.
 */
package com.cytavel.bundlelibrary.share.shareView.shareall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.share.shareView.BaseShareView;

import java.util.Arrays;

public class ShareAllView extends BaseShareView {

    public ShareAllView(Context context) {
        this(context, null);
    }

    public ShareAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // super has already run initItems, so the icon map is filled before these items are built.
        super(context, attrs, defStyleAttr);
        // WeChat session, WeChat timeline, QQ session, QZone, Sina
        setShareType(Arrays.asList(
                1,
                2,
                3,
                4,
                5
        ));
    }

    @Override
    protected void onItemSelected(int shareType) {
        super.onItemSelected(shareType);
    }

    @Override
    protected void initItems() {
        putIconRes(1, R.drawable.icon_wx_session);
        putIconRes(2, R.drawable.icon_wx_timeline);
        putIconRes(3, R.drawable.icon_qq_session);
        putIconRes(4, R.drawable.icon_qq_qzone);
        putIconRes(5, R.drawable.icon_sina);
        putIconRes(6, R.drawable.qrcode_share);
        putIconRes(7, R.drawable.icon_sms);
    }
}
