/*
 * Presenter behind a web page's share menu. Each share request from the page either opens a share
 * dialog, rewires the view's menu button, or triggers one share channel directly. Share content
 * flows from the request item into ShareCoreHandler. The dialog is a reused ShareDialog whose
 * content is a fresh ShareAllView wired to the QR and core handlers. shareType records which path
 * started the share, and onShareClick reads it when a channel is picked. The screenshot observer
 * follows resume, pause and destroy, and destroy also releases both handlers.
 */
package com.cytavel.ytaxi.web.sharepresenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.dialog.ShareDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.SharePro;
import com.cytavel.bundlelibrary.share.shareView.BaseShareView;
import com.cytavel.bundlelibrary.share.shareView.shareall.ShareAllView;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.QrShareHandler;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.ytaxi.web.util.ScreenshotContentObserver;
import com.res.R;

import java.util.ArrayList;

public class WebSharePresenter extends BasePresenter implements BaseShareView.OnShareClickListener, ShareContract, ScreenshotContentObserver.ScreenshotListener {
    private ContentView view10;

    private ShareCoreHandler coreHandler;
    private QrShareHandler qrHandler;

    //定制页面名称
    private String page;
    private String channel;
    /**
     * 1 for the event menu dialog, 2 for a direct dialog and 3 for a direct tap. Only 3 makes
     * onShareClick forward the click to coreHandler.
     */
    private int shareType;
    private int clickType;

    private ShareDialog shareDialog;
    /**
     * Time in ms of the last accepted direct tap; 0 means there has been none yet.
     */
    private long lastShareTime = 0;

    private ScreenshotContentObserver screenshotObserver;


    public WebSharePresenter(Context context, ContentView view) {
        super(context, view);
        this.view10 = view;
        initShareHandlers();
    }

    private void shareInfo(SharePro shareItem) {
        // The item converts itself into the ShareInfo that the core handler will send.
        ShareInfo shareInfo = shareItem.convertToShareInfo();
        coreHandler.updateShareInfo(shareInfo);
    }

