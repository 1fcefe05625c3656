/*
 * Serializable latitude/longitude pair with public fields, a copy constructor and conversion to
 * the map library's LatLng.
 */
package com.cytavel.mapbundle.cover.data;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class PositionData implements Serializable {
    private static final long serialVersionUID = 1L;
    public double lng;
    public double lat;

    public PositionData(){

    }
    /**
     * Latitude comes first here, the reverse of the order the fields are declared in.
     */
    public PositionData(double lat, double lng){
        this.lat = lat;
        this.lng = lng;
    }
    public PositionData(PositionData o){
        lat = o.lat;
        lng = o.lng;
    }
    public LatLng toLatLng(){
        return new LatLng(lat, lng);
    }


}
