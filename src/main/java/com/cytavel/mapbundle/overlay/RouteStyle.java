/*
 * Process-wide style settings shared through one eagerly built instance. The chained setters
 * change the style for every later reader, such as WalkRouteOverlay when it builds its options.
 */
package com.cytavel.mapbundle.overlay;

import com.cytavel.mapbundle.R;

public class RouteStyle {
    private static RouteStyle instance = new RouteStyle();
    private int color = 0xff0000ff;
    private float width = 40;
    /**
     * A drawable resource ID with no setter.
     */
    private int texture = R.drawable.map_line;
    private boolean useTexture = true;

    public static RouteStyle getInstance(){
        return instance;
    }

    public RouteStyle setWidth(float width) {
        this.width = width;
        return this;
    }

    public RouteStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public RouteStyle setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public int getTexture() {
        return texture;
    }

    public boolean isUseTexture() {
        return useTexture;
    }
}
