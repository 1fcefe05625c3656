/*
 * Shows the TextureMapView from bl_fragment_map, gives its map an info window adapter and a
 * MapViewController, and forwards destroy, low-memory, pause and resume to the map view after the
 * BaseFragment handling of each has run.
 */
package com.cytavel.bundlelibrary.business.fragments.map;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.TextureMapView;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.mapbundle.MapViewController;
import com.cytavel.mapbundle.infowindow.CommonInfoWindowAdapter;

/**
 * 地图展示Fragment
 */
public class HBMapFragment extends BaseFragment {

    private TextureMapView mapView;

    @Override
    protected int getLayoutId() {
        return R.layout.bl_fragment_map;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        if (mapView != null) {
            // A map view left from an earlier view of this fragment is released before it is replaced.
            mapView.onDestroy();
        }
        mapView = (TextureMapView) rootView.findViewById(R.id.bl_map_view);
        // The map view gets the saved state in onCreate before getMap is used below, as its own
        // state is restored from that bundle.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().setInfoWindowAdapter(new CommonInfoWindowAdapter(getContext()));
        new MapViewController(getHostActivity(), mapView.getMap());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView ever created the map view.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Unlike the presenter calls in BaseFragment, the map view is paused and resumed whether or
     * not the fragment is visible in its hierarchy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }
}
