/*
 * Shows a dialog for editing one forest particularity: the area of a map feature, its
 * particularity type chosen from a combo filled from the parameters file through ForestUtil, and a
 * penalty flag. The constructor builds the widgets and loads the combo. setController then wires
 * both buttons and the window close to one InputController, and ini shows the dialog.
 * loadForestPart copies a Feature's values into the widgets through PartWrapper, and the
 * controller reads the user's choice back with getPartType and getPenalty. forestParts holds the
 * loaded types and is shared by the combo loader and the ID lookup.
 */
package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;

import es.obnenia.framework.plugin.controller.InputController;
import es.obnenia.framework.plugin.model.ForestPart;
import es.obnenia.framework.plugin.model.PartWrapper;
import es.obnenia.framework.util.ForestUtil;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public class EditForestPartDialog extends JDialog {
    
    // Controller
    private InputController controller;
    /**
     * Created in setController. Its windowClosing is the only window event that does anything, and
     * it hands the close to the controller.
     */
    private WindowController windowController;
    
    // Dialog data components
    private ForestPart[] forestParts;
    
    
    /**
     * EditForestPartDialog
     * @param parent
     * @param modal
     */
    public EditForestPartDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first, because loadComboParts fills CMB_partType, which is null
        // until it is built.
        initComponents();
        
        loadComboParts(CMB_partType);
    }
    
    public void ini() {
        // Passing null centres the dialog on the screen.
        setLocationRelativeTo(null);
        // Replaces the DISPOSE_ON_CLOSE set in initComponents, so the close box no longer disposes
        // the dialog by itself; closing goes only through WindowController to the controller's
        // closeWindow.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // For a modal dialog this call blocks until the dialog is hidden, so setController and
        // loadForestPart must be called before ini.
        setVisible(true);        
        
    }
    
    /**
     * The same listener receives both buttons, so it must tell them apart from the event. Calling
     * this twice registers it twice and adds a second window listener.
     */
    public void setController(InputController EscuchaAccion) {
        controller = EscuchaAccion;
        cancelButton.addActionListener(controller);  
        acceptButton.addActionListener(controller);
        
        // Window controller
        windowController = new WindowController(this);
        addWindowListener(windowController);
    }
    
    public InputController getController() {
        return controller;
    }
    
    public String getPartType() {
        // Index 0 holds the blank placeholder, so the result is the placeholder's ID when no real
        // type is chosen.
        return ((ForestPart) CMB_partType.getSelectedItem()).getPartID();
    }
    
    public boolean getPenalty() {
        return CHK_penal.isSelected();
    }
    
    /**
     * The area is shown with Double.toString, so 1250.5 appears as "1250.5". The type is matched
     * by ID without regard to case, and an ID that matches no loaded part selects the blank
     * placeholder.
     */
    public void loadForestPart(Feature part) {
        PartWrapper p = new PartWrapper(part);
        TF_area.setText(Double.toString(p.getArea()));
        ForestPart selected = getForestPartByID(p.getTipoPart());
        // selected comes from forestParts, the same objects added to the combo, so setSelectedItem
        // finds it.
        if (selected != null) {
            CMB_partType.setSelectedItem(selected);
        } else if (CMB_partType.getItemCount() > 0) {
            CMB_partType.setSelectedIndex(0);
        }
        CHK_penal.setSelected(p.getPenalizacion());
    }
    
    // PRIVATE METHODS
    
    private void loadComboParts(JComboBox parts) {
        // Obtenemos los valores desde el fichero de parámetros
        try {
            // Either failure below reports to the user and returns before anything is added,
            // leaving the combo empty and forestParts unchanged.
            forestParts = ForestUtil.getForestParts();
        } catch(FileNotFoundException ex) {
            // For a missing file, the message shows the full path built from ForestUtil.BASE_PATH
            // and PARTS_FILE_NAME, followed by the exception text.
            JOptionPane.showMessageDialog(this, 
                    "No se encuentra el fichero de particularidades de forestación:" +
                    "\n\n       " + ForestUtil.BASE_PATH + ForestUtil.PARTS_FILE_NAME +
                    "\n\nDebe ponerse en contacto con la SGCIA para solucionar este problema." +
                    "\nERROR: " + ex.toString(), 
                    "No se encuentra el fichero de datos", JOptionPane.ERROR_MESSAGE);
            return;
        } catch(Exception ex) {
            // Any other read error goes to the workbench ErrorDialog with the full stack trace.
            ErrorDialog.show(this, 
                    "Error de lectura de fichero",
                    "Error al leer del fichero de particularidades de forestación",
                    StringUtil.stackTrace(ex));
            return;
        }
        
        // The placeholder sits at index 0 so the dialog can open with no type chosen. Loaded types
        // follow in file order, so three types in the file give four items.
        parts.addItem(new ForestPart("",""));
        for (int i=0; i < forestParts.length; i++) {
            parts.addItem(forestParts[i]);
        }
        parts.setSelectedIndex(0);
    }
    
    
    /**
     * Linear, case-insensitive search: for ID "ab", a part with ID "AB" matches. With duplicate
     * IDs the first in file order wins, and a null ID matches nothing because
     * equalsIgnoreCase(null) is false.
     */
    private ForestPart getForestPartByID(String partID) {
        // Sin particularidades cargadas no hay nada que buscar
        if (forestParts == null) {
            return null;
        }
        for (int i=0; i < forestParts.length; i++) {
            if (forestParts[i].getPartID().equalsIgnoreCase(partID)) {
                return forestParts[i];
            }
        }
        return null;
    }
    
    /**
     * WindowController es una clase interna (privada) de EditForestPartDialog. Se encarga de 
     * gestionar eventos a nivel de ventana.
     */
    private class WindowController implements WindowListener {
        private EditForestPartDialog view;
        
        public WindowController(EditForestPartDialog view) {
            this.view = view;
        }
        
        public void windowClosed(WindowEvent WindowEvent) {
        }
        
        public void windowIconified(WindowEvent evt) {
        }
        
        public void windowOpened(WindowEvent evt) {
        }
        
        public void windowClosing(WindowEvent evt) {
            // Ejecutamos el cierre de ventana desde el controlador
            view.getController().closeWindow();
        }
        
        public void windowDeiconified(WindowEvent evt) {
        }
        
        public void windowActivated(WindowEvent evt) {
        }
        
        public void windowDeactivated(WindowEvent evt) {
        }
    }
    
    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        partTypePanel = new JPanel();
        LB_partType = new JLabel();
        CHK_penal = new JCheckBox();
        CMB_partType = new JComboBox<>();
        cancelButton = new JButton();
        acceptButton = new JButton();
        partDataPanel = new JPanel();
        LB_area = new JLabel();
        TF_area = new JTextField();
        LB_units = new JLabel();

        // Overridden by ini, which switches to DO_NOTHING_ON_CLOSE before showing the dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Editar particularidad");

        partTypePanel.setBorder(BorderFactory.createTitledBorder("Tipo de particularidad"));

        LB_partType.setText("Tipo de particularidad:");

        CHK_penal.setText("Implica penalización");

        GroupLayout partTypePanelLayout = new GroupLayout(partTypePanel);
        partTypePanel.setLayout(partTypePanelLayout);
        // Type row: the label comes first, then the combo, which has a preferred width of 309
        // pixels and can grow. The penalty check box sits right-aligned below them.
        partTypePanelLayout.setHorizontalGroup(
            partTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, partTypePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(partTypePanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(CHK_penal)
                    .addGroup(partTypePanelLayout.createSequentialGroup()
                        .addComponent(LB_partType)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(CMB_partType, 0, 309, 32767)))
                .addContainerGap())
        );
        partTypePanelLayout.setVerticalGroup(
            partTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(partTypePanelLayout.createSequentialGroup()
                .addGroup(partTypePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(LB_partType)
                    .addComponent(CMB_partType, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, 32767)
                .addComponent(CHK_penal))
        );

        cancelButton.setText("Cancelar");

        acceptButton.setText("Aceptar");

        partDataPanel.setBorder(BorderFactory.createTitledBorder("Datos de la particularidad"));

        LB_area.setText("Área de la particularidad:");

        // Read-only: the area comes only from loadForestPart and no getter returns it.
        TF_area.setEditable(false);
        TF_area.setHorizontalAlignment(SwingConstants.RIGHT);

        LB_units.setText("áreas");

        GroupLayout partDataPanelLayout = new GroupLayout(partDataPanel);
        partDataPanel.setLayout(partDataPanelLayout);
        // In GroupLayout sizes, -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE. Here the area field
        // is fixed at 72 pixels, with the units label after it.
        partDataPanelLayout.setHorizontalGroup(
            partDataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(partDataPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(LB_area)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(TF_area, -2, 72, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(LB_units)
                .addContainerGap(202, 32767))
        );
        partDataPanelLayout.setVerticalGroup(
            partDataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(partDataPanelLayout.createSequentialGroup()
                .addGroup(partDataPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(LB_area)
                    .addComponent(TF_area, -2, -1, -2)
                    .addComponent(LB_units))
                .addContainerGap(-1, 32767))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(partDataPanel, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                    .addComponent(partTypePanel, -1, -1, 32767)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(acceptButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Vertically the data panel comes first, then the type panel with the stretchable gap
        // between them, and the buttons on one baseline at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(partDataPanel, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addComponent(partTypePanel, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(acceptButton))
                .addContainerGap())
        );

        // pack sizes the dialog to these layouts' preferred sizes; ini only positions it
        // afterwards.
        pack();
    }
    // Variables declaration - do not modify
    private JButton acceptButton;
    private JCheckBox CHK_penal;
    /**
     * Raw type whose items are ForestPart objects, which getPartType casts back.
     */
    private JComboBox CMB_partType;
    private JButton cancelButton;
    private JLabel LB_area;
    private JLabel LB_partType;
    private JLabel LB_units;
    private JPanel partDataPanel;
    private JPanel partTypePanel;
    private JTextField TF_area;
    // End of variables declaration
    
}
