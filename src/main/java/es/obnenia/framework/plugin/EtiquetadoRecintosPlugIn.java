/*
 * A workbench plug-in that lets the user pick which attribute labels the features of the layer
 * named in Config.recLayerName, or turn that labelling off. execute finds the layer, reads the
 * attribute currently labelled, if any, and shows a selection dialog. run then reads the dialog's
 * choice and either installs a new bold label style or disables the existing one. The two methods
 * share state through the recLayer and dlgSelectLabelAttribute fields, so run relies on execute
 * having set them first.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.LabelSelectionDialog;
import es.obnenia.framework.plugin.view.ViewFactory;

import java.awt.Font;

public class EtiquetadoRecintosPlugIn implements ThreadedPlugIn
{
	public void initialize(PlugInContext context) 
	{
		
	}
	
	private Layer recLayer;
	private LabelSelectionDialog dlgSelectLabelAttribute;

	public boolean execute(PlugInContext context) throws NullPointerException 
	{
		// The layer named by Config.recLayerName may be missing; then the plug-in does nothing.
		recLayer = context.getLayerManager().getLayer(Config.recLayerName);
		if (recLayer == null) return false;
		
		// Mira si el etiquetado está habilitado
		String attrib = null;
		// attrib stays null when the layer has no label style or labelling is switched off, and
		// that null is what the dialog receives.
		if (recLayer.getLabelStyle() != null && recLayer.getLabelStyle().isEnabled()) {
			attrib = recLayer.getLabelStyle().getAttribute();
		}
		
		// muestra la ventana para elegir el atributo con el que etiquetar
		ViewFactory viewFactory = ViewFactory.getInstance();
		dlgSelectLabelAttribute = viewFactory.getLabelSelectionDialog(
				RecWrapper.getLabelMap(), attrib);
		// The workbench runs run only after execute returns true, so cancelling the dialog ends
		// the plug-in here.
		return dlgSelectLabelAttribute.getController().isOkPressed();
	}

	public void run(TaskMonitor monitor, PlugInContext context) throws Exception 
	{
			
		if (dlgSelectLabelAttribute.enableLabeling()) {
			// Etiqueta la que nos indican
			monitor.report("Aplicando etiquetado...");
			updateLabelStyle(recLayer, dlgSelectLabelAttribute.getSelectedAttribute());
		} else {
			monitor.report("Eliminando etiquetado...");
			disableLabelStyle(recLayer);
		}
			
		// This is needed because updateLabelStyle swaps the style while layer events are
		// suppressed.
		recLayer.fireAppearanceChanged();
	}

	public String getName() 
	{
		return "Etiquetado de recintos";
	}
	
    /**
     * The label font is bold, because style is 0 | Font.BOLD. The later setHeight(size) leaves the
     * height at 14, not 12.
     */
    private void updateLabelStyle(Layer layer, String labelAttributeName) {
		int size = 14;
		int style = 0;
		style |= Font.BOLD;
        // A clone is edited so the current style stays unchanged until it is swapped out. A layer
        // without a label style throws NullPointerException here.
        LabelStyle style2 = (LabelStyle) layer.getLabelStyle().clone();
        style2.setAttribute(labelAttributeName);
        style2.setEnabled(true);
        style2.setHeight(12);
        style2.setAngleAttribute("");
        style2.setHeight(size);
        style2.setFont(new Font(style2.getFont().getFontName(), style, size));
        style2.setScaling(false);
        style2.setHidingOverlappingLabels(true);
        style2.setVerticalAlignment("ABOVE_LINE");
        
        style2.initialize(layer);
		// Events stay off while the old style is removed and the new one is added, so listeners
		// never see the layer without a label style. The finally block restores the earlier
		// setting even if the swap throws.
		boolean wasFiringEvents = layer.getLayerManager().isFiringEvents();
		layer.getLayerManager().setFiringEvents(false);

		try {
			layer.removeStyle(layer.getLabelStyle());
			layer.addStyle(style2);
		} finally {
			layer.getLayerManager().setFiringEvents(wasFiringEvents);
		}
    }
    
    private void disableLabelStyle(Layer recLayer) {
		// Only the enabled flag changes and the style's other settings stay, but the next execute
		// will pass no attribute to the dialog.
		recLayer.getLabelStyle().setEnabled(false);
	}
    
    public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
	}
}
