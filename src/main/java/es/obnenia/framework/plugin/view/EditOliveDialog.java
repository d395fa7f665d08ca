/*
 * Shows a dialog for changing the category of selected olive-tree features, in one of three modes
 * chosen by loadOlive. Modes 1 and 2 offer new categories in a combo, and mode 2 derives them from
 * the initial categories found among the olives through OliveWrapper. Mode 3 instead lists the
 * olives' final categories and offers a check box to restore them. The controller given to
 * setController receives both button clicks and the window close, and reads the result with
 * getNewCategory and restoreOlive. Checking the restore box disables the category combo through an
 * item listener.
 */
package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.framework.plugin.controller.InputController;
import es.obnenia.framework.plugin.model.OliveWrapper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

@SuppressWarnings("serial")
public class EditOliveDialog extends JDialog {

    // Controller
    private InputController controller;
    /**
     * Created in setController. Only its windowClosing acts, passing the close to the controller.
     */
    private WindowController windowController;

    /**
     * Constructor de la EditOliveDialog
     * @param parent referencia al Frame padre
     * @param modal
     */
    public EditOliveDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // These five defaults are discarded by any loadOlive call with mode 1, 2 or 3, since each
        // of those clears the combo first.
        loadComboCat(CMB_newCat);
        CHK_restore.setSelected(false);
    }

    public void ini() {
        setLocationRelativeTo(null);
        // Replaces the DISPOSE_ON_CLOSE set in initComponents, so the close box reaches only
        // WindowController and the controller's closeWindow.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // For a modal dialog this blocks until the dialog is hidden, so setController and
        // loadOlive must be called before ini.
        setVisible(true);
    }

    public void setController(InputController EscuchaAccion) {
        controller = EscuchaAccion;
        // One listener serves both buttons and must tell them apart from the event. A second call
        // registers it again.
        cancelButton.addActionListener(controller);
        acceptButton.addActionListener(controller);
        
        // Window controller
        windowController = new WindowController(this);
        addWindowListener(windowController);
    }
    
    public InputController getController() {
        return controller;
    }
    
    // PUBLIC METHODS
    /**
     * typeOlives: 1 nueva plantación, 2 importado de SIGPAC, 3 arrancado/reemplazado
     */
    public void loadOlive(Collection editedOlives, int typeOlives) {
        String currentCat;
        
        // Any other typeOlives value leaves the dialog unchanged.
        if (typeOlives == 1) {
            LB_typeDesc.setText("Olivo de nueva plantación");
            // limpiaDialog runs before the enabling calls. Unchecking the restore box can fire
            // CHK_restoreItemStateChanged, which re-enables the combo, so the explicit setEnabled
            // that follows must come last to win.
            limpiaDialog();
            CHK_restore.setEnabled(false);
            CMB_newCat.setEnabled(true);
            // New plantings always show S2 as the current category and offer only A3.
            TF_currentCat.setText("S2");
            CMB_newCat.addItem("A3");
            
        } else if (typeOlives == 2) {
            LB_typeDesc.setText("Olivo importado de SIGPAC");
            limpiaDialog();
            CHK_restore.setEnabled(false);
            CMB_newCat.setEnabled(true);

            // Comprobamos que tipos de olivo hay dentro de los olivos seleccionados
            boolean A = false;
            boolean N = false;
            boolean S = false;
            OliveWrapper olive;
            for (Iterator i = editedOlives.iterator(); i.hasNext(); ) {
                olive = new OliveWrapper((Feature)i.next());
                // Once all three flags are set, the rest of the collection is not read.
                if (A == true && N == true && S == true) {
                    break;
                } else {
                    if (olive.getCatInicial().equalsIgnoreCase("A") && A == false) {
                        A = true;
                    } else if (olive.getCatInicial().equalsIgnoreCase("N") && N == false) {
                        N = true;
                    } else if (olive.getCatInicial().equalsIgnoreCase("S") && S == false) {
                        S = true;
                    }
                }
            }
            // The first matching combination wins, with the most flags tested first. For example,
            // olives with initial categories "a", "S" and "s" set A and S, giving current "S,A"
            // and the options S1/A1 and S2/A3.
            if (A == true && N == true && S == true) {
                TF_currentCat.setText("N,S,A");
                CMB_newCat.addItem("N1/S1/A1");
                CMB_newCat.addItem("S2/A3");
                
            } else if (N == true && A == true) {
                TF_currentCat.setText("N,A");
                CMB_newCat.addItem("N1/A1");
                CMB_newCat.addItem("S2/A3");
            } else if (S == true && A == true) {
                TF_currentCat.setText("S,A");
                CMB_newCat.addItem("S1/A1");
                CMB_newCat.addItem("S2/A3");
            } else if (N == true && S == true) {
                TF_currentCat.setText("N,S");
                CMB_newCat.addItem("N1/S1");
                CMB_newCat.addItem("S2");
            } else if (N == true) {
                TF_currentCat.setText("N");
                CMB_newCat.addItem("N1");
                CMB_newCat.addItem("S2");
            } else if (S == true) {
                TF_currentCat.setText("S");
                CMB_newCat.addItem("S1");
                CMB_newCat.addItem("S2");
            } else if (A == true) {
                TF_currentCat.setText("A");
                CMB_newCat.addItem("A1");
                CMB_newCat.addItem("A3");
            }
            
        } else if (typeOlives == 3) {
            LB_typeDesc.setText("Olivo arrancado/reemplazado");
            limpiaDialog();
            CHK_restore.setEnabled(true);
            // Here the restore box is the only choice. The combo is left empty, so getNewCategory
            // returns null.
            CMB_newCat.setEnabled(false);

            // Comprobamos que categorías finales hay dentro de los olivos seleccionados
            currentCat = "";
            OliveWrapper olive;
            for (Iterator i = editedOlives.iterator(); i.hasNext(); ) {
                olive = new OliveWrapper((Feature)i.next());
                if (!currentCat.contains(olive.getCatFinal())) {
                    currentCat = currentCat + olive.getCatFinal() +",";
                }
            }
            currentCat = currentCat.substring(0, currentCat.length()-1);
            TF_currentCat.setText(currentCat);
        }
    }
    
    public String getNewCategory() {
        // Returns null when the combo has no items, as in mode 3 or when mode 2 found no A, N or S
        // category.
        return (String) CMB_newCat.getSelectedItem();
    }
    
    public boolean restoreOlive() {
        // True only in mode 3, because modes 1 and 2 uncheck and disable the box.
        return CHK_restore.isSelected();
    }

    // Private methods
    private void loadComboCat(JComboBox categories) {
        // Clears first so repeated calls do not duplicate the five categories.
        categories.removeAllItems();
        categories.addItem("N1");
        categories.addItem("S1");
        categories.addItem("A1");
        categories.addItem("S2");
        categories.addItem("A3");
    }

    /**
     * Shared reset run at the start of each mode in loadOlive. Unchecking here may fire the
     * restore listener.
     */
    private void limpiaDialog() {
        CHK_restore.setSelected(false);
        CMB_newCat.removeAllItems();
    }

    /**
     * WindowController es una clase interna (privada) de EditOliveDialog. Se encarga de
     * gestionar eventos a nivel de ventana.
     */
    private class WindowController implements WindowListener {
        private EditOliveDialog view;

        public WindowController(EditOliveDialog view) {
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

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        descPanel = new JPanel();
        LB_type = new JLabel();
        CHK_restore = new JCheckBox();
        LB_currentCat = new JLabel();
        TF_currentCat = new JTextField();
        LB_newCat = new JLabel();
        CMB_newCat = new JComboBox<>();
        LB_typeDesc = new JLabel();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        acceptButton = new JButton();

        // Overridden by ini, which switches to DO_NOTHING_ON_CLOSE before showing the dialog.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Editar olivo");

        descPanel.setBorder(BorderFactory.createTitledBorder("Descripción"));

        LB_type.setText("Tipo de olivo:");

        CHK_restore.setText("Restaurar olivo a su categoría original");
        // Ties the combo's enabled state to the restore box: checking it disables the combo and
        // unchecking it enables the combo.
        CHK_restore.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                CHK_restoreItemStateChanged(evt);
            }
        });

        LB_currentCat.setText("Categoría actual:");

        // Read-only; only loadOlive fills it.
        TF_currentCat.setEditable(false);
        TF_currentCat.setForeground(new Color(51, 51, 0));
        TF_currentCat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TF_currentCatActionPerformed(evt);
            }
        });

        LB_newCat.setText("Nueva categoría:");

        CMB_newCat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CMB_newCatActionPerformed(evt);
            }
        });

        // Style 1 is Font.BOLD.
        LB_typeDesc.setFont(new Font("Tahoma", 1, 10));
        // Placeholder text until loadOlive sets the mode description.
        LB_typeDesc.setText("Olivo importado de SIGPAC");

        GroupLayout descPanelLayout = new GroupLayout(descPanel);
        descPanel.setLayout(descPanelLayout);
        descPanelLayout.setHorizontalGroup(
            descPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(descPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(LB_type)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(LB_typeDesc, -1, 167, 32767)
                .addContainerGap())
            .addComponent(jSeparator1, -1, 261, 32767)
            .addGroup(descPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(descPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(GroupLayout.Alignment.LEADING, descPanelLayout.createSequentialGroup()
                        .addComponent(LB_newCat)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(CMB_newCat, -2, 89, -2))
                    .addGroup(GroupLayout.Alignment.LEADING, descPanelLayout.createSequentialGroup()
                        .addComponent(LB_currentCat)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(TF_currentCat)))
                .addContainerGap(75, 32767))
            .addGroup(descPanelLayout.createSequentialGroup()
                .addComponent(CHK_restore)
                .addContainerGap())
        );
        descPanelLayout.setVerticalGroup(
            descPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(descPanelLayout.createSequentialGroup()
                .addGroup(descPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(LB_type)
                    .addComponent(LB_typeDesc))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, -2, 10, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(descPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(LB_currentCat)
                    .addComponent(TF_currentCat, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(descPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(LB_newCat)
                    .addComponent(CMB_newCat, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 11, 32767)
                .addComponent(CHK_restore))
        );

        cancelButton.setText("Cancelar");

        acceptButton.setText("Aceptar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the buttons are pushed right by a stretchable gap of at least 135 pixels.
        // The vertical group places the description panel above them at its preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(135, 32767)
                .addComponent(acceptButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(descPanel, -2, -1, -2)
                .addContainerGap(-1, 32767))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(descPanel, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(acceptButton))
                .addContainerGap(13, 32767))
        );

        // pack sizes the dialog to these layouts' preferred sizes; ini only positions it
        // afterwards.
        pack();
    }

    private void CHK_restoreItemStateChanged(ItemEvent evt) {
        // Called on every change of the check state, including the unchecking done by
        // limpiaDialog.
        CMB_newCat.setEnabled(!CHK_restore.isSelected());
    }

    private void TF_currentCatActionPerformed(ActionEvent evt) {
    }

    private void CMB_newCatActionPerformed(ActionEvent evt) {
    }

    // Variables declaration - do not modify
    private JCheckBox CHK_restore;
    /**
     * Raw type holding category strings, which getNewCategory casts back.
     */
    private JComboBox CMB_newCat;
    private JLabel LB_currentCat;
    private JLabel LB_newCat;
    private JLabel LB_type;
    private JLabel LB_typeDesc;
    private JTextField TF_currentCat;
    private JButton acceptButton;
    private JButton cancelButton;
    private JPanel descPanel;
    private JSeparator jSeparator1;
    // End of variables declaration
}
