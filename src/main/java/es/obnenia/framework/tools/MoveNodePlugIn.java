/*
 * A plugin that toggles vertex editing on the recinto layer. Each run flips the activado flag.
 * Turning editing on stores the current cursor tool, makes the layer editable and installs a
 * MoveVertexCapaElegibilidad tool that receives this plugin. Turning it off makes the layer
 * read-only again and restores the stored tool. After either change, area and perimeter of the
 * layer are recalculated. The remaining fields hold original features and geometries, set from
 * outside through the accessors.
 */
package es.obnenia.framework.tools;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.operation.MoveVertexCapaElegibilidad;
import es.obnenia.framework.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoveNodePlugIn  implements ThreadedPlugIn {
    /**
     * The flag persists between runs and starts false, so the first run turns editing on.
     */
    private boolean activado = false;

    private LayerViewPanel panel;
    private List<Feature> featuresOriginales;
    private Geometry geometriaOriginal;
    private Geometry geometriaModificada;
    /**
     * Set only on activation; deactivation restores it, so a deactivating run must follow an
     * activating one.
     */
    private CursorTool cursor;

    public MoveNodePlugIn() {
    }

    public LayerViewPanel getPanel() {
        return this.panel;
    }

    public void run(TaskMonitor tm, PlugInContext pic) throws Exception {
        Layer capa = pic.getLayerManager().getLayer(Config.recLayerName);

        EnableCheckFactory check = new EnableCheckFactory(pic.getWorkbenchContext());

        if(isActivado()) {
            //La herramienta de mover nodos esta activada. Por lo que la desactivamos
            setActivado(false);

            // Deactivation reuses the panel stored when editing was turned on rather than fetching
            // it again.
            capa.setEditable(false);
            //Restauramos la herramienta que habia antes
            getPanel().setCurrentCursorTool(getCursor());
        } else {
            //Activamos la modificacion de nodos
            setActivado(true);

            // The panel must be stored before reading its cursor tool, since getPanel() returns
            // this field.
            panel = pic.getLayerViewPanel();
            setCursor(getPanel().getCurrentCursorTool());
            capa.setEditable(true); //Editable

            // The new tool receives this plugin, giving it access to the stored originals and
            // geometries.
            getPanel().setCurrentCursorTool(new MoveVertexCapaElegibilidad(check, this, capa));
        }

        //Recalculamos area y perimetro de la capa
        FeatureUtil.calculoAreaPerimetro(capa);

    }

    public void initialize(PlugInContext pc) throws Exception {

    }

    /**
     * Returning true lets the framework go on to call run.
     */
    public boolean execute(PlugInContext pc) throws Exception {
        return true;
    }

    public String getName() {
        return "Mover nodos";
    }


    public boolean isActivado() {
        return activado;
    }

    public void setActivado(boolean activado) {
        this.activado = activado;
    }

    public List<Feature> getFeaturesOriginales() {
        return featuresOriginales;
    }

    /**
     * Each feature is cloned into a new list, so later edits to the given features leave the
     * stored originals unchanged.
     */
    public void setFeaturesOriginales(List<Feature> featuresOriginales) {
        this.featuresOriginales = new ArrayList<Feature>();
        Iterator<Feature> iter = featuresOriginales.iterator();
        while(iter.hasNext()){
            Feature feat = (Feature) iter.next().clone();
            this.featuresOriginales.add(feat);
        }
    }

    public Geometry getGeometriaOriginal() {
        return geometriaOriginal;
    }

    public void setGeometriaOriginal(Geometry geometriaOriginal) {
        this.geometriaOriginal = geometriaOriginal;
    }

    /**
     * The first call stores the geometry as it is; each later call replaces the stored one with
     * its union with the new geometry.
     */
    public void addGeometry(Geometry geom){
        if(this.getGeometriaOriginal() == null) {
            setGeometriaOriginal(geom);
        }
        else {
            setGeometriaOriginal(getGeometriaOriginal().union(geom));
        }
    }

    public CursorTool getCursor() {
        return cursor;
    }

    public void setCursor(CursorTool cursor) {
        this.cursor = cursor;
    }

    public Geometry getGeometriaModificada() {
        return geometriaModificada;
    }

    public void setGeometriaModificada(Geometry geometriaModificada) {
        this.geometriaModificada = geometriaModificada;
    }
}
