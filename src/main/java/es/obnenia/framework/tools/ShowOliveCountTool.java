/*
 * A workbench plug-in that, when run, finds the layer named by Config.recLayerName and the
 * features selected in it, then updates every open OliveCountFrame. With a selection, each frame
 * counts olives for the first feature the selection's iterator yields; with none, each frame is
 * told that no REC is selected. Each such frame is then made visible, and the call always reports
 * success.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.view.OliveCountFrame;

import java.util.Collection;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * Muestra la ventana para el conteo de olivos.
 *
 */


public class ShowOliveCountTool extends AbstractPlugIn {

	public ShowOliveCountTool() {
		super();
	}

	public boolean execute(PlugInContext context) throws Exception {
    	Layer expLayer = context.getLayerManager().getLayer (Config.recLayerName);
    	Collection selected = context.getLayerViewPanel().getSelectionManager().
    	              getFeaturesWithSelectedItems(expLayer);
    	
    	
        // Only frames that are already open are updated. If no OliveCountFrame is among them,
        // nothing is shown, yet execute still returns true.
        JInternalFrame[] frames = context.getWorkbenchFrame().getInternalFrames();
    	
        for(int i = 0; i < frames.length; i++) {
        	if (frames[i] instanceof OliveCountFrame) {
        		
        		// When several features are selected, only the one that iteration returns first is
        		// counted.
        		if (selected.size() > 0) {    		    		
    				((OliveCountFrame)frames[i]).calculateRecOlives(
    					(Feature)selected.iterator().next(), context.getLayerManager());
        		} else { // Si algún REC estaba pintado significa
        				 // que hay que borrarlo, puesto que está pintado
        				 // del REC anterior
        			((OliveCountFrame)frames[i]).noRecSelected();
        		}
    			// A frame that had been hidden is shown again on every run.
    			frames[i].setVisible(true);
        		
        	}
        }
    		

        return true;                
    }
			
	public void initialize(PlugInContext context) throws Exception { 
   	
    }  	
	
	
   	public Icon getIcon() {
   		return new ImageIcon(getClass().getResource("/es/obnenia/framework/ico/Olivo.png"));
   	}
   	
    @Override
    public String getName() {
    	return "Ventana de conteo de olivos";
    }	
	

}
