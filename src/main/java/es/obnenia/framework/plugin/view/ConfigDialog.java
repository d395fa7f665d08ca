/*
 * Dialog for editing a single setting, the folder path kept under "ORTODIR", in a text field
 * inside a titled panel with Aceptar and Cancelar buttons. loadConfigData fills the field from a
 * map and getOrtoDir reads the typed text back. Both buttons and window closing go to the
 * InputController given in setController, so that call must come before ini, which shows the
 * dialog.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class ConfigDialog extends JDialog {
    private InputController controller;
    private WindowController windowController;
    private JLabel LB_ortoDir;
    private JTextField TF_ortoDir;
    private JButton acceptButton;
    private JButton cancelButton;
    private JPanel extResourcesPanel;

    /**
     * Only builds the widgets; the controller and visibility are set later by setController and
     * ini.
     */
    public ConfigDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Must run after setController, because a modal dialog blocks inside setVisible and listeners
     * added later would miss the whole session. It also replaces the DISPOSE_ON_CLOSE set in
     * initComponents with DO_NOTHING_ON_CLOSE, leaving closing to the controller.
     */
    public void ini() {
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setVisible(true);
    }

    /**
     * One listener serves both buttons, so only the ActionEvent tells them apart. Each call adds
     * the listeners again.
     */
    public void setController(InputController EscuchaAccion) {
        controller = EscuchaAccion;
        cancelButton.addActionListener(controller);
        acceptButton.addActionListener(controller);
        windowController = new WindowController(this);
        addWindowListener(this.windowController);
    }

    public InputController getController() {
        return controller;
    }
    
        /**
         * A missing "ORTODIR" key clears the field, since JTextField treats null text as empty. A
         * value that is not a String throws ClassCastException.
         */
        public void loadConfigData(Map configData) {
        TF_ortoDir.setText((String) configData.get("ORTODIR"));
    }
    
    /**
     * Returns the text as typed, untrimmed and possibly empty.
     */
    public String getOrtoDir() {
        return TF_ortoDir.getText();
    }    


    /**
     * Only windowClosing acts: it forwards to the controller, which must be set first or a
     * NullPointerException follows.
     */
    private class WindowController implements WindowListener {
        private ConfigDialog view;

        public WindowController(ConfigDialog view) {
            this.view = view;
        }

        public void windowOpened(WindowEvent evt) {
        }

        public void windowClosing(WindowEvent evt) {
            this.view.getController().closeWindow();
        }

        public void windowClosed(WindowEvent evt) {
        }

        public void windowIconified(WindowEvent evt) {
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

        extResourcesPanel = new JPanel();
        LB_ortoDir = new JLabel();
        TF_ortoDir = new JTextField();
        cancelButton = new JButton();
        acceptButton = new JButton();

        // ini later overrides this with DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Delimitación de Explotaciones: Configuración");

        extResourcesPanel.setBorder(BorderFactory.createTitledBorder("Rutas a recursos externos"));
        LB_ortoDir.setText("Carpeta de ortofotos:");

        GroupLayout extResourcesPanelLayout = new GroupLayout(extResourcesPanel);
        extResourcesPanel.setLayout(extResourcesPanelLayout);
        // The label keeps its natural width and the field stretches from a preferred width of 277
        // to fill the rest of the row.
        extResourcesPanelLayout.setHorizontalGroup(
            extResourcesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(extResourcesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(LB_ortoDir)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(TF_ortoDir, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                .addContainerGap())
        );
        extResourcesPanelLayout.setVerticalGroup(
            extResourcesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(extResourcesPanelLayout.createSequentialGroup()
                .addGroup(extResourcesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(LB_ortoDir)
                    .addComponent(TF_ortoDir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancelar");

        acceptButton.setText("Aceptar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel fills the width, with Aceptar then Cancelar right-aligned below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(extResourcesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(acceptButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(extResourcesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(acceptButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog to the preferred layout before ini centres it.
        pack();
    }
}
