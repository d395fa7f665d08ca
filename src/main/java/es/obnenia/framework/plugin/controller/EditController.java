/*
 * Action listener shared by the record and parcel edit dialogs. "Aceptar" runs the dialog's own
 * checkFields and closes only when the returned message is empty; "Cancelar" closes without
 * accepting. After the dialog is hidden, isOkPressed tells which button ended it.
 */
package es.obnenia.framework.plugin.controller;

import es.obnenia.framework.plugin.view.EditParcDataDialog;
import es.obnenia.framework.plugin.view.EditRecDataDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class EditController implements ActionListener
{
	private JDialog view;
	private boolean okPressed;

	public EditController(JDialog view)
	{
		setView(view);
	}

	public void actionPerformed(ActionEvent e)
	{
		String mensaje = "";

		if (e.getActionCommand().compareTo("Aceptar") == 0)
		{
			// For any other dialog type the message stays empty, so "Aceptar" closes without
			// validation.
			if (view instanceof EditRecDataDialog)
				mensaje = ((EditRecDataDialog)view).checkFields();
			else if (view instanceof EditParcDataDialog)
				mensaje = ((EditParcDataDialog)view).checkFields();

			// A non-empty message is shown to the user, and the dialog stays open with okPressed
			// unchanged.
			if (mensaje.length() > 0)
			{
				JOptionPane.showMessageDialog(view, mensaje);
			}
			else
			{
				okPressed = true;
				closeWindow();
			}
		}
		else
		{
			if (e.getActionCommand().compareTo("Cancelar") == 0)
			{
				okPressed = false;
				closeWindow();
			}
		}
	}

	public JDialog getView()
	{
		return this.view;
	}
	public void setView(JDialog view)
	{
		this.view = view;
	}

	public void closeWindow()
	{
		getView().setVisible(false);
	}

	public boolean isOkPressed()
	{
		return okPressed;
	}
}
