/*
 * Edits the final category of the olive features selected in the olives layer. execute first
 * checks that the layer exists and that something is selected. It then classifies the first
 * selected olive into an editing mode and requires every further olive to fit that mode. Next it
 * opens the edit dialog for that mode and, on OK, rewrites the final category of the selected
 * olives through an OliveWrapper per feature. Afterwards it refreshes an OliveCountFrame, if one
 * is open among the workbench's internal frames, against the first selected parcel.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.OliveWrapper;
import es.obnenia.framework.plugin.view.EditOliveDialog;
import es.obnenia.framework.plugin.view.OliveCountFrame;
import es.obnenia.framework.plugin.view.ViewFactory;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class EditOlivePlugIn extends AbstractPlugIn {

	public EditOlivePlugIn() {
	}

	public boolean execute(PlugInContext context) {
		Layer olivesLayer = context.getLayerManager().getLayer(
				Config.olivesLayerName);
		if (olivesLayer == null) {
			context.getLayerViewPanel().getContext().warnUser(
					"Debe importar los olivos primero");
			return false;
		}

		Collection selectedOlives = context.getLayerViewPanel()
				.getSelectionManager().getFeaturesWithSelectedItems(olivesLayer);
		if (selectedOlives.isEmpty()) {
			context.getLayerViewPanel().getContext().warnUser(
					"Debe seleccionar uno o más olivos para realizar la operación");
			return false;
		}
		Iterator iterator = selectedOlives.iterator();
		// firstIterator is cleared on every branch of the first pass, so exactly the first feature
		// in the selection's iteration order fixes the mode.
		Boolean firstIterator = true;
		// optionOlive is the mode taken from the first olive. It is 1 when the initial category is
		// empty and the final one is S2, and 2 when there is an initial category but no final one.
		// It is 3 when both are set, and 0 when the initial category is empty and the final one is
		// anything but S2. All comparisons ignore case.
		int optionOlive = 0;

		while(iterator.hasNext()){
			OliveWrapper oliveWrapper = new OliveWrapper((Feature)iterator.next());
			if (firstIterator){
				if (oliveWrapper.getCatInicial().equalsIgnoreCase("") && oliveWrapper.getCatFinal().equalsIgnoreCase("S2")){
					optionOlive = 1;
					firstIterator = false;
				}
				else{
					if (!oliveWrapper.getCatInicial().equalsIgnoreCase("")){
						if (oliveWrapper.getCatFinal().equalsIgnoreCase("")){
							optionOlive = 2;
							firstIterator = false;
						}
						else{
							optionOlive = 3;
							firstIterator = false;
						}						
					}
					else{
						firstIterator = false;
					}
				}
			}
			else{
				// Mode 0 rejects any second olive, so such an olive can only be edited on its own;
				// a single mode-0 olive still reaches the dialog.
				if (optionOlive == 0){
					JOptionPane
					.showMessageDialog(
							context.getWorkbenchFrame(),
							"No puede editar olivos adicionales de nueva plantación, por favor eliminelos y añada el(los) olivo(s) conveniente(s) ",
							"Edición de olivo(s)", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else{
					if(optionOlive == 1){
						// In mode 1 each further olive must also have an empty initial category
						// and must not already be A3; e.g. a second olive with initial "N" is
						// rejected.
						if (!oliveWrapper.getCatInicial().equalsIgnoreCase("") || oliveWrapper.getCatFinal().equalsIgnoreCase("A3")){
							JOptionPane
							.showMessageDialog(
									context.getWorkbenchFrame(),
									"No puede editar al mismo tiempo olivos sustitutivos, olivos adicionales y olivos pertenecientes al SIGPAC",
									"Edición de olivo(s)", JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
					else{
						if (optionOlive == 2){
							 // Mode 2 needs every olive to have an initial category and an empty
							 // final category, the same state the first one had.
							 if(oliveWrapper.getCatInicial().equalsIgnoreCase("") || !oliveWrapper.getCatFinal().equalsIgnoreCase("")){
								 JOptionPane
									.showMessageDialog(
											context.getWorkbenchFrame(),
											"No puede seleccionar para la edición olivos de diferentes categorias",
											"Edición de olivo(s)", JOptionPane.ERROR_MESSAGE);
									return false;
								}
						}
						else{
							 if(optionOlive == 3){ 
								// Mode 3 needs both categories set on every olive.
								if (oliveWrapper.getCatInicial().equalsIgnoreCase("") || oliveWrapper.getCatFinal().equalsIgnoreCase("")){
									 JOptionPane
										.showMessageDialog(
												context.getWorkbenchFrame(),
												"No puede seleccionar para la edición olivos de diferentes categorias",
												"Edición de olivo(s)", JOptionPane.ERROR_MESSAGE);
										return false;
									}
							 }
						}
					}
				}	
			}
		}
		// The dialog is built for the whole selection and the mode; its controller's OK flag alone
		// decides whether anything is written.
		EditOliveDialog dialog = ViewFactory.getInstance().getEditOliveDialog(selectedOlives,optionOlive);
		if (dialog.getController().isOkPressed()) {
			// Restoring clears the final category of every selected olive, whatever the mode.
			if (dialog.restoreOlive()){
				iterator = selectedOlives.iterator();
				while(iterator.hasNext()){
					OliveWrapper olive = new OliveWrapper((Feature)iterator.next());
					olive.setCatFinal("");
				}		
			}
			else{
				// Only modes 1 and 2 have a case. For modes 0 and 3 no category is written here,
				// yet the confirmation below still reports the size of the selection.
				switch (optionOlive) {
				case 1:
					iterator = selectedOlives.iterator();
					while(iterator.hasNext()){
						OliveWrapper olive = new OliveWrapper((Feature)iterator.next());
						olive.setCatFinal("A3");
					}
					break;
				case 2:
					// If the chosen category text contains N1, S1 or A1, each olive gets the "1"
					// category matching its own initial one: N becomes N1, S becomes S1 and any
					// other initial becomes A1. Otherwise N and S become S2 and the rest become
					// A3.
					if (dialog.getNewCategory().contains("N1") || dialog.getNewCategory().contains("S1") || dialog.getNewCategory().contains("A1")){
						iterator = selectedOlives.iterator();
						while(iterator.hasNext()){
							OliveWrapper olive = new OliveWrapper((Feature)iterator.next());
							if (olive.getCatInicial().equalsIgnoreCase("N")){
								olive.setCatFinal("N1");
							}
							else{
								if (olive.getCatInicial().equalsIgnoreCase("S")){
									olive.setCatFinal("S1");
								}
								else{
									olive.setCatFinal("A1");
								}
							}
						}						
					}
					else{
						iterator = selectedOlives.iterator();
						while(iterator.hasNext()){
							OliveWrapper olive = new OliveWrapper((Feature)iterator.next());
							if (olive.getCatInicial().equalsIgnoreCase("N") || olive.getCatInicial().equalsIgnoreCase("S")){
								olive.setCatFinal("S2");
							}
							else{
								olive.setCatFinal("A3");
							}
						}				
					}
					break;
				}				
			}
			
			// The number shown is the selection size, not a count of features whose value changed.
			JOptionPane.showMessageDialog(null, "Se han modificado "
		            + selectedOlives.size() + " olivo(s)", 
		                "Edición de olivo(s) de la explotación",
		                JOptionPane.INFORMATION_MESSAGE);
			// The modal message dialog blocks, so the counter refresh runs only after the user
			// closes it.
			updateOliveCounter(context);
			return true;
		}else return false;	
		
	}

	/**
	 * Does nothing when the parcel layer is not loaded or no counter frame is open. Otherwise it recounts the first selected
	 * parcel, or tells the frame that no parcel is selected.
	 */
	private void updateOliveCounter(PlugInContext context) {
		LayerViewPanel panel = context.getLayerViewPanel();
		Layer parcLayer = panel.getLayerManager().getLayer(Config.recLayerName);
		OliveCountFrame frame = getTreeCountFrame(context);
		if (parcLayer!=null && frame!=null){
			Collection selectedFeatures = panel.getSelectionManager()
			.getFeaturesWithSelectedItems(parcLayer);
			if (selectedFeatures.size()>0){
				frame.calculateRecOlives((Feature)selectedFeatures.iterator().next(),panel.getLayerManager());
			} else{
				frame.noRecSelected();
			}
		}
	}
	
	/**
	 * Returns the first internal frame of the workbench that is an OliveCountFrame, or null when
	 * none is open; callers must handle null.
	 */
	private OliveCountFrame getTreeCountFrame(PlugInContext context){
		JInternalFrame[] frames = context.getWorkbenchFrame()
				.getInternalFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof OliveCountFrame) {
				return ((OliveCountFrame) frames[i]);
			}
		}
		return null;
	}

	/**
	 * The action is enabled only while a task window is active; layer and selection are checked in
	 * execute instead.
	 */
	public static MultiEnableCheck createEnableCheck(
			WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(
				workbenchContext);
		return new MultiEnableCheck().add(checkFactory
				.createTaskWindowMustBeActiveCheck());
	}

}
