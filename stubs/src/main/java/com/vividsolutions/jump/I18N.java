// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump;

import java.util.HashMap;
import java.util.Map;

/** The workbench's texts, by key; only the keys the project asks for. */
public class I18N {

    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        TEXTS.put("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.Error-See-Output-Window", "Error: vea la ventana de salida");
        TEXTS.put("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.Point", "Punto");
        TEXTS.put("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.Side", "Lado");
        TEXTS.put("org.openjump.core.ui.plugin.edittoolbox.cursortools.length", "Longitud");
        TEXTS.put("org.openjump.core.ui.plugin.edittoolbox.cursortools.angle", "\u00c1ngulo");
        TEXTS.put("org.openjump.core.ui.plugin.edittoolbox.cursortools.degrees", "grados");
        TEXTS.put("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.No-Data", "Sin datos");
        TEXTS.put("org.openjump.core.ui.plugin.edittoolbox.cursortools.area", "\u00c1rea");
    }

    /** The text of the key, or the key itself when there is none. */
    public static String get(String key) {
        String text = TEXTS.get(key);
        return text == null ? key : text;
    }
}
