/*
 * Builds a Builder01 dialog with a title and one button on a bare Activity and checks how it
 * renders and behaves. The dialog's views are found by the tags that IDialogContentProvider
 * defines. The test then checks that a button click reaches the listener and dismisses the dialog.
 * The plain Application config keeps the app's own start-up out of this test.
 */
package com.cytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytavel.ui.app.dialog.ContentProviderDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.ui.widget.HMUIFillButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The listen-order screen's grab-failure dialog: Builder01 with a title and one filled button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HMUIDialogHelperTest {

    @Test
    public void builder01ButtonReachesListenerAndDismisses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A one-slot array lets the click lambda count clicks.
        final int[] clicks = {0};
        IDialogContentProvider.ButtonParams button = new IDialogContentProvider.ButtonParams();
        button.setText("OK");
        // Type 0 is the button type that renders as an HMUIFillButton, as checked below.
        button.setType(0);
        button.setClickListener(v -> clicks[0]++);

        ContentProviderDialog dialog = new HMUIDialogHelper.Builder01(activity)
                .setTitle("order taken").addButton(button).build();
        dialog.show();
        // Lets the main looper finish the layout and attach work that show() posts, before the
        // views are searched.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getWindow().getDecorView();
        TextView title = root.findViewWithTag(IDialogContentProvider.TAG_TITLE_TEXT_VIEW);
        assertEquals("order taken", title.getText().toString());
        // The first button added gets tag suffix 1, not 0.
        View ok = root.findViewWithTag(IDialogContentProvider.TAG_BUTTON_PREFIX + 1);
        assertTrue(ok instanceof HMUIFillButton);
        assertEquals("OK", ((TextView) ok).getText().toString());

        // One click must both reach the listener once and dismiss the dialog.
        ok.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }
}
