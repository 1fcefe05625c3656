/*
 * Builds centre-positioned toasts from custom layouts, one with an icon and one with a title and
 * optional second line. Both factories share the static oldMsg and time to drop repeats. The same
 * text within 1000 ms of the last accepted one returns null, as do empty text, a null context or a
 * missing inflater, so callers must check for null before show.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavel.bundlelibrary.R;

public class MidToast extends Toast {

    public MidToast(Context context) {
        super(context);
    }

    /**
     * Shared by both factories: the last accepted text and when it was accepted, in milliseconds.
     */
    private static String oldMsg;
    private static long time;

    /**
     * 带图片显示 Toast
     */
    public static MidToast makeImageWithText(Context context, String text,@DrawableRes int icon, int duration) {
        if(TextUtils.isEmpty(text) || context == null){
            return null;
        }

        // E.g. "Saved" accepted at 0 ms, "Saved" again at 500 ms returns null, and at 1200 ms it
        // is built; a different text is never blocked.
        if(text.equals(oldMsg) && System.currentTimeMillis() - time < 1000){
            return null;
        }

        // The text is recorded before the inflater check, so it counts as shown even when null is
        // returned below.
        oldMsg = text;
        time = System.currentTimeMillis();

        MidToast result = new MidToast(context.getApplicationContext());
        result.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return null;
        } else {
            View view = inflater.inflate(R.layout.view_toast_with_image, null);
            ImageView iconIv = view.findViewById(R.id.toast_image);
            if(iconIv != null){
                iconIv.setImageResource(icon);
            }
            TextView textView = view.findViewById(R.id.toast_message_tv);
            if(!TextUtils.isEmpty(text)){
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }else{
                textView.setVisibility(View.GONE);
            }
            result.setView(view);
            result.setDuration(duration);
            return result;
        }
    }

    /**
     * 自定义显示 Toast 时间
     */
    public static MidToast makeText(Context context, String title, int duration) {

        if (TextUtils.isEmpty(title) || context == null) {
            return null;
        }

        if(title.equals(oldMsg) && System.currentTimeMillis() - time < 1000){
            return null;
        }

        oldMsg = title;
        time = System.currentTimeMillis();

        MidToast result = new MidToast(context.getApplicationContext());
        result.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String content = null;

        // Only the first two lines are used: "Title\nBody\nMore" gives title "Title" and content
        // "Body"; a title with no newline hides the content view.
        if (title.contains("\n")) {
            String[] strings = title.split("\n");
            title = strings[0];
            content = strings.length > 1 ? strings[1] : null;
        }

        if (inflater == null) {
            return null;
        } else {
            View view = inflater.inflate(R.layout.view_toast, null);
            TextView titleTextView = view.findViewById(R.id.toast_title_tv);
            if (title != null) {
                titleTextView.setText(title);
            }
            TextView contentTextView = view.findViewById(R.id.toast_message_tv);
            if(!TextUtils.isEmpty(content)){
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(content);
            }else{
                contentTextView.setVisibility(View.GONE);
            }
            result.setView(view);
            result.setDuration(duration);
            return result;
        }
    }
}
