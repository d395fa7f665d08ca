package es.obnenia.framework.util;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.CompressedFile;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.workbench.ui.GUIUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

public class ShapeUtil {

    // Constantes
    public static int DEFAULT_STRING_SIZE = 50;
    public static int DEFAULT_INT_SIZE = 12;
    public static int DEFAULT_DOUBLE_SIZE = 14;

    /**
     * Lee un shapefile de disco (o el .shp contenido en un .zip) y lo pone en memoria.
     */
    public static FeatureCollection readShapeFile(File shapeFile, ShapefileReader reader) throws Exception
    {
        GUIUtil.nameWithoutExtension(shapeFile);
    	String fname = shapeFile.getAbsolutePath();
        String extension = fname.substring(fname.length()-3);
        DriverProperties dp = new DriverProperties();
        if(extension.equalsIgnoreCase("zip")){
            dp.set("CompressedFile", fname);
            String internalName = CompressedFile.getInternalZipFnameByExtension(".shp", fname);
            if (internalName==null) throw new Exception("No se encuentra ning\ufffdn fichero .shp dentro del fichero .zip: "+fname);
        	dp.set("File", internalName);
        } else {
            dp.set("File", fname);
        }
        return reader.read(dp);
    }

    /**
     * Obtiene el comando SQL para crear un tabla de Oracle con el nombre indicado
     * en el parametro tableName, cuyas columnas se infieren a partir del esquema
     * de la FeatureCollection que le pasamos
     */
    public static String getCreateTableStatement(FeatureCollection fc, String tableName) {
    	
    	FeatureSchema schema = ((Feature)fc.getFeatures().get(0)).getSchema();

        StringBuffer sql = new StringBuffer("CREATE TABLE "+tableName+"(\n");
        
        String fieldName = "";
        for (int i = 0; i < schema.getAttributeCount(); i++) {
        	fieldName = schema.getAttributeName(i);
        	String columnName = quoteIdentifier(fieldName);
            
            if (schema.getAttributeType(i) == AttributeType.STRING){
                int maxSize = getMaxSize(fc,fieldName);
                if (maxSize < 1) sql.append(columnName+"  VARCHAR("+DEFAULT_STRING_SIZE+")");
                else sql.append(columnName+"  VARCHAR("+maxSize+")");
            } else if (schema.getAttributeType(i) == AttributeType.INTEGER){
                int maxSize = getMaxSize(fc,fieldName);
                if (maxSize < 1) sql.append(columnName+"  NUMBER("+DEFAULT_INT_SIZE+")");
                else sql.append(columnName+"  NUMBER("+maxSize+")");
            } else if (schema.getAttributeType(i) == AttributeType.DOUBLE){
                sql.append(columnName+"  NUMBER("+DEFAULT_DOUBLE_SIZE+",2)");
            } else if (schema.getAttributeType(i) == AttributeType.DATE){
                sql.append(columnName+"  VARCHAR("+DEFAULT_STRING_SIZE+")");
            } else if (schema.getAttributeType(i) == AttributeType.GEOMETRY){
                sql.append(columnName+"  MDSYS.SDO_GEOMETRY");
            } else if (schema.getAttributeType(i) == AttributeType.OBJECT){
                sql.append(columnName+"  VARCHAR("+DEFAULT_STRING_SIZE+")");
            }

            if (i < schema.getAttributeCount()-1) sql.append(",\n");
            else sql.append("\n");
        }
        
        sql.append(")");
        return sql.toString();
    }

