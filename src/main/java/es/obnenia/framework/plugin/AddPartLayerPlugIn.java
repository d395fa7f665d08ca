/*
 * Creates an empty, editable layer of forest particularities in the category
 * Config.expCategoryName. execute is a gate: it warns the user and returns false unless the layer
 * named by Config.recLayerName is loaded, holds at least one feature that counts as forest, and no
 * layer named Config.partLayerName exists yet. run then builds the schema, adds the layer, and
 * gives it fixed rendering, with a green outline, a red fill and bold labels on SUPERFICIE.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;

public class AddPartLayerPlugIn implements ThreadedPlugIn {

    /**
     * getUsoDecl value that marks a feature as forest in isForestLayer; being a public non-final
     * static, any change to it alters the test for every instance.
     */
    public static String FOREST_CULT = "400";

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#initialize(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void initialize(PlugInContext context) throws Exception {
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public boolean execute(PlugInContext context) throws Exception {

        Layer recLayer = context.getLayerManager().getLayer(Config.recLayerName);
        if (recLayer == null) {
            context.getLayerViewPanel().getContext()
                   .warnUser("Debe cargar primero una explotación");
            return false;
        }

        // Each failed check warns once and returns false, so run is never reached; the order of
        // the checks decides which warning a user sees when several apply.
        if (!isForestLayer(recLayer)) {
            context.getLayerViewPanel().getContext()
                   .warnUser("No existe forestación en la explotación");
            return false;
        }

        Layer partLayer = context.getLayerManager().getLayer(Config.partLayerName);
        if (partLayer != null) {
            context.getLayerViewPanel().getContext()
                   .warnUser("Ya existe la capa de particularidades");
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#run(com.vividsolutions.jump.task.TaskMonitor, com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void run(TaskMonitor monitor, PlugInContext context)
        throws Exception {

        context.getLayerManager().getCategory(Config.expCategoryName);
        monitor.report("Creando capa de particularidades...");
        // The layer starts with no features; setEditable at the end lets the user draw them.
        FeatureDataset forestParts = new FeatureDataset(getLayerSchema());
        Layer partLayer = context.getLayerManager()
                                 .addLayer(Config.expCategoryName, Config.partLayerName,
                forestParts);

        updateLayerStyle(partLayer);
        // Labels show SUPERFICIE, which the schema declares as a double.
        updateLabelStyle(partLayer, "SUPERFICIE");

        partLayer.setEditable(true);

    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getName()
     */
    public String getName() {

        return "Agregar capa de particularidades";
    }

    /**
     * Returns true at the first feature whose getUsoDecl value equals FOREST_CULT or whose
     * getSolAyuda value contains a P anywhere; lastIndexOf != -1 is only a containment test. For
     * example, "AP" gives index 1 and matches. A layer with no features returns false.
     */
    private boolean isForestLayer(Layer layer) {

        Iterator i = layer.getFeatureCollectionWrapper()
                          .iterator();

        while (i.hasNext()) {
            RecWrapper next = new RecWrapper((Feature) i.next());
            if (next.getUsoDecl().equals(FOREST_CULT) ||
                (next.getSolAyuda()
                     .lastIndexOf("P") != -1)) {
                return true;
            }
        }

        return false;
    }

    private FeatureSchema getLayerSchema() {

        // Attributes are added in this order, which fixes their indexes in the schema, with
        // GEOMETRY last.
        FeatureSchema partSchema = new FeatureSchema();
        partSchema.addAttribute("NIF_CIF", AttributeType.STRING);
        partSchema.addAttribute("SUPERFICIE", AttributeType.DOUBLE);
        partSchema.addAttribute("PART_FOR", AttributeType.STRING);
        partSchema.addAttribute("PENALIZA", AttributeType.INTEGER);
        partSchema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);

        return partSchema;
    }

    /**
     * Changes the layer's own BasicStyle in place rather than installing a new one; alpha 155 on
     * the 0–255 scale makes the red fill partly transparent.
     */
    private void updateLayerStyle(Layer layer) {

        // Reset style
        BasicStyle bs = layer.getBasicStyle();
        bs.setLineColor(Color.GREEN);
        bs.setLineWidth(3);
        bs.setFillColor(Color.RED);
        bs.setAlpha(155);
        bs.setRenderingFill(true);
    }

    /**
     * Adjusts a clone of the current label style and then swaps it in, so the old style stays
     * untouched until the swap.
     */
    private void updateLabelStyle(Layer layer, String attributeName) {

        int size = 14;
        int style = Font.PLAIN;
        // Font.PLAIN is 0 and Font.BOLD is 1, so the OR gives 1, a plain bold font.
        style |= Font.BOLD;

        LabelStyle labelStyle = (LabelStyle) layer.getLabelStyle().clone();

        labelStyle.setAttribute(attributeName);
        labelStyle.setEnabled(true);
        labelStyle.setHeight(12);
        labelStyle.setAngleAttribute("");
        // This height of 14 replaces the 12 set above and matches the font size built next.
        labelStyle.setHeight(size);
        labelStyle.setFont(new Font(labelStyle.getFont().getFontName(), style, size));
        labelStyle.setScaling(false);
        labelStyle.setHidingOverlappingLabels(true);
        labelStyle.setVerticalAlignment("ABOVE_LINE");

        labelStyle.initialize(layer);

        // Events are switched off during the swap so listeners are not told about the moment
        // between remove and add when the layer has no label style; finally restores the previous
        // firing state, not simply true, even if a step throws.
        boolean firingEvents = layer.getLayerManager().isFiringEvents();
        layer.getLayerManager().setFiringEvents(false);

        try {
            layer.removeStyle(layer.getLabelStyle());
            layer.addStyle(labelStyle);
        } finally {
            layer.getLayerManager().setFiringEvents(firingEvents);
        }
    }

    /**
     * Enables the plug-in only while a task window is active.
     */
    public static MultiEnableCheck createEnableCheck(
        WorkbenchContext workbenchContext) {

        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);

        return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
    }

}
