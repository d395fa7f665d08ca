package es.obnenia.framework.util;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.plugin.model.RecWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * M&eacute;todos de utilidad para el tratamiento de features y colecciones de recintos.
 */
public class FeatureUtil {

    /**
     * Atributos del recinto que se editan en el di&aacute;logo de edici&oacute;n de recinto
     * (los que asigna EditRecPlugIn) y que se copian de un recinto a otros.
     */
    private static String[] ATRIBUTOS_EDITABLES = {
        RecWrapper.ATRIB_USO_DEC, RecWrapper.ATRIB_VAR_DEC, RecWrapper.ATRIB_REGADIO,
        RecWrapper.ATRIB_SIST_RIEGO, RecWrapper.ATRIB_PLASTICO, RecWrapper.ATRIB_RDTO,
        RecWrapper.ATRIB_APROV, RecWrapper.ATRIB_EMP_PASTOS, RecWrapper.ATRIB_SOL_AYUDA,
        RecWrapper.ATRIB_NON_FOOD, RecWrapper.ATRIB_DERECHO, RecWrapper.ATRIB_SUP_ADM,
        RecWrapper.ATRIB_SUP_OL, RecWrapper.ATRIB_APARCERIA, RecWrapper.ATRIB_ALEGACION,
        RecWrapper.ATRIB_ELEM_ESTR, RecWrapper.ATRIB_FINALIZADO, RecWrapper.ATRIB_DR1,
        RecWrapper.ATRIB_A_DR1, RecWrapper.ATRIB_DR2, RecWrapper.ATRIB_A_DR2,
        RecWrapper.ATRIB_DR3, RecWrapper.ATRIB_A_DR3, RecWrapper.ATRIB_CIF_NIF_ORIG,
        RecWrapper.ATRIB_SIEMBRA, RecWrapper.ATRIB_COD_CULT_M, RecWrapper.ATRIB_2078,
        RecWrapper.ATRIB_A_2078, RecWrapper.ATRIB_IMP_C1, RecWrapper.ATRIB_IMP_C2,
        RecWrapper.ATRIB_IMP_C3, RecWrapper.ATRIB_IMP_C4, RecWrapper.ATRIB_IMP_C5,
        RecWrapper.ATRIB_IMP_C6, RecWrapper.ATRIB_SUP_AG_SUB, RecWrapper.ATRIB_SUP_OL_SUB,
        RecWrapper.ATRIB_SUP_ADM_SUB, RecWrapper.ATRIB_ANCHURA, RecWrapper.ATRIB_EXPEDIENTE_FOR,
        RecWrapper.ATRIB_TITULARIDAD, RecWrapper.ATRIB_PRIOR_FOR, RecWrapper.ATRIB_SIEMBRA_PLANT,
        RecWrapper.ATRIB_TIPO_FOR_P, RecWrapper.ATRIB_SUBROGACION, RecWrapper.ATRIB_SUP_SOL_FOR,
        RecWrapper.ATRIB_ESPECIE_FOR, RecWrapper.ATRIB_PARTICIPACION, RecWrapper.ATRIB_DENSIDAD,
        RecWrapper.ATRIB_ACTUACIONES, RecWrapper.ATRIB_ALMENDROS, RecWrapper.ATRIB_PISTACHOS,
        RecWrapper.ATRIB_ALGARROBOS, RecWrapper.ATRIB_AVELLANOS, RecWrapper.ATRIB_NOGALES
    };

    /**
     * Excepci&oacute;n que se lanza cuando el valor de un atributo no se puede convertir
     * al tipo del nuevo esquema
     */
    public static class ConversionException extends Exception {

        public ConversionException(String message) {
            super(message);
        }
    }

    /**
     * Ordena los recintos por n&uacute;mero de impreso y, dentro de cada impreso, por
     * parcela agr&iacute;cola. La colecci&oacute;n de entrada no se modifica.
     * @param features Colecci&oacute;n de recintos
     * @return Nueva colecci&oacute;n con las mismas features ordenadas
     */
    public static FeatureCollection ordenarFeatures(FeatureCollection features) {
        List<Feature> ordenadas = new ArrayList<Feature>(features.getFeatures());
        Collections.sort(ordenadas, new Comparator<Feature>() {
            public int compare(Feature f1, Feature f2) {
                RecWrapper r1 = new RecWrapper(f1);
                RecWrapper r2 = new RecWrapper(f2);
                if (r1.getNumImpreso() != r2.getNumImpreso()) {
                    return r1.getNumImpreso() - r2.getNumImpreso();
                }
                return r1.getIdParcAgr() - r2.getIdParcAgr();
            }
        });
        return new FeatureDataset(ordenadas, features.getFeatureSchema());
    }

