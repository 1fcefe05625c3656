package com.cytavel.main;

import android.app.Application;

import com.cytavel.corebundle.kernal.Module;
import com.cytavel.ytaxi.business.main.activity.MainActivity;

/**
 * The app's own module: names the screens that shared code (e.g. ThroughMessageReceiver) opens.
 * The Application hands it to ModuleDispatcher.dispatchCreate at start-up.
 */
public class AppModule extends Module {

    public static Class<?> mainActivityClass;

    @Override
    protected void onCreate(Application application) {
        mainActivityClass = MainActivity.class;
    }
}
