/*
 * Controller for a copy-attributes dialog that listens to the source table's row selection, its
 * buttons and mouse clicks on it. Selecting a row stores two values in the view: a slash-joined
 * text of that row's cells and the row's FID. "Copiar" hands the view's data and that FID to
 * FeatureUtil.copyEditableAttributes, and a click flashes the source feature on the layer view.
 * The stored text and FID are the state the three handlers share, so copying is refused until a
 * row has been selected.
 */
package es.obnenia.framework.plugin.controller;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.CopyAttributeDialog;
import es.obnenia.framework.util.FeatureUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CopyAttributeController extends MouseAdapter implements 
		ListSelectionListener,
		ActionListener
{
	private CopyAttributeDialog view;
	private PlugInContext context;

	public CopyAttributeController(CopyAttributeDialog view, PlugInContext context)
	{
		this.view = view;
		this.context = context;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		int n = 0;
		int i;
		int selectedRow = 0;
		String result = "";

		//Ignore extra messages.
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// Returns while the selection is still adjusting, so only the final selection is
		// processed.
		if (e.getValueIsAdjusting()) return;

		if (!lsm.isSelectionEmpty())
		{
			//Find out which indexes are selected.
			selectedRow = lsm.getMinSelectionIndex();
			n = view.getRecintos().getModel().getColumnCount();
			// The separator goes after every cell except the last: a row with cells "28", "5" and
			// "12" gives "28/5/12".
			for (i = 0; i < n; i++)
			{
				result = result + view.getRecintos().getModel().getValueAt(selectedRow, i).toString();
				if (i < n - 1) result = result + "/";
			}
			view.setRecintoOrigen(result);
			// Column -1 of the model yields the FID of the selected row
			view.setFIDRecintoOrigen(new Integer(view.getRecintos().getModel().getValueAt(selectedRow, -1).toString()));
		}
		else
		{
			// No hay ninguna selección
			view.setRecintoOrigen("");
			// An empty selection resets the text to empty and the FID to -1; the empty text is
			// what "Copiar" checks.
			view.setFIDRecintoOrigen(-1);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().compareTo("Copiar") == 0)
		{
			// Only the source text is checked here, not the FID.
			if (view.getRecintoOrigen() == null || view.getRecintoOrigen().equals(""))
			{
				JOptionPane.showMessageDialog(null, "Hay que seleccionar el recinto origen.");
			}
			else
			{
				FeatureUtil.copyEditableAttributes(
						view.getDatos(), 
						view.getFIDRecintoOrigen()
						);
				JOptionPane.showMessageDialog(null, "Se han copiado los atributos con éxito.");
				// showMessageDialog is modal, so the dialog hides only after the success message
				// is dismissed.
				closeWindow();
			}
		}
		else if (e.getActionCommand().compareTo("Cancelar") == 0)
		{
			closeWindow();
		}
	}

	public void closeWindow()
	{
		view.setVisible(false);
	}

	private GeometryCollection toGeometryCollection(Collection geometries)
	{
		// Turns a collection of geometries into a single collection; an element that is not a
		// Geometry makes toArray throw ArrayStoreException.
		return new GeometryFactory().createGeometryCollection((Geometry[]) geometries.toArray(new Geometry[0]));
	}

	public void mouseClicked(MouseEvent e)
	{
		List<Feature> lstRec = new ArrayList<Feature>();
		RecWrapper recWrapper = null;
		LayerViewPanel panel = null;
		GeometryCollection gc = null;

		// Looks up the source feature by the stored FID. The click position is not used, so any
		// click flashes the current source.
		recWrapper = FeatureUtil.findRecByKey(view.getDatos(), view.getFIDRecintoOrigen());

		lstRec.add(recWrapper.getFeature());
		panel = context.getLayerViewPanel();
		gc = toGeometryCollection(com.vividsolutions.jump.feature.FeatureUtil.toGeometries(lstRec));
		try 
		{
			// Any exception raised while flashing is ignored, so a click never reports an error.
			panel.flash(gc);
		}
		catch (Exception ex) 
		{
		}
	}
}
