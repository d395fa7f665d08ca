/*
 * Collects the codes that identify a recinto, through the Prov, Mun, Pol, Parc and Rec text
 * fields, in a dialog whose buttons and close request are handled by an external InputController.
 * The caller builds it, calls setController to wire Aceptar, Cancelar and the window close to that
 * controller, then calls ini to show it, and the values are read back through the getters. An
 * optional checkbox, hidden unless showOliveRecOption(true) is called, disables the five fields
 * while it is ticked. The salir flag is stored for callers to set and read.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class SelectRecintoDialog extends javax.swing.JDialog {

    /**
     * Set only by setController and null until then. windowClosing reaches it through
     * getController.
     */
    private InputController controller;
    /**
     * Written only by the constructor (false) and setSalir; this class never reads it itself.
     */
    private boolean salir;
    /**
     * A new instance is created on every setController call.
     */
    private WindowController windowController;
    
    
    /**
     * Hidden by default; its selection decides whether the five text fields are enabled.
     */
    private JCheckBox CHK_selectedRec;
    private JLabel LB_mun;
    private JLabel LB_parc;
    private JLabel LB_pol;
    private JLabel LB_prov;
    private JLabel LB_rec;
    private JTextField TF_mun;
    private JTextField TF_parc;
    private JTextField TF_pol;
    private JTextField TF_prov;
    private JTextField TF_rec;
    private JButton acceptButton;
    private JButton cancelButton;
    private JPanel recPanel;
    
    
    /**
     * Hides the checkbox and clears salir after the layout is built, so every new dialog starts in
     * that state.
     */
    public SelectRecintoDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        initComponents();
        showOliveRecOption(false);
        setSalir(false);
    }
    
    
    /**
     * The same controller receives the action events of both buttons, so it has to tell them apart
     * from the event. Listeners accumulate: a second call registers the new controller next to the
     * first and adds another WindowController. Call this before ini, because the dialog uses
     * DO_NOTHING_ON_CLOSE and the close control does nothing without the WindowController.
     */
    public void setController(InputController EscuchaAccion) {
        this.controller = EscuchaAccion;
        this.cancelButton.addActionListener(this.controller);
        this.acceptButton.addActionListener(this.controller);
        windowController = new WindowController(this);
        this.addWindowListener(windowController);
    }
    
    
    
    /**
     * For a modal dialog setVisible(true) blocks until something hides or disposes the dialog. The
     * null location centres it on screen.
     */
    public void ini(){
        
        this.setTitle("Introduzca los datos");
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setVisible(true);
        
    }
    
    
    /**
     * The checkbox keeps its selection while hidden, and the fields stay disabled if it was
     * ticked, so hiding it does not reset sameRec or re-enable the fields.
     */
    public void showOliveRecOption(boolean showing){
        this.CHK_selectedRec.setVisible(showing);
    }
    
    
    /**
     * Clears only the text; the checkbox selection and the enabled state of the fields stay as
     * they are.
     */
    public void limpiaCampos(){
        this.TF_prov.setText("");
        this.TF_mun.setText("");
        this.TF_pol.setText("");
        this.TF_parc.setText("");
        this.TF_rec.setText("");
    }
    
    /**
     * Each getter returns the raw field text, which may be empty or carry spaces, and does no
     * checking. The text is returned even while the checkbox has the field disabled.
     */
    public String getProv(){
        return this.TF_prov.getText();
    }
    
    public String getMun(){
        return this.TF_mun.getText();
    }
    
    public String getPol(){
        return this.TF_pol.getText();
    }
    
    public String getParc(){
        return this.TF_parc.getText();
    }
    
    public String getRec(){
        return this.TF_rec.getText();
    }
    
    
    /**
     * Reads the checkbox even while it is hidden.
     */
    public boolean sameRec(){
        return  this.CHK_selectedRec.isSelected();
    }
    
    
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        acceptButton = new JButton();
        recPanel = new JPanel();
        TF_prov = new JTextField();
        LB_prov = new JLabel();
        LB_mun = new JLabel();
        TF_mun = new JTextField();
        LB_pol = new JLabel();
        TF_pol = new JTextField();
        LB_parc = new JLabel();
        TF_parc = new JTextField();
        LB_rec = new JLabel();
        TF_rec = new JTextField();
        CHK_selectedRec = new JCheckBox();
        cancelButton = new JButton();

        // Closing the window only sends windowClosing to the WindowController; the dialog stays
        // open unless the controller hides or disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        acceptButton.setText("Aceptar");

        recPanel.setBorder(BorderFactory.createTitledBorder("Selección de Recinto"));

        LB_prov.setText("Prov");

        LB_mun.setText("Mun");

        LB_pol.setText("Pol");

        LB_parc.setText("Parc");

        LB_rec.setText("Rec");

        CHK_selectedRec.setText("El olivo al que sustituye proviene de este mismo recinto");
        CHK_selectedRec.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                CHK_selectedRecItemStateChanged(evt);
            }
        });

        GroupLayout recPanelLayout = new GroupLayout(recPanel);
        recPanel.setLayout(recPanelLayout);
        // Prov, Mun, Pol and Parc fields sit in one row under their labels, the Rec column is on
        // the right, and the checkbox takes its own row below.
        recPanelLayout.setHorizontalGroup(
            recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(recPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(CHK_selectedRec)
                        .addGroup(recPanelLayout.createSequentialGroup()
                            .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(recPanelLayout.createSequentialGroup()
                                    .addComponent(TF_prov, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(TF_mun, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(LB_pol, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(TF_pol, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                                    .addGap(6, 6, 6)
                                    .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(LB_parc, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                                        .addComponent(TF_parc, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                                .addGroup(recPanelLayout.createSequentialGroup()
                                    .addComponent(LB_prov, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                    .addGap(29, 29, 29)
                                    .addComponent(LB_mun, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                                    .addGap(159, 159, 159)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(recPanelLayout.createSequentialGroup()
                                    .addComponent(LB_rec)
                                    .addGap(43, 43, 43))
                                .addComponent(TF_rec, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE))))
                .addContainerGap())
        );

        // Gives the Parc and Rec fields the same width when the panel is resized.
        recPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {TF_parc, TF_rec});

        recPanelLayout.setVerticalGroup(
            recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(recPanelLayout.createSequentialGroup()
                    .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(recPanelLayout.createSequentialGroup()
                            .addComponent(LB_rec)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(TF_rec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(recPanelLayout.createSequentialGroup()
                            .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(LB_prov)
                                .addComponent(LB_mun)
                                .addComponent(LB_pol))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(recPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(TF_prov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(TF_mun, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(TF_pol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(recPanelLayout.createSequentialGroup()
                            .addComponent(LB_parc)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(TF_parc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGap(18, 18, 18)
                    .addComponent(CHK_selectedRec))
        );

        cancelButton.setText("Cancelar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel keeps its preferred size at the top left, and the two buttons are
        // right-aligned in the row below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(recPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(217, Short.MAX_VALUE)
                    .addComponent(acceptButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(cancelButton)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(recPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(acceptButton)
                        .addComponent(cancelButton))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Both tick and untick events arrive here, and each field is enabled exactly when the box is
     * unticked. Disabling a field keeps its text, so the getters still return whatever was typed
     * before.
     */
    private void CHK_selectedRecItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_CHK_selectedRecItemStateChanged
        this.TF_prov.setEnabled(!CHK_selectedRec.isSelected());
        this.TF_mun.setEnabled(!CHK_selectedRec.isSelected());
        this.TF_pol.setEnabled(!CHK_selectedRec.isSelected());
        this.TF_parc.setEnabled(!CHK_selectedRec.isSelected());
        this.TF_rec.setEnabled(!CHK_selectedRec.isSelected());
        
    }//GEN-LAST:event_CHK_selectedRecItemStateChanged

    
    public boolean isSalir() {
        return salir;
    }

    
    public void setSalir(boolean salir) {
        this.salir = salir;
    }
    
    
    /**
     * WindowController calls this at event time, so it always gets the most recently set
     * controller.
     */
    public InputController getController() {
        return controller;
    }
    
    
    /**
     * Forwards only the close request to the controller; every other window event is ignored.
     */
    private class WindowController implements WindowListener {

        private SelectRecintoDialog view;

        public WindowController(SelectRecintoDialog view) {
            this.view = view;

        }

        @Override
        public void windowClosed(WindowEvent evt) {
        }

        @Override
        public void windowIconified(WindowEvent evt) {
        }

        @Override
        public void windowOpened(WindowEvent evt) {
        }

        /**
         * The controller is non-null here because this listener is only created inside
         * setController, after the controller field has been set.
         */
        @Override
        public void windowClosing(WindowEvent evt) {
            view.getController().closeWindow();

        }

        @Override
        public void windowDeiconified(WindowEvent evt) {
        }

        @Override
        public void windowActivated(WindowEvent evt) {
        }

        @Override
        public void windowDeactivated(WindowEvent evt) {
        }
    }
}
