/*
 * Drives BankCardBindActivity and BankCardActivity against a stub server started once per class.
 * Each test logs in a new driver through PersonalDrivers. It types a number into the card field
 * and clicks submit, then reads the BANK_CARDS table keyed by the driver code. The first test
 * binds a card, checks the card screen's masked number and its replace button, then replaces the
 * card. The second shows that a short number is refused on the spot and nothing is stored.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.personal.activity.BankCardActivity;
import com.cytavel.ytaxi.business.personal.activity.BankCardBindActivity;
import com.cytavel.ytaxi.business.personal.model.GetDiverBankCardModel;
import com.cytavel.ytaxi.utils.BankCardUtilsKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.PersonalService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** Bank cards: bind a first card, replace it from the card screen; a bad number is refused. */
@RunWith(RobolectricTestRunner.class)
public class BankCardBindActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /**
     * Appends the check digit from calcCheckDigit to an 18-digit body, giving a 19-digit number
     * that passes the app's card check.
     */
    private static String valid(String body) {
        return body + BankCardUtilsKt.calcCheckDigit(body);
    }

    /**
     * saveOrReplace is 0 for a first bind and 1 for a replacement, as the card screen's replace
     * button sends. setup() runs the activity through to resumed before the field is filled.
     */
    private static BankCardBindActivity submit(int saveOrReplace, String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardBindActivity.class)
                .putExtra("saveOrReplace", saveOrReplace);
        BankCardBindActivity activity = Robolectric.buildActivity(BankCardBindActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etBankCardNum)).setText(number);
        // The click only starts the request, so callers that expect success must wait for the
        // activity to finish.
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    @Test
    public void bindsACardThenReplacesItFromTheCardScreen() {
        YTaxiUserData user = PersonalDrivers.login(server, 0);
        String icbc = valid("622202123456789012");
        BankCardBindActivity bind = submit(0, icbc);
        // The activity finishes once the bind succeeds; the wait gives the request up to 10000 to
        // complete.
        Await.until(bind::isFinishing, 10000);
        Map<String, Object> card = server.state().table(PersonalService.BANK_CARDS).get(user.driverCode);
        assertEquals(icbc, card.get("bankCardNum"));
        // The bank name is stored with the card although the test only supplied the number.
        assertEquals("工商银行", card.get("bankCardName"));

        GetDiverBankCardModel model = new GetDiverBankCardModel("BC1", icbc, "工商银行");
        Intent show = new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class).putExtra("bankCard", model);
        BankCardActivity screen = Robolectric.buildActivity(BankCardActivity.class, show).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tvBankCardNum)).getText().toString();
        // substring(16) is the last three digits of the 19-digit number; the first argument makes
        // a failure print the text actually shown.
        assertTrue(shown, shown.startsWith("**** ****") && shown.endsWith(icbc.substring(16)));
        screen.findViewById(R.id.btnReplaceCard).performClick();
        // The -1 default makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("saveOrReplace", -1));

        String ccb = valid("621700987654321098");
        BankCardBindActivity replace = submit(1, ccb);
        Await.until(replace::isFinishing, 10000);
        card = server.state().table(PersonalService.BANK_CARDS).get(user.driverCode);
        // Same driver code as the key, so the replacement must overwrite the earlier row with the
        // second card's bank.
        assertEquals("建设银行", card.get("bankCardName"));
    }

    @Test
    public void anInvalidNumberIsRefusedWithoutARequest() {
        YTaxiUserData user = PersonalDrivers.login(server, 0);
        // Eight digits, too short to be a card number.
        BankCardBindActivity activity = submit(0, "62220212");
        // Read right after the click without waiting, so the refusal must happen during the click
        // itself.
        assertEquals(activity.getString(R.string.error_msg_bankcard_number), PersonalDrivers.lastToast());
        assertFalse(activity.isFinishing());
        // No row for this driver, so the refused number was never stored.
        assertNull(server.state().table(PersonalService.BANK_CARDS).get(user.driverCode));
    }
}