    private void showShareDialog(ArrayList<Integer> shareType, String qrShareBg, String shareUrl, int sourceType) {
        // The dialog is created once and reused, and only its content view is replaced on each
        // call.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }
        ShareAllView shareView = new ShareAllView(context);
        shareView.setShareType(shareType);
        shareView.setSourceType(sourceType);
        shareView.setOnShareClickListener(this);
        shareView.setOnCloseClickListener(new BaseShareView.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        // QR content is set before the handler is attached, so the view gets the current URL and
        // background.
        qrHandler.setContent(shareUrl, qrShareBg);
        shareView.addHandler(qrHandler);
        shareView.addHandler(coreHandler);
        shareDialog.setContentView(shareView);
        shareDialog.show();
    }

    private void initShareHandlers() {
        coreHandler = new ShareCoreHandler(context);
        qrHandler = new QrShareHandler(context);
    }

    @Override
    public void stopScreenshotObserver() {
        if (null != screenshotObserver) {
            screenshotObserver.unregister();
            screenshotObserver = null;
        }
    }

    /**
     @param clickType   分享点击 的回报，主要是分享类型
     @param sourceType  分享的来源类型，暂时没用
     */
    @Override public void onShareClick(int clickType, int sourceType) {
        // Dismisses the dialog first, then records the picked channel.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        this.clickType = clickType;
        if (shareType == 3) {
            coreHandler.handle(clickType);
        }
    }

    @Override public void shareDirect(DirectSharePro shareItem) {
        shareType = 2;
        page = shareItem.getPage();
        shareInfo(shareItem);
        showShareDialog(shareItem.getShareParty(), shareItem.getQrShareBg(), shareItem.getShareUrl(), 2);
    }

    @Override public void shareEvent(EventSharePro shareItem) {
        shareEventWithChannel(shareItem, true);
    }

    @Override
    public void shareEventWithChannel(final EventSharePro shareItem, boolean enableLastChannel) {
        // Reuses the saved channel when that is allowed and the item has none. For example, an
        // earlier event with channel "a" followed by one with no channel gives the second one "a".
        if (enableLastChannel && TextUtils.isEmpty(shareItem.getChannel()) && !TextUtils.isEmpty(channel)) {
            shareItem.setChannel(channel);
        }
        //保存当前的channel
        channel = shareItem.getChannel();

        //分享信息内容更新
        shareInfo(shareItem);

        view10.setTitleText(getString(R.string.bl_share));

        // The callback captures shareItem, so the menu reopens the dialog for this event until
        // another share request replaces the callback.
        view10.setMenuCallback(new ShareMenuCallback() {
            @Override public void onMenuClick() {
                shareType = 1;
                ArrayList<Integer> shareParty = shareItem.getShareParty();
                showShareDialog(shareParty, shareItem.getQrShareBg(), shareItem.getShareUrl(), 1);
            }
        });
    }


    @Override public void shareRide(final RideSharePro ride) {
        view10.setTitleText(getString(R.string.bl_share));
        view10.setMenuCallback(new ShareMenuCallback() {
            @Override public void onMenuClick() {
                String bikeType = ride.getBikeType();
                Intent intent = new Intent();
                intent.putExtra("orderGuid", ride.getRideGuid());
                intent.putExtra("createTime", ride.getCreateTime());
                intent.putExtra("pageIndex", 1);
                // A bike type of "e", in any letter case, opens the e-bike activity. A null, empty
                // or other value opens the bike activity. The activity is named by a string, so it
                // has to be present in the app at runtime.
                if (!TextUtils.isEmpty(bikeType) && bikeType.equalsIgnoreCase("e")) {
                    intent.setClassName(context, "com.cytavel.ebike.business.rideshare.EBikeRideShareActivity");
                } else {
                    intent.setClassName(context, "com.cytavel.bike.business.rideshare.BikeRideShareActivity");
                }
                context.startActivity(intent);
            }
        });
    }

    @Override public void onTitleChanged(String pageTitle) {
        view10.setPageTitle(pageTitle);
    }

    /**
     分享直接触发 回调
     @param shareItem 分享对象
     */
    @Override public void onDirectTap(DirectSharePro shareItem) {
        long curTime = System.currentTimeMillis();
        // Debounce: a tap within 500 ms of the last accepted tap is dropped. For example, with
        // taps at 0, 300 and 600 ms, the 300 ms tap is dropped and the 600 ms tap is accepted,
        // because only accepted taps reset the time.
        if (lastShareTime != 0 && curTime - lastShareTime < 500) {
            //防止快速点击的功能
            return;
        } else {
            lastShareTime = System.currentTimeMillis();
        }

        // Share info and shareType 3 are set before the switch, so tap type 6 and unknown types
        // also leave them changed.
        shareInfo(shareItem);
        shareType = 3;
        int shareId;
        switch (shareItem.getTapType()) {
            // Types 1 to 5 map to the same channel id and go through onShareClick, which forwards
            // them to coreHandler because shareType is 3.
            case 1:
                shareId = 1;
                break;
            case 2:
                shareId = 2;
                break;
            case 3:
                shareId = 3;
                break;
            case 4:
                shareId = 4;
                break;
            case 5:
                shareId = 5;
                break;
            case 6:
                // Type 6 goes straight to the QR handler with this item's URL and background,
                // bypassing onShareClick.
                qrHandler.setContent(shareItem.getShareUrl(), shareItem.getQrShareBg());
                qrHandler.handle(6);
                return;
            default:
                return;
        }
        onShareClick(shareId, shareType);
    }

    public void showMessage(String message) {

    }

    @Override public void resume() {
        super.resume();
        // The observer is registered only while resumed and unregistered by pause; nothing happens
        // while no observer exists.
        if (null != screenshotObserver) {
            screenshotObserver.register();
        }
    }

    @Override public void pause() {
        super.pause();
        if (null != screenshotObserver) {
            screenshotObserver.unregister();
        }
    }

    @Override public void destroy() {
        super.destroy();
        // Drops the view reference and releases both handlers. stopScreenshotObserver also nulls
        // the observer, so a later resume cannot register it again.
        view10 = null;

        if (coreHandler != null) {
            coreHandler.release();
        }

        if (qrHandler != null) {
            qrHandler.release();
        }

        stopScreenshotObserver();
    }

    @Override public void openCustomerService() {
        view10.setTitleText(getString(R.string.bl_cust_service_title));
        view10.setMenuCallback(new ShareMenuCallback() {
            @Override public void onMenuClick() {
                // The context may be gone by the time the menu is tapped, and then the click does
                // nothing.
                if (getContext() == null) {
                    return;
                }
                Intent intent = new Intent();
                // Here the menu opens the ride-history activity by class name instead of sharing.
                intent.setClassName(getContext(), "com.cytavel.userbundle.business.ridehistory.history.RideHistoryActivity");
                getContext().startActivity(intent);
            }
        });
    }
}
