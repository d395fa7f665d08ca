/*
 * Lets the user edit the application configuration: it loads the current key/value map from the
 * configuration file, opens the configuration dialog seeded with it and, when the dialog ends with
 * OK, writes a new map back to the file. Read and write failures are shown to the user in an error
 * dialog and make execute return false.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.framework.plugin.view.ConfigDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * PlugIn controlador de la funcionalidad de configurar aplicación
 */
public class ConfigurationPlugIn extends AbstractPlugIn {
	
	public boolean execute(PlugInContext context) {
		try {
			var map = FileUtil.getConfigurationMap();
			
			ConfigDialog configDialog = ViewFactory.getInstance().getConfigDialog(map);
			
			if (configDialog.getController().isOkPressed()) {
				
				// The written map is built from scratch and holds only the ORTODIR entry, so no
				// other key read from the file is carried over by this method.
				HashMap newMap = new HashMap();
				
				newMap.put("ORTODIR", configDialog.getOrtoDir());
				
				FileUtil.writeConfigurationMap(newMap);
			}
		} catch (FileNotFoundException ex) {
			// FileNotFoundException is a subclass of IOException, so it must be caught first; with
			// the order reversed this handler would be unreachable and the code would not compile.
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(), 
					"No se encuentra el fichero de configuración en la carpeta:\n" +
					"\n       " + FileUtil.getConfigPath() + "\n" +
					"\nDebe ponerse en contacto con la SGCIA para solucionar este problema.",
					"No se encuentra el fichero", JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(context.getWorkbenchFrame(), 
					"Error al leer/escribir el fichero de configuración. Descripción del error:\n" +
					"\n       " + ex.toString() + "\n" +
					"\nDebe ponerse en contacto con la SGCIA para solucionar este problema.",
					"No se encuentra el directorio", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

}
