package es.obnenia.framework.util;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.io.CompressedFile;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.workbench.ui.GUIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    public static String CONFIG_FILE = "CONFIG.cfg";

    /**
     * M&eacute;todo que checkea si el path pasado como par&aacute;metro existe
     * @param path Ruta del path
     * @return boolean Si existe o no
     */
    public static boolean fileExists(String path) {
        boolean exists = false;
        exists = new File(path).exists();
        return exists;
    }

    /**
     * Metodo que crea un directorio en caso de que la ruta facilitada no exista
     * @param path Ruta del directorio a comprobar / crear
     */
    public static void checkDirectoryExists(String path) {
        File tempDir = new File(path);
        if (!tempDir.exists()) {
            FileUtil.createFolder(path);
        }
    }

    /**
     * M&eacute;todo que crea una nueva carpeta
     * @param path Ruta del nuevo path con el nombre de la carpeta
     * @return boolean de resultado de creacion carpeta
     */
    public static boolean createFolder(String path) {
        boolean success = true;
        if (!fileExists(path)) {
            // Crea el nuevo directorio
            success = (new File(path)).mkdirs();
        }
        return success;
    }

    /**
     * M&eacute;todo que borra una carpeta
     * @param path Ruta del path
     * @return boolean de resultado de borrar carpeta
     */
    public static boolean deleteFolder(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFolder(dir.getAbsolutePath()+"/"+children[i]);
                if (!success) {
                    return false;
                }
            }
        }
        // El directorio estara ya vacio
        return dir.delete();
    }

    /**
     * M&eacute;todo que renombra una carpeta
     * @param initpath Ruta del path actual
     * @param endpath Ruta del path renombrado
     * @return boolean de resultado de renombrar carpeta
     */
    public static boolean renameFolder(String initpath, String endpath) {
        // File or directory to be moved
        File file = new File(initpath);
        // Destination directory
        File file2 = new File(endpath);
        // Move file to new directory
        boolean success = file.renameTo(file2);
        return success;
    }

    /**
     * M&eacute;todo que encuentra archivos recursivamente a partir del searchpattern y la
     * ruta de la carpeta
     * @param searchpath Ruta de la carpeta
     * @param searchpattern Nombre del archivo
     * @return List de archivos encontrados
     */
    public static List<String> findFiles(String searchpath, String searchpattern) {
        // Directory where to search
        File dir = new File(searchpath);
        List<String> listadoFinal = new ArrayList<String>();
        try {
            if (dir.isDirectory()) {
                // Obtains the listing of files in the directory searched
                String[] children = dir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        String aux = dir.getAbsolutePath()+"/"+children[i];
                        // We look for files recursively in sub-directories
                        listadoFinal.addAll(findFiles(aux, searchpattern));
                    }
                }
            } else {
                // Directory ends with the pattern searched
                if (dir.getAbsolutePath().endsWith(searchpattern)) {
                    listadoFinal.add(dir.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listadoFinal;
    }

    /**
     * M&eacute;todo que copia una carpeta de un directorio a otro
     * @param sourcepath Path origen
     * @param targetpath Path destino
     * @return boolean de resultado de copiar carpeta
     */
    public static boolean copyFolder(String sourcepath, String targetpath) {
        File sourcedir = new File(sourcepath);
        File targetdir = new File(targetpath);

        // Si la carpeta destino no existe la creamos
        if (!fileExists(targetpath)) {
            targetdir.mkdirs();
        }
        // Obtenemos el listado de ficheros origen
        File[] files = sourcedir.listFiles();
        if (files == null) {
            return false;
        }
        boolean success = true;
        for (int i = 0; i < files.length; i++) {
            // Se copian los archivos
            if (files[i].isFile()) {
                try {
                    copyFile(files[i], new File(targetdir, files[i].getName()));
                } catch (IOException ex) {
                    Logger.getLogger(FileUtil.class.getName()).log(Level.SEVERE, null, ex);
                    success = false;
                }
            } else {
                // Se copian los directorios
                if (files[i].isDirectory()) {
                    success = copyFolder(files[i].getAbsolutePath(), new File(targetdir, files[i].getName()).getAbsolutePath()) && success;
                }
            }
        }
        return success;
    }

    /**
     * M&eacute;todo que copia un fichero de un directorio a otro
     * @param src Path origen con el archivo
     * @param dst Path destino con el archivo
     * @throws IOException
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel in = new FileInputStream(src).getChannel();
        try {
            FileChannel out = new FileOutputStream(dst).getChannel();
            try {
                in.transferTo(0, in.size(), out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * M&eacute;todo que mueve un directorio de una ruta a otra
     * @param sourcepath Path origen
     * @param targetpath Path destino
     * @return boolean de resultado de mover una carpeta
     */
    public static boolean moveFolder(String sourcepath, String targetpath) {
        File file = new File(sourcepath);
        File dir = new File(targetpath);
        boolean success = file.renameTo(dir);
        return success;
    }

    /**
     * @return El path del directorio de la aplicaci&oacute;n
     */
    public static String getApplicationPath() {
        File tempFile = new File("tempFile");
        String appDir = new File(tempFile.getAbsolutePath()).getParent();
        return (new File(appDir)).getParent();
    }

    /**
     * @return El path del directorio de la aplicaci&oacute;n + "/Config/"
     */
    public static String getConfigPath()
    {
      return (FileUtil.getApplicationPath() + "/Config/");
    }

    /**
     * Obtiene el path de la carpeta de los ortos de la configuracion
     * (clave ORTODIR del archivo de configuracion)
     * @return Ruta de la carpeta de los ortos
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public static String getOrtosPath() throws FileNotFoundException, IOException {
            Map config = FileUtil.getConfigurationMap();
            return (String) config.get("ORTODIR");
    }

    /**
     * Obtiene el map con la configuracion
     * @return Map con la configuracion
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public static Map getConfigurationMap()
            throws FileNotFoundException, IOException {
        HashMap configMap = new HashMap();
        File ortoConfigFile = new File(FileUtil.getConfigPath()+FileUtil.CONFIG_FILE);
        FileInputStream stream = new FileInputStream(ortoConfigFile);
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
        try {
        String line = reader.readLine();
        String key;
        while (line != null) {
            StringTokenizer tokenizer = new StringTokenizer(line, "=");
            if (tokenizer.hasMoreTokens()) {
                key = tokenizer.nextToken();
                configMap.put(key, tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "");
            }
            line = reader.readLine();
        }
        } finally {
        reader.close();
        stream.close();
        }
        return configMap;
    }

    /**
     * Escribe la informacion del map de configuracion
     * @param config Map de configuracion a guardar
     * @throws java.io.IOException
     */
    public static void writeConfigurationMap(Map config)
            throws IOException {
        File ortoConfigFile = new File(FileUtil.getConfigPath()+FileUtil.CONFIG_FILE);
        FileWriter writer = new FileWriter(ortoConfigFile);
        PrintWriter print = new PrintWriter(writer);
        Iterator i = config.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            String value = (String) config.get(key);
            String fileLine = key+"="+value;
            print.println(fileLine);
        }
        writer.close();
    }

    /**
     * Lectura de un archivo tipo txt
     * @param path Path del fichero
     * @return Informaci&oacute;n contenida en el archivo (o fichero)
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public static String readTextFile(String path)
            throws FileNotFoundException, IOException {
        String result = "";
        File textFile = new File(path);
        FileInputStream stream = new FileInputStream(textFile);
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
        String line = reader.readLine();
        while (line != null) {
            result += line+"\n";
            line = reader.readLine();
        }
        reader.close();
        stream.close();
        return result;
    }

    /**
     * M&eacute;todo para generar el FeatureCollection
     * @param shapeFile Shapefile al que se le va a crear la colecci&oacute;n
     * @param myShapeReader Lector utilizado para el shape
     * @return FeatureCollection con la informaci&oacute;n por cada Feature
     * @throws java.lang.Exception
     */
    public static FeatureCollection readFile(File shapeFile, ShapefileReader myShapeReader) throws Exception {
        GUIUtil.nameWithoutExtension(shapeFile);
        String fname = shapeFile.getAbsolutePath();
        String extension = fname.substring(fname.length()-3);
        DriverProperties dp = new DriverProperties();
        if (extension.equalsIgnoreCase("zip")) {
            dp.set("CompressedFile", fname);
            String internalName = CompressedFile.getInternalZipFnameByExtension(".shp", fname);
            if (internalName != null) {
                dp.set("File", internalName);
            } else {
                throw new Exception("No se encuentra ningún fichero .shp dentro del fichero .zip: "+fname);
            }
        } else {
            dp.set("File", fname);
        }
        return myShapeReader.read(dp);
    }

    /**
     * Obtiene la ruta especifica de un fichero savi para la provincia y municipio
     * pasados a partir de una ruta de partida
     * @param prov Provincia
     * @param mun Municipio
     * @param Path Ruta de partida especificada
     * @return Fichero de localizaci&oacute;n savi
     */
    public static File getShapeFile(int prov, int mun, String Path) {
        return new File(Path+MathUtil.fillZeros(prov, 2)+"/"+MathUtil.fillZeros(prov, 2)+"_"+MathUtil.fillZeros(mun, 3)+"/"+MathUtil.fillZeros(prov, 2)+"_"+MathUtil.fillZeros(mun, 3)+".shp");
    }


    /**
     * Genera el fichero comprimido (.ZIP) en base a una ruta path y a un nombre name
     * @param path Ruta donde se guardara el fichero
     * @param name Nombre del fichero zip
     */
    public static void generateFileCompress(String path, String name) {
        ZipOutputStream zipOutputStream = null;

        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(path+name+".ZIP"));
            zipOutputStream.setLevel(9);

            ShapeFilter fileFilter = new ShapeFilter(name);
            File dir = new File(path);
            String[] listFiles = dir.list(fileFilter);
            if (listFiles != null && listFiles.length > 0) {
                for (String listFile : listFiles) {
                    FileUtil.copyFileCompress(zipOutputStream, path, listFile);
                }
            }
            zipOutputStream.close();
        } catch (Exception ex) {
            Logger.getLogger(FileUtil.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Copia los archivos generados en un ZIP
     * @param zipOutputStream OutputStream
     * @param path Ruta donde se guardara el fichero
     * @param fileName Nombre del fichero comprimido
     */
    private static void copyFileCompress(ZipOutputStream zipOutputStream, String path, String fileName) {
        int c;
        ZipEntry ze;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(path+fileName);
            ze = new ZipEntry(fileName);
            zipOutputStream.putNextEntry(ze);
            c = fis.read();
            while (c != -1) {
                zipOutputStream.write(c);
                c = fis.read();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
            }
        }
    }

}
