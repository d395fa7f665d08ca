/*
 * Tests the parcel report of the Explotación menu. report opens the item, waits for a showing
 * JasperViewer, reaches its JasperPrint and collects every text of every page in order through
 * texts. The first test writes a holding that is not finalized and expects no control digits. The
 * second finalizes a valid holding and expects the digits from DigitoControlUtil right after their
 * label.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.util.DigitoControlUtil;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Generación del informe de parcelas": the report of the holding's parcels, shown in its viewer. */
class ReportParcelasPlugInTest {

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Chooses the menu item and reads the texts of the report its viewer shows. */
    private List<String> report() throws Exception {
        wb.menu("Explotación", "Generación del informe de parcelas");
        // A one-element array lets the lambda store the viewer it finds, since a captured local
        // must be effectively final.
        JasperViewer[] viewer = new JasperViewer[1];
        Workbench.await("the report's viewer", () -> {
            // Each poll scans every window and keeps the last showing JasperViewer, so the wait
            // ends as soon as one is visible.
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    viewer[0] = (JasperViewer) w;
                }
            }
            return viewer[0] != null;
        });
        assertEquals("Informe de parcelas agrícolas", viewer[0].getTitle());
        // The printed report is reached through JRViewer's private field viewerContext, a
        // JRViewerController, read by reflection; if that field is renamed or changes type, this
        // helper fails.
        Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        JasperPrint print = ((JRViewerController) context.get(Workbench.all(viewer[0].getContentPane(),
                JRViewer.class).get(0))).getJasperPrint();
        List<String> texts = new ArrayList<String>();
        for (JRPrintPage page : print.getPages()) {
            texts(page.getElements(), texts);
        }
        return texts;
    }

    /**
     * Appends the full text of each text element in order and descends into frames; other kinds of
     * element are skipped.
     */
    private static void texts(List<JRPrintElement> elements, List<String> texts) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                texts.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                texts(((JRPrintFrame) e).getElements(), texts);
            }
        }
    }

    @Test
    void theParcelsOfTheHoldingAreReportedWithoutControlDigitsUntilItIsFinalized() throws Exception {
        FeatureSchema schema = Recintos.schema();
        Holdings.write("50505050A", Recintos.dataset(Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100"),
                Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "112", "000")),
                Holdings.olives("POINT(50 50)", "N"), Holdings.parts("POLYGON((10 10,10 30,30 30,30 10,10 10))"));
        // An earlier save of this NIF would be loaded instead of the holding just written.
        SaveFilePlugInTest.forget("50505050A");
        wb = Workbench.start();
        wb.load("50505050A");

        List<String> texts = report();
        // The NIF text appears exactly twice, both declared uses 101 and 112 appear, and there is
        // no control-digit label because the holding is not finalized.
        assertEquals(2, Collections.frequency(texts, "50505050A"), texts.toString());
        assertTrue(texts.containsAll(List.of("101", "112")), texts.toString());
        assertFalse(texts.contains("Dígitos de control"), texts.toString());
    }

    @Test
    void theControlDigitsOfAFinalizedHoldingAreReported() throws Exception {
        SaveFilePlugInTest.writeValidHolding("50505050B");
        wb = Workbench.start();
        wb.load("50505050B");
        ExportRecFilePlugInTest.finalizeHolding(wb);

        List<String> texts = report();
        // If the label were missing, indexOf would give -1 and the text at index 0 would be
        // compared instead.
        int label = texts.indexOf("Dígitos de control");
        assertEquals(DigitoControlUtil.digitoControlReport("50505050B"), texts.get(label + 1), texts.toString());
    }
}
