/*
 * Holds a single process-wide MapStyleConfig. MapViewController reads it while setting up a map,
 * so a config set later only reaches controllers built after that point.
 */
package com.cytavel.mapbundle;

/*
* 定制化样式设置
* */
public class MapStyleManager {

    private MapStyleConfig styleConfig = new MapStyleConfig();

    public static MapStyleManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setStyleConfig(MapStyleConfig config) {
        // Accepts null; setupMap checks for null before it reads the style ID.
        this.styleConfig = config;
    }

    public MapStyleConfig getStyleConfig() {
        return this.styleConfig;
    }

    private static final class SingletonHolder {
        private static final MapStyleManager instance = new MapStyleManager();
    }
}
