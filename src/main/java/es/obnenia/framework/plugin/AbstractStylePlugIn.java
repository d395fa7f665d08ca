/*
 * Base for threaded plug-ins that recolour the layer named by Config.recLayerName. run first drops
 * one earlier colour theming keyed on ALEGACION_S, FINALIZADO or ESTADO through removeStyles, then
 * lets the subclass add its own style in marcaStyle, and finally calls updatePanel on the
 * selection manager. Errors are printed, shown in a dialog and rethrown as a new Exception. The
 * finalize flag is set on cancellation and, through finally, after every attempt, so callers can
 * poll isFinalize.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;

import es.obnenia.framework.config.Config;

import java.util.Iterator;

import javax.swing.JOptionPane;

public abstract class AbstractStylePlugIn implements ThreadedPlugIn {

    public AbstractStylePlugIn() {
    }

    private boolean finalize = false;

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#initialize(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void initialize(PlugInContext context) {
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public boolean execute(PlugInContext context) throws NullPointerException {

        return true;
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#run(com.vividsolutions.jump.task.TaskMonitor, com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void run(TaskMonitor monitor, PlugInContext context)
        throws Exception {

        if (monitor.isCancelRequested()) {
            finalize = true;
            return;
        }
        monitor.report("Cargando Estilo...");
        try {

            Layer layerSelect = context.getLayerManager().getLayer(Config.recLayerName);
            // Removing first keeps the style added next from sitting on top of an earlier theme
            // from the same group of attributes.
            removeStyles(layerSelect);

            // Obtain color style for layer
            marcaStyle(layerSelect);

            context.getLayerViewPanel().getSelectionManager().updatePanel();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
                "Se produjo un error durante el proceso.\n" + e.getLocalizedMessage() +
                "\n\n" + e.getMessage(), "Ventana de Error", JOptionPane.ERROR_MESSAGE);
            // The rethrown exception carries only the message text, not the original exception as
            // its cause.
            throw new Exception("Error durante el proceso: " + e.getLocalizedMessage() +
                "\n\n" + e.getMessage());
        } finally {
            finalize = true;
        }

    }

    /**
     * Removes at most one ColorThemingStyle whose attribute is ALEGACION_S, FINALIZADO or ESTADO,
     * the first met in style order; other theming styles are passed over by continue. The loop
     * ends right after the removal, so the iterator is never advanced over a style list that has
     * just changed.
     */
    public void removeStyles(Layer selectLayer) {
		Iterator<Style> iter = selectLayer.getStyles().iterator();
		while (iter.hasNext()) {

			Style style = iter.next();
			if (style instanceof ColorThemingStyle) {

				ColorThemingStyle color = (ColorThemingStyle) style;
				if (   (!color.getAttributeName().equals("ALEGACION_S"))
				    && (!color.getAttributeName().equals("FINALIZADO"))
				    && (!color.getAttributeName().equals("ESTADO")))
					continue;

				selectLayer.removeStyle(style);
				break;
			}
		}
	}

    /**
     * Subclasses add their style to the given layer; this runs after removeStyles and inside run's
     * error handling.
     */
    public abstract void marcaStyle(Layer selectLayer);

    public String getName() {
        return "Clase abstracta para estilos";
    }

    public boolean isFinalize() {
        return finalize;
    }

    public void setFinalize(boolean finalize) {
        this.finalize = finalize;
    }

}
