/*
 * Recounts agricultural parcels on the layer named by Config.recLayerName through ParcelCalculator
 * and reports the total in an information dialog. execute lets run start only when that layer is
 * loaded. run looks the layer up again by name, because no state is kept between the two calls.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedBasePlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.util.ParcelCalculator;

import javax.swing.JOptionPane;

public class AgriculturalParcelCalculatorPlugIn extends ThreadedBasePlugIn {

    public void initialize(PlugInContext context) {
    }

    public boolean execute(PlugInContext context) throws Exception {

        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);
        if (expLayer == null) {
            return false;
        }

        return true;
    }

    public void run(TaskMonitor monitor, PlugInContext context) {

        Layer expLayer = context.getLayerManager().getLayer(Config.recLayerName);

        ParcelCalculator calculator = new ParcelCalculator();
        monitor.report("Recalculando parcelas agrícolas");
        // The returned count is only displayed; for example, 12 gives "Se han generado un total de
        // 12 parcelas agrícolas".
        int nParcs = calculator.calculateAgriculturalParcels(expLayer);

        JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
            "Se han generado un total de " + nParcs + " parcelas agrícolas",
            "Operación OK", JOptionPane.INFORMATION_MESSAGE);
    }

    public String getName() {
        return "Recalculo de parcelas agrícolas";
    }

}
