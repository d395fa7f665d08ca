/*
 * Action listener for a marking dialog: "Aceptar" only hides the dialog and keeps its data list,
 * while "Cerrar" sets the data list to null and then hides it.
 */
package es.obnenia.framework.plugin.controller;

import es.obnenia.framework.plugin.view.MarcaDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MarcaController implements ActionListener
{
	private MarcaDialog view;

	public MarcaController(MarcaDialog view)
	{
		setView(view);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().compareTo("Aceptar") == 0)
		{
			getView().setVisible(false);
		}
		else
		{
			if (e.getActionCommand().compareTo("Cerrar") == 0)
			{
				closeWindow();
			}
		}
	}

	public MarcaDialog getView()
	{
		return view;
	}

	public void setView(MarcaDialog view)
	{
		this.view = view;
	}

	public void closeWindow()
	{
		// The data list is cleared only on the "Cerrar" path, not on "Aceptar".
		view.setdataList(null);
		getView().setVisible(false);
	}
}
