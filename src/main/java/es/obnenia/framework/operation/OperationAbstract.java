/*
 * Implements both IOperation methods as returning null; DivideOperation overrides only the
 * two-geometry form, so its list form still yields null.
 */
package es.obnenia.framework.operation;

import com.vividsolutions.jts.geom.Geometry;

import java.util.List;

public abstract class OperationAbstract implements IOperation {

	@Override
	public List<Geometry> procesa(Geometry geom1, Geometry geom2) {
		return null;
	}
	
	@Override
	public Geometry procesa(List<Geometry> listGeom) {
		return null;
	}
}