    /**
     * Crea una copia de la feature con el esquema indicado. Los atributos que no existen
     * en el esquema original quedan vac&iacute;os; los dem&aacute;s se convierten al tipo
     * del nuevo esquema.
     * @param feature Feature original
     * @param newSchema Nuevo esquema
     * @return Nueva feature con el esquema indicado
     * @throws FeatureUtil.ConversionException si alg&uacute;n valor no se puede convertir
     */
    public static Feature changeFeatureSchema(Feature feature, FeatureSchema newSchema)
            throws ConversionException {
        Feature newFeature = new BasicFeature(newSchema);
        for (int i = 0; i < newSchema.getAttributeCount(); i++) {
            String name = newSchema.getAttributeName(i);
            AttributeType type = newSchema.getAttributeType(i);
            if (type == AttributeType.GEOMETRY) {
                newFeature.setGeometry(feature.getGeometry());
            } else if (feature.getSchema().hasAttribute(name)) {
                newFeature.setAttribute(name, convertValue(feature.getAttribute(name), type, name));
            }
        }
        return newFeature;
    }

    /**
     * Obtiene un nuevo esquema igual al indicado pero con otro tipo en el campo fieldName.
     * El esquema original no se modifica.
     * @param schema Esquema original
     * @param fieldName Nombre del campo
     * @param type Nuevo tipo del campo
     * @return Nuevo esquema
     */
    public static FeatureSchema modifyFieldType(FeatureSchema schema, String fieldName, AttributeType type) {
        FeatureSchema newSchema = new FeatureSchema();
        for (int i = 0; i < schema.getAttributeCount(); i++) {
            String name = schema.getAttributeName(i);
            if (name.equals(fieldName)) {
                newSchema.addAttribute(name, type);
            } else {
                newSchema.addAttribute(name, schema.getAttributeType(i));
            }
        }
        return newSchema;
    }

    /**
     * Obtiene la uni&oacute;n de las geometr&iacute;as de los recintos. Si el resultado tiene
     * m&aacute;s de una geometr&iacute;a los recintos no forman una superficie continua.
     * @param recs Colecci&oacute;n de features de recintos
     * @return Geometr&iacute;a uni&oacute;n de todos los recintos
     */
    public static Geometry getPerimeter(Collection recs) {
        Geometry perimeter = null;
        for (Iterator i = recs.iterator(); i.hasNext(); ) {
            Geometry next = ((Feature) i.next()).getGeometry();
            if (perimeter == null) {
                perimeter = next;
            } else {
                perimeter = perimeter.union(next);
            }
        }
        return perimeter;
    }

    /**
     * Recalcula el &aacute;rea, el per&iacute;metro y el punto de etiqueta de todos los
     * recintos de la capa
     * @param layer Capa de recintos
     */
    public static void calculoAreaPerimetro(Layer layer) {
        for (Iterator i = layer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
            updateGeomData(new RecWrapper((Feature) i.next()));
        }
    }

    /**
     * Actualiza los valores de &aacute;rea, per&iacute;metro y coordenadas del punto interior
     * en un recinto
     * @param target Recinto a actualizar
     */
    public static void updateGeomData(RecWrapper target) {
        target.setArea(MathUtil.redondear(target.getFeature().getGeometry().getArea(), 2));
        target.setPerimetro(MathUtil.redondear(((Polygon)target.getFeature().getGeometry()).getExteriorRing().getLength(), 2));
        Point label = ((target.getFeature().getGeometry()).getInteriorPoint());
        target.setXEtq(label.getX());
        target.setYEtq(label.getY());
    }

    /**
     * Copia todos los atributos, salvo la geometr&iacute;a, de un recinto a otro
     * @param source Recinto origen
     * @param target Recinto destino
     */
    public static void copyRecData(RecWrapper source, RecWrapper target) {
        FeatureSchema schema = source.getFeature().getSchema();
        for (int i = 0; i < schema.getAttributeCount(); i++) {
            if (schema.getAttributeType(i) != AttributeType.GEOMETRY) {
                String name = schema.getAttributeName(i);
                target.getFeature().setAttribute(name, source.getFeature().getAttribute(name));
            }
        }
    }

