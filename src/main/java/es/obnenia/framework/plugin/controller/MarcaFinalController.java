/*
 * Action listener for the dialog that marks a recinto's subrecintos as finished. On "Aceptar" with
 * the final check set, the mark is applied only if the view's isFinalizadoValid passes. If it
 * fails, a message is shown and the dialog closes with its data list cleared. With the check
 * unset, the view's marcarAllSubRecintosFinalizado is called with false and no validity check.
 */
package es.obnenia.framework.plugin.controller;

import es.obnenia.framework.plugin.view.MarcaFinalDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class MarcaFinalController implements ActionListener
{
	private MarcaFinalDialog view;

	public MarcaFinalController(MarcaFinalDialog view)
	{
		setView(view);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().compareTo("Aceptar") == 0)
		{
			if (getView().isFinalCheckSelected())
			{
				// The validity rule itself lives in the view; the message below states it in terms
				// of maximum eligible area against the total eligible subrecinto area.
				if (getView().isFinalizadoValid())
				{
					getView().marcarAllSubRecintosFinalizado(getView().isFinalCheckSelected());
					getView().setVisible(false);
				}
				else
				{
					JOptionPane.showMessageDialog(getView(), "No se pueden dar por finalizados los subRecintos de este Recinto, \n" + "ya que la superficie máxima elegible es menor que el área total de los subRecintos elegibles.", "Ventana de Proceso", JOptionPane.INFORMATION_MESSAGE);
					closeWindow();
				}
			}
			else
			{
				// With the box unchecked this passes false to the view and skips
				// isFinalizadoValid.
				getView().marcarAllSubRecintosFinalizado(getView().isFinalCheckSelected());
				getView().setVisible(false);
			}
		}
		else
		{
			if (e.getActionCommand().compareTo("Cerrar") == 0)
			{
				closeWindow();
			}
		}
	}

	public MarcaFinalDialog getView()
	{
		return view;
	}

	public void setView(MarcaFinalDialog view)
	{
		this.view = view;
	}

	public void closeWindow()
	{
		view.setdataList(null);
		getView().setVisible(false);
	}
}
