/*
 * Follows a page's share requests from the bridge's Share service into the share library. It
 * covers a direct share to QQ through its share window, the QR share dialog with saving of the
 * code image, and the share menu built from the page's list of parties. The last test calls
 * ShareCoreHandler directly to check which types it takes. Results are observed through started
 * intents, dialogs, toasts and files in DCIM, with the main looper drained where work is posted.
 */
package com.cytavel.ytaxi.web;

import static com.cytavel.ytaxi.web.WebTestSupport.call;
import static com.cytavel.ytaxi.web.WebTestSupport.callNative;
import static com.cytavel.ytaxi.web.WebTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.ytaxi.R;
import com.talrelia.ckshare.ShareInfo;
import com.talrelia.ckshare.qq.QQShareWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.TestServer;

/** A page's share reaching ShareCore's channels and the QR share. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted results land before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MidToast shows its text in a custom view. */
    private static boolean midToastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts without a custom view are skipped, since only MidToast carries the title
            // view.
            TextView title = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_title_tv);
            // contentEquals compares against any CharSequence, including styled text.
            if (title != null && text.contentEquals(title.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void directShareReachesQqAndItsResultComesBack() {
        WebActivity activity = open("bridge.html").get();
        callNative(activity, call("Share", "directItemShare", "",
                "{\"title\":\"YTaxi\",\"desc\":\"Drive\",\"shareUrl\":\"http://127.0.0.1/s\",\"tapType\":3}"));
        // tapType 3 goes straight to QQShareWindow without showing a menu.
        Intent window = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQShareWindow.class.getName(), window.getComponent().getClassName());
        // The share data travels in the intent as a parcelable ShareInfo.
        assertEquals("http://127.0.0.1/s", ((ShareInfo) window.getParcelableExtra("shareInfo")).getShareUrl());

        // no QQ on this phone: the window says so and closes
        Activity noQq = Robolectric.buildActivity(QQShareWindow.class, window).setup().get();
        // With the package missing, the window shows this toast and finishes before sending
        // anything.
        assertEquals("请先安装qq客户端!", ShadowToast.getTextOfLatestToast());
        assertTrue(noQq.isFinishing());

        // with QQ: the share goes to it, its answer is broadcast back to the page's share handler
        PackageInfo qq = new PackageInfo();
        // The window looks for a package with this name to decide that QQ is present.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // A second window is built from the same intent, now that the package is registered.
        Activity withQq = Robolectric.buildActivity(QQShareWindow.class, window).setup().get();
        ShadowActivity.IntentForResult toQq = shadowOf(withQq).getNextStartedActivityForResult();
        // The share goes out for a result with request code 10103 and carries the page's title.
        assertEquals(10103, toQq.requestCode);
        assertEquals("YTaxi", toQq.intent.getStringExtra("title"));
        // An empty OK result stands for QQ completing the share.
        shadowOf(withQq).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(withQq.isFinishing());
        // The success message is a MidToast, so it is found through its custom view instead of the
        // latest toast text.
        assertTrue(midToastShown("分享成功"));
    }

    @Test
    public void qrShareMakesAndSavesTheCodeImage() {
        WebActivity activity = open("bridge.html").get();
        // tapType 6 opens the QR dialog instead of a share window.
        callNative(activity, call("Share", "directItemShare", "", "{\"shareUrl\":\"http://127.0.0.1/qr\",\"tapType\":6}"));
        Dialog qrDialog = ShadowDialog.getLatestDialog();
        assertTrue(qrDialog.isShowing());
        Bitmap qr = ((BitmapDrawable) ((ImageView) qrDialog.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        // The QR bitmap is 140dp converted to pixels for this screen's density.
        assertEquals(DimenUtils.dp2px(activity, 140f), qr.getWidth());

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Saving writes under DCIM, so the directory is created first.
        dcim.mkdirs();
        // A long press on the code opens the save dialog.
        qrDialog.findViewById(R.id.share_qr_rlt).performLongClick();
        Dialog saveDialog = ShadowDialog.getLatestDialog();
        saveDialog.findViewById(R.id.view_dialog_save).performClick();
        idle();
        // The image goes into DCIM/Camera; exactly one non-empty .jpg file is expected.
        File[] saved = new File(dcim, "Camera").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        // Saving also closes the save dialog.
        assertFalse(saveDialog.isShowing());
    }

    @Test
    public void shareMenuOffersTheTypesOfThePageAndWeChatAnswersNotInstalled() {
        WebActivity activity = open("bridge.html").get();
        // shareParty lists the channels to offer, so [1,6] gives two menu entries.
        callNative(activity, call("Share", "initDirectShare", "",
                "{\"title\":\"YTaxi\",\"shareUrl\":\"http://127.0.0.1/m\",\"shareParty\":[1,6]}"));
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = menu.findViewById(R.id.share_item_container);
        assertEquals(2, items.getChildCount());
        // With no WeChat app installed, choosing the first entry only toasts.
        items.getChildAt(0).performClick();
        idle();
        // The menu closes on a choice even when the share cannot go ahead.
        assertFalse(menu.isShowing());
        assertEquals("请先安装微信客户端!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coreHandlerTakesChannelTypesOnly() {
        ShareCoreHandler handler = new ShareCoreHandler(RuntimeEnvironment.getApplication(), new ShareInfo());
        // 7 is not one of the channel types.
        assertFalse(handler.supports(7));
        // 6 is the QR type: ShareCore has no channel for it and leaves it to the QR handler
        assertFalse(handler.supports(6));
        // handle returns false for the types it doesn't take, including 0, and true for channel 2.
        assertFalse(handler.handle(6));
        assertFalse(handler.handle(0));
        assertTrue(handler.handle(2));
    }
}