    /**
     * Obtiene el comando SQL para insertar una fila en una tabla de Oracle con
     * el nombre indicado en el parametro tableName, y cuyas columnas se infieren
     * a partir del Feature que le pasamos
     */
    public static String getInsertStatement(Feature f, String tableName) {

    	FeatureSchema schema = f.getSchema();
        StringBuffer sql = new StringBuffer("INSERT INTO "+tableName+"(\n");
        
        for (int i = 0; i < schema.getAttributeCount(); i++) {
            sql.append(quoteIdentifier(schema.getAttributeName(i)));
            if (i < schema.getAttributeCount()-1) sql.append(", ");
        }
        sql.append(")\nVALUES(");
        
        String fieldName = "";
        for (int i = 0; i < schema.getAttributeCount(); i++) {
        	fieldName = schema.getAttributeName(i);
            
            if (schema.getAttributeType(i) == AttributeType.STRING){
                if(f.getAttribute(fieldName) == null){
                    sql.append("''");
                }else{
                    sql.append("'"+f.getAttribute(fieldName).toString().trim().replace("'", "''")+"'");
                }
            } else if (schema.getAttributeType(i) == AttributeType.INTEGER){
                if(f.getAttribute(fieldName) == null){
                    sql.append("0");
                }else{
                    sql.append(((Integer)f.getAttribute(fieldName)).toString().trim());
                }
            } else if (schema.getAttributeType(i) == AttributeType.DOUBLE){
                if(f.getAttribute(fieldName) == null){
                    sql.append("0.0");
                }else if(f.getAttribute(fieldName).toString().trim().equalsIgnoreCase("NaN")){
                    sql.append("0.0");
                }else{
                    sql.append(((Double)f.getAttribute(fieldName)).toString().trim());
                }
            } else if (schema.getAttributeType(i) == AttributeType.DATE){
                if(f.getAttribute(fieldName) == null){
                    sql.append("''");
                }else{
                    sql.append("'"+f.getAttribute(fieldName).toString().trim().replace("'", "''")+"'");
                }
            } else if (schema.getAttributeType(i) == AttributeType.GEOMETRY){
                sql.append("?");
            } else if (schema.getAttributeType(i) == AttributeType.OBJECT){
                if(f.getAttribute(fieldName) == null){
                    sql.append("''");
                }else{
                    sql.append("'"+f.getAttribute(fieldName).toString().trim().replace("'", "''")+"'");
                }
            }

            if (i < schema.getAttributeCount()-1) sql.append(", ");
        }
        sql.append(")");

        return sql.toString();
    }
    
    /**
     * Devuelve el nombre de columna como identificador entrecomillado de Oracle,
     * en mayusculas como Oracle trata los identificadores sin comillas.
     */
    private static String quoteIdentifier(String name) {
        if (name == null || name.indexOf('"') >= 0 || name.indexOf('\u0000') >= 0) {
            throw new IllegalArgumentException("Nombre de columna no valido: " + name);
        }
        return "\"" + name.toUpperCase(Locale.ROOT) + "\"";
    }

    public static int getMaxSize(FeatureCollection fc, String fieldName) {
        int maxSize = -1;
        int fieldSize = 0;
        // Recorremos todos los features y obtenemos el fieldSize del campo indicado.
        for (Iterator i = fc.iterator(); i.hasNext(); ) {
        	Feature next = (Feature) i.next();
        	fieldSize = getFieldSize(next,fieldName);
        	// En caso de error, fieldSize=-2, retornamos ese mismo valor.
            if(fieldSize == -2) return -2;
            // En otro caso, nos quedamos con el mayor fieldSize de todos.
            if(fieldSize > maxSize) maxSize = fieldSize;
        }
        
        return maxSize;
    }

    public static int getFieldSize(Feature f, String fieldName) {

    	FeatureSchema schema = f.getSchema();

        // Obtenemos el atributo y se calcula la longitud segun el tipo.
        if(f.getAttribute(fieldName)==null){
            return -1;
        }else if(schema.getAttributeType(fieldName) == AttributeType.INTEGER){
            return ((Integer)f.getAttribute(fieldName)).toString().trim().length();
        }else if(schema.getAttributeType(fieldName) == AttributeType.STRING){
            return ((String)f.getAttribute(fieldName)).trim().length();
        }else if(schema.getAttributeType(fieldName) == AttributeType.DOUBLE){
            int number = ((Double)f.getAttribute(fieldName)).intValue();
            return (Integer.toString(number).trim().length());
        }else{
            return -2;
        }
    }

}
