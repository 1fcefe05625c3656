/*
 * For each web screen, creates one instance of every service class named in the resources and
 * keeps it under its annotation name. handle finds the call's service and method and invokes it by
 * reflection, answering through the shared JsCallbackHandler when the lookup or the call fails.
 * Activity results go to every service. onDestroy empties the map and detaches the web view from
 * the answer channel.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.dalbelio.hybrid.entity.HyCallEntity;
import com.dalbelio.hybrid.host.HybridHost;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes a page's call to the @HybridMethod of the @HybridService named in it, on the main
 * thread. The service classes are listed in the app's string array "hybrid_services". A call to an
 * unknown service or method, or one whose method throws, is answered with a failure.
 */
public class HybridAnalysis {
    private static final String TAG = "HybridAnalysis";

    private final Activity activity;
    private final HybridHost host;
    private final JsCallbackHandler callbackHandler;
    private final Map<String, BaseHybridService> services = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HybridAnalysis(Activity context, HybridHost hybridHost, WebView webView) {
        this.activity = context;
        this.host = hybridHost;
        this.callbackHandler = new JsCallbackHandler(webView);
        for (String className : serviceClassNames(context)) {
            register(className);
        }
    }

    private static String[] serviceClassNames(Context context) {
        // getIdentifier returns 0 when the app defines no such array, which gives no services
        // instead of an exception.
        int id = context.getResources().getIdentifier("hybrid_services", "array", context.getPackageName());
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    private void register(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            HybridService annotation = clazz.getAnnotation(HybridService.class);
            // Class.forName loads any class, so the annotation and the base type are both checked
            // before the cast below.
            if (annotation == null || !BaseHybridService.class.isAssignableFrom(clazz)) {
                Log.w(TAG, className + " is not a hybrid service");
                return;
            }
            // newInstance needs a public no-argument constructor. Its failures, and link errors
            // from a missing class, go to the catch below, and the class is skipped.
            BaseHybridService service = (BaseHybridService) clazz.newInstance();
            service.attach(activity, host, callbackHandler);
            // A later class with the same annotation name replaces the earlier one's service.
            services.put(annotation.name(), service);
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "hybrid service " + className + " not available", e);
        }
    }

    public void handle(final HyCallEntity entity) {
        // Without an entity there is no callback id, so the page gets no answer.
        if (entity == null) {
            Log.w(TAG, "call without a readable body");
            return;
        }
        // A caller already on the main thread is dispatched at once; calls from any other thread
        // are posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(entity);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(entity);
                }
            });
        }
    }

    private void dispatch(HyCallEntity entity) {
        BaseHybridService service = services.get(entity.getService());
        Method method = service == null ? null : findMethod(service, entity.getMethod());
        if (method == null) {
            Log.w(TAG, "no hybrid method " + entity.getService() + "." + entity.getMethod());
            // Unknown services and unknown methods get the same failure answer. After onDestroy
            // every call ends here, because the map is empty.
            callbackHandler.callbackFail(entity.getCallbackId());
            return;
        }
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(service);
            } else {
                method.invoke(service, new JsCallProto(entity.getCallbackId(), entity.getModel()));
            }
        } catch (Exception e) {
            // invoke wraps the method's own exception in InvocationTargetException, so a throwing
            // method and a rejected call both end in a failure answer.
            Log.e(TAG, "hybrid method " + entity.getService() + "." + entity.getMethod() + " failed", e);
            callbackHandler.callbackFail(entity.getCallbackId());
        }
    }

    private static Method findMethod(BaseHybridService service, String name) {
        // getMethods lists only public methods, inherited ones included. Among overloads, the
        // first acceptable one in its order wins.
        for (Method method : service.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(HybridMethod.class)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            // Only a method with no parameters, or with a single JsCallProto, can be called. Other
            // methods with the same name are passed over.
            if (params.length == 0 || (params.length == 1 && params[0] == JsCallProto.class)) {
                return method;
            }
        }
        return null;
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Every service receives every result, so each one must check the request code it started.
        for (BaseHybridService service : services.values()) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        services.clear();
        callbackHandler.release();
    }
}
