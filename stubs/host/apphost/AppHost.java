package apphost;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import stubserver.StubServer;

/**
 * The host, as a phone would be: starts the server stand-in, lets Robolectric create the app's
 * Application, starts the manifest's launcher activity, follows the activities the app starts, and
 * after each step prints the activity on screen with its visible texts and saves a PNG of it under
 * target/screens/. No app logic lives here.
 *
 * Run: ./start "type:et_phone=13800000000;click:btn_next;wait:2000;back"
 * Actions, separated by ';': type:ID=TEXT, click:ID, back, wait:MILLIS (ID = a view id's name).
 * Permission requests are granted, or denied with -Dhost.permissions=deny.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;
    private int serviceStarts;
    private final List<Object> answered = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0, 0);
        System.setProperty("ytaxi.server.url", server.baseUrl());
        System.setProperty("ytaxi.tcp.server", "127.0.0.1");
        System.setProperty("ytaxi.tcp.port", String.valueOf(server.tcpPort()));
        System.out.println("[host] server stand-in on " + server.baseUrl() + ", tcp " + server.tcpPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application " + app.getClass().getName() + " created");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("[host] the manifest names no launcher activity yet: start-up only");
            settle(2000);
            follow();
            return;
        }
        start(launch);
        String actions = System.getProperty("host.actions", "");
        for (String action : actions.split(";")) {
            action = action.trim();
            if (action.isEmpty()) continue;
            System.out.println("[host] > " + action);
            act(action);
            settle(300);
            follow();
            show();
        }
    }

    private void act(String action) {
        Activity top = top();
        if (action.equals("back")) {
            top.onBackPressed();
        } else if (action.startsWith("wait:")) {
            settle(Long.parseLong(action.substring(5)));
        } else if (action.startsWith("click:")) {
            View view = find(top, action.substring(6));
            if (view != null) view.performClick();
        } else if (action.startsWith("type:")) {
            String[] idText = action.substring(5).split("=", 2);
            View view = find(top, idText[0]);
            String text = idText.length > 1 ? idText[1] : "";
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof ViewGroup) {
                // a code panel: one character into each of its boxes, in order
                List<EditText> boxes = new ArrayList<>();
                editTexts(view, boxes);
                for (int i = 0; i < boxes.size() && i < text.length(); i++) {
                    boxes.get(i).setText(text.substring(i, i + 1));
                }
            }
        } else {
            System.out.println("[host] unknown action " + action);
        }
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) System.out.println("[host] no view with id " + idName + " on screen");
        return view;
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) top().onWindowFocusChanged(false);
        stack.add(controller);
        controller.setup();
        settle(300);
        show();
        follow();
    }

    /** Starts what the app asked to start, and drops activities that finished. */
    private void follow() throws Exception {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create();
                services.put(name, service);
            }
            service.withIntent(next).startCommand(0, ++serviceStarts);
        }
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (!stack.isEmpty() && (next = Shadows.shadowOf(top()).getNextStartedActivity()) != null)) {
            if (next.getComponent() == null) {
                if (!stack.isEmpty() && answerPermissions(top())) {
                    continue;
                }
                System.out.println("[host] the app opens " + next.getAction() + " " + next.getData());
                continue;
            }
            start(next);
        }
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.get(i).pause().stop().destroy();
                stack.remove(i);
                dropped = true;
            }
        }
        if (dropped && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
            show();
        }
        if (stack.isEmpty()) System.out.println("[host] no activity left on screen");
    }

    /**
     * The phone's permission dialog: grants what the activity asked for (denies with
     * -Dhost.permissions=deny) and reports the result to it.
     */
    private boolean answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return false;
        }
        answered.add(request);
        boolean grant = !"deny".equals(System.getProperty("host.permissions"));
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        System.out.println("[host] permissions " + (grant ? "granted: " : "denied: ") + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(300);
        return true;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void show() throws Exception {
        if (stack.isEmpty()) return;
        Activity activity = top();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + texts);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String id = view.getId() > 0 ? idName(view) : "";
            if (text != null && text.length() > 0) texts.add(id + (view instanceof EditText ? "[" + text + "]" : "\"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void editTexts(View view, List<EditText> boxes) {
        if (view instanceof EditText) {
            boxes.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editTexts(((ViewGroup) view).getChildAt(i), boxes);
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId()) + "=";
        } catch (Exception e) {
            return "";
        }
    }
}
