package es.obnenia.framework.plugin;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.ExportForestDialog;
import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.util.CropUtil;
import es.obnenia.framework.util.DigitoControlUtil;
import es.obnenia.framework.util.FeatureUtil;
import es.obnenia.framework.util.FileUtil;
import es.obnenia.framework.util.MathUtil;
import es.obnenia.framework.util.ParcelCalculator;
import es.obnenia.framework.util.ValidationUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Exporta los datos de un layer de REC a un fichero de carga de texto plano.
 *
 */
public class ExportRecFilePlugIn implements ThreadedPlugIn {

    /**
     * Both paths are fixed when the class loads, from the application path.
     */
    public static String FINAL_PATH = getBasePath() + "/Finalizados/";

    public static String EXPORT_PATH = getBasePath() + "/Exportaciones/";

    FeatureCollection recsOrdenated;

    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
        String dni = (String)context.getLayerViewPanel().getBlackboard().get(Config.currentDNI);

        // El digito de control también me indica si esta completamente finalizada la explotación
        if (!DigitoControlUtil.explotacionFinalizada(dni)) {
             JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
                "ATENCION: Debe guardar y finalizar la explotación antes de proceder\n" +
                "con la exportación de los datos a un fichero de carga",
                "Operación no permitida",
                JOptionPane.ERROR_MESSAGE);
             return;
        }
        FileUtil.checkDirectoryExists(EXPORT_PATH);
        File newFile = new File(EXPORT_PATH + dni + ".rec");
        if (newFile.exists()) { //  ya existe avisar
            int option = JOptionPane.showConfirmDialog(
                    context.getWorkbenchFrame(),
                    "El archivo " + newFile.getName() + " " + "ya existe" + "\n"
                    + " ¿desea reemprazarlo?", "Fichero existente",
                    JOptionPane.YES_NO_OPTION);
            // Only the Yes button goes on and overwrites the file. Any other answer, including
            // closing the window, cancels.
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }
        FeatureCollection forest = ValidationUtil.checkForestacion(
                (context.getLayerManager().getLayer(Config.recLayerName).getFeatureCollectionWrapper()));
        if (forest.size() > 0) { // Hay registros de forestación, saltar pop_up diferenciar solicitados y no solicitados
            ExportForestDialog dialog = ViewFactory.getInstance().getExportForestDialog();
            // Cancelling the dialog stops the export before any file is written.
            if (!dialog.getController().isOkPressed()) {
                return;
            }
            writeExportFile(newFile , dni, dialog.getOnlyForest());
        } else { // Exportar todos los recs
            writeExportFile(newFile , dni, false);
        }
        // Reached only after writeExportFile returns normally, so the control digits are never
        // written for an export that failed.
        DigitoControlUtil digitoControlUtil = new DigitoControlUtil(EXPORT_PATH , dni + ".rec");
        // Escribo en el fichero de digitos de control el pagounico
        digitoControlUtil.writeDigitoControl(false);
        // Escribo en el fichero de digitos de control el pago - forest
        digitoControlUtil.writeDigitoControl(true);
        JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
                    "El fichero de exportación se ha creado con éxito",
                    "Operación OK",
                    JOptionPane.INFORMATION_MESSAGE);
    }

    public void initialize(PlugInContext context) throws Exception {
    }

    /**
     * Returning true lets the workbench go on to run(), where all the checks take place.
     */
    public boolean execute(PlugInContext context) throws Exception {
        return true;
    }

    public String getName() {
        return "Exportar datos..."; //$NON-NLS-1$
    }

    private static String getBasePath() {
        return FileUtil.getApplicationPath() + "/Datos/Declarantes/";
    }

    /**
     * Pads on the right up to 'length'; "AB" with 4 gives "AB  ". When value is already longer,
     * nothing is added and the field exceeds its width. The two padding helpers below follow the
     * same rule.
     */
    private String fillBlanksRight(String value, int length) {
        int nBlanks = length - value.length();
        String blanks = "";
        for (int i = 0; i < nBlanks; i++) {
            blanks = blanks + " ";
        }
        return value + blanks;
    }

    /**
     * "7" with 3 gives "  7".
     */
    private String fillBlanksLeft(String value, int length) {
        int nBlanks = length - value.length();
        String blanks = "";
        for(int i = 0; i < nBlanks; i++) {
            blanks = blanks + " ";
        }
        return blanks + value;
    }

    /**
     * "5" with 2 gives "05". This is what pads the two-digit year in the header.
     */
    private String fillzerosLeft(String value, int length) {
        int nZeros = length - value.length();
        String zeros = "";
        for(int i = 0; i < nZeros; i++) {
            zeros  = zeros + "0";
        }
        return zeros + value;
    }

    /**
     * A substring test on the requested-aid string, not an exact match.
     */
    private String contieneAyuda(String patron, RecWrapper recWrapper) {
        if (recWrapper.getSolAyuda().contains(patron)) {
            return "S";
        }
        return "N";
    }

    /**
     * Only 1 maps to "S". Every other value, including 0 and negatives, maps to "N".
     */
    private String prepareToFSN(int value) {
        if (value == 1) {
            return "S";
        }
        return "N";
    }

    private String prepareToFN(int value, int length) {
        String newValue = "";
        newValue = MathUtil.fillZeros(value, length);
        return newValue;
    }

    /**
     * An empty string counts as 0. Any other non-numeric text throws NumberFormatException.
     */
    private String prepareToFN(String value, int length) {
        String newValue = "";
        int oldValue;
        if (value.equalsIgnoreCase("")) {
            oldValue = 0;
        } else {
            oldValue = Integer.parseInt(value);
        }
        newValue = MathUtil.fillZeros(oldValue, length);
        return newValue;
    }

    /**
     * Zero is written as blanks rather than digits: 0 with 5 gives five spaces, and 42 gives "
     * 42".
     */
    private String prepareToFN1(int value, int length) {
        String newValue = "";
        if (value == 0) {
            newValue = fillBlanksLeft("", length);
        } else {
            newValue = fillBlanksLeft(value + "", length);
        }
        return newValue;
    }

    private String prepareToFA1(String value, int length) {
        String newValue = "";
        newValue = fillBlanksRight(value, length);
        return newValue;
    }

    private String prepareToFA2(String value, int length) {
        String newValue = "";
        newValue = fillzerosLeft(value, length);
        return newValue;
    }

    private String prepareToFSN(boolean value) {
        if (value == true) {
            return "S";
        }
        return "N";
    }

    /**
     * Writes a decimal as a zero-padded integer with two implied decimals, so 3.5 becomes 350.
     * The hundredths are rounded, not cut, so 2.3 becomes 230.
     */
    private String prepareToFD2(double value, int length) {
        Double newDouble = value;
        String newValue = "";
        newDouble = MathUtil.redondear(newDouble, 2);
        newDouble = (double)Math.round(newDouble*100);
        newValue = prepareToFN(newDouble.intValue(), length);
        return newValue;
    }

    /**
     * Prepara una cadena con el formato especial FTD2.
     * El campo ocupará lengthT y cada valor de la cadena se escribe como decimal de dos cifras
     * en un tamaño de 'lengthD'
     * @param value cadena de enteros separados por comas
     * @param lengthD longitud de cada valor
     * @param lengthT longitud total del campo
     * @return el campo formateado y rellenado con espacios
     */
    private String preparetoFTD2(String value, int lengthD, int lengthT) {
        // Each token is parsed as an integer and passed through prepareToFD2, so 4 is written as
        // 400 in lengthD digits. A non-numeric token throws NumberFormatException.
        String newValue = "";
        StringTokenizer tokenizer = new StringTokenizer(value, ",");
        int intToken;
        int numberActual = tokenizer.countTokens(); // número de enteros restantes
        int limite = lengthT / (lengthD + ",".length());
        while (tokenizer.hasMoreElements()) {
            intToken = Integer.parseInt(tokenizer.nextToken());
            newValue = newValue + prepareToFD2(intToken, lengthD) + ",";
        }
        if (!newValue.equalsIgnoreCase("")) {
            // El último de los tokens no necesita una coma detrás
            newValue = newValue.substring(0, newValue.length() - 1);
        }
        // Por último rellenar el token con espacios
        newValue = prepareToFA1(newValue, lengthT);

        return newValue;
    }

    /**
     * Prepara una cadena con el formato especial FTN.
     * El campo ocupará lengthT y los enteros que contenga la cadena tendrán un tamaño de 'lengthN'
     * @param value cadena de enteros separados por comas
     * @param lengthN longitud de cada entero
     * @param lengthT longitud total del campo
     * @return el campo formateado y rellenado con espacios
     */
    private String preparetoFTN(String value, int lengthN, int lengthT) {
        // For example, "3,12" with lengthN 3 gives "003,012", then blanks up to lengthT.
        // StringTokenizer skips empty tokens, so "3,,12" gives the same result. The result is not
        // cut when it exceeds lengthT.
        String newValue = "";
        StringTokenizer tokenizer = new StringTokenizer(value, ",");
        int intToken;
        int numberActual = tokenizer.countTokens(); // número de enteros restantes
        int limite = lengthT / (lengthN + ",".length());
        while (tokenizer.hasMoreElements()) {
            intToken = Integer.parseInt(tokenizer.nextToken());
            newValue = newValue + prepareToFN(intToken, lengthN) + ",";
        }
        if (!newValue.equalsIgnoreCase("")) {
            // El último de los tokens no necesita una coma detrás
            newValue = newValue.substring(0, newValue.length() - 1);
        }
        // Por último rellenar el token con espacios
        newValue = prepareToFA1(newValue, lengthT);

        return newValue;
    }

    /**
     * Elimina todos los tokens de "," de la cadena.
     * @param value cadena separada por comas
     * @return la cadena sin comas
     */
    private String eliminaToken(String value) {
        // "A,B,C" gives "ABC".
        String newValue = "";
        StringTokenizer tokenizer = new StringTokenizer(value, ",");
        while (tokenizer.hasMoreElements()) {
            newValue = newValue + tokenizer.nextToken();
        }
        return newValue;
    }

    /**
     * Builds a 10-character block from a 9-character id. A leading digit gives a blank, eight
     * characters and the uppercased rest. A leading letter gives that letter uppercased, eight
     * characters and a blank. Empty input gives " 00000000 ". A shorter non-empty id throws
     * StringIndexOutOfBoundsException. The CAB header uses the same layout.
     */
    private String getCadDNI(String dni) {
        String newValue = "";
        if (dni.equalsIgnoreCase("")) {
            newValue = " 00000000 ";
        } else {
            if (StringUtil.isNumber(dni.substring(0, 1))) {
                newValue = newValue + " ";
                newValue = newValue + dni.substring(0,8);
                newValue = newValue + dni.substring(8).toUpperCase();
            } else {
                newValue = newValue + dni.substring(0, 1).toUpperCase();
                newValue = newValue + dni.substring(1,9);
                newValue = newValue + " ";
            }
        }
        return newValue;
    }

    /**
     * Comprueba si el REC solicita alguna medida de AGROAMBIENTALES.
     * @param recWrapper
     * @return true si alguno de los campos de agroambientales está relleno
     */
    private boolean solicitaAMB(RecWrapper recWrapper) {
        // Si todos los campos están vacíos no solicita ninguna ayuda
        if(recWrapper.getAgroamb1().equals("") &&
        recWrapper.getAgroamb2().equals("") &&
        recWrapper.getAgroamb3().equals("") &&
        recWrapper.getAyudaBasica2078().equals("")) {
            // False only when all four agro-environmental fields are empty. Any one filled in
            // makes the REC count as requesting agro-environmental aid.
            return false;
        }

        return true;
    }

    /**
     * Calcula la suma de la superficie de todas las parcelas del agregado del rec 'feature'
     * sabiendo que previamente las features están ordenadas (FeatureUtil.ordenarFeatures)
     * @param features Colección de features, previamente ha de estar ordenada.
     * @param feature primer rec del agregado
     * @param fieldSup nombre del campo de la superficie
     * @return la superficie total del agregado
     */
    public int calculaSupTotal(FeatureCollection features, Feature feature, String fieldSup) {
        // 'feature' must be inside 'features', and the collection must be sorted by idParcAgr and
        // numImpreso, because the walk stops at the first record of another aggregate. If
        // 'feature' is absent, indexOf gives -1 and listIterator throws.
        int supTotal = 0;
        // Recorrer la colección a partir de la posición de la feature 'feature'
        int indice = features.getFeatures().indexOf(feature);
        ListIterator i = features.getFeatures().listIterator(indice);
        // Calcula la suma de superficies del (idAgregado, numImpreso) de la feature 'feature'
        RecWrapper recPrincipal = new RecWrapper(feature);
        boolean primero = true;
        while (i.hasNext()) {
            if (primero) {
                primero = false;
                Feature nextFeature = (Feature) i.next();
                supTotal = getIntValue(nextFeature, fieldSup);
            } else { // Mientras se mantenga el mismo agregado e impreso sumar la superficie
                Feature nextFeature = (Feature) i.next();
                RecWrapper recWrapper = new RecWrapper(nextFeature);
                if ((recWrapper.getIdParcAgr() == recPrincipal.getIdParcAgr()) &&
                    (recWrapper.getNumImpreso() == recPrincipal.getNumImpreso())) {
                    // Misma agregación, sumamos la suma total
                    supTotal = (int)(supTotal + getIntValue(nextFeature, fieldSup));
                } else {
                    return supTotal;
                }
            }
        }
        return supTotal;
    }

    // Todos los campos que se calculan en la exportación son solo números
    private int getIntValue(Feature feature, String fieldName) {
        // A null attribute reads as 0 and a STRING attribute is parsed. An attribute of any other
        // type must hold an Integer, or the cast fails.
        if (feature.getAttribute(fieldName) == null) {
            return 0;
        }
        if (getFieldType(feature, fieldName) == AttributeType.STRING) {
            return Integer.parseInt((String)feature.getAttribute(fieldName));
        }
        return (Integer)feature.getAttribute(fieldName);
    }

    private AttributeType getFieldType(Feature feature, String fieldName) {
        return feature.getSchema().getAttributeType(fieldName);
    }

    public static MultiEnableCheck createEnableCheck(
            WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        return new MultiEnableCheck().add(
                           checkFactory.createTaskWindowMustBeActiveCheck());
    }

    /**
     * Formato del fichero: el primer registro va precedido del registro de cabecera CAB
     * y a continuación se escribe una línea REC por cada rec.
     * @param newFile
     * @param dniToExport
     * @param onlyForest si está el chequeado, solo exportar los datos de forestación.
     * @throws java.lang.Exception
     */
    public void writeExportFile(File newFile, String dniToExport, boolean onlyForest) throws Exception {
        // The export reads the finished shapefile under FINAL_PATH, not the layer open in the
        // workbench. run only reaches this point after the farm has been confirmed as finalised.
        File expFile = new File(FINAL_PATH + dniToExport + ".SHP");
        ShapefileReader reader = new ShapefileReader();

        // checkForest changes expCollection itself and returns it, so expCollection and
        // ordenateCollection are the same object until the onlyForest filtering.
        FeatureCollection expCollection = FileUtil.readFile(expFile, reader);
        // Me guardo los registros nuevos que haya generado por culpa de la forestación sin solicitud.
        FeatureDataset featuresClonicos = new FeatureDataset(expCollection.getFeatureSchema());
        FeatureCollection ordenateCollection = checkForest(expCollection, featuresClonicos);

        // The filtering and the union with clones must come before the sort below. Clones are
        // appended at the end, and calculaSupTotal stops at the first record of a different
        // aggregate, so unsorted records would split an aggregate and undercount its total.
        if (onlyForest) {
            // Quedarnos solo con los registros que tengan forestación
            ordenateCollection = ValidationUtil.checkForestacion(ordenateCollection);
            // Metemos los registros clonicos generados por el pago unico
            ordenateCollection = FeatureUtil.unionFeatureCollection(ordenateCollection, featuresClonicos);
            // Recalculamos las parcelas agrícolas
            ParcelCalculator pc = new ParcelCalculator();
            // The filter and the union change the record set, so agricultural parcels are
            // recalculated again.
            pc.calculateAgriculturalParcels(ordenateCollection);
        }
        // Ordenar el FeatureCollection por idParcAgr y numImpreso
        ordenateCollection = FeatureUtil.ordenarFeatures(ordenateCollection);
        // FileWriter truncates any existing file and uses the platform default charset.
        BufferedWriter bw = new BufferedWriter(new FileWriter(newFile));
        try {
        // j counts the REC lines written. The CAB header goes out only before the first one, so an
        // empty collection yields an empty file.
        int j = 0;
        String CIF = "";
        String DNINIF = "";
        String NIF = "";
        // Recorrer Recs y escribir en fichero
        int idParcActual = 0;
        int numImprActual = 0;
        int supTotal = 0; // Suma total del agregado
        Feature recFeature;
        for (Iterator i = ordenateCollection.iterator(); i.hasNext(); ) {
            recFeature = (Feature) i.next();
            RecWrapper recWrapper = new RecWrapper(recFeature);
            // Primer registro poner el registro cabecera
            if (j == 0) {
                // Header layout: "CAB", 9 and 1 in two-digit fields, characters 1-2 of the first
                // rec's capture post, the post padded to 9, the 10-character declarant id, ddmmyy,
                // two 5-digit zero counters, the forest-only flag and 19 zeros.
                bw.write(prepareToFA1("CAB", 3));
                bw.write(prepareToFN(9,2));
                bw.write(prepareToFN(1,2));
                String codEntidad = recWrapper.getPuestoCaptura(); // Se toma el puesto de captura del primer rec
                // Needs a capture post of at least 3 characters, or substring throws.
                bw.write(prepareToFA1(codEntidad.substring(1, 3), 2));
                bw.write(prepareToFA1(codEntidad, 9));
                // Una vez que tengo el puesto de captura agrego el NIF/CIF del declarante exportado
                if (StringUtil.isNumber(dniToExport.substring(0, 1))) {
                    CIF = " ";
                    DNINIF = dniToExport.substring(0, 8);
                    NIF = dniToExport.substring(8).toUpperCase();
                } else {
                    CIF = dniToExport.substring(0, 1).toUpperCase();
                    DNINIF = dniToExport.substring(1, 9);
                    NIF = " ";
                }
                bw.write(CIF);
                bw.write(DNINIF);
                bw.write(NIF);
                // Fecha ultima exportación
                Calendar calendar = Calendar.getInstance();
                bw.write(prepareToFN(calendar.get(Calendar.DAY_OF_MONTH),2));
                bw.write(prepareToFN(calendar.get(Calendar.MONTH) + 1,2)); // Obtengo el número del mes pero dentro del array compensa el mes con -1
                String year  = calendar.get(Calendar.YEAR) + "";
                // Keeps the last two digits of a four-digit year.
                year = year.substring(2);
                bw.write(prepareToFA2(year, 2));
                bw.write("00000"); // Duración última exportación
                bw.write("00000"); // Contador de outs
                if (onlyForest) { // Indicación de si ha sido exportación solo de forestación
                    bw.write("1");
                } else {
                    bw.write("0");
                }
                bw.write(prepareToFN(0,19)); // Relleno con ceros
                bw.newLine();
            }

            bw.write("REC");
            bw.write(prepareToFN(recWrapper.getNumImpreso(),1));
            bw.write(prepareToFN(recWrapper.getIdParcAgr(),4));
              
            // La superficie total del agregado (mismo idParcAgr y numImpreso) se escribe en todos los REC
            if ((numImprActual != recWrapper.getNumImpreso())) {
                // Nuevo impreso, resetear idparcactual
                numImprActual = recWrapper.getNumImpreso();
                // Resetting idParcActual makes the check below compute a fresh total for the first
                // REC of the new impreso, even if its idParcAgr matches the last one seen.
                idParcActual = 0;
                supTotal = 0;                
            }
            
            // calculaSupTotal runs only on the first REC of each (numImpreso, idParcAgr)
            // aggregate. Later RECs of that aggregate reuse supTotal, so every line of an
            // aggregate carries the same 8-digit total. For example, surfaces 120 and 80 in one
            // aggregate write 200 on both lines.
            if ((numImprActual == recWrapper.getNumImpreso()) && (idParcActual != recWrapper.getIdParcAgr())) {
                // Primer rec del 'agregado' calcular supTotal
                supTotal = calculaSupTotal(ordenateCollection
                        , recWrapper.getFeature()
                        , "SUPERFICIE");
                bw.write(prepareToFN(supTotal,8));
                idParcActual = recWrapper.getIdParcAgr();
            } else {
                bw.write(prepareToFN(supTotal,8));
            }
            bw.write(prepareToFN(recWrapper.getUsoDecl(),3));
            bw.write(prepareToFN(recWrapper.getVarDecl(),3));
            // The order of the calls below fixes the column of each S/N flag, 24 characters in
            // all. Adding, removing or reordering one shifts every later field of the REC line.
            String solAyuda = "";
            // Una S o N por cada ayuda, según la contenga la solicitud del rec
            solAyuda = solAyuda + contieneAyuda(
                                Config.solicitaCultivosHerbaceos,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                                Config.solicitaSuplementoTrigoDuro,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                                Config.SolicitaCalidadTrigoDuro,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                                Config.solicitaPrimaProteaginosas,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
            Config.solicitaPagoArroz,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaPrimaCultivosEnergeticos,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaFrutosCascara,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaFeculaPatata,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaSemillas,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAlgodon,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaConsideracionForrajeraDesecacion,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaAlTabaco,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaCitricosParaTransformacion,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaSuperficieForrajeras,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaPrimeraForestacion,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaCostesMantenimientoForestacion,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.sinAyuda,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaAlOlivar,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaTomateParaTransformacion,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaRegimenPagoUnico,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAyudaProductoresRemolachaAzucarera,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaAzucar,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaRastrojerasParaIC,recWrapper);
            solAyuda = solAyuda + contieneAyuda(
                    Config.solicitaPrimaCompensatoriaForestacion,recWrapper);

            bw.write(solAyuda); // Solicitudes
            bw.write(prepareToFA1(recWrapper.getDerecho(),1));
            bw.write(prepareToFN(recWrapper.getProv(),2));
            bw.write(prepareToFN(recWrapper.getMun(),3));
            bw.write(prepareToFN(recWrapper.getPol(),3));
            bw.write(prepareToFN(recWrapper.getParc(),5));
            bw.write(prepareToFN(recWrapper.getRec(),5));
            // The surface is written twice, in two consecutive 8-digit fields.
            bw.write(prepareToFN(recWrapper.getSuperficie(),8));
            bw.write(prepareToFN(recWrapper.getSuperficie(),8));
            bw.write(prepareToFA1(recWrapper.getRegadio(),1));
            bw.write(prepareToFSN(recWrapper.getAlegaciones()));
            bw.write(prepareToFSN(solicitaAMB(recWrapper)));
            bw.write(prepareToFSN(recWrapper.getNonFood()));
            bw.write(prepareToFN1(recWrapper.getRendimiento(), 5));
            bw.write(prepareToFN1(recWrapper.getPeriodoAprovechamiento(), 1));
            bw.write(prepareToFSN(recWrapper.getEmpleoPastos()));
            bw.write(prepareToFSN(recWrapper.getSiembraBajoPlastico()));
            bw.write(prepareToFA1(recWrapper.getSistemaRiego(), 1));
            bw.write(prepareToFN(0,8));
            bw.write(prepareToFN(0,8));
            bw.write(prepareToFN(0,8));
            bw.write(prepareToFN(0,8));
            bw.write(prepareToFN(0,8));
            bw.write(prepareToFN(recWrapper.getAlmendros(),8));
            bw.write(prepareToFN(recWrapper.getPistachos(),8));
            bw.write(prepareToFN(recWrapper.getAlgarrobos(),8));
            bw.write(prepareToFN(recWrapper.getNogales(),8));
            bw.write(prepareToFN(recWrapper.getAvellanos(),8));
            bw.write(prepareToFN(recWrapper.getSupOleicola(), 8));
            bw.write(prepareToFN(recWrapper.getSupAdmisible(), 8));
            bw.write(prepareToFN(recWrapper.getOlivosN(), 8));
            bw.write(prepareToFN(recWrapper.getOlivosS(), 8));
            bw.write(prepareToFN(recWrapper.getOlivosA(), 8));
            bw.write(prepareToFN(0,8)); // Viñedo de transformación
            bw.write(prepareToFN(0,8)); // Viñedo de uva de mesa
            bw.write(prepareToFN(0,8)); // Viñedo de vinificación
            bw.write(prepareToFN(0,8)); // Frambuesa, moras y otros pequeños frutos
            bw.write(prepareToFN(0,8)); // hortalizas
            // Takes the first character of varDecl as a one-digit number. An empty varDecl, or one
            // whose first character is not a digit, throws.
            bw.write(prepareToFN(recWrapper.getVarDecl().substring(0,1),1));
            bw.write(prepareToFA1(recWrapper.getSiembra(), 1));
            bw.write(prepareToFN(recWrapper.getCodCultMedida(), 3));
            // Pedir los 15 primeros caracteres (descripción del código en medida)
            Crop crop = CropUtil.getCrop(recWrapper.getCodCultMedida());
            String nombreCultivo = "";
            if (crop != null) { 
                if (crop.getDescription().length() > 15) {
                    nombreCultivo = crop.getDescription();
                    nombreCultivo = nombreCultivo.substring(0, 15);
                } else {
                    nombreCultivo = crop.getDescription();
                }
            }
            bw.write(prepareToFA1(nombreCultivo, 15));
            // Width in metres, with two implied decimals, in 10 digits.
            bw.write(prepareToFD2(recWrapper.getAnchuraMetros(), 10));
            bw.write(prepareToFSN(recWrapper.getAparceria()));
            bw.write(prepareToFA1(recWrapper.getExpForestacion(), 11));
            bw.write(prepareToFN(recWrapper.getPriorizacion(), 5));
            bw.write(preparetoFTN(recWrapper.getEspecieForestacionString(), 3, 100));
            bw.write(preparetoFTN(recWrapper.getParticipacionString(), 5, 100));
            bw.write(preparetoFTN(recWrapper.getDensidadString(), 5, 100));
            bw.write(prepareToFA1(recWrapper.getSiembraPlantacion(), 1));
            bw.write(prepareToFA1(recWrapper.getTitularidadExplotacion(), 1));
            // Commas are removed before padding to 10. A longer result is not cut.
            String actuaciones = eliminaToken(recWrapper.getActuacionesString());
            bw.write(prepareToFA1(actuaciones, 10));
            bw.write(prepareToFN(recWrapper.getTipoForAyudaP(), 3));
            bw.write(prepareToFA1(recWrapper.getAgroamb1(), 2));
            bw.write(prepareToFN1(recWrapper.getIniAgroamb1(), 4));
            bw.write(prepareToFA1(recWrapper.getAgroamb2(), 2));
            bw.write(prepareToFN1(recWrapper.getIniAgroamb2(), 4));
            bw.write(prepareToFA1(recWrapper.getAgroamb3(), 2));
            bw.write(prepareToFN1(recWrapper.getIniAgroamb3(), 4));
            bw.write(prepareToFA1(recWrapper.getAyudaBasica2078(), 2));
            bw.write(prepareToFN1(recWrapper.getAnoAyudaBasica2078(), 4));
            // Each amount carries two implied decimals in 7 digits.
            bw.write(prepareToFD2(recWrapper.getImporteRenovadoC1(), 7));
            bw.write(prepareToFD2(recWrapper.getImporteRenovadoC2(), 7));
            bw.write(prepareToFD2(recWrapper.getImporteRenovadoC3(), 7));
            bw.write(prepareToFD2(recWrapper.getImporteRenovadoC4(), 7));
            bw.write(prepareToFD2(recWrapper.getImporteRenovadoC5(), 7));
            bw.write(prepareToFD2(recWrapper.getImporteRenovadoC6(), 7));
            bw.write(prepareToFN(recWrapper.getSupAgriSubrogada(), 8));
            bw.write(prepareToFN(recWrapper.getSupOleiSubrogada(), 8));
            bw.write(prepareToFN(recWrapper.getSupAdmiSubrogada(), 8));
            // Hay que diferenciar si es empresa o persona física
            bw.write(getCadDNI(recWrapper.getDNIOrigCompromiso()));
            bw.write(prepareToFA1("", 20)); // Expediente, queda libre
            bw.newLine();
            j++;
        }
        } finally {
            // Closing flushes the buffered lines to disk.
            bw.close();
        }
    }

    /**
     * Pedir las superficies de declaración y solicitada y comprobar si es menor la solicitada
     * si es menor que lo declarado por culpa de la forestación habrá que meter un registro nuevo.
     * @param oldFeatures
     * @param featuresClonicos colección donde se añaden los registros nuevos generados
     * @return oldFeatures con los registros nuevos y las parcelas agrícolas recalculadas
     */
    private FeatureCollection checkForest(FeatureCollection oldFeatures, FeatureCollection featuresClonicos) throws Exception {
        // Only records of impreso Config.numImpresoFOR with a non-empty forestation file are
        // touched. When the declared surface exceeds the requested one, the record keeps the
        // requested surface and a clone carries the difference with no aid requested. For example,
        // declared 500 and requested 300 leave 300 on the original and 200 on the clone.
        List result = new ArrayList();
        FeatureDataset recsAux = new FeatureDataset(oldFeatures.getFeatureSchema());
        // Obteniendo los recs que contienen el NumImpreso = Config.numImpresoFOR podemos tener los de forestación
        recsAux =
            FeatureUtil.getImpresoCollection(oldFeatures, Config.numImpresoFOR);
        // Me recorro recsAux y compruebo la superficie solicitada contra la de declaración
        for (Iterator i = recsAux.iterator(); i.hasNext();) {
            RecWrapper rec = new RecWrapper((Feature) i.next());
            // The requested surface replaces the declared one whenever there is a forestation
            // file, also when it is larger.
            if (!rec.getExpForestacion().equalsIgnoreCase("")) {
                // Tiene forestación comprobar la superficie solicitada
                if (rec.getSuperficie() > rec.getSuperfSolicitada()) {
                    // Su superficie de declaración es mayor a la solicitada:
                    // generar un nuevo registro con la diferencia y sin solicitud de ayuda
                    Feature clone = (Feature) rec.getFeature().clone();
                    RecWrapper cloneRec = new RecWrapper(clone);
                    cloneRec.setSuperficie(rec.getSuperficie() - rec.getSuperfSolicitada());
                    cloneRec.setSolAyuda(Config.sinAyuda);
                    // Each clone goes both into the returned collection and into featuresClonicos,
                    // so writeExportFile can add them back after keeping only forestation records.
                    result.add(cloneRec.getFeature());
                    featuresClonicos.add(cloneRec.getFeature());
                }
                // Actualizar el valor superficie
                rec.setSuperficie(rec.getSuperfSolicitada());
                rec.getSuperficie();
            }
        }
        // Combinar los recs
        oldFeatures.addAll(result);
        ParcelCalculator pc = new ParcelCalculator();
        pc.calculateAgriculturalParcels(oldFeatures);
        return oldFeatures;
    }
}
