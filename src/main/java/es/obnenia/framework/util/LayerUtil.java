/*
 * Removes a multi-attribute colour style from a layer and turns its basic style back on.
 */
package es.obnenia.framework.util;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;

import es.obnenia.framework.plugin.model.style.MultiAttributeColorStyle;

import java.util.Iterator;

public class LayerUtil {
    public static void disableStyles(Layer layer) {
        MultiAttributeColorStyle macStyle = null;
        
        // If several such styles are present, only the last one found is removed.
        for (Iterator i=layer.getStyles().iterator();i.hasNext();) {
          Style next = (Style)i.next();
          if (next instanceof MultiAttributeColorStyle) {
            macStyle = (MultiAttributeColorStyle)next;
          }
        }
      
        if (macStyle!=null) layer.removeStyle(macStyle);
        layer.getBasicStyle().setEnabled(true);    
    }
}
