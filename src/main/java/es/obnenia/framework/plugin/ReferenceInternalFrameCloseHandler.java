/*
 * Closes workbench internal frames. A task frame asks whether to save when it is the last frame on
 * its layer manager, and its dependent frames are closed along with it. Any other frame is
 * disposed directly. A garbage collection is then queued on the event thread. The dialog helpers
 * and frame searches each build a fresh PlugInContext from the stored WorkbenchContext. The static
 * paths name the folders for modified and finalised data.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.task.DummyTaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.InternalFrameCloseHandler;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.TaskFrameProxy;

import es.obnenia.framework.util.FileUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ReferenceInternalFrameCloseHandler implements
        InternalFrameCloseHandler 
{
    /**
     * Both paths sit under the application path.
     */
    public static String SAVE_PATH = getBasePath() + "/Modificados/";
    /**
     * Both paths are built once, when the class loads, from getBasePath.
     */
    public static String FINAL_PATH = getBasePath() + "/Finalizados/";

    public ReferenceInternalFrameCloseHandler(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
    }
    /**
     * Set by the constructor; each helper creates its own PlugInContext from it.
     */
    public WorkbenchContext workbenchContext;

    public void close(JInternalFrame internalFrame)
    {
        PlugInContext context = workbenchContext.createPlugInContext();
        if (internalFrame instanceof TaskFrame) {
            // Errors from closing, including from saving, are logged and not rethrown, so the
            // frame may stay open.
            try {
                closeTaskFrame((TaskFrame) internalFrame);
            } catch (Exception ex) {
                Logger.getLogger(ReferenceInternalFrameCloseHandler.class.getName()).log(Level.SEVERE,
                        null, ex);
            }

        } else 
        {
            GUIUtil.dispose(internalFrame, context.getWorkbenchFrame().getDesktopPane());
        }
        // Queued after every close, including one the user cancelled.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() { //Force garbage collection.
                System.runFinalization();
                System.gc();
            }
        });
    }

    private void closeTaskFrame(TaskFrame taskFrame) throws Exception
    {
        LayerManager layerManager = taskFrame.getLayerManager(); // just for simplicity
        Collection associatedFrames = getInternalFramesAssociatedWith(taskFrame);

        // Only the last task frame on a layer manager prompts about unsaved layers and disposes
        // the manager, because other frames still show its layers.
        boolean lastTaskFrame = getTaskFramesAssociatedWith(layerManager).size() == 1;

        if (lastTaskFrame) 
        {
            Collection modifiedItems = layerManager.getLayersWithModifiedFeatureCollections();

            // 1 = guardar y cerrar, 2 = cerrar sin guardar, 0 = cancelar
            int option = confirmClose(modifiedItems);
            
            if (option == 1

                    || option == 2) 
            {
                if (option == 1) 
                {
                    SaveFilePlugIn saveFilePlugIn = new SaveFilePlugIn();
                    // The save runs right here on the current thread with a dummy monitor, before
                    // any frame is disposed.
                    saveFilePlugIn.run(new DummyTaskMonitor(), workbenchContext.createPlugInContext());
                }


                if (associatedFrames.size() != 0) 
                {
                    // Declining here cancels the rest of the close; a save already made above
                    // stays.
                    if (!confirmClose()) 
                    {
                        return;
                    }
                    Iterator it = associatedFrames.iterator();
                    while (it.hasNext()) 
                    {
                        GUIUtil.dispose((JInternalFrame) it.next(), taskFrame.getDesktopPane());
                    }

                }
                // Dependent frames go first, then the layer manager, then the panels, and finally
                // the frame itself.
                layerManager.dispose();

                taskFrame.getLayerViewPanel().dispose();
                taskFrame.getLayerNamePanel().dispose();
                GUIUtil.dispose(taskFrame, taskFrame.getDesktopPane());

            } else 
            {
                return;
            }

        } 
        else {

            // Not the last frame: the layer manager stays alive for the other task frames, and
            // only this frame's panels are disposed.
            if (associatedFrames.size() != 0) {
                if (!confirmClose()) {
                    return;
                }

                Iterator it = associatedFrames.iterator();
                while (it.hasNext()) {
                    GUIUtil.dispose((JInternalFrame) it.next(), taskFrame.getDesktopPane());
                }

            }
            taskFrame.getLayerViewPanel().dispose();
            taskFrame.getLayerNamePanel().dispose();

            GUIUtil.dispose(taskFrame, taskFrame.getDesktopPane());
        }
    }

    private int confirmClose(Collection modifiedLayers) 
    {
        // With no modified layers it returns 2, close without saving, and shows no dialog.
        if (modifiedLayers.isEmpty()) {
            return 2;
        }

        PlugInContext context = workbenchContext.createPlugInContext();

        Object[] options = {"Guardar", "Cerrar", "Cancelar"};

        int option = JOptionPane.showOptionDialog(context.getWorkbenchFrame(),
                "ATENCIÓN: Se ha(n) modificado " + modifiedLayers.size() + " capa(s)\n"
                + "¿Realmente desea cerrar la ventana?",
                "Cerrar ventana",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[2]);

        // Button index to code: Guardar 0 becomes 1, Cerrar 1 becomes 2, and Cancelar 2 or a
        // dismissed dialog (-1) becomes 0. Cancelar is the default button.
        if (option==0) option=1;
        else if (option==1) option=2;
        else option=0;
        
        return option;
    }

    private boolean confirmClose()
    {
        PlugInContext context = workbenchContext.createPlugInContext();

        int option = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(),
                "Existen otras ventanas internas que dependen de la tarea a cerrar\n                  ¿Desea cerrarlas todas?",
                "Delimitación de Explotaciones",
                JOptionPane.YES_NO_OPTION);

        // Only YES returns true; NO or closing the dialog keeps the frames open.
        if (option == JOptionPane.YES_OPTION) 
        {
            return true;
        } else 
        {
            return false;
        }
    }

    private Collection getInternalFramesAssociatedWith(TaskFrame taskFrame)
    {
        ArrayList internalFramesAssociatedWithTaskFrame = new ArrayList();
        PlugInContext context = workbenchContext.createPlugInContext();
        JInternalFrame[] internalFrames = context.getWorkbenchFrame().getInternalFrames();
        
        for (int i = 0; i < internalFrames.length; i++) {
            if (internalFrames[i] instanceof TaskFrameProxy) 
            {
                // Collects proxies of this task frame, leaving out the task frame itself in case
                // it is a proxy of itself.
                if (((TaskFrameProxy) internalFrames[i]).getTaskFrame() == taskFrame
                        && internalFrames[i] != taskFrame) 
                {
                    internalFramesAssociatedWithTaskFrame.add(internalFrames[i]);
                }
            }
        }

        return internalFramesAssociatedWithTaskFrame;
    }

    private Collection getTaskFramesAssociatedWith(LayerManager layerManager) {
        ArrayList taskFramesAssociatedWithLayerManager = new ArrayList();
        PlugInContext context = workbenchContext.createPlugInContext();
        JInternalFrame[] internalFrames = context.getWorkbenchFrame().getInternalFrames();

        for (int i = 0; i < internalFrames.length; i++) {
            if (internalFrames[i] instanceof TaskFrame) {
                // Matching is by identity of the layer manager, and this task frame is counted
                // too.
                if (((TaskFrame) internalFrames[i]).getLayerManager() == layerManager) {
                    taskFramesAssociatedWithLayerManager.add(internalFrames[i]);
                }
            }
        }

        return taskFramesAssociatedWithLayerManager;
    }

    private static String getBasePath() {
        return FileUtil.getApplicationPath() + "/Datos/Declarantes/";
    }   
}
