/*
 * Shows, as a tooltip on the map, the data of the recinto under the mouse pointer, taken from the
 * layer named by Config.recLayerName. initialize keeps the context and watches the desktop pane,
 * so that one shared mouse-motion adapter is attached to each TaskFrame's layer view panel when
 * the frame is added and detached when it is removed. On each mouse move the adapter converts the
 * pointer to model coordinates and scans the layer for a feature whose geometry contains that
 * point. It then passes the match's ID to getData, which scans the layer again and builds the HTML
 * text set on the panel.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.I18N;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.ToolTipWriter;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.List;

public class ReferenceToolTipPlugIn extends AbstractPlugIn {

   /**
    * Set by initialize and read by the adapter and getData, so initialize must run before any
    * mouse event reaches the adapter.
    */
   PlugInContext gContext;

   static final String sErrorSeeOutputWindow = I18N.get("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.Error-See-Output-Window");
   static final String sPoint = I18N.get("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.Point");
   static final String sSide = I18N.get("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.Side");
   static final String sLength = I18N.get("org.openjump.core.ui.plugin.edittoolbox.cursortools.length");
   static final String sAngle = I18N.get("org.openjump.core.ui.plugin.edittoolbox.cursortools.angle");
   static final String sDegrees = I18N.get("org.openjump.core.ui.plugin.edittoolbox.cursortools.degrees");
   /**
    * Becomes the tooltip body when getData finds no feature with the requested ID.
    */
   static final String sNoData = I18N.get("org.openjump.core.ui.plugin.view.MapToolTipPlugIn.No-Data");
   static final String sArea = I18N.get("org.openjump.core.ui.plugin.edittoolbox.cursortools.area");

   @Override
   public void initialize(PlugInContext context) throws Exception {
      gContext = context;
      context.getWorkbenchFrame().getDesktopPane().addContainerListener(
              new ContainerListener() {

                 @Override
                 public void componentAdded(ContainerEvent e) {
                    Component child = e.getChild();
                    // The exact class name is compared, so a subclass of TaskFrame would not get
                    // the listener.
                    if (child.getClass().getName().equals("com.vividsolutions.jump.workbench.ui.TaskFrame")) {
                       ((TaskFrame) child).getLayerViewPanel()
                               .addMouseMotionListener(mouseMotionAdapter);
                    }
                 }

                 @Override
                 public void componentRemoved(ContainerEvent e) {
                    Component child = e.getChild();
                    if (child.getClass().getName().equals("com.vividsolutions.jump.workbench.ui.TaskFrame")) {
                       ((TaskFrame) child).getLayerViewPanel()
                               .removeMouseMotionListener(mouseMotionAdapter);
                    }
                 }
              });
   }

   /**
    * A single instance is shared by every panel, so the same reference can be passed to
    * removeMouseMotionListener when a frame closes.
    */
   private MouseMotionAdapter mouseMotionAdapter = new MouseMotionAdapter() {

      @Override
      public void mouseMoved(MouseEvent e) {
         // Reads the workbench's current layer view panel rather than the event's source
         // component.
         LayerViewPanel panel = gContext.getWorkbenchContext().getLayerViewPanel();

         if (panel == null) {
            return;
         }

         // Stays -1 when no feature contains the point, which selects the tooltip-clearing branch
         // below.
         int fid = -1;
         try {
            Layer expLayer = panel.getLayerManager().getLayer(Config.recLayerName);
            if (expLayer == null) {
               return;
            }
            Coordinate mouseLocation = panel.getViewport().toModelCoordinate(e.getPoint());
            GeometryFactory gf = new GeometryFactory();
            Point locationPoint = gf.createPoint(mouseLocation);

            // The loop has no break, so where features overlap, the last one in iteration order
            // that contains the point supplies the ID.
            Iterator i = expLayer.getFeatureCollectionWrapper().iterator();
            while (i.hasNext()) {
               Feature rec = (Feature) i.next();
               if (rec.getGeometry().contains(locationPoint)) {
                  fid = rec.getID();
               }
            }
         } catch (Exception ex) {
            // After the dialog, the method still goes on to update the tooltip with whatever fid
            // had been set before the failure.
            ErrorDialog.show(gContext.getWorkbenchFrame(), "Error de ejecución", "No se ha podido obtener el recinto bajo la posición actual", StringUtil.stackTrace(ex));
         }

         ToolTipWriter toolTipWriter = new ToolTipWriter(gContext.getWorkbenchContext().getLayerViewPanel());
         toolTipWriter.setEnabled(true);

         // When no recinto contains the point, the panel's tooltip text is cleared.
         if (fid != -1) {
            String toolTipText = getData(fid);
            gContext.getWorkbenchContext().getLayerViewPanel().setToolTipText(toolTipText);
         } else {
            gContext.getWorkbenchContext().getLayerViewPanel().setToolTipText(null);
         }
      }
   };

   /**
    * Does nothing; all of the plugin's work is driven by the listeners registered in initialize.
    */
   @Override
   public boolean execute(PlugInContext context) throws Exception {
      return true;
   }

   /**
    * Finds the feature by a linear scan comparing IDs and returns the first match's HTML; returns
    * an empty string when there is no panel.
    */
   private String getData(int fID) {
      LayerViewPanel panel = gContext.getWorkbenchContext().getLayerViewPanel();

      if (panel == null) {
         return "";
      }

      String dataText = "<html>";

      Layer layer = panel.getLayerManager().getLayer(Config.recLayerName);
      List featureList = layer.getFeatureCollectionWrapper().getFeatures();
      Iterator j = featureList.iterator();
      while (j.hasNext()) {
         Feature feature = (Feature) j.next();
         int fid = feature.getID();

         if (fid == fID) {
            RecWrapper rec = new RecWrapper(feature);
            dataText += "Recinto: <b>" + rec.getProv() + " / "
                    + rec.getMun() + " / "
                    + rec.getPol() + " / "
                    + rec.getParc() + " / "
                    + rec.getRec() + "</b>";
            dataText += "<br> -----------------------------------------------";
            dataText += "<br> Núm. impreso: " + rec.getNumImpreso();
            dataText += "<br> ID parcela agr.: " + rec.getIdParcAgr();
            dataText += "<br> -----------------------------------------------";
            dataText += "<br> Uso SigPac: " + rec.getUsoSP();
            dataText += "<br> Uso declarado: " + rec.getUsoDecl() + " | " + rec.getVarDecl();
            dataText += "<br> -----------------------------------------------";
            dataText += "<br> Sup. decl. anterior: " + rec.getSupDecl() + " áreas";
            dataText += "<br> Sup. real: " + rec.getSuperficie() + " áreas";

            // The forestación lines are added only when the feature has a non-empty forestación
            // expediente.
            if(rec.getExpForestacion().length()>0){
               dataText += "<br> -----------------------------------------------";
               dataText += "<br> Sup. cert. (exp. completo): " + rec.getSuperfCertificada() + " áreas";
               dataText += "<br> Sup. solicitada: " + rec.getSuperfSolicitada() + " áreas";
            }

            return dataText + "</html>";
         }
      }

      // Reached when no feature carries fID, for example if the layer changed after the mouse
      // handler found the ID.
      dataText += sNoData + "</html>";
      return dataText;
   }
}
