/*
 * A single shared instance, created eagerly, builds a WMS layer for one layer name with a fixed
 * "EPSG:23030" reference system, PNG images and request version 1.1.1.
 */
package es.obnenia.framework.plugin.model;

import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.WMSLayer;

import java.io.IOException;
import java.util.ArrayList;

public class WMSQuery {
    private static WMSQuery instance = new WMSQuery();

    private WMSQuery() {
    }

    public static WMSQuery getInstance() {
        return instance;
    }

    public WMSLayer getOrto(LayerManager layerManager, String url, String layerName) throws IOException{
        ArrayList capasOrto = new ArrayList();
        capasOrto.add(layerName);
        return new WMSLayer(layerManager, url, "EPSG:23030", capasOrto, "PNG", "1.1.1");
    }    
}
