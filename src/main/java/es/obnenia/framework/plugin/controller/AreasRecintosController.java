/*
 * Swing action listener for an areas dialog: the "Cerrar" command sets the dialog's data list to
 * null and then hides the dialog.
 */
package es.obnenia.framework.plugin.controller;

import es.obnenia.framework.plugin.view.AreasRecintosDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AreasRecintosController implements ActionListener
{
	private AreasRecintosDialog view;

	public AreasRecintosController(AreasRecintosDialog view)
	{
		setView(view);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any other command is ignored, because compareTo returns 0 only for an identical string.
		if (e.getActionCommand().compareTo("Cerrar") == 0)
		{
			closeWindow();
		}
	}

	public void closeWindow()
	{
		getView().setdataList(null);
		getView().setVisible(false);
	}

	public AreasRecintosDialog getView()
	{
		return view;
	}

	public void setView(AreasRecintosDialog view)
	{
		this.view = view;
	}
}
