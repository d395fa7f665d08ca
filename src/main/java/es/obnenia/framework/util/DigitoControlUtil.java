package es.obnenia.framework.util;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.SaveFilePlugIn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * D&iacute;gitos de control: el CRC32 de los bytes de un texto o fichero, escrito con 10 cifras
 * rellenas con ceros.
 */
public class DigitoControlUtil {

    private String path;

    private String fileName;

    /**
     * @param path Ruta del fichero de exportaci&oacute;n
     * @param fileName Nombre del fichero de exportaci&oacute;n (&lt;dni&gt;.rec)
     */
    public DigitoControlUtil(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /**
     * D&iacute;gitos de control del paquete finalizado de la explotaci&oacute;n
     * (Finalizados/&lt;dni&gt;.ZIP).
     * @return los d&iacute;gitos, o null si la explotaci&oacute;n no est&aacute; finalizada
     */
    public static String digitoControlReport(String dni) {
        File zip = new File(SaveFilePlugIn.FINAL_PATH + dni + ".ZIP");
        try {
            return zip.exists() ? digitoControl(Files.readAllBytes(zip.toPath())) : null;
        } catch (IOException ex) {
            return null;
        }
    }

    public static boolean explotacionFinalizada(String dni) {
        return digitoControlReport(dni) != null;
    }

    /**
     * Escribe en &lt;path&gt;&lt;dni&gt;.dc los d&iacute;gitos de control de las l&iacute;neas REC
     * de un pago: el pago &uacute;nico (PU) crea el fichero de nuevo y la forestaci&oacute;n (FOR)
     * se a&ntilde;ade detr&aacute;s.
     * @param forest true para los REC del impreso Config.numImpresoFOR, false para los dem&aacute;s
     */
    public void writeDigitoControl(boolean forest) throws IOException {
        StringBuilder recs = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(path + fileName));
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            if (line.startsWith("REC") && (line.substring(3, 4).equals(Config.numImpresoFOR + "") == forest)) {
                recs.append(line).append(System.lineSeparator());
            }
        }
        br.close();
        String dcName = fileName.substring(0, fileName.lastIndexOf('.')) + ".dc";
        BufferedWriter bw = new BufferedWriter(new FileWriter(path + dcName, forest));
        bw.write((forest ? "FOR " : "PU ") + digitoControl(recs.toString().getBytes()));
        bw.newLine();
        bw.close();
    }

    private static String digitoControl(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return String.format("%010d", crc.getValue());
    }
}
