// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureCollectionWrapper;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A layer of features with its styles. Adding or removing features through its wrapper fires feature events. */
public class Layer extends Layerable {

    private final FeatureCollectionWrapper featureCollectionWrapper;
    private final List<Style> styles = new ArrayList<Style>();
    private boolean editable = false;
    private boolean featureCollectionModified = false;

    public Layer(String name, Color color, FeatureCollection featureCollection, LayerManager layerManager) {
        super(name, layerManager);
        // Only a basic style and a disabled label style are added in this stub. The JUMP Layer
        // also adds a vertex style, so looking up a vertex style class here finds nothing.
        BasicStyle basicStyle = new BasicStyle(color);
        addStyle(basicStyle);
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.setEnabled(false);
        addStyle(labelStyle);
        featureCollectionWrapper = new FeatureCollectionWrapper(featureCollection) {
            public void add(Feature feature) {
                super.add(feature);
                getLayerManager().fireFeaturesChanged(Collections.singletonList(feature), FeatureEventType.ADDED, Layer.this);
            }

            public void addAll(Collection features) {
                super.addAll(features);
                getLayerManager().fireFeaturesChanged(features, FeatureEventType.ADDED, Layer.this);
            }

            public void remove(Feature feature) {
                super.remove(feature);
                getLayerManager().fireFeaturesChanged(Collections.singletonList(feature), FeatureEventType.DELETED, Layer.this);
            }

            public void removeAll(Collection features) {
                List removed = new ArrayList(features);
                super.removeAll(removed);
                getLayerManager().fireFeaturesChanged(removed, FeatureEventType.DELETED, Layer.this);
            }
        };
    }

    public FeatureCollectionWrapper getFeatureCollectionWrapper() {
        return featureCollectionWrapper;
    }

    public void addStyle(Style style) {
        styles.add(style);
        style.initialize(this);
    }

    public void removeStyle(Style style) {
        styles.remove(style);
    }

    public List<Style> getStyles() {
        return Collections.unmodifiableList(new ArrayList<Style>(styles));
    }

    /** The first style of the given class, or null. */
    public Style getStyle(Class c) {
        for (Style style : styles) {
            if (c.isInstance(style)) {
                return style;
            }
        }
        return null;
    }

    public BasicStyle getBasicStyle() {
        return (BasicStyle) getStyle(BasicStyle.class);
    }

    public LabelStyle getLabelStyle() {
        return (LabelStyle) getStyle(LabelStyle.class);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        getLayerManager().fireLayerChanged(this, LayerEventType.METADATA_CHANGED);
    }

    public boolean isFeatureCollectionModified() {
        return featureCollectionModified;
    }

    public void setFeatureCollectionModified(boolean featureCollectionModified) {
        this.featureCollectionModified = featureCollectionModified;
    }

    /** Puts the layer over another collection, as if it had been loaded anew. */
    public void setFeatureCollection(FeatureCollection featureCollection) {
        featureCollectionWrapper.setWrappee(featureCollection);
        fireLayerChanged(LayerEventType.METADATA_CHANGED);
    }

    public void fireLayerChanged(LayerEventType type) {
        getLayerManager().fireLayerChanged(this, type);
    }

    public void fireAppearanceChanged() {
        getLayerManager().fireLayerChanged(this, LayerEventType.APPEARANCE_CHANGED);
    }
}
