/*
 * Exports a finalized holding to a .rec load file and a .dc file of control digits.
 * finalizeHolding saves through "Guardar y finalizar" first, since the export refuses a holding
 * that is not finalized. digits computes the CRC32 of a list of record lines, and the .dc file has
 * a "PU" line for payment records and a "FOR" line for forestation records. The tests check
 * fixed-position fields in the record lines and the forestation-only export. They also check that
 * answering No to "Fichero existente" leaves an existing file untouched.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;

import es.obnenia.framework.Gestures;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Workbench;
import es.obnenia.framework.io.ShapeWriter;
import es.obnenia.framework.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.CRC32;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Exportar datos...": the load file of the finalized holding and its control digits. */
class ExportRecFilePlugInTest {

    /**
     * Folder where the export writes <NIF>.rec and <NIF>.dc.
     */
    static final String EXPORTACIONES = FileUtil.getApplicationPath() + "/Datos/Declarantes/Exportaciones/";

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        wb.close();
    }

    /** Saves the loaded holding with "Guardar y finalizar", as the user does. */
    static void finalizeHolding(Workbench wb) throws Exception {
        // Saving goes through the validation dialog, and waiting for "Guardado OK" makes sure the
        // finalized state is stored before the export starts.
        wb.menu("Explotación", "Guardar explotación");
        SaveFilePlugInTest.save(Workbench.dialog("Validación de la explotación"), "Guardar y finalizar");
        Workbench.message("Guardado OK");
    }

    /** The control digits of the REC lines of the load file, as they stand in it. */
    private static String digits(List<String> recs) {
        // CRC32 over each line followed by the platform line separator, encoded in the default
        // charset. It is formatted as ten zero-padded decimal digits, which fits any 32-bit value
        // (at most 4294967295). An empty list gives the CRC of no bytes, 0, so "0000000000".
        CRC32 crc = new CRC32();
        recs.forEach(line -> crc.update((line + System.lineSeparator()).getBytes()));
        return String.format("%010d", crc.getValue());
    }

    @Test
    void aFinalizedHoldingIsExportedWithTheControlDigitsOfEachPaymentAndKeptWhenNotReplaced() throws Exception {
        File rec = new File(EXPORTACIONES + "40404040A.rec");
        // The old export is removed, so the file read later is the one this run writes.
        rec.delete();
        SaveFilePlugInTest.writeValidHolding("40404040A");
        wb = Workbench.start();
        wb.load("40404040A");
        // IMP_C1 is set on the loaded feature before saving, so the value reaches the export.
        Gestures.features(wb).get(0).setAttribute("IMP_C1", 2.3);
        finalizeHolding(wb);

        wb.menu("Explotación", "Exportar datos...");
        Workbench.message("Operación OK");
        List<String> lines = Files.readAllLines(rec.toPath());
        // One header line plus one record line for each of the two recintos.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("CAB090114114010001 40404040A"), lines.get(0));
        // Character 44 of the header is '0' here and '1' when only forestation is exported.
        assertEquals('0', lines.get(0).charAt(44));
        // Positions 47 to 65 of each record differ only in the last digit, 1 and 2, one value per
        // recinto.
        assertEquals("140010010000100001", lines.get(1).substring(47, 65));
        assertEquals("140010010000100002", lines.get(2).substring(47, 65));
        // IMP_C1 2.3 is written as seven digits with two implied decimals: 2.3 × 100 = 230, padded
        // to 0000230.
        assertEquals("0000230", lines.get(1).substring(640, 647));
        // The PU digits cover both record lines, and FOR gets the digits of no lines because there
        // are no forestation records.
        assertEquals(List.of("PU " + digits(lines.subList(1, 3)), "FOR " + digits(List.of())),
                Files.readAllLines(new File(EXPORTACIONES + "40404040A.dc").toPath()));

        // The file is replaced with known text, so a No answer can be shown to keep it.
        Files.writeString(rec.toPath(), "anterior");
        wb.menu("Explotación", "Exportar datos...");
        Workbench.answer("Fichero existente", "No");
        // Waits for the plugin run to end, so any write it made has happened before the file is
        // read.
        Workbench.awaitPlugIn("Exportar datos...");
        assertEquals("anterior", Files.readString(rec.toPath()));
    }

    @Test
    void aHoldingNotFinalizedIsNotExported() throws Exception {
        // Called before the workbench starts, so the loaded holding is the not-finalized case this
        // test needs.
        SaveFilePlugInTest.forget("40404040B");
        new File(EXPORTACIONES + "40404040B.rec").delete();
        wb = Gestures.startWithHolding("40404040B");

        wb.menu("Explotación", "Exportar datos...");
        assertTrue(Workbench.message("Operación no permitida").startsWith("ATENCION: Debe guardar y finalizar"));
        assertFalse(new File(EXPORTACIONES + "40404040B.rec").exists());
    }

    /** The second recinto asks for forestation aid on 60 of its 100 áreas: the rest goes out as its own record. */
    @Test
    void onlyTheForestationRecordsAreExportedWhenChosen() throws Exception {
        SaveFilePlugInTest.writeValidHolding("40404040C");
        // The saved original shapefile is changed directly and written back before loading, so the
        // workbench starts with the forestation request already present.
        FeatureCollection recs = SaveFilePlugInTest.read(Holdings.ORIGINALES + "40404040C.shp");
        Feature forest = (Feature) recs.getFeatures().get(1);
        forest.setAttribute("CULTIVO", "400");
        forest.setAttribute("VAR", "000");
        forest.setAttribute("SOL_AYUDAS", "P");
        forest.setAttribute("EXP_FOR", "0512345");
        // 60 of the recinto's 100 áreas are requested for forestation aid.
        forest.setAttribute("SUP_SOL_F", 60);
        new ShapeWriter().writeShapeFile(recs, Holdings.ORIGINALES + "40404040C.shp");
        new File(EXPORTACIONES + "40404040C.rec").delete();
        wb = Workbench.start();
        wb.load("40404040C");
        finalizeHolding(wb);

        wb.menu("Explotación", "Exportar datos...");
        JDialog dialog = Workbench.dialog("Delimitación de Explotaciones: Exportación de datos");
        // The first check box limits the export to forestation records.
        SwingUtilities.invokeAndWait(Workbench.all(dialog, JCheckBox.class).get(0)::doClick);
        Workbench.press(dialog, "Aceptar");
        Workbench.message("Operación OK");
        List<String> lines = Files.readAllLines(new File(EXPORTACIONES + "40404040C.rec").toPath());
        assertEquals('1', lines.get(0).charAt(44));
        // Both record lines are of type REC4.
        assertEquals(List.of("REC4", "REC4"), List.of(lines.get(1).substring(0, 4), lines.get(2).substring(0, 4)));
        // Positions 65 to 73 hold 60 for the requested part and 100 − 60 = 40 for the rest.
        assertEquals(List.of("00000060", "00000040"), List.of(lines.get(1).substring(65, 73), lines.get(2).substring(65, 73)));
        // Now the FOR line carries the digits of both records, and PU gets the digits of none.
        assertEquals(List.of("PU " + digits(List.of()), "FOR " + digits(lines.subList(1, 3))),
                Files.readAllLines(new File(EXPORTACIONES + "40404040C.dc").toPath()));
    }
}
