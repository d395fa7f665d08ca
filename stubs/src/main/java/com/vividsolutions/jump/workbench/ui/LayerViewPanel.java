// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.Blackboard;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Layerable;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.Timer;

/** The map of a task window: paints the visible layers with their enabled styles, the selection and the current cursor tool. */
public class LayerViewPanel extends JPanel {

    private final LayerManager layerManager;
    private final LayerViewPanelContext context;
    private final Viewport viewport = new Viewport(this);
    private final SelectionManager selectionManager = new SelectionManager(this);
    private final Blackboard blackboard = new Blackboard();
    private final List<LayerViewPanelListener> listeners = new ArrayList<LayerViewPanelListener>();
    private CursorTool currentCursorTool;
    private Geometry flashGeometry;

    public LayerViewPanel(LayerManager layerManager, LayerViewPanelContext context) {
        this.layerManager = layerManager;
        this.context = context;
        setBackground(Color.white);
        layerManager.addListener(new LayerManager.Listener() {
            public void changed(Layerable layerable, java.util.Collection features, Object type) {
                repaint();
            }
        });
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public LayerViewPanelContext getContext() {
        return context;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public Blackboard getBlackboard() {
        return blackboard;
    }

    public Java2DConverter getJava2DConverter() {
        return new Java2DConverter(viewport);
    }

    public void addListener(LayerViewPanelListener listener) {
        listeners.add(listener);
    }

    void fireSelectionChanged() {
        for (LayerViewPanelListener listener : new ArrayList<LayerViewPanelListener>(listeners)) {
            listener.selectionChanged();
        }
    }

    public CursorTool getCurrentCursorTool() {
        return currentCursorTool;
    }

    /** Deactivates the current tool and hands the mouse to the new one. */
    public void setCurrentCursorTool(CursorTool cursorTool) {
        if (currentCursorTool != null) {
            currentCursorTool.deactivate();
            removeMouseListener(currentCursorTool);
            removeMouseMotionListener(currentCursorTool);
        }
        currentCursorTool = cursorTool;
        addMouseListener(cursorTool);
        addMouseMotionListener(cursorTool);
        cursorTool.activate(this);
        setCursor(cursorTool.getCursor());
    }

    /** Shows the geometries for a moment. */
    public void flash(GeometryCollection geometryCollection) {
        flashGeometry = geometryCollection;
        repaint();
        Timer timer = new Timer(600, e -> {
            flashGeometry = null;
            repaint();
        });
        timer.setRepeats(false);
        timer.start();
    }

    /** Zooms to all the layers' features. */
    public void zoomToFullExtent() {
        Envelope envelope = new Envelope();
        for (Iterator i = layerManager.getLayers().iterator(); i.hasNext();) {
            envelope.expandToInclude(((Layer) i.next()).getFeatureCollectionWrapper().getEnvelope());
        }
        if (!envelope.isNull()) {
            viewport.zoom(envelope);
        }
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (!viewport.isZoomed() && getWidth() > 0) {
            zoomToFullExtent();
        }
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        List<Category> categories = layerManager.getCategories();
        for (int c = categories.size() - 1; c >= 0; c--) {
            List<Layerable> layerables = categories.get(c).getLayerables();
            for (int l = layerables.size() - 1; l >= 0; l--) {
                if (layerables.get(l) instanceof Layer && layerables.get(l).isVisible()) {
                    paint((Layer) layerables.get(l), g);
                }
            }
        }
        BasicStyle selectionStyle = new BasicStyle(Color.yellow);
        selectionStyle.setLineColor(Color.yellow);
        selectionStyle.setRenderingFill(false);
        selectionStyle.setLineWidth(3);
        for (Iterator i = selectionManager.getSelectedItems().iterator(); i.hasNext();) {
            selectionStyle.paint((Geometry) i.next(), g, viewport);
        }
        if (flashGeometry != null) {
            BasicStyle flashStyle = new BasicStyle(Color.red);
            flashStyle.setLineWidth(4);
            flashStyle.paint(flashGeometry, g, viewport);
        }
        for (LayerViewPanelListener listener : new ArrayList<LayerViewPanelListener>(listeners)) {
            listener.painted(g);
        }
    }

    private void paint(Layer layer, Graphics2D g) {
        for (Style style : layer.getStyles()) {
            if (!style.isEnabled()) {
                continue;
            }
            // a copy: plug-ins edit the features on their worker thread while the map paints
            for (Iterator i = new ArrayList(layer.getFeatureCollectionWrapper().getFeatures()).iterator(); i.hasNext();) {
                try {
                    style.paint((Feature) i.next(), g, viewport);
                } catch (Exception e) {
                    context.handleThrowable(e);
                    return;
                }
            }
        }
    }

    public void dispose() {
        listeners.clear();
    }
}
