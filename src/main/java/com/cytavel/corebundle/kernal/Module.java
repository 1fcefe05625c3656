/*
 * Base for app modules. ModuleDispatcher, in the same package, calls create and then postCreate,
 * which forward to onCreate and the optional onPostCreate; setBundle stores a Bundle handed over
 * after postCreate.
 */
package com.cytavel.corebundle.kernal;

import android.app.Application;
import android.os.Bundle;

import java.util.List;

public abstract class Module {
    private Bundle bundle;

    void create(Application application) {
        onCreate(application);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    protected abstract void onCreate(Application application);

    void postCreate(Application application) {
        onPostCreate(application);
    }

    protected void onPostCreate(Application application) {

    }

    protected void onEvent(String sessionId, List<String> tagsList) {
    }



}
