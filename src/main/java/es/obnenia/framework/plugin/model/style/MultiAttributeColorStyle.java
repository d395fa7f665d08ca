/*
 * Paints each feature with a BasicStyle looked up by the key its squeezer builds from the named
 * attributes, falling back to a default style. The constructor stores the names and the style map,
 * derives a label map from that map's keys and installs DefaultAttributeSqueezer, which
 * setAttributeSqueezer can replace. At paint time getStyle checks that every named attribute is in
 * the feature's schema and is non-null, then asks the squeezer for the key and looks it up.
 * setAlpha and setLineWidth change the default style and every mapped style in place.
 */
package es.obnenia.framework.plugin.model.style;

import com.vividsolutions.jts.util.Assert;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.LangUtil;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiAttributeColorStyle implements Style {
    /**
     * Keys must equal what the squeezer returns (the joined string, for DefaultAttributeSqueezer),
     * or every lookup misses and defaultStyle is painted.
     */
    private Map attributeValueToBasicStyleMap = new HashMap();
    private List attributeNames = new ArrayList();
    private Map attributeValueToLabelMap;
    private AttributeSqueezer squeezer;
    private BasicStyle defaultStyle;
    private Layer layer;
    private boolean enabled = false;

    /**
     * The label map is built from the map passed here. Later calls to
     * setAttributeValueToBasicStyleMap do not rebuild it. defaultStyle should not be null, because
     * paint, setAlpha and setLineWidth call it directly.
     */
    public MultiAttributeColorStyle(List attributeNames, Map attributeValueToBasicStyleMap, BasicStyle defaultStyle) {
        setAttributeNames(attributeNames);
        setAttributeValueToBasicStyleMap(attributeValueToBasicStyleMap);
        setAttributeValueToLabelMap(attributeValueToLabelMap(attributeValueToBasicStyleMap));
        setAttributeSqueezer(new DefaultAttributeSqueezer());
        setDefaultStyle(defaultStyle);
    }


    public void setAlpha(int alpha) {

		// Mapped styles are changed in place, so any caller still holding the map passed to the
		// constructor sees the new alpha too.
		defaultStyle.setAlpha(alpha);
        Iterator i = attributeValueToBasicStyleMap.values().iterator();

        while (i.hasNext()) {
            BasicStyle style = (BasicStyle) i.next();
            style.setAlpha(alpha);
        }        

    }

    public void setLineWidth(int lineWidth) {

		// Works like setAlpha: the default and every mapped style get the new width in place.
		defaultStyle.setLineWidth(lineWidth);
        Iterator i = attributeValueToBasicStyleMap.values().iterator();

        while (i.hasNext()) {
            BasicStyle style = (BasicStyle) i.next();
            style.setLineWidth(lineWidth);
        }        

    }

    public void paint(Feature f, Graphics2D g, Viewport viewport)
        throws Exception {
        	// The enabled flag plays no part here; the chosen style paints whatever feature it is
        	// given.
        	getStyle(f).paint(f,g,viewport);
    }


    public void initialize(Layer layer) {
        this.layer = layer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setAttributeNames(List attributeNames) {
        this.attributeNames = attributeNames;
    }


    public void addAttributeName(String attributeName) {
        // Appends to the list object passed in, so the caller's list grows as well; an
        // unmodifiable list would throw here.
        this.attributeNames.add(attributeName);
    }


    public void setAttributeSqueezer(AttributeSqueezer squeezer) {
        this.squeezer = squeezer;
    }


    public void setAttributeValueToBasicStyleMap(Map attributeValueToBasicStyleMap) {
        this.attributeValueToBasicStyleMap = attributeValueToBasicStyleMap;
    }


    public void setAttributeValueToLabelMap(Map attributeValueToLabelMap) {
        this.attributeValueToLabelMap = attributeValueToLabelMap;
    }


    public void setDefaultStyle(BasicStyle defaultStyle) {
        this.defaultStyle = defaultStyle;
    }


    public Object clone() {
        try {
            MultiAttributeColorStyle clone = (MultiAttributeColorStyle) super.clone();
            // Rebuilds the map as the same class through its no-argument constructor. The two
            // maps and defaultStyle are rebuilt: attributeNames and squeezer stay shared with the
            // original.
            clone.attributeValueToBasicStyleMap = (Map) attributeValueToBasicStyleMap.getClass()
                .newInstance();
            clone.defaultStyle = (defaultStyle == null) ? null : (BasicStyle) defaultStyle.clone();

            //BasicStyles can be mutated, so they are cloned.
            Iterator i = attributeValueToBasicStyleMap.keySet().iterator();

            while (i.hasNext()) {
                Object attribute = i.next();
                // Keys are shared with the original, and only the style values are copies.
                clone.attributeValueToBasicStyleMap.put(attribute,
                    ((BasicStyle) attributeValueToBasicStyleMap.get(attribute)).clone());
            }

            // The label map is copied shallowly into a new map of the same class.
            clone.attributeValueToLabelMap = (Map) attributeValueToLabelMap.getClass()
                .newInstance();
            clone.attributeValueToLabelMap.putAll(attributeValueToLabelMap);

            return clone;
        } catch (InstantiationException e) {
            // Assert.shouldNeverReachHere throws an assertion failure, so these null returns are
            // only there to satisfy the compiler.
            Assert.shouldNeverReachHere();

            return null;
        } catch (IllegalAccessException e) {
            Assert.shouldNeverReachHere();

            return null;
        } catch (CloneNotSupportedException e) {
            Assert.shouldNeverReachHere();

            return null;
        }
    }
    
    /**
     * Returns defaultStyle when the name list is empty, when a named attribute is missing from the
     * schema or null, when the key has no entry, or when a ClassCastException is thrown (a
     * non-String name or a non-BasicStyle value). Example: names [A, B] with values "1 " and "2"
     * give key "12", which selects that entry's style.
     */
    private BasicStyle getStyle(Feature feature) {
    	    	
    	try {
             
             if (!(attributeNames.size()>0)) {
                 return defaultStyle;
                 
             }else{
            	// Schema presence is checked before values are read, and both checks must pass
            	// before the squeezer runs.
            	if (!hasAllAttributesOK(feature)) return defaultStyle; 
            	else {
            	BasicStyle style = (BasicStyle) attributeValueToBasicStyleMap.get(squeezer.getSqueezedForm(feature, attributeNames));
            	return (style == null) ? defaultStyle : style;
            	}
             }
              
         } catch (ClassCastException ex) {
             return defaultStyle;
         }
    }

    private boolean hasAllAttributesOK(Feature feature) {
        return doesntMissAnyAttribute(feature) && doesntHaveAnyNullAttribute(feature);
    } 
    
    private boolean doesntMissAnyAttribute(Feature feature) {
        Iterator i = attributeNames.iterator();
        while(i.hasNext()) {
            String attributeName = (String) i.next();
            if (!feature.getSchema().hasAttribute(attributeName)) {
                return false;
            }
        }
        return true;        
    }
    
    private boolean doesntHaveAnyNullAttribute(Feature feature) {
        Iterator i = attributeNames.iterator();
        while(i.hasNext()) {
            String attributeName = (String) i.next();
            if (feature.getAttribute(attributeName) == null) {
                return false;
            }
        }
        return true;        
    }    

    /**
     * Builds a map of the same class as the style map and labels each key with its toString, so
     * "12" is labelled "12"; a null key would throw a NullPointerException.
     */
    private static Map attributeValueToLabelMap(Map attributeValueToBasicStyleMap) {
    	
        Map attributeValueToLabelMap = (Map) LangUtil.newInstance(attributeValueToBasicStyleMap
                .getClass());
        Iterator i = attributeValueToBasicStyleMap.keySet().iterator();

        while (i.hasNext()) {
            Object value = i.next();
            attributeValueToLabelMap.put(value, value.toString());
        }
     
        return attributeValueToLabelMap;
    }

}
