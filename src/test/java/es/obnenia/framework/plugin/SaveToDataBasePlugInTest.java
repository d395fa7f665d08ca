/*
 * Checks the central database export against an in-memory H2 database in Oracle mode. The test
 * writes a holding with two recintos, one olive and one particularidad. It then points
 * OracleSpatial's URL property at that database, loads the holding in a started Workbench and runs
 * the export menu twice. Each target table is read back through rows, which opens its own JDBC
 * connection with the plug-in's login and password, and the rows are compared as pipe-joined text.
 * The property is set before the test and cleared in close, because system properties live for the
 * whole JVM.
 */
package es.obnenia.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.db.wrapper.OracleSpatial;
import es.obnenia.framework.Holdings;
import es.obnenia.framework.Recintos;
import es.obnenia.framework.Workbench;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** "Exportar a la Base de Datos Cental", into a database of its own in memory. */
class SaveToDataBasePlugInTest {

    /**
     * H2's DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so
     * what the workbench wrote is still there when rows connects; MODE=Oracle lets Oracle-style
     * SQL run on H2.
     */
    private static final String URL = "jdbc:h2:mem:central7;MODE=Oracle;DB_CLOSE_DELAY=-1";

    private Workbench wb;

    @AfterEach
    void close() throws Exception {
        // Cleared before closing, otherwise later tests in the same JVM would still see this URL.
        System.clearProperty(OracleSpatial.URL_PROPERTY);
        wb.close();
    }

    /** The rows of the query, each as the text of its columns joined by "|". */
    private static List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        // Every call opens and closes its own connection, statement and result set through
        // try-with-resources.
        try (Connection c = DriverManager.getConnection(URL, SaveToDataBasePlugIn.login, SaveToDataBasePlugIn.passw);
                Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                // JDBC columns are 1-based and the separator goes before every column except the
                // first, so three columns a, b, c give "a|b|c"; a SQL NULL is appended as the text
                // "null".
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    void theHoldingIsInsertedWithItsParcelsAidsSpeciesActsAndOlivesAndReplacedWhenExportedAgain() throws Exception {
        FeatureSchema schema = Recintos.schema();
        Feature a = Recintos.rec(schema, Recintos.square(0, 0), 1, 1, "101", "100");
        Feature b = Recintos.rec(schema, Recintos.square(1, 0), 1, 2, "101", "100");
        // Both recintos get the same values, and the assertions expect a single agricultural
        // parcel row for them; the species list "3,7" pairs by position with shares "60,40" and
        // densities "100,200".
        for (Feature f : List.of(a, b)) {
            f.setAttribute("DR1", "03");
            f.setAttribute("A_DR1", 2005);
            f.setAttribute("EXP_FOR", "0512345");
            f.setAttribute("ESP_FOR", "3,7");
            f.setAttribute("PARTI", "60,40");
            f.setAttribute("DENS", "100,200");
            f.setAttribute("ACT", "A1,B2");
        }
        FeatureDataset olives = Holdings.olives("POINT(150 50)", "N");
        ((Feature) olives.getFeatures().get(0)).setAttribute("NIF_CIF", "77777777G");
        // The holding, its olive and its particularidad polygon are stored before the workbench
        // starts, so load can find them by NIF.
        Holdings.write("77777777G", Recintos.dataset(a, b), olives, Holdings.parts("POLYGON((110 10,110 40,140 40,140 10,110 10))"));
        // From here on the OracleSpatial wrapper is pointed at the in-memory database instead of
        // the default URL.
        System.setProperty(OracleSpatial.URL_PROPERTY, URL);
        wb = Workbench.start();
        wb.load("77777777G");

        // The export runs twice with the same success message each time; the single rows checked
        // below show that the second run replaced the holding's rows rather than adding to them.
        for (int export = 0; export < 2; export++) {
            wb.menu("Explotación", "Exportar a la Base de Datos Cental");
            assertEquals("El proceso de guardado se ha realizado correctamente:\n  - Total: 2 recintos guardados"
                    + "\n             1 olivos guardados", Workbench.message("Exportación OK"));
        }

        assertEquals(List.of("77777777G|1|01|14|1|1.1c"), rows("SELECT TX_CIF_NIF, ID_TIPO_ENTIDAD, ID_ENTIDAD, CD_PROV,"
                + " CD_PUESTO_CAPT, TX_VERSION_APLIC FROM DELID_EXPLOTACIONES"));
        assertEquals(List.of("77777777G|2|1|101|100|0512345"), rows("SELECT TX_CIF_NIF, CD_NUM_IMPRESO, CD_NUM_PARC_AGR,"
                + " ID_CULTIVO, ID_VARIEDAD, CD_EXPTE_FOR FROM DELID_PARCELAS_AGR"));
        // The CAST drops the decimals of the surface so it compares as a whole number; both
        // recintos hang from parcel 1.
        assertEquals(List.of("1|1|100", "2|1|100"), rows("SELECT CD_RECINTO, CD_NUM_PARC_AGR, CAST(NU_SUPERFICIE AS INT)"
                + " FROM DELID_RECINTOS ORDER BY CD_RECINTO"));
        assertEquals(List.of("1|03|2005"), rows("SELECT CD_NUM_PARC_AGR, ID_AYUDA, NU_ANO_INICIO FROM DELIR_AYUDAS_PARCS"));
        // The shares are stored as fractions, so 60 becomes 0.6 and 40 becomes 0.4, each paired
        // with its density: species 3 with 100 and species 7 with 200.
        assertEquals(List.of("3|AFORA-2005|0.6|100", "7|AFORA-2005|0.4|200"), rows("SELECT ID_ESPECIE, TX_REGLAMENTO,"
                + " PC_PARTICIPACION, NU_DENSIDAD FROM DELIR_ESPECIES_PARCS ORDER BY ID_ESPECIE"));
        assertEquals(List.of("A1", "B2"), rows("SELECT ID_ACTUACION FROM DELIR_ACTUAC_PARCS ORDER BY ID_ACTUACION"));
        // The olive point POINT(150 50) comes back as X 150 and Y 50 with its category N.
        assertEquals(List.of("77777777G|150|50|N"), rows("SELECT TX_CIF_NIF, CAST(NU_X AS INT), CAST(NU_Y AS INT),"
                + " TX_CAT_OLI_INI FROM DELID_OLIVOS"));
    }
}
