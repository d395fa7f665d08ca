/*
 * Lets the user mark selected features through a marking dialog set up with "FINALIZADO", then
 * attaches olive counts to the records flagged as finalised. Each selected feature is cloned and
 * wrapped in a RecWrapper before the list goes to the dialog. The features in the dialog's list
 * come back as the result. Records marked finalised get their olive fields from the first
 * OliveCountFrame open in the workbench, if there is one. createEnableCheck only allows the
 * plug-in while a task window is active.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.MarcaDialog;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.ViewFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;

public class MarcarElegiblePlugIn extends AbstractMarcaPlugIn {

    @Override
    public Collection<Feature> setMarcar(Collection<Feature> featSelect, PlugInContext context) {
        Collection<Feature> collFeatMod = null;

        List<RecWrapper> featAccesList = null;
        Iterator<Feature> iter = featSelect.iterator();
        featAccesList = new ArrayList<RecWrapper>();
        while (iter.hasNext()) {
            // The feature is cloned before it is wrapped, so edits made in the dialog land on the
            // copies and not on the features passed in; the caller gets the copies back.
            RecWrapper featAcces = new RecWrapper((Feature)iter.next().clone());
            featAccesList.add(featAcces);
        }

        ViewFactory viewFactory = ViewFactory.getInstance();
        MarcaDialog marcaDialog = viewFactory.getMarcaDialog("FINALIZADO");

        // The data list is read straight after this call; a null list leaves collFeatMod null, and
        // that null is what the method returns, not an empty collection.
        marcaDialog.iniSubRecTable(featAccesList);
        
        if (marcaDialog.getdataList() != null) {
            featAccesList = marcaDialog.getdataList();
            // VAMOS A CREAR LOS MODIFICADOS
            collFeatMod = new ArrayList<Feature>();

            // Para marcar Es Elegible al seleccionado, hacemos por cada registro:
            Iterator<RecWrapper> iter3 = featAccesList.iterator();
            while (iter3.hasNext()) {
                Feature featAux = iter3.next().getFeature();
                // The new wrapper wraps the same object featAux that is added to collFeatMod
                // below, so the olive setters act on the returned feature's wrapper.
                RecWrapper rec = new RecWrapper(featAux);
                if (rec.getFinalizado())
                {                    
                    // The frame is looked up again for each finalised record; with no
                    // OliveCountFrame open, count stays null and the record keeps the olive values
                    // the dialog left.
                    OliveCountFrame countFrame = getTreeCountFrame(context);
                    OliveCountFrame.OliveCount count = countFrame != null ? countFrame.calculateRecOlives(rec.getFeature(),context.getLayerManager()) : null;
                    if (count!=null)
                    {
                        rec.setOlivosN(count.getAdmisibleOlives());
                        rec.setOlivosS(count.getSubstitutiveOlives());
                        rec.setOlivosA(count.getAdditionalOlives());
			rec.setOlivosNSArrancados(count.getAdmisibleOlivesArr());
			rec.setOlivosNSReemplazados(count.getAdmisibleOlivesReemp());
                        rec.setOlivosNSArrancadosNoReemplazados(count.getAdmisibleOlivesArrNoReemp());
			rec.setOlivosAdicArrancados(count.getAdditionalOlivesArr());
			rec.setOlivosAdicPlantados(count.getAdditionalOlivesPlanted());
                    }                    
                }
                // Añadimos el seleccionado a la lista de modificados
                collFeatMod.add(featAux);                
            }       
        }

        return collFeatMod;
    }
    
    /**
     * Walks the workbench's internal frames in order and returns the first OliveCountFrame, or
     * null when none is open.
     */
    private OliveCountFrame getTreeCountFrame(PlugInContext context)
    {
	JInternalFrame[] frames = context.getWorkbenchFrame().getInternalFrames();
	for(int i=0;i<frames.length;i++)
	{
	    if(frames[i] instanceof OliveCountFrame)
	    {
		return (OliveCountFrame) frames[i];
	    }
	}
	return null;
    }


    /**
     * Creates the <code>EnableCheck</code> object for the <code>PlugIn</code>.
     *
     * @return    the check
     */
    public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        // The only condition is an active task window; the selection itself is not checked here.
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        return new MultiEnableCheck().add(checkFactory.createTaskWindowMustBeActiveCheck());
    }

}
