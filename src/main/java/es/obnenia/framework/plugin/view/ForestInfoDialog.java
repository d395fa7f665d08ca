/*
 * Shows a read-only list of forestation records in a dialog with one accept button, and hands
 * every user decision to an InputController. The caller builds the dialog, calls setController to
 * wire the accept button and the close box to that controller, fills the text with setTextForest,
 * then calls ini to center and show it. Since ini switches the close operation to do nothing,
 * closing the window never disposes it by itself. Instead the private WindowController passes the
 * close attempt to the controller's closeWindow.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ForestInfoDialog extends JDialog{

    /**
     * Null until setController runs; both getController callers and the close handler depend on it
     * being set first.
     */
    private InputController controller;
    private ForestInfoDialog.WindowController windowController;
    private JButton acceptButton;
    private JTextArea forestTextArea;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;


    public ForestInfoDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Centers on the screen (null reference component) and replaces the DISPOSE_ON_CLOSE set in
     * initComponents, so the close box only raises windowClosing. For a modal dialog
     * setVisible(true) blocks until the dialog is hidden, so setController and setTextForest must
     * be called before this.
     */
    public void ini(){
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setVisible(true);
    }



    /**
     * Registers the controller as the accept button's action listener and attaches a new window
     * listener; each call adds another pair of listeners, so call it once per dialog.
     */
    public void setController(InputController EscuchaAccion){
        controller = EscuchaAccion;

        acceptButton.addActionListener(controller);

        windowController = new ForestInfoDialog.WindowController(this);
        this.addWindowListener(windowController);
    }

    public InputController getController(){
        return controller;
    }

    public void setTextForest(String text){
        // The fixed heading ends in two line breaks, so text "A\nB" shows the heading, a blank
        // line, then A and B on separate lines; a null text is appended as the word null.
        String t="Se han detectado los siguientes expedientes de forestación:\n\n";
        t = t + text;
        forestTextArea.setText(t);
        // Editing is switched off on every call, so the user can read and select the text but not
        // change it.
        forestTextArea.setEditable(false);

    }


    private class WindowController implements WindowListener {
        private ForestInfoDialog view;

        public WindowController(ForestInfoDialog view) {
            this.view = view;
        }// end constructor

        public void windowClosed(WindowEvent e) {
        }// end windowClosed

        public void windowIconified(WindowEvent e) {
        }// end windowIconified

        public void windowOpened(WindowEvent e) {
        }// end windowOpened

        /**
         * Reached from the close box only because ini disabled the default close; throws
         * NullPointerException if setController was never called.
         */
        public void windowClosing(WindowEvent e) {
            view.getController().closeWindow();
        }// end windowClosing

        public void windowDeiconified(WindowEvent e) {
        }// end windowDeiconified

        public void windowActivated(WindowEvent e) {
        }// end windowActivated

        public void windowDeactivated(WindowEvent e) {
        }// end windowDeactivated

    }// end WindowController

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        forestTextArea = new JTextArea();
        jLabel1 = new JLabel();
        acceptButton = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Forestación detectada");

        forestTextArea.setColumns(20);
        // Style 0 is Font.PLAIN; the heading label below uses 1, Font.BOLD.
        forestTextArea.setFont(new Font("Arial", 0, 12)); // NOI18N

        forestTextArea.setRows(5);

        jScrollPane1.setViewportView(forestTextArea);

        jLabel1.setFont(new Font("Arial", 1, 18)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Expedientes de Forestación");

        acceptButton.setText("Aceptar");


        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Label and scroll pane share a column with preferred width 380 that stretches with the
        // dialog. The button sits after a fixed 164-pixel gap, so it keeps that left offset rather
        // than staying centered when the dialog is resized.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                            .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(164, 164, 164)
                        .addComponent(acceptButton)))
                .addContainerGap())
        );
        // Label and text area have fixed heights of 25 and 209. The gap above the button starts at
        // 10 and can grow without limit, so extra height goes there and pushes the button to the
        // bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addComponent(acceptButton)
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes set above, so it must follow the layout setup.
        pack();
    }

}
