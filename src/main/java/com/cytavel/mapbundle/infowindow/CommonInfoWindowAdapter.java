/*
 * Info window adapter that shows a marker's snippet in one view, inflated at construction and
 * reused for every marker.
 */
package com.cytavel.mapbundle.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.cytavel.mapbundle.R;

public class CommonInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;
    TextView snippetView;
    private View view;
    public CommonInfoWindowAdapter(Context context){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.yatxi_map_view_common_info_window, null);
        snippetView = view.findViewById(R.id.tv_show_info);
    }

    /**
     * Returning null here leaves the whole window to getInfoWindow(), which rewrites the shared
     * text view and returns the same view each time.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        snippetView.setText(marker.getSnippet());
        return view;
    }
}
