package es.obnenia.framework.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.CoordinateArrays;
import com.vividsolutions.jump.workbench.ui.GeometryEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DivideUtil {

    /**
     * Metodo encargado de preparar la geometr&iacute;a para posteriormente poder
     * realizar las particiones
     * @param selectedGeometries Objetos Geometry seleccionados
     * @return Lista de LineString filtrados a partir de los objetos Geometry
     */
    public static List getSelectedLineString(Collection selectedGeometries) {
        List<Geometry> lstLineString = new ArrayList();
        Geometry geometria = null;
        Iterator itGeometry = selectedGeometries.iterator();
        while (itGeometry.hasNext()) {
            geometria = (Geometry) itGeometry.next();
            if (geometria instanceof LineString) {
                lstLineString.add(geometria);
            }
        }
        return lstLineString;
    }

    public static List getSelectedFeatureRecinto(Collection selectedGeometries) {
        List<Feature> lstFeature = new ArrayList();
        Feature feature = null;
        Iterator itFeature = selectedGeometries.iterator();
        while (itFeature.hasNext()) {
            feature = (Feature) itFeature.next();
            if (feature.getGeometry() instanceof Polygon) {
                lstFeature.add(feature);
            }
        }
        return lstFeature;
    }

    /**
     * Metodo auxiliar para obtener los puntos donde se intersecta la geometria
     * firstGeometry con Second Geometry
     * @param firstGeometry Geometria 1 a intersectar
     * @param secondGeometry Geometria 2 a intersectar
     * @return Array de Coordinate donde se intersecta la geometr&iacute;a 1 con
     * la 2
     */
    public static Coordinate[] getIntersectionPoints(Geometry firstGeometry, Geometry secondGeometry) {
        ArrayList points = new ArrayList();
        
        // Obtenemos todos los puntos de la geometria 1 a intersectar
        List firstLineCoordinates = CoordinateArrays.toCoordinateArrays(firstGeometry, false);
        List secondLineCoordinates = CoordinateArrays.toCoordinateArrays(secondGeometry, false);
        Iterator itFirstLine = firstLineCoordinates.iterator();
        while (itFirstLine.hasNext()) {
            // Por cada uno de los array de puntos de la clase Coordinate, convertimos
            // a segmento del tipo LineSegment
            Coordinate[] coordinates = (Coordinate[]) itFirstLine.next();
            for (int i = 1; i < coordinates.length; i++) {
                LineSegment lineSegment = new LineSegment(coordinates[i - 1],
                    coordinates[i]);
                Iterator itSecondLine = secondLineCoordinates.iterator();
                while (itSecondLine.hasNext()) {
                    // Miramos la interseccion de cada segmento de la geometria con
                    // los segmentos de la otra geometria
                    Coordinate[] coordinates1 = (Coordinate[]) itSecondLine.next();
                    for (int j = 1; j < coordinates1.length; j++) {
                        LineSegment segment1 = new LineSegment(coordinates1[j - 1],
                            coordinates1[j]);
                        Coordinate coord = lineSegment.intersection(segment1);
                        // Si los segmentos se cortan, se guarda el punto en la lista a devolver
                        if (coord != null) {
                            points.add(coord);
                        }
                    }
                }
            }
        }
        Coordinate[] finalPoints = new Coordinate[points.size()];
        finalPoints = (Coordinate[]) points.toArray(finalPoints);
        return finalPoints;
    }

    /**
     * Metodo que inserta un vertice en la geometria correspondiente
     * @param subrec Geometria Polygon
     * @param vertices Puntos a incluir en los recintos
     * @return Geometria Polygon con el nuevo tramo insertado
     */
    public static Geometry insertVertex(Geometry subrec, Coordinate[] vertices) {
        GeometryEditor geomEditor = new GeometryEditor();
        for (int i = 0; i < vertices.length; i++) {
            if (!isVertexOf(subrec.getCoordinates(), vertices[i])) {
                LineSegment segment = closestSegment(subrec, vertices[i]);
                subrec = geomEditor.insertVertex(subrec, segment.p0, segment.p1, vertices[i]);
            }
        }
        return subrec;
    }

    /**
     * Metodo que obtiene el segmento mas cercano al vertice introducido a partir
     * de una geometria
     * @param geometry Geometria de tipo Geometry
     * @param vertex Vertice
     * @return Segmento m&aacute;s cercano (LineSegment)
     */
    public static LineSegment closestSegment(Geometry geometry, Coordinate vertex) {
        LineSegment closestSegment = null;
        List polyVertices = CoordinateArrays.toCoordinateArrays(geometry, false);
        Iterator itPoly = polyVertices.iterator();
        while (itPoly.hasNext()) {
            Coordinate[] coords = (Coordinate[]) itPoly.next();
            for (int i = 1; i < coords.length; i++) {
                LineSegment segment = new LineSegment(coords[i - 1], coords[i]);
                if (closestSegment == null || (segment.distance(vertex)
                    < closestSegment.distance(vertex))) {
                    closestSegment = segment;
                }
            }
        }
        return closestSegment;
    }

    /**
     * Metodo que checkea que el v&eacute;rtice vertex forma parte de la
     * geometr&iacute;a geom
     * @param geom Geometria a analizar
     * @param vertex Vertice
     * @return boolean De si el v&eacute;rtice forma parte de la geometr&iacute;a
     */
    public static boolean isVertexOf(Coordinate[] geom, Coordinate vertex) {
        for (int i = 0; i < geom.length; i++) {
            if (vertex.x == geom[i].x && vertex.y == geom[i].y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obtiene los puntos del polyline originalLine que no estan contenidos
     * en la geometr&iacute;a parent
     * @param parent Polygon geometr&iacute;a con la que se va a contrastar
     * @param originalLine LineString con los puntos originales
     * @return Puntos de la l&iacute;nea que No estan contenidos en la geometr&iacute;a parent
     */
    public static Coordinate[] getOutterPoints(Geometry parent,
        Geometry originalLine) {
        ArrayList outterPoints = new ArrayList();
        GeometryFactory gFactory = new GeometryFactory();
        if (parent instanceof Polygon) {
            List polyCoordinates = CoordinateArrays.toCoordinateArrays(originalLine, false);
            Iterator itPoly = polyCoordinates.iterator();
            while (itPoly.hasNext()) {
                Coordinate[] coords = (Coordinate[]) itPoly.next();
                for (int i = 0; i < coords.length; i++) {
                    Geometry geometry = gFactory.createPoint(coords[i]);
                    if (!parent.contains(geometry) && !DivideUtil.isVertexOf(parent.getCoordinates(),
                        coords[i])) {
                        outterPoints.add(coords[i]);
                    }
                }
            }
            Coordinate[] finalPoints = new Coordinate[outterPoints.size()];
            finalPoints = (Coordinate[]) outterPoints.toArray(finalPoints);
            return finalPoints;
        } else {
            return null;
        }
    }

    /**
     * Obtiene a partir de un LineString el tramo correcto para aplicar en la
     * divisi&oacute;n
     * @param line LineString del cual se va a obtener el tramo correcto
     * @param splitLineVertices v&eacute;rtices del LineString original a dividir
     * @param outterPoints v&eacute;rtices que no estan contenidos en el poligono a
     * dividir
     * @param feature Poligono a dividir
     * @return LineString cortado con el tramo del original correcto
     */
    public static Geometry prepareLine(LineString line,
        Coordinate[] splitLineVertices, Coordinate[] outterPoints,
        Geometry feature) {
        GeometryFactory gFactory = new GeometryFactory();
        GeometryEditor geomEditor = new GeometryEditor();
        Geometry exterior = null;
        Geometry newLine = gFactory.buildGeometry(new ArrayList());
        ArrayList newCoordinates = new ArrayList();
        // Se obtiene el tramo exterior de la geometria
        exterior = DivideUtil.createPolygonExterior(((Polygon) feature).getExteriorRing());
        // Se insertan todos los puntos de interseccion en la geometria del
        // LineString segun corresponda
        for (int i = 0; i < splitLineVertices.length; i++) {
            if (!line.isCoordinate(splitLineVertices[i])) {
                LineSegment segment = closestSegment(line, splitLineVertices[i]);
                line = (LineString) geomEditor.insertVertex(line, segment.p0,
                    segment.p1, splitLineVertices[i]);
            }
        }
        Coordinate[] lineCoord = line.getCoordinates();
        // Por ultimo, obtenemos la geometria correcta del LineString atendiendo
        // a los vertices no contenidos en el poligono
        for (int i = 0; i < lineCoord.length; i++) {
            if (DivideUtil.isVertexOf(outterPoints, lineCoord[i])) {
                if (newCoordinates.size() > 1) {
                    Coordinate[] finalCoord = new Coordinate[newCoordinates.size()];
                    finalCoord = (Coordinate[]) newCoordinates.toArray(finalCoord);
                    LineString newPart = gFactory.createLineString(finalCoord);
                    if (exterior.contains(newPart)) {
                        newLine = newLine.union(newPart);
                    }
                    newCoordinates = new ArrayList();
                }
            } else {
                newCoordinates.add(lineCoord[i]);
            }
        }
        if (newCoordinates.size() > 1) {
            Coordinate[] finalCoord = new Coordinate[newCoordinates.size()];
            finalCoord = (Coordinate[]) newCoordinates.toArray(finalCoord);
            LineString newPart = gFactory.createLineString(finalCoord);
            if (newPart.within(exterior)) {
                newLine = newLine.union(newPart);
            }
            newCoordinates = new ArrayList();
        }
        // Se quitan todas aquellas geometrias que comparten un unico vertice
        // con los puntos de interseccion
        Geometry checkLine = gFactory.buildGeometry(new ArrayList());
        for (int i = 0; i < newLine.getNumGeometries(); i++) {
            Geometry curGeom = newLine.getGeometryN(i);
            List sharedVertex = getSharedVertices(curGeom, splitLineVertices);
            if (sharedVertex.size() != 1) {
                if (curGeom.within(exterior)) {
                    checkLine = checkLine.union(curGeom);
                }
            }
        }
        return checkLine;
    }

    /**
     * Construye la parte exterior de la geometr&iacute;a
     * @param exteriorRing Parte exterior del poligono
     * @return Geometr&iacute;a con la parte exterior del poligono insertada
     */
    private static Geometry createPolygonExterior(LineString exteriorRing) {
        Polygonizer polygonizer = new Polygonizer();
        Geometry exterior = null;
        polygonizer.add(exteriorRing);
        exterior = (Geometry) polygonizer.getPolygons().toArray()[0];
        return exterior;
    }

    /**
     * Obtiene los vertices compartidos entre la geometria y el array de
     * v&eacute;rtices
     * @param geom1 Geometria 1 a comprobar
     * @param vertices Array de vertices
     * @return Vertices de la geometria 1 comunes con vertices
     */
    private static List getSharedVertices(Geometry geom1, Coordinate[] vertices) {
        Coordinate[] geom1Vertices = geom1.getCoordinates();
        ArrayList sharedVertices = new ArrayList();
        for (int i = 0; i < geom1Vertices.length; i++) {
            if (isVertexOf(vertices, geom1Vertices[i])) {
                sharedVertices.add(geom1Vertices[i]);
            }
        }
        return sharedVertices;
    }

    /**
     * Metodo que realizar&aacute; el corte y dividir&aacute; los subrecintos
     * correspondientes
     * @param recinto Geometria correspondiente al poligono
     * @param lineMaster LineString maestra con la cual se va a realizar el corte
     * @return M&uacute;ltiples geometr&iacute;a (LineString) generadas por el corte (o de
     * manera gen&eacute;rica, se aplicar&aacute; sobre cualquier tipo de geometr&iacute;a)
     */
    public static Map<Integer, Geometry> applyDivision(Geometry recinto,
        Geometry lineMaster) {
        Geometry exterior = null;
        // Cojemos la parte exterior del recinto
        exterior = ((Polygon) recinto).getExteriorRing();
        // Realizamos el union entre la parte de poligonos y la nueva linea insertada
        Map<Integer, Geometry> geometriasFinales = new HashMap<Integer, Geometry>();
        exterior = exterior.union(lineMaster);

        geometriasFinales = divideSubRecintos(recinto, exterior, null);
        return geometriasFinales;
    }

    /**
     * Metodo que divide los subrecintos atendiendo a la geometr&iacute;a recinto original y
     * el recinto geometry
     * @param recintoOriginal Geometr&iacute;a del recinto original
     * @param recinto Geometr&iacute;a del nuevo recinto
     * @param listHole islas del recinto original
     * @return M&uacute;ltiples geometr&iacute;as generadas a partir de la intersecci&oacute;n
     */
    private static Map<Integer, Geometry> divideSubRecintos(Geometry recintoOriginal,
        Geometry recinto, List<LineString> listHole) {
        List<Geometry> geometrias = null;
        Polygonizer polygonizer = new Polygonizer();
        PrecisionModel precisionModel = null;
        Geometry geometry = null;
        int indice = 1;
        Map<Integer, Geometry> geometriasFinales = new HashMap<Integer, Geometry>();
        polygonizer.add(recinto);
        // Obtenemos los poligonos con la nueva linea introducida y rellenos mediante
        // el modulo JTS Topology Suite
        geometrias = (List) polygonizer.getPolygons();
        precisionModel = new PrecisionModel();
        // En el siguiente bloque de codigo, revisamos todos los poligonos de los recintos
        // para revisar si las geometrias obtenidas forman parte del recintoOriginal,
        // descontando las islas del recinto original
        
        Iterator<Geometry> itGeometries = geometrias.iterator();
        while (itGeometries.hasNext()) {
            geometry = itGeometries.next();
            if (listHole!=null && listHole.size()>0)
            {
              for (int i=0; i < listHole.size();i++)
              {
                 LinearRing lineIsla = new LinearRing(listHole.get(i).getCoordinates(),
                                         precisionModel, 0);
                 Polygon poligonoIsla = new Polygon(lineIsla, precisionModel, 0);
                 if (geometry.covers(poligonoIsla))
                 {
                  geometry = geometry.difference(poligonoIsla);
                 }

                 if (poligonoIsla.covers(geometry))
                 {
                   geometry = poligonoIsla.difference(geometry);
                 }
              }
            }
            if (recintoOriginal.covers(geometry)) {
                geometriasFinales.put(indice, geometry);
                indice++;
            }
        }
        return geometriasFinales;
    }

    public static Map<Integer, Geometry> applyDivisionWithIsland(Geometry recinto, Geometry line)
    {
        // Se obtiene el tramo exterior de la geometria
         Polygon poly = (Polygon)recinto;
         Geometry exterior = poly.getExteriorRing();
         List<LineString> listaIslas = new ArrayList<LineString>();
         List<LineString> listaLineasInteriores = new ArrayList<LineString>();
         Map<Integer, Geometry> geometriasFinales = new HashMap<Integer, Geometry>();

         for (int i =0; i < poly.getNumInteriorRing();i++)
         {
            LineString lineaInterior = poly.getInteriorRingN(i);
            listaIslas.add(lineaInterior);
         }

         
         for (int i =0; i < poly.getNumInteriorRing();i++)
         {
            LineString lineaInterior = poly.getInteriorRingN(i);
            if (line.intersects(lineaInterior)) 
                listaLineasInteriores.add(lineaInterior);
         }
         
         Iterator<LineString> itLineasInt = listaLineasInteriores.iterator();
         while (itLineasInt.hasNext())
         {
             LineString lInt = itLineasInt.next();
             if (line.intersects(poly) && line.intersects(lInt))
             {
                exterior = exterior.union(lInt);
                exterior = exterior.union(line);
             }
         }

         if (listaLineasInteriores.size()==0) 
            exterior = exterior.union(line);

	 
         geometriasFinales = divideSubRecintos(recinto, exterior, listaIslas);

	return geometriasFinales;
	}

}
