/*
 * Declares two procesa forms: two geometries in and a list out, or a list in and one geometry out.
 */
package es.obnenia.framework.operation;

import com.vividsolutions.jts.geom.Geometry;

import java.util.List;

public interface IOperation {
	List<Geometry> procesa(Geometry geometria1, Geometry geometria2);
	Geometry procesa(List<Geometry> listaGeometrias);
}
