/*
 * Exports the loaded recinto layer, and the olives layer if one is loaded, to an Oracle Spatial
 * database through ShapefileDao. execute blocks the run and warns the user when no recinto layer
 * is loaded. run opens the connection, saves the recintos and then the olives, and shows how many
 * of each were saved. It closes the connection in a finally block. A DataBaseException is shown in
 * an error dialog, while any other exception propagates out of run.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.db.wrapper.OracleSpatial;
import es.obnenia.framework.config.Config;
import es.obnenia.framework.dao.ShapefileDao;
import es.obnenia.framework.exception.DataBaseException;

import javax.swing.JOptionPane;

public class SaveToDataBasePlugIn implements ThreadedPlugIn{
    
    /**
     * Public static connection settings, passed in this order to the OracleSpatial constructor in
     * run; other code may reassign them before a run.
     */
    public static String oracleServer = "db.example";
    public static String oraclePort = "1523";
    public static String oracleDB = "DAPCOR";
    public static String login = "<DB_USER>";
    public static String passw = "<DB_PASSWORD>";


    public void initialize(PlugInContext context) throws Exception {
    }

    @Override
    public boolean execute(PlugInContext context) throws Exception {
        // run relies on this check, because it dereferences the recinto layer without testing it
        // for null.
        if(context.getLayerManager().getLayer(Config.recLayerName)==null){
            context.getLayerViewPanel().getContext().warnUser("Debe cargar primero una explotación");
            return false;
        }
        return true;
    }

    @Override
    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
        try{	
            monitor.report("Conectando con la BBDD...");
            // Created outside the inner try, so if the constructor throws, there is no connection
            // to close and the finally block is skipped.
            OracleSpatial os = new OracleSpatial(oracleServer, oraclePort, oracleDB, login, passw);
            try{
            ShapefileDao dao = new ShapefileDao(os, "FA_SIG");       
            
            monitor.report("Exportando recintos...");
            int savedRecs = dao.saveExplotation(context.getLayerManager().getLayer(Config.recLayerName).getFeatureCollectionWrapper(), true);

            // Stays 0 when no olives layer is loaded, so the dialog then reports 0 olives saved.
            int savedOlives = 0;
            Layer olivesLayer = context.getLayerManager().getLayer(Config.olivesLayerName);
            if(olivesLayer!=null){
                monitor.report("Exportando olivos...");
                savedOlives = dao.saveOlives(olivesLayer.getFeatureCollectionWrapper());
            }
            
            JOptionPane.showMessageDialog(context.getWorkbenchFrame(), 
                    "El proceso de guardado se ha realizado correctamente:"+
                    "\n  - Total: " + savedRecs + " recintos guardados"+
                    "\n             " + savedOlives + " olivos guardados", 
                    "Exportación OK", JOptionPane.INFORMATION_MESSAGE);
            monitor.report("Cerrando conexión...");
            // The connection is closed after the success dialog has been dismissed, or when the save fails.
            }finally{
                os.close();
            }
        }catch(DataBaseException ex){
            JOptionPane.showMessageDialog(context.getWorkbenchFrame(), "Error durante el proceso de guardado:\n"+ex.getFormattedMessage(), "Error al exportar los datos"
                    , JOptionPane.ERROR_MESSAGE);
        }
    }
    
    @Override
    public String getName() {
        return "Exportar a la Base de Datos Cental";
    }
     
}
