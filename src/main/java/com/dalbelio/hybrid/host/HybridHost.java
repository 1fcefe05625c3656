package com.dalbelio.hybrid.host;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The screen that holds the web view. Activities are started for a result through it, so the
 * result comes back to that screen, which hands it to HybridManager.onActivityResult.
 */
public class HybridHost {
    private final Object hostObject;

    public HybridHost(Object hostObject) {
        this.hostObject = hostObject;
    }

    public Object getHostObject() {
        return hostObject;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (hostObject instanceof Fragment) {
            ((Fragment) hostObject).startActivityForResult(intent, requestCode);
        } else if (hostObject instanceof Activity) {
            ((Activity) hostObject).startActivityForResult(intent, requestCode);
        }
    }
}
