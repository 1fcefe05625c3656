package com.cytavel.bundlelibrary.business.fragments.business.event;

import java.io.Serializable;

/**
 * Sent (as the INTENT_MARGIN_HEIGHT_KEY extra) when the panel over the map changes height: the
 * map's new top margin in pixels.
 */
public class MapMarginChangEvent implements Serializable {
    public int marginTop;
}
