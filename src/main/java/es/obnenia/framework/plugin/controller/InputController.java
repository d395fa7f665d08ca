/*
 * Action listener for input dialogs that records whether "Aceptar" or "Cancelar" closed the
 * dialog. It also looks up help titles and help texts by a numeric help type. Each of the four
 * help types pairs a header string with a text file under BASE_PATH. Any other type yields an
 * empty header and empty contents.
 */
package es.obnenia.framework.plugin.controller;

import es.obnenia.framework.util.FileUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class InputController implements ActionListener
{
	/**
	 * Help files are read from Datos/Ayuda under the application path. The path is built once,
	 * when the class loads.
	 */
	public static String BASE_PATH = FileUtil.getApplicationPath() + "/Datos/Ayuda/";
	public static String AGROAMB_FILE_NAME = "agroambientales.txt";
	public static String AGRO2078_FILE_NAME = "ayuda2078.txt";
	public static String PARTINT_FILE_NAME = "particularidades.txt";
	public static String SOLTYPE_FILE_NAME = "ayudas.txt";

	/**
	 * Help type codes read by getHelpHeader and getHelpContents; any value outside 1 to 4 maps to
	 * empty strings.
	 */
	public static int AGROAMB_HELP = 1;
	public static int AGRO2078_HELP = 2;
	public static int PARTINT_HELP = 3;
	public static int SOLTYPE_HELP = 4;

	private JDialog view;
	private boolean okPressed;

	public InputController(JDialog view)
	{
		setView(view);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().compareTo("Aceptar") == 0)
		{
			okPressed = true;
			closeWindow();
		}
		else
		{
			// A command other than "Aceptar" or "Cancelar" leaves okPressed and the dialog
			// unchanged.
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
	
	/**
	 * For example, getHelpHeader(PARTINT_HELP) returns "Particularidades Internas".
	 */
	public String getHelpHeader(int helpType)
	{
		if (helpType == AGROAMB_HELP)
			return "Ayudas Agroambientales";
		else if (helpType == AGRO2078_HELP)
			return "Ayuda Básica RD2078";
		else if (helpType == PARTINT_HELP)
			return "Particularidades Internas";
		else if (helpType == SOLTYPE_HELP)
			return "Tipos de Solicitud de Ayudas";
		else
			return "";
	}
	
	public String getHelpContents(int helpType)
	{
		// For example, SOLTYPE_HELP reads BASE_PATH + "ayudas.txt". Any exception while reading,
		// such as a missing file, is turned into a fixed error text, so callers get a message
		// instead of an exception.
		try
		{
			if (helpType == AGROAMB_HELP)
				return FileUtil.readTextFile(BASE_PATH + AGROAMB_FILE_NAME);
			else if (helpType == AGRO2078_HELP)
				return FileUtil.readTextFile(BASE_PATH + AGRO2078_FILE_NAME);
			else if (helpType == PARTINT_HELP)
				return FileUtil.readTextFile(BASE_PATH + PARTINT_FILE_NAME);
			else if (helpType == SOLTYPE_HELP)
				return FileUtil.readTextFile(BASE_PATH + SOLTYPE_FILE_NAME);
			else
				return "";
		}
		catch (Exception ex)
		{
			return "No se ha podido obtener el texto de ayuda";
		}
		
	}
}
