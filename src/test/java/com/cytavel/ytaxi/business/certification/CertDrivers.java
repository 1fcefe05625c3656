package com.cytavel.ytaxi.business.certification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.DatePicker;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LoginService;
import stubserver.StubServer;
import stubserver.StubState;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the certification screens: a fresh logged-in driver, ID numbers, photos, pickers. */
final class CertDrivers {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private CertDrivers() {
    }

    /** A new driver (not certified), logged in on the phone. */
    static YTaxiUserData login(StubServer server) {
        StubState state = server.state();
        String code = "C" + NEXT.incrementAndGet() + StubState.hex(4);
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("mobile", "136" + String.format("%08d", NEXT.get()));
        driver.put("driverCode", code);
        driver.put("guid", StubState.hex(32));
        driver.put("needPass", 0);
        state.table(LoginService.DRIVERS).put(code, driver);
        StubState.Session session = state.newSession((String) driver.get("guid"));
        session.values.put("driverCode", code);
        YTaxiUserData user = new YTaxiUserData();
        user.token = session.token;
        user.key = session.key;
        user.guid = session.userId;
        user.driverCode = code;
        user.mobile = (String) driver.get("mobile");
        user.save();
        return user;
    }

    /** A resident ID number (with its check digit) of someone born on the given day. */
    static String idNumber(Calendar birth) {
        String body = String.format("110101%1$tY%1$tm%1$td123", birth);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    static Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    static String millis(Calendar c) {
        return String.valueOf(c.getTimeInMillis());
    }

    /** A small JPEG on disk, as the camera screen answers with. */
    static String photo(File dir, String name) throws IOException {
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Taps a photo slot, chooses "take photo" and answers the camera screen with the file. */
    static void takePhoto(Activity activity, View slot, String path) {
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("path", path));
    }

    /** Taps a date field and picks the day in the date picker. */
    static void pickDate(View field, Calendar day) {
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.timepicker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_finish).performClick();
    }
}
