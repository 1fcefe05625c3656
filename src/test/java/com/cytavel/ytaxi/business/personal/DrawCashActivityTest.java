/*
 * Drives DrawCashActivity against a stub server started once per class. withCard gives a new
 * driver a server-side password and a bound card, then opens the screen with a balance of 100.00.
 * It waits until the amount field is enabled, which the tests treat as the card having loaded.
 * withdraw types an amount, clicks draw, then types the password into the dialog that opens.
 * Nothing is clicked after that, so the request must start from the password entry alone. The
 * tests then check the server balance, the error toast, the input limit and the screen opened when
 * no card is bound.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.personal.activity.BankCardBindActivity;
import com.cytavel.ytaxi.business.personal.activity.DrawCashActivity;
import com.cytavel.ytaxi.business.personal.activity.DrawCashProgressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.PersonalService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The bound card, an amount within the balance, the password dialog, then the progress screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawCashActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /** A driver with password 135790, an ICBC card and 100.00 on the wallet, on the draw-cash screen. */
    private static DrawCashActivity withCard(YTaxiUserData user) {
        // Sets the password on the server's driver row, which is what the withdrawal request is
        // checked against.
        PersonalDrivers.driver(server, user).put("password", "135790");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankCardCode", "BC1");
        card.put("bankCardNum", "6222020000000000018");
        card.put("bankCardName", "工商银行");
        // Keyed by driver code, the same key the app's card lookup for this session resolves to.
        server.state().table(PersonalService.BANK_CARDS).put(user.driverCode, card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawCashActivity.class).putExtra("account", "100.00");
        DrawCashActivity activity = Robolectric.buildActivity(DrawCashActivity.class, intent).setup().get();
        // The amount field is enabled only after loading, so typing before this wait could be
        // lost.
        Await.until(() -> activity.findViewById(R.id.etCashValue).isEnabled(), 10000);
        // The card name ends with the last four digits of 6222020000000000018 in brackets.
        assertEquals("工商银行(0018)", ((TextView) activity.findViewById(R.id.tvBankCardName)).getText().toString());
        return activity;
    }

    private static void withdraw(DrawCashActivity activity, String amount, String password) {
        ((EditText) activity.findViewById(R.id.etCashValue)).setText(amount);
        // Typing a valid amount is what enables the draw button.
        assertTrue(activity.findViewById(R.id.btnDrawCash).isEnabled());
        activity.findViewById(R.id.btnDrawCash).performClick();
        // The latest dialog is the password dialog the draw click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordView)).setText(password);
    }

    @Test
    public void withdrawalReducesTheBalanceAndOpensTheProgress() {
        // Finished orders of 60.00 and 40.00 together match the 100.00 the screen is given;
        // drawing 50 must leave 50.00 on the server.
        YTaxiUserData user = PersonalDrivers.login(server, 0, "60.00", "40.00");
        DrawCashActivity activity = withCard(user);
        withdraw(activity, "50", "135790");

        Await.until(activity::isFinishing, 10000);
        assertEquals("50.00", PersonalService.balance(server.state(), user.driverCode).toPlainString());
        // The screen finishes and starts the progress screen, whose intent is then used to build
        // that screen.
        Intent progress = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawCashProgressActivity.class.getName(), progress.getComponent().getClassName());
        DrawCashProgressActivity screen = Robolectric.buildActivity(DrawCashProgressActivity.class, progress).setup().get();
        // The progress screen shows the amount as a whole number followed by the yuan sign.
        assertEquals("50元", ((TextView) screen.findViewById(R.id.tvAmountValue)).getText().toString());
        assertEquals("工商银行(0018)", ((TextView) screen.findViewById(R.id.tvBankCardName)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsDrawn() {
        YTaxiUserData user = PersonalDrivers.login(server, 0, "100.00");
        DrawCashActivity activity = withCard(user);
        withdraw(activity, "20", "000000");

        // The refusal comes back from the server, so the test waits for the toast instead of
        // checking at once.
        Await.until(() -> "提现密码错误".equals(PersonalDrivers.lastToast()), 10000);
        assertFalse(activity.isFinishing());
        // Balance still 100.00 shows the refused request drew nothing.
        assertEquals("100.00", PersonalService.balance(server.state(), user.driverCode).toPlainString());
    }

    @Test
    public void amountAboveTheBalanceCannotBeTyped() {
        YTaxiUserData user = PersonalDrivers.login(server, 0, "100.00");
        DrawCashActivity activity = withCard(user);
        EditText amount = activity.findViewById(R.id.etCashValue);
        // Cleared first so the appended keys build the amount from empty.
        amount.setText("");
        for (String key : new String[]{"1", "5", "0"}) {
            amount.append(key);
        }
        // 150 would exceed the 100.00 balance, so the third key is rejected and 15 remains.
        assertEquals("15", amount.getText().toString());
        activity.findViewById(R.id.tvDrawCashAll).performClick();
        // The draw-all link fills in the whole balance, shown without decimals.
        assertEquals("100", amount.getText().toString());
    }

    @Test
    public void withoutACardTheNameOpensTheBindScreen() {
        PersonalDrivers.login(server, 0, "100.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawCashActivity.class).putExtra("account", "100.00");
        DrawCashActivity activity = Robolectric.buildActivity(DrawCashActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvBankCardName);
        // The click listener on the name is set once the card lookup returns, so it marks the end
        // of loading.
        Await.until(() -> name.hasOnClickListeners(), 10000);
        // With no card the amount stays disabled, so no withdrawal can be typed.
        assertFalse(activity.findViewById(R.id.etCashValue).isEnabled());
        name.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("saveOrReplace", -1));
        // Null here means the click started only the bind screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
