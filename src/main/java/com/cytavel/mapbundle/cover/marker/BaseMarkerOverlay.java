/*
 * Base for one map marker that a subclass describes through createOptions(). Once setMap() and
 * setPositions() have been called, draw() adds the marker once and hides it, then fades, slides
 * and scales it in after a 500 ms delay. Later draw() calls only reapply the icon for the current
 * state. setState() and the show*Icon methods swap the icon using a path string or a resource ID.
 * remove() deletes the marker and cancels the pending animation, so the next draw() starts over.
 */
package com.cytavel.mapbundle.cover.marker;

import android.graphics.Point;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.cytavel.mapbundle.cover.data.PositionData;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import com.cytavel.mapbundle.cover.interpolator.PowerInterpolator;

public abstract class BaseMarkerOverlay {
    protected AMap map;
    /**
     * Null until the first draw() and again after remove(); icon changes are skipped while it is
     * null.
     */
    protected Marker marker;

    protected String typeName = "Marker";

    //数据
    protected PositionData[] positions;
    protected Object extra;
    protected String name;

    //样式
    private Object normalIcon;
    private Object selectedIcon;
    private Object finishedIcon;

    //状态
    protected int state = 1;  // normal = 1;selected = 2;finished = 3;

    /**
     * Called by draw() only when no marker exists, with the map already set; the result goes to
     * AMap.addMarker.
     */
    protected abstract MarkerOptions createOptions();

    /**
     * The state is stored before the icon is looked up. An unknown value, or a selected icon that
     * cannot be used, still changes the stored state but leaves the icon as it is.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            showNormalIcon();
        } else if (state == 2) {
            Object obj = selectedIcon;
            BitmapDescriptor bitmapDescriptor;
            if (obj instanceof String) {
                bitmapDescriptor = BitmapDescriptorFactory.fromPath((String) obj);
            } else if (obj instanceof Integer) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource((int) obj);
            } else {
                return;
            }
            setIcon(bitmapDescriptor);
        } else if (state == 3) {
            showFinishedIcon();
        }
    }

    public void setMap(AMap map) {
        this.map = map;
    }

    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        if (marker != null) {
            marker.setIcon(bitmapDescriptor);
        }
    }

    public void setPositions(PositionData[] positions) {
        this.positions = positions;
    }

    /**
     * The first call needs a map from setMap(); it creates the marker and schedules the entrance
     * animation. Every call, first or later, ends by applying the current state's icon.
     */
    public void draw() {
        if (marker == null) {
            if (map == null) {
                throw new RuntimeException("call draw before you need to call init");
            }
            MarkerOptions options = createOptions();
            marker = map.addMarker(options);
            prepareAnimation();
        }
        setState(state);

    }

    /**
     * The marker starts fully transparent, so it stays invisible through the 500 ms wait before
     * animateIn() fades it in.
     */
    protected void prepareAnimation() {
        marker.setAlpha(0f);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the field when it runs; remove() cancels it, and a null marker animates
                // nothing.
                animateIn(marker);
            }
        }, 500);
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object.
     */
    private Handler handler = new Handler();

    /**
     * Returns false when there is no marker. Clearing the queued callbacks drops a pending
     * entrance animation, so a marker removed within 500 ms of draw() is never animated.
     */
    public boolean remove() {
        if (marker != null) {
            marker.hideInfoWindow();
            marker.remove();
            marker = null;
            handler.removeCallbacksAndMessages(null);
            return true;
        }
        return false;
    }

    public void reset() {

    }

    /**
     * Only the first position is used, so a set array must hold at least one entry.
     */
    public LatLng getLatLng() {
        if (positions == null) {
            return null;
        }
        return new LatLng(positions[0].lat, positions[0].lng);
    }

    public void showFinishedIcon() {
        BitmapDescriptor bitmapDescriptor;
        Object obj = finishedIcon;
        if (obj instanceof String) {
            bitmapDescriptor = BitmapDescriptorFactory.fromPath((String) obj);
            setIcon(bitmapDescriptor);
        } else if (obj instanceof Integer) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource((int) obj);
            setIcon(bitmapDescriptor);
        }

        //状态
        state = 3;
    }

    public void showNormalIcon() {
        Object obj = normalIcon;
        BitmapDescriptor bitmapDescriptor;
        if (obj instanceof String) {
            bitmapDescriptor = BitmapDescriptorFactory.fromPath((String) obj);
            setIcon(bitmapDescriptor);
        } else if (obj instanceof Integer) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource((int) obj);
            setIcon(bitmapDescriptor);
        }

        //状态
        state = 1;
    }

    /**
     * Runs only while both the marker and the positions exist. The set runs three animations:
     * alpha from 0 to 1 over 300 ms, which is already full after 60 ms under PowerInterpolator; a
     * 300 ms decelerating translation; and a 1500 ms scale from 1.3 to 1 with a small overshoot.
     */
    private void animateIn(Marker mMarker) {
        if (mMarker == null) {
            return;
        }
        LatLng cur = getLatLng();
        if (cur == null) {
            return;
        }

        AnimationSet animationSet = new AnimationSet(false);

        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        alpha.setInterpolator(new PowerInterpolator());
        animationSet.addAnimation(alpha);

        Projection proj = map.getProjection();
        Point startPoint = proj.toScreenLocation(mMarker.getPosition());
        // Screen y grows downward, so subtracting 50 gives the point 50 pixels above the marker,
        // which is then converted back to map coordinates.
        startPoint.y -= 50;
        LatLng startLatLng = proj.fromScreenLocation(startPoint);
        TranslateAnimation translateAnimation = new TranslateAnimation(startLatLng);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(300);
        animationSet.addAnimation(translateAnimation);

        Animation scale = new ScaleAnimation(1.3f, 1f, 1.3f, 1f);
        scale.setDuration(1500);
        scale.setInterpolator(new OvershootInterpolator(0.3f));
        animationSet.addAnimation(scale);

        mMarker.setAnimation(animationSet);
        mMarker.startAnimation();
    }

}
