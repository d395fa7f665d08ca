/*
 * Decides whether an action on the particularities layer may run: that layer must be loaded,
 * chosen as the editable layer, and have at least one feature selected.
 */
package es.obnenia.framework.util;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;

import es.obnenia.framework.config.Config;

import java.util.Collection;

import javax.swing.JComponent;

public class ParticularidadesEnableCheck implements EnableCheck {

  private WorkbenchContext workbenchContext = null;
  
  public ParticularidadesEnableCheck(WorkbenchContext workbenchContext) {
    this.workbenchContext = workbenchContext;
  }

  /**
   * Follows the EnableCheck convention, where null enables the action and a message disables it
   * and explains why; the component argument is not used.
   */
  public String check(JComponent component) {
    return checkParticularidades();  
  }
    
  private String checkParticularidades() {
    
    Layer layerParticularidades = null;
    Layer layerSelected = null;
    
    String message = "La capa "+Config.partLayerName+" debe estar activa y seleccionada.";
    String messageSelectedPart = "Hay que seleccionar una particularidad a eliminar";
    layerParticularidades = this.workbenchContext.getLayerManager().getLayer(Config.partLayerName);
    
    if (layerParticularidades != null) {
      
      // The editable layer must have a name exactly equal to Config.partLayerName; a different or
      // absent editable layer gives the general message.
      layerSelected = (Layer)workbenchContext.getLayerNamePanel().chooseEditableLayer();
      if (layerSelected == null || !layerSelected.getName().equals(Config.partLayerName)) {
          return(message);
      } else {
          Collection selectedRec=workbenchContext.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(layerSelected);
          if (selectedRec.size()<1) return messageSelectedPart;
      } 
      
    } else {
      return(message);
    }
    
    return null;    
    
  }
  
}