    /**
     * Copia los atributos editables del recinto con el FID indicado a los dem&aacute;s
     * recintos de la lista
     * @param recs Lista de recintos
     * @param fid FID del recinto origen
     */
    public static void copyEditableAttributes(List<RecWrapper> recs, int fid) {
        RecWrapper origen = findRecByKey(recs, fid);
        for (RecWrapper destino : recs) {
            if (destino != origen) {
                for (int i = 0; i < ATRIBUTOS_EDITABLES.length; i++) {
                    destino.getFeature().setAttribute(ATRIBUTOS_EDITABLES[i],
                            origen.getFeature().getAttribute(ATRIBUTOS_EDITABLES[i]));
                }
            }
        }
    }

    /**
     * Busca en la lista el recinto con el FID indicado
     * @param recs Lista de recintos
     * @param fid FID del recinto buscado
     * @return El recinto, o null si no est&aacute; en la lista
     */
    public static RecWrapper findRecByKey(List<RecWrapper> recs, int fid) {
        for (RecWrapper rec : recs) {
            if (rec.getFeature().getID() == fid) {
                return rec;
            }
        }
        return null;
    }

    /**
     * Busca en la colecci&oacute;n la feature cuya geometr&iacute;a es igual a la indicada
     * @param features Colecci&oacute;n de features
     * @param geometry Geometr&iacute;a buscada
     * @return La feature, o null si no hay ninguna
     */
    public static Feature getFeatureOfPolygon(FeatureCollection features, Geometry geometry) {
        for (Iterator i = features.iterator(); i.hasNext(); ) {
            Feature f = (Feature) i.next();
            if (f.getGeometry().equals(geometry)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Indica si las dos features son el mismo recinto (mismo FID)
     * @param f1 Primera feature
     * @param f2 Segunda feature
     * @return true si son el mismo recinto
     */
    public static boolean sameRec(Feature f1, Feature f2) {
        return f1.getID() == f2.getID();
    }

    /**
     * Obtiene los recintos del impreso indicado. Son las mismas features, no copias.
     * @param features Colecci&oacute;n de recintos
     * @param numImpreso N&uacute;mero de impreso
     * @return Colecci&oacute;n con los recintos del impreso
     */
    public static FeatureDataset getImpresoCollection(FeatureCollection features, int numImpreso) {
        FeatureDataset impreso = new FeatureDataset(features.getFeatureSchema());
        for (Iterator i = features.iterator(); i.hasNext(); ) {
            Feature f = (Feature) i.next();
            if (new RecWrapper(f).getNumImpreso() == numImpreso) {
                impreso.add(f);
            }
        }
        return impreso;
    }

    /**
     * Une dos colecciones de features en una nueva, sin repetir las que est&aacute;n en ambas
     * @param fc1 Primera colecci&oacute;n
     * @param fc2 Segunda colecci&oacute;n
     * @return Nueva colecci&oacute;n con las features de las dos
     */
    public static FeatureCollection unionFeatureCollection(FeatureCollection fc1, FeatureCollection fc2) {
        FeatureCollection union = new FeatureDataset(fc1.getFeatureSchema());
        union.addAll(fc1.getFeatures());
        for (Iterator i = fc2.iterator(); i.hasNext(); ) {
            Feature f = (Feature) i.next();
            if (!union.getFeatures().contains(f)) {
                union.add(f);
            }
        }
        return union;
    }

    /**
     * Convierte un valor al tipo de atributo indicado. La cadena vac&iacute;a en un campo
     * num&eacute;rico queda como valor vac&iacute;o.
     */
    private static Object convertValue(Object value, AttributeType type, String name)
            throws ConversionException {
        if (value == null) {
            return null;
        }
        try {
            if (type == AttributeType.STRING) {
                return value.toString();
            } else if (type == AttributeType.DOUBLE) {
                if (value instanceof Number) {
                    return Double.valueOf(((Number) value).doubleValue());
                }
                String text = value.toString().trim();
                if (text.equals("")) {
                    return null;
                }
                return Double.valueOf(text);
            } else if (type == AttributeType.INTEGER) {
                if (value instanceof Number) {
                    return Integer.valueOf(((Number) value).intValue());
                }
                String text = value.toString().trim();
                if (text.equals("")) {
                    return null;
                }
                return Integer.valueOf(text);
            }
        } catch (NumberFormatException ex) {
            throw new ConversionException("No se puede convertir el valor '" + value
                    + "' del campo " + name);
        }
        return value;
    }

}
