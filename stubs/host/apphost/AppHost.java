package apphost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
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
 * Actions, separated by ';' (ID = a view id's name, looked up in the dialog on top, then the screen,
 * shown views first):
 * type:ID=TEXT, click:ID, slide:ID, back, wait:MILLIS, js:JSON (the web view's AppFunctions.callNative),
 * open:URI, broadcast:ACTION?KEY=VALUE&..., start:CLASS?KEY=VALUE&..., pick:PATH (the gallery's answer),
 * camera:PATH (what the camera sees from then on), notification:N (taps the Nth notification printed).
 * Permission requests are granted, or denied with -Dhost.permissions=deny. The system speech service
 * answers with Chinese available, and what it says is printed; the app's clock starts at today's date
 * and keeps pace with real time. Task flags CLEAR_TASK and CLEAR_TOP are followed. The activity on
 * top has the window's focus while no dialog is over it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.PhoneCamera.class)
public class AppHost {

    /** The flags that clear the task (CLEAR_TASK takes effect only with NEW_TASK). */
    private static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private static StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;
    private int serviceStarts;
    private final List<Object> answered = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** For each activity on the stack started for a result: the activity that started it, and the request code. */
    private final Map<Activity, Activity> starters = new HashMap<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Activity pickStarter;
    private int pickRequest;
    private int toastsSeen;
    private String lastScript;
    private TextToSpeech ttsAnswered;
    private int ttsSpoken;
    /** The notifications the app posted, in the order they were printed. */
    private final List<Notification> notifications = new ArrayList<>();
    private final List<SurfaceView> surfaces = new ArrayList<>();
    /** The activity whose window has the focus, or null. */
    private ActivityController<? extends Activity> focused;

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
        // the phone's date is today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        System.out.println("[host] application " + app.getClass().getName() + " created");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("[host] the manifest names no launcher activity yet: start-up only");
            settle(2000);
            follow();
            return;
        }
        start(launch, null, -1);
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

    private void act(String action) throws Exception {
        Activity top = stack.isEmpty() ? null : top();
        Dialog dialog = dialog();
        if (action.equals("back")) {
            // the back key, down and up: the dialog on top takes it first
            for (int keyAction : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(keyAction, KeyEvent.KEYCODE_BACK);
                if (dialog != null) dialog.dispatchKeyEvent(key);
                else if (top != null) top.dispatchKeyEvent(key);
            }
        } else if (action.startsWith("wait:")) {
            // what the app starts meanwhile comes on screen at once
            for (long left = Long.parseLong(action.substring(5)); left > 0; left -= 500) {
                settle(Math.min(left, 500));
                follow();
            }
        } else if (action.startsWith("click:")) {
            View view = find(top, dialog, action.substring(6));
            // a tap goes to the nearest view that takes clicks, the view or a parent (a list's row);
            // nothing happens on a disabled or hidden one
            View target = view;
            while (target != null && !target.isClickable()) target = target.getParent() instanceof View ? (View) target.getParent() : null;
            if (target != null && view.isShown() && target.isEnabled()) target.performClick();
            else if (view != null) System.out.println("[host] " + action.substring(6) + " is disabled or hidden");
        } else if (action.startsWith("slide:")) {
            View view = find(top, dialog, action.substring(6));
            if (view != null) slide(view);
        } else if (action.startsWith("type:")) {
            String[] idText = action.substring(5).split("=", 2);
            View view = find(top, dialog, idText[0]);
            String text = idText.length > 1 ? idText[1] : "";
            if (view instanceof DatePicker) {
                // a date picker's wheels turned to YYYY-MM-DD
                String[] date = text.split("-");
                ((DatePicker) view).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            } else if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof ViewGroup) {
                // a code panel: one character into each of its boxes, in order; one box takes it all
                List<EditText> boxes = new ArrayList<>();
                for (View box : views(view, new ArrayList<>())) {
                    if (box instanceof EditText) boxes.add((EditText) box);
                }
                if (boxes.size() == 1) boxes.get(0).setText(text);
                for (int i = 0; boxes.size() > 1 && i < boxes.size() && i < text.length(); i++) {
                    boxes.get(i).setText(text.substring(i, i + 1));
                }
            }
        } else if (action.startsWith("js:")) {
            WebView web = top == null ? null : webView(top.getWindow().getDecorView());
            Object bridge = web == null ? null : Shadows.shadowOf(web).getJavascriptInterface("AppFunctions");
            if (bridge == null) System.out.println("[host] no page with the AppFunctions bridge on screen");
            else bridge.getClass().getMethod("callNative", String.class).invoke(bridge, action.substring(3));
        } else if (action.startsWith("open:")) {
            Intent link = resolved(new Intent(Intent.ACTION_VIEW, Uri.parse(action.substring(5))).addCategory(Intent.CATEGORY_BROWSABLE));
            if (link == null) System.out.println("[host] no activity opens " + action.substring(5));
            else start(link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        } else if (action.startsWith("broadcast:")) {
            Application app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(withExtras(action.substring(10)).setPackage(app.getPackageName()));
        } else if (action.startsWith("start:")) {
            Intent named = withExtras(action.substring(6));
            start(named.setClassName(RuntimeEnvironment.getApplication(), named.getAction()).setAction(null)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        } else if (action.startsWith("pick:")) {
            if (pickStarter == null) {
                System.out.println("[host] nothing waits for a picked image");
            } else {
                Activity starter = pickStarter;
                pickStarter = null;
                Intent picked = new Intent().setData(Uri.fromFile(new File(action.substring(5)).getAbsoluteFile()));
                Shadows.shadowOf(starter).callOnActivityResult(pickRequest, Activity.RESULT_OK, picked);
            }
        } else if (action.startsWith("camera:")) {
            PhoneCamera.image = new File(action.substring(7)).getAbsoluteFile();
        } else if (action.startsWith("notification:")) {
            int index = Integer.parseInt(action.substring(13));
            if (index < notifications.size()) notifications.get(index).contentIntent.send();
            else System.out.println("[host] no notification " + index);
        } else {
            System.out.println("[host] unknown action " + action);
        }
    }

    /** The intent aimed at the activity that the phone resolves it to, or null when no activity opens it. */
    private static Intent resolved(Intent intent) {
        List<ResolveInfo> apps = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return apps.isEmpty() ? null : new Intent(intent).setClassName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name);
    }

    /** NAME?KEY=VALUE&...: an intent whose action is NAME, with the (URL-encoded) string extras. */
    private static Intent withExtras(String nameQuery) {
        String[] nameExtras = nameQuery.split("\\?", 2);
        Intent intent = new Intent(nameExtras[0]);
        for (String pair : nameExtras.length > 1 ? nameExtras[1].split("&") : new String[0]) {
            String[] keyValue = pair.split("=", 2);
            intent.putExtra(Uri.decode(keyValue[0]), keyValue.length > 1 ? Uri.decode(keyValue[1]) : "");
        }
        return intent;
    }

    /** A finger's drag across the view, from its left edge to its right edge. */
    private void slide(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, right = view.getWidth() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int step = 1; step <= 10; step++) {
            settle(30);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 1 + (right - 1) * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, right, y, 0));
    }

    private View find(Activity activity, Dialog dialog, String idName) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier(idName, "id", "android");
        // every view with the id, in the dialog, then on the screen: the first one shown, else the first
        List<View> views = new ArrayList<>(), withId = new ArrayList<>();
        if (id != 0 && dialog != null) views(dialog.getWindow().getDecorView(), views);
        if (id != 0 && activity != null) views(activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view.getId() == id) withId.add(view);
        }
        for (View view : withId) {
            if (view.isShown()) return view;
        }
        if (withId.isEmpty()) System.out.println("[host] no view with id " + idName + " on screen");
        return withId.isEmpty() ? null : withId.get(0);
    }

    /** The view and all views inside it, parents before their children. */
    private static List<View> views(View view, List<View> views) {
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), views);
        return views;
    }

    /** The dialog on top of the screen: the newest one showing that belongs to the top activity or to no activity. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = activityOf(shown.get(i).getContext());
            if (shown.get(i).isShowing() && (owner == null || (!stack.isEmpty() && owner == top()))) return shown.get(i);
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private static WebView webView(View root) {
        for (View view : views(root, new ArrayList<>())) {
            if (view instanceof WebView) return (WebView) view;
        }
        return null;
    }

    private void start(Intent intent, Activity starter, int requestCode) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & CLEAR_TASK) == CLEAR_TASK) {
            // the task is cleared: the activities already there finish
            for (ActivityController<? extends Activity> below : stack) below.get().finish();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // an instance of the class already there comes up, those above it finish
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() != cls || stack.get(i).get().isFinishing()) continue;
                for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
                stack.get(i).newIntent(intent);
                follow();
                return;
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        focus(); // the one below loses the focus
        if (requestCode >= 0) {
            starters.put(controller.get(), starter);
            requestCodes.put(controller.get(), requestCode);
        }
        controller.setup();
        settle(300);
        show();
        follow();
    }

    /** Starts what the app asked to start, drops activities that finished and hands their results back. */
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
        // the starts since the last step, latest first as Robolectric hands them back; they come up in the app's order
        List<Intent> starts = new ArrayList<>();
        List<Integer> startCodes = new ArrayList<>();
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // each start is logged twice, with and without its request code: both are taken together
            ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : Shadows.shadowOf(top()).getNextStartedActivityForResult();
            starts.add(0, next);
            startCodes.add(0, forResult == null ? -1 : forResult.requestCode);
        }
        Activity startedBy = stack.isEmpty() ? null : top();
        int cleared = 0;
        for (int i = 0; i < starts.size(); i++) {
            if ((starts.get(i).getFlags() & CLEAR_TASK) == CLEAR_TASK) cleared = i; // the starts before it are cleared with the task
        }
        for (int i = cleared; i < starts.size(); i++) {
            next = starts.get(i);
            int requestCode = startCodes.get(i);
            if (next.getComponent() == null) {
                if (startedBy != null && answerPermissions(startedBy)) {
                    continue;
                }
                if (requestCode >= 0 && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                    pickStarter = startedBy;
                    pickRequest = requestCode;
                }
                // the app's own activities open its links; what other apps open is printed
                Intent own = resolved(new Intent(next).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
                if (own != null) start(own, startedBy, requestCode);
                else System.out.println("[host] the app opens " + next.getAction() + " " + next.getData());
                continue;
            }
            start(next, startedBy, requestCode);
        }
        boolean dropped = false;
        Activity topBefore = stack.isEmpty() ? null : top();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                stack.get(i).pause().stop().destroy();
                stack.remove(i);
                dropped = true;
                Activity starter = starters.remove(activity);
                Integer requestCode = requestCodes.remove(activity);
                ShadowActivity finished = Shadows.shadowOf(activity);
                if (finished.getResultIntent() != null) {
                    System.out.println("[host] " + activity.getClass().getSimpleName() + " answers " + finished.getResultCode() + " " + finished.getResultIntent().getExtras());
                }
                if (starter != null && !starter.isFinishing()) {
                    Shadows.shadowOf(starter).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
                }
            }
        }
        if (dropped && Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            follow(); // a result started the next screen: it comes up instead of the one below
            return;
        }
        if (dropped && !stack.isEmpty() && top() != topBefore) {
            stack.get(stack.size() - 1).resume();
            show();
        }
        if (dropped && stack.isEmpty()) System.out.println("[host] no activity left on screen");
        tasks();
        focus();
    }

    /** The window's focus: the activity on top has it once it is shown, while no dialog is over it. */
    private void focus() {
        ActivityController<? extends Activity> now = stack.isEmpty() || dialog() != null ? null : stack.get(stack.size() - 1);
        View window = now == null ? null : now.get().getWindow().peekDecorView();
        if (window == null || !window.isAttachedToWindow()) now = null;
        if (now == focused) return;
        if (focused != null && !focused.get().isDestroyed()) focused.windowFocusChanged(false);
        focused = now;
        if (now != null) now.windowFocusChanged(true);
    }

    /** The phone's task list: the app's task, with the activity on top, while one is on screen. */
    private void tasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top().getComponentName();
            task.baseActivity = stack.get(0).get().getComponentName();
            tasks.add(task);
        }
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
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

    /** Lets the app run for the given real time; its clock keeps pace. Meanwhile the phone answers the speech service and the camera. */
    private void settle(long millis) {
        long end = System.currentTimeMillis() + millis, last = System.currentTimeMillis();
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, java.util.concurrent.TimeUnit.MILLISECONDS);
            last = now;
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            List<String> spoken = ttsAnswered == null ? null : Shadows.shadowOf(ttsAnswered).getSpokenTextList();
            for (; spoken != null && ttsSpoken < spoken.size(); ttsSpoken++) System.out.println("[speech] " + spoken.get(ttsSpoken));
            if (tts != null && tts != ttsAnswered) {
                ttsAnswered = tts;
                ttsSpoken = 0;
                Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            PhoneCamera.frame();
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Notification notification : Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notifications.contains(notification)) continue;
            notifications.add(notification);
            System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (stack.isEmpty()) return;
        Activity activity = top();
        View root = activity.getWindow().getDecorView();
        surfaces(root);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("[dialog] " + dialog.getClass().getSimpleName() + " " + texts);
        }
        List<Toast> toasts = Shadows.shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            texts.clear();
            if (toast.getView() != null) collect(toast.getView(), texts);
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            System.out.println("[toast] " + (texts.isEmpty() ? text.get(Shadows.shadowOf(toast)) : texts));
        }
        WebView web = webView(root);
        String script = web == null ? null : Shadows.shadowOf(web).getLastEvaluatedJavascript();
        if (script != null && !script.equals(lastScript)) System.out.println("[script] " + script);
        lastScript = script;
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

    /** The phone creates the surface of each surface view that comes on screen. */
    private void surfaces(View root) {
        for (View view : views(root, new ArrayList<>())) {
            if (!(view instanceof SurfaceView) || !view.isShown() || surfaces.contains(view)) continue;
            surfaces.add((SurfaceView) view);
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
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

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId()) + "=";
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone's camera: once camera:PATH is given it sees that image, as preview frames and as the picture taken. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static File image;
        private static PhoneCamera waiting;
        /** The last preview frame and the image it shows. */
        private static byte[] frame;
        private static File framed;
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            super.setOneShotPreviewCallback(callback);
            waiting = callback == null ? null : this;
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (image == null) {
                super.takePicture(shutter, raw, jpeg);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BitmapFactory.decodeFile(image.getPath()).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }

        /** The next preview frame (NV21: the image's luminance, neutral colour), when the app waits for one. */
        static void frame() {
            PhoneCamera shadow = waiting;
            if (image == null || shadow == null) return;
            waiting = null;
            Camera.Size size = shadow.camera.getParameters().getPreviewSize();
            if (image != framed || frame.length != size.width * size.height * 3 / 2) {
                // the image is decoded once, not for each frame the app asks for
                Bitmap picture = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(image.getPath()), size.width, size.height, true);
                frame = new byte[size.width * size.height * 3 / 2];
                Arrays.fill(frame, (byte) 128);
                for (int y = 0; y < size.height; y++) {
                    for (int x = 0; x < size.width; x++) {
                        int pixel = picture.getPixel(x, y);
                        frame[y * size.width + x] = (byte) ((((pixel >> 16) & 0xff) * 299 + ((pixel >> 8) & 0xff) * 587 + (pixel & 0xff) * 114) / 1000);
                    }
                }
                framed = image;
            }
            shadow.invokePreviewCallback(frame);
        }
    }
}
