/*
 * Reads the animation-list XML into {drawable id, duration} pairs, then plays them as a chain.
 * Each step sets one frame's image and posts the next step to a main-looper Handler after that
 * frame's duration. The shared stopped flag and stop() end the chain. A run with frames of 100 and
 * 200 ms calls onComplete about 300 ms after the first frame appears.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable frame by frame on an ImageView, reading the frames from the XML
 * so that only one frame bitmap is set at a time.
 */
public class MyAnimationDrawable {

    /**
     * Namespace of the android: attributes read from each item tag.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Bound to the main looper, so every frame after the first is set on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;

    /**
     * onStart runs before the first frame, onComplete after the last frame's duration.
     */
    public void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                          Runnable onStart, final Runnable onComplete) {
        // Cleared here so that a new run can play after an earlier stop().
        stopped = false;
        final List<int[]> frames = loadFrames(imageView.getContext(), resourceId);
        if (onStart != null) {
            onStart.run();
        }
        // With no frames, onStart has already run, but onComplete is never called.
        if (frames.isEmpty()) {
            return;
        }
        showFrame(frames, 0, imageView, onComplete);
    }

    private void showFrame(final List<int[]> frames, final int index, final ImageView imageView,
                           final Runnable onComplete) {
        // Checked before setting the image as well as inside the posted step.
        if (stopped) {
            return;
        }
        int[] frame = frames.get(index);
        imageView.setImageResource(frame[0]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                // After the last frame's delay, onComplete runs instead of another step; it is
                // skipped if stop() was called first.
                if (index + 1 < frames.size()) {
                    showFrame(frames, index + 1, imageView, onComplete);
                } else if (onComplete != null) {
                    onComplete.run();
                }
            }
        }, frame[1]);
    }

    public void stop() {
        stopped = true;
        // Passing null removes every pending step posted on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each item of the animation-list as {drawable id, duration in ms}.
     */
    private static List<int[]> loadFrames(Context context, int resourceId) {
        List<int[]> frames = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // The default 0 marks an item without a drawable resource, and such an item is
                    // skipped below.
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    // An item without a duration attribute gets 100 ms.
                    int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 100);
                    if (drawable != 0) {
                        frames.add(new int[]{drawable, duration});
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return frames;
    }
}
