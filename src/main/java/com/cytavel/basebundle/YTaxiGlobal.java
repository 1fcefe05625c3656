/*
 * Process-wide singleton map for shared values, which also holds the application context set by
 * init.
 */
package com.cytavel.basebundle;

import android.content.Context;

import java.util.HashMap;

public class YTaxiGlobal extends HashMap<String, Object> {
    public static final YTaxiGlobal instance = new YTaxiGlobal();

    private Context applicationContext;

    private YTaxiGlobal() {

    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    /**
     * Storing the application-level context avoids keeping an Activity alive;
     * getApplicationContext returns null before init runs.
     */
    public void init(Context context) {
        this.applicationContext = context.getApplicationContext();
    }
}
