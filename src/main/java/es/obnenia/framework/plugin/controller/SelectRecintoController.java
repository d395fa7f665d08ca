/*
 * Action listener for a dialog with five input fields, read through getProv, getMun, getPol,
 * getParc and getRec. "Aceptar" sets okPressed and hides the dialog only when all five are
 * non-empty; otherwise it shows an error and the dialog stays open.
 */
package es.obnenia.framework.plugin.controller;

import es.obnenia.framework.plugin.view.SelectRecintoDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class SelectRecintoController implements ActionListener
{
	private SelectRecintoDialog peticionGUI;
	private boolean okPressed;
	
	public SelectRecintoController (SelectRecintoDialog peticionGUI)
	{
		this.peticionGUI = peticionGUI;
		okPressed = false;
	}
	public void salir()
	{
		this.peticionGUI.setVisible(false);
		
	}
	private void compruebaCampos()
	{
		if (this.peticionGUI.getProv().isEmpty() || this.peticionGUI.getMun().isEmpty() || this.peticionGUI.getPol().isEmpty() || this.peticionGUI.getParc().isEmpty() || this.peticionGUI.getRec().isEmpty())
		{
			JOptionPane.showMessageDialog(peticionGUI, "Complete los campos", "Datos incompletos" , JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			okPressed = true;
			salir();
		}
	}
	public boolean isOkPressed()
	{
		return okPressed;
	}
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().compareTo("Aceptar") == 0)
		{
			// okPressed is reset before the check, so a failed check leaves it false.
			okPressed = false;
			compruebaCampos();
		}
		else
		{
			// Any other command only resets okPressed; this controller does not hide the dialog
			// here.
			okPressed = false;
		}
	}

	
}
