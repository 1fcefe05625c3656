/*
 * Abstract base for business screens that keeps a map view and a receiver which applies a top
 * margin carried by a broadcast to that map view.
 */
package com.cytavel.bundlelibrary.business.fragments.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.amap.api.maps.TextureMapView;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.bundlelibrary.business.fragments.business.event.MapMarginChangEvent;

public abstract class BaseBusinessFragment extends BaseFragment implements BusinessView {

    private int mapMarginTop = -1, mapMarginBottom = -1;

    private TextureMapView mapView;

    private BroadcastReceiver marginChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("mapmargin", "接受到广播" + intent.getAction());
            // Only the MAP_TOP_VIEW_HEIGHT_CHANGE action is handled; its extra must hold a
            // MapMarginChangEvent, whose marginTop becomes the map's top margin.
            if ("MAP_TOP_VIEW_HEIGHT_CHANGE".equals(intent.getAction())) {
                MapMarginChangEvent changEvent = (MapMarginChangEvent) intent.getSerializableExtra("INTENT_MARGIN_HEIGHT_KEY");
                int marginTop = changEvent.marginTop;
                if (mapView != null && mapView.getLayoutParams() != null) {
                    // The cast requires the map view's parent to give it layout params that extend
                    // MarginLayoutParams.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();
                    // Params are reassigned only when the margin differs, so an unchanged value
                    // does not request another layout pass.
                    if (params.topMargin != marginTop) {
                        params.topMargin = marginTop;
                        mapView.setLayoutParams(params);
                    }
                }
            }
        }
    };


}
