/*
 * Mouse listener on a divide dialog's table: clicking a row flashes on the layer view the geometry
 * that the view's map holds for that row. The map keys are 1-based, while table rows start at 0.
 */
package es.obnenia.framework.plugin.controller;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.plugin.view.DivideDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JTable;

public class DivideController extends MouseAdapter
{
	private DivideDialog view;
	private LayerViewPanel layerViewPanel;

	public DivideController(DivideDialog view, LayerViewPanel layerViewPanel)
	{
		this.view = view;
		this.layerViewPanel = layerViewPanel;
	}

	public void mouseClicked(MouseEvent e)
	{
		GeometryCollection gc = null;
		Map<Integer, Geometry> datos = null;

		JTable table = (JTable) e.getComponent();
		// getSelectedRow returns -1 when no row is selected, and in that case nothing happens.
		int selectColumn = table.getSelectedRow();
		table.getSelectedRows();
		if (selectColumn != -1)
		{
			datos = view.getDatos();
			// For example, clicking the third row (index 2) flashes the geometry stored under key
			// 3.
			gc = toGeometryCollection((Geometry)datos.get(selectColumn + 1));
			try { layerViewPanel.flash(gc); }
			catch (Exception ex) {}
		}
	}

	/**
	 * Wraps one geometry in a one-element collection, the form that is passed to flash here.
	 */
	private GeometryCollection toGeometryCollection(Geometry geom)
	{
		Geometry[] lstGeom = new Geometry[1];
		lstGeom[0] = geom;
		return new GeometryFactory().createGeometryCollection((Geometry[]) lstGeom);
	}
}
