// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

import java.util.List;

/** A layer served by a WMS map server; no server is reached here, the request parameters are kept. */
public class WMSLayer extends Layerable {

    private final String serverURL;
    private final String srs;
    private final List layerNames;
    private final String format;
    private final String version;

    public WMSLayer(LayerManager layerManager, String serverURL, String srs, List layerNames,
            String format, String version) {
        super((String) layerNames.get(0), layerManager);
        this.serverURL = serverURL;
        this.srs = srs;
        this.layerNames = layerNames;
        this.format = format;
        this.version = version;
    }
}
