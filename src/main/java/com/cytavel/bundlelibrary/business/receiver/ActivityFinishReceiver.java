/*
 * Calls the finish listener when an activity_finish_action broadcast carries a tag that matches
 * this receiver's tag, ignoring case.
 */
package com.cytavel.bundlelibrary.business.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ActivityFinishReceiver extends BaseReceiver {

    private String tag;
    private OnFinishListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("activity_finish_action".equalsIgnoreCase(intent.getAction())){
            String tag = intent.getStringExtra("tag");
            // A missing or empty tag is ignored. A null this.tag never matches, because
            // equalsIgnoreCase(null) returns false.
            if (TextUtils.isEmpty(tag)){
                return;
            }

            if (listener!=null && tag.equalsIgnoreCase(this.tag)){
                listener.onFinish();
            }
        }
    }


    public interface OnFinishListener{
        void onFinish();
    }
}
