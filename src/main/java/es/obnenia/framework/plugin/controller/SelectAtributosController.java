/*
 * Action listener for a subrecinto selection dialog. "Aceptar" stores the selected record as the
 * view's current feature and hides the dialog, or shows a message if nothing is selected.
 * "Cancelar" stores null and hides the dialog, so a null current feature after closing means the
 * dialog was cancelled.
 */
package es.obnenia.framework.plugin.controller;

import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.plugin.view.SelectAtributosDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class SelectAtributosController implements ActionListener
{
	private SelectAtributosDialog view;

	public SelectAtributosController(SelectAtributosDialog view)
	{
		setView(view);
	}

	public void actionPerformed(ActionEvent e)
	{
		RecWrapper featAcc = null;

		if (e.getActionCommand().compareTo("Aceptar") == 0)
		{
			featAcc = getView().getSelectedRecinto();
			if (featAcc != null)
				closeWindows(featAcc);
			else
				JOptionPane.showMessageDialog(view, "No ha seleccionado ningún SubRecinto.", "Ventana de Proceso", JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			if (e.getActionCommand().compareTo("Cancelar") == 0)
			{
				// featAcc is still null here, so cancelling overwrites any earlier current feature
				// with null.
				closeWindows(featAcc);
			}
		}
	}

	public SelectAtributosDialog getView()
	{
		return view;
	}

	public void setView(SelectAtributosDialog view)
	{
		this.view = view;
	}

	public void closeWindows(RecWrapper featAcc)
	{
		getView().setFeatActual(featAcc);
		getView().setVisible(false);
	}
}
