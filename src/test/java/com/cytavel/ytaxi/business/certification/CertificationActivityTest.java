/*
 * Drives the certification screen through its steps: identity card, then employment (licence,
 * qualification and service card), then the vehicle step, which appears only when carType is 2.
 * Photos go through the camera flow that CertDrivers fakes, and recognition answers are staged on
 * the stub server. When the last step is submitted, the test checks the stored application, the
 * driver's auth status and the result screen the activity opens. Steps are fragments found by tag,
 * and each step's next button turns enabled only when its rules pass.
 */
package com.cytavel.ytaxi.business.certification;

import static com.cytavel.ytaxi.business.certification.CertDrivers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;
import com.cytavel.ytaxi.business.certification.activity.CertificationActivity;
import com.cytavel.ytaxi.business.certification.activity.CertificationResultActivity;
import com.cytavel.ytaxi.business.certification.fragment.CertEmployFragment;
import com.cytavel.ytaxi.business.certification.fragment.CertTaxiFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.CertService;
import stubserver.LoginService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/** The three certification steps, their rules, the photo upload and recognition, and the submit. */
@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {
    /**
     * Shared across tests; each test logs in a new driver, so applications do not collide.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /**
     * Clears the staged recognition answers after each test, so a later test that types by hand
     * gets no recognised values.
     */
    @After
    public void noRecognition() {
        server.state().table(CertService.OCR_ANSWERS).clear();
    }

    /**
     * carType arrives as JSON in the "query" extra. The intro dialog shown on start must be
     * dismissed before the first step can be used.
     */
    private static CertificationActivity open(int carType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificationActivity.class)
                .putExtra("query", "{\"carType\":" + carType + "}");
        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnKnowIdentify).performClick();
        return activity;
    }

    /**
     * Fails with the tag as the message when the step's fragment is not attached, which makes a
     * wrong step order easy to see.
     */
    private static View view(CertificationActivity activity, String tag, int id) {
        Fragment step = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, step);
        return step.getView().findViewById(id);
    }

    private static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /**
     * Pairs alternate key and value, so ("name", "x", "number", "y") gives two entries; an odd
     * count throws on the last key.
     */
    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void noCarApplicationIsRecognisedFromPhotosAndSubmittedWithoutTheVehicleStep() throws Exception {
        YTaxiUserData user = login(server);
        String id = idNumber(yearsFromNow(-30));
        // Answers 1 and 2 carry the card's front fields and back dates, and answer 3 the licence
        // fields, which fill the employment step from its one photo.
        CertService.setOcrAnswer(server.state(), 1, fields("name", "张三", "number", id));
        CertService.setOcrAnswer(server.state(), 2, fields("startDate", millis(yearsFromNow(-5)), "endDate", millis(yearsFromNow(5))));
        CertService.setOcrAnswer(server.state(), 3, fields("name", "张三", "number", id, "vehicleType", "C1",
                "issueDate", millis(yearsFromNow(-6)), "validStartDate", millis(yearsFromNow(-6)), "validEndDate", millis(yearsFromNow(4))));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // carType 1 has no vehicle step, as the null TAXI_FRAGMENT_TAG lookup after submit
        // confirms.
        CertificationActivity activity = open(1);

        String tag = "IDENTIFY_FRAGMENT_TAG";
        takePhoto(activity, view(activity, tag, R.id.ivCardFront), photo(dir, "front"));
        takePhoto(activity, view(activity, tag, R.id.ivCardBack), photo(dir, "back"));
        View next = view(activity, tag, R.id.btnNextStep);
        // Recognition fills the fields asynchronously, so the test waits until every rule passes
        // and the button turns enabled.
        Await.until(next::isEnabled, 10000);
        // The recognised number must be the one staged on the server, check digit included.
        assertEquals(id, ((EditText) view(activity, tag, R.id.etDriverCardNo)).getText().toString());
        next.performClick();

        tag = "EMPLOY_FRAGMENT_TAG";
        takePhoto(activity, view(activity, tag, R.id.ivDriverCard), photo(dir, "licence"));
        View submit = view(activity, tag, R.id.employBtnNextStep);
        Await.until(submit::isEnabled, 10000);
        assertEquals("C1", ((TextView) view(activity, tag, R.id.etCanDriverType)).getText().toString());
        submit.performClick();

        // On submit the activity finishes and opens the result screen with authState 1.
        Await.until(activity::isFinishing, 10000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAXI_FRAGMENT_TAG"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificationResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("{\"authState\":1}", result.getStringExtra("query"));
        // The stored application is keyed by the driver code that login created.
        Map<String, Object> application = server.state().table(CertService.APPLICATIONS).get(user.driverCode);
        assertEquals(id, application.get("idCardNum"));
        assertEquals(1, ((Number) application.get("applyType")).intValue());
        String faceUrl = (String) application.get("idCardFaceUrl");
        // Uploaded photos are stored on the server and referred to by URL under the file path.
        assertTrue(faceUrl, faceUrl.startsWith(server.baseUrl() + CertService.FILE_PATH));
        // The regex keeps the name between the last slash and .jpg, so ".../ab12.jpg" gives
        // "ab12", the key the file is stored under.
        assertNotNull(CertService.file(server.state(), faceUrl.replaceAll(".*/(\\w+)\\.jpg$", "$1")));
        // Submitting also sets the driver's authStatus to 1.
        assertEquals(1, server.state().table(LoginService.DRIVERS).get(user.driverCode).get("authStatus"));
    }

    @Test
    public void underAgeAndExpiredIdCardsAreRefused() {
        login(server);
        CertificationActivity activity = open(2);
        String tag = "IDENTIFY_FRAGMENT_TAG";
        View next = view(activity, tag, R.id.btnNextStep);
        View underAge = view(activity, tag, R.id.underAgeImageText);
        View expired = view(activity, tag, R.id.overIdCardEndTime);
        // The name and a valid end date are filled first, so age and expiry are the only rules
        // that can keep the button disabled.
        type(view(activity, tag, R.id.etDriverName), "李四");
        pickDate(view(activity, tag, R.id.tvCardEndTime), yearsFromNow(3));
        assertEquals(View.GONE, expired.getVisibility());

        // Someone born 17 years ago is under age, and the warning shows as soon as the number is
        // typed.
        type(view(activity, tag, R.id.etDriverCardNo), idNumber(yearsFromNow(-17)));
        assertEquals(View.VISIBLE, underAge.getVisibility());
        assertFalse(next.isEnabled());
        // Born 19 years ago passes the age rule, and with the other fields valid the step opens.
        type(view(activity, tag, R.id.etDriverCardNo), idNumber(yearsFromNow(-19)));
        assertEquals(View.GONE, underAge.getVisibility());
        assertTrue(next.isEnabled());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // An end date of yesterday counts as expired and closes the step again.
        pickDate(view(activity, tag, R.id.tvCardEndTime), yesterday);
        assertEquals(View.VISIBLE, expired.getVisibility());
        assertFalse(next.isEnabled());
    }

    @Test
    public void hasCarApplicationNeedsTheVehicleStepWithEveryFieldBrandAndColour() throws Exception {
        YTaxiUserData user = login(server);
        String id = idNumber(yearsFromNow(-40));
        CertificationActivity activity = open(2);
        String tag = "IDENTIFY_FRAGMENT_TAG";
        type(view(activity, tag, R.id.etDriverName), "王五");
        // The same ID number is typed again in the employment step below.
        type(view(activity, tag, R.id.etDriverCardNo), id);
        pickDate(view(activity, tag, R.id.tvCardEndTime), yearsFromNow(3));
        view(activity, tag, R.id.btnNextStep).performClick();

        // licence, qualification and service card typed by hand (recognition is not to be had)
        tag = "EMPLOY_FRAGMENT_TAG";
        type(view(activity, tag, R.id.etDriverName), "王五");
        type(view(activity, tag, R.id.etDriverCardNo), id);
        ((CertEmployFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).showSelectedOption("C1");
        pickDate(view(activity, tag, R.id.tvCardFirstDriver), yearsFromNow(-10));
        pickDate(view(activity, tag, R.id.tvCardDriverValidity), yearsFromNow(2));
        type(view(activity, tag, R.id.etEmployName), "王五");
        type(view(activity, tag, R.id.etEmployNumber), "Q123456");
        pickDate(view(activity, tag, R.id.tvCardEndTime), yearsFromNow(2));
        type(view(activity, tag, R.id.etServiceName), "王五");
        type(view(activity, tag, R.id.etSuperviseCardNum), "S8888");
        type(view(activity, tag, R.id.etServiceCardNum), "京B1234");
        // The plate here is one character short, so the step stays disabled until the full plate
        // is typed.
        assertFalse("a bad plate keeps the step closed", view(activity, tag, R.id.employBtnNextStep).isEnabled());
        type(view(activity, tag, R.id.etServiceCardNum), "京B12345");
        view(activity, tag, R.id.employBtnNextStep).performClick();

        String taxi = "TAXI_FRAGMENT_TAG";
        tag = taxi;
        View submit = view(activity, tag, R.id.btnCertification);
        type(view(activity, tag, R.id.etCarNum), "京B12345");
        type(view(activity, tag, R.id.etTaxiNum), "京B12345");
        type(view(activity, tag, R.id.etRunCardOwner), "王五");
        type(view(activity, tag, R.id.etCarIdentify), "LSVAB123456789012");
        type(view(activity, tag, R.id.etEngineNum), "E998877");
        assertFalse(submit.isEnabled());

        // The brand list loads asynchronously, so the test taps the field again until a dialog
        // with the brand list shows up.
        Await.until(() -> {
            view(activity, taxi, R.id.tvCarBrand).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.carBrandRv) != null;
        }, 10000);
        RecyclerView brands = ShadowDialog.getLatestDialog().findViewById(R.id.carBrandRv);
        // RecyclerView creates no child views until it is measured and laid out, so it is sized by
        // hand before a child is tapped.
        brands.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        brands.layout(0, 0, 1080, brands.getMeasuredHeight());
        // Child 1 is the second brand in the list; it is later stored as brand 2.
        brands.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("丰田", ((TextView) view(activity, tag, R.id.tvCarBrand)).getText().toString());
        assertFalse("no colour yet", submit.isEnabled());

        view(activity, tag, R.id.tvCarColor).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.options1)).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("黑色", ((TextView) view(activity, tag, R.id.tvCarColor)).getText().toString());
        // The step opens only once both the brand and the colour are chosen.
        assertTrue(submit.isEnabled());

        // Going back shows the employment step again. Its next button leads forward, and the
        // vehicle entries are still in place for submit.
        activity.onBackPressed();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("EMPLOY_FRAGMENT_TAG").isVisible());
        view(activity, "EMPLOY_FRAGMENT_TAG", R.id.employBtnNextStep).performClick();
        submit.performClick();
        Await.until(activity::isFinishing, 10000);
        Map<String, Object> application = server.state().table(CertService.APPLICATIONS).get(user.driverCode);
        // applyType matches the carType the screen was opened with: 2 here and 1 in the no-car
        // test.
        assertEquals(2, ((Number) application.get("applyType")).intValue());
        assertEquals(2, ((Number) application.get("brand")).intValue());
        assertEquals(2, ((Number) application.get("color")).intValue());
        assertEquals("京B12345", application.get("plateNum"));
        assertEquals("京B12345", application.get("supervisoryCardPlateNum"));
    }
}
