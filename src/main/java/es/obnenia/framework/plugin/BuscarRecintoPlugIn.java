/*
 * Finds features of the layer named by Config.recLayerName by five numeric keys typed into a
 * SelectRecintoDialog, then selects them and zooms to them. execute opens the dialog obtained from
 * the ViewFactory singleton. run fetches the dialog again through the same factory call and reads
 * the OK state and the typed values from it. At the end of a normal run the fields are cleared,
 * whether or not anything was found.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomToSelectedItemsPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.SelectRecintoDialog;
import es.obnenia.framework.plugin.view.ViewFactory;

import java.util.Iterator;

import javax.swing.JOptionPane;

public class BuscarRecintoPlugIn implements ThreadedPlugIn {

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#initialize(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void initialize(PlugInContext context) {
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public boolean execute(PlugInContext context) {

        ViewFactory viewFactory = ViewFactory.getInstance();

        SelectRecintoDialog peticion = viewFactory.getPeticionDialog(true);
        peticion.ini();

        return true;
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#run(com.vividsolutions.jump.task.TaskMonitor, com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public void run(TaskMonitor monitor, PlugInContext context)
        throws Exception {

        SelectRecintoDialog peticion = ViewFactory.getInstance().getPeticionDialog(true);

        // When OK was not pressed, the search is skipped but the fields are still cleared.
        if (peticion.getController().isOkPressed()) {

            // Set variable for zoom
            boolean zoom = false;

            // Each field must hold an integer string: "03" parses to 3 and so matches a stored 3,
            // while a blank or non-numeric entry makes parseInt throw NumberFormatException, which
            // leaves run before limpiaCampos.
            Integer prov = Integer.parseInt(peticion.getProv());
            Integer mun = Integer.parseInt(peticion.getMun());
            Integer pol = Integer.parseInt(peticion.getPol());
            Integer parc = Integer.parseInt(peticion.getParc());
            Integer rec = Integer.parseInt(peticion.getRec());

            // Get Layer...
            Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);

            Iterator<Feature> itFeature = expLayer.getFeatureCollectionWrapper()
                                                  .iterator();

            while (itFeature.hasNext()) {
                RecWrapper featAccess = new RecWrapper(itFeature.next());

                Integer idProv = featAccess.getProv();
                Integer idMun = featAccess.getMun();
                Integer idPol = featAccess.getPol();
                Integer idParc = featAccess.getParc();
                Integer idRec = featAccess.getRec();

                // All five keys must match. Integer.equals compares by value, not identity, so
                // boxed values above the small-integer cache still compare correctly.
                if (idProv.equals(prov) && idMun.equals(mun) && idPol.equals(pol) &&
                        idParc.equals(parc) && idRec.equals(rec)) {

                    // Enable zoom
                    zoom = true;

                    // The search does not stop at the first hit; each matching feature is added to
                    // the selection and triggers its own zoom.
                    context.getLayerViewPanel().getSelectionManager()
                           .getFeatureSelection().selectItems(expLayer,
                        featAccess.getFeature());

                    ZoomToSelectedItemsPlugIn zoomPlugIn = new ZoomToSelectedItemsPlugIn();
                    zoomPlugIn.execute(context);
                }
            }

            // The not-found message uses the search dialog as its parent.
            if (!zoom) {
                JOptionPane.showMessageDialog(peticion,
                    "No se ha encontrado el recinto indicado", "Recinto no encontrado",
                    JOptionPane.INFORMATION_MESSAGE);
            }

        }
        peticion.limpiaCampos();
    }

    /* (non-Javadoc)
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getName()
     */
    public String getName() {

        return "Buscar recinto";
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
