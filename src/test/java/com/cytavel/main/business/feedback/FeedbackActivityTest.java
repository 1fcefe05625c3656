/*
 * Drives the feedback screen against a stub server that is started once for the class. The send
 * helper builds the activity, fills the content and contact fields, and clicks the right action.
 * Tests then wait on the activity finishing or on the latest toast. Results are checked in the
 * server's feedback table, whose rows are keyed by a running number written as a string.
 */
package com.cytavel.main.business.feedback;

import android.widget.EditText;

import com.cytavel.taxi.driverapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.ShellService;
import stubserver.StubServer;
import testsupport.TestServer;

import static com.cytavel.main.ShellTests.await;
import static com.cytavel.main.ShellTests.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feedback screen sends user.account.feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    private FeedbackActivity send(String content) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) activity.findViewById(R.id.contact_input)).setText("138 0000 0000");
        activity.findViewById(R.id.right_action).performClick();
        return activity;
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        // Rows are keyed by count, so the new row is expected under before + 1; reading the size
        // first keeps this test independent of rows that other tests added to the shared server.
        int before = server.state().table(ShellService.FEEDBACK).size();
        FeedbackActivity activity = send("刹车有异响");

        await(activity::isFinishing, 10000);
        Map<String, Object> row = server.state().table(ShellService.FEEDBACK).get(String.valueOf(before + 1));
        assertEquals("刹车有异响", row.get("content"));
        // The contact was typed with spaces but the stored mobile has none, so the spaces are
        // stripped somewhere between the field and the table.
        assertEquals("13800000000", row.get("mobile"));
        assertEquals("感谢您的反馈", latestToast());
    }

    @Test
    public void emptyFeedbackShowsTheServersMessage() {
        FeedbackActivity activity = send("");

        // The empty-content message comes back from the server, so the test waits for the toast
        // rather than checking right after the click, and the screen must stay open.
        await(() -> ShellService.MSG_FEEDBACK_EMPTY.equals(latestToast()), 10000);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mobileExtraIsShownFormatted() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new android.content.Intent().putExtra("mobile", "13900000000")).setup().get();
        // The mobile extra shows up in the contact field split into groups of 3, 4 and 4 digits,
        // the same form that the send helper types.
        assertEquals("139 0000 0000", activity.contactInputET.getText().toString());
        assertTrue(activity.findViewById(R.id.top_bar) != null);
    }
}
