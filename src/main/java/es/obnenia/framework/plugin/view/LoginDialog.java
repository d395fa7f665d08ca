/*
 * Shows a login dialog with a title, an image, a help line, one text field for the login text and
 * Aceptar/Cancelar buttons. The constructor builds and lays out every component through
 * initComponents. setController then makes one InputController the action listener of both buttons
 * and adds a WindowController that passes the window-close request to that same controller's
 * closeWindow. ini centres and shows the dialog, and the controller reads or pre-fills the typed
 * text through getLogin and setLogin.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JDialog;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class LoginDialog extends JDialog{
    /**
     * Set by setController; each call there creates a new one and adds it as a further window
     * listener.
     */
    private WindowController windowController;
    /**
     * Null until setController runs; both button clicks and the window close reach this one
     * object.
     */
    private InputController controller;
    
    /**
     * The modal flag goes to JDialog, so with true, the setVisible(true) in ini blocks the caller
     * until the dialog is hidden. All components exist once this returns, which setController
     * relies on when it adds listeners to the buttons.
     */
    public LoginDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Passing null centres the dialog on the screen, not on the parent frame. DO_NOTHING_ON_CLOSE
     * replaces the DISPOSE_ON_CLOSE set in initComponents, so the close button only triggers
     * WindowController; setController should therefore run first, or the close button has no
     * effect. setVisible comes last because for a modal dialog it returns only once the dialog is
     * hidden.
     */
    public void ini() {
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        setVisible(true);
    } /// fin ini
    
    /**
     * Both buttons share one listener; neither sets an action command, so each event carries the
     * button text, Cancelar or Aceptar, as its command. A second call adds the listeners again, so
     * every click and close then reaches a controller twice.
     */
    public void setController(InputController EscuchaAccion) {
        controller = EscuchaAccion;
        cancelButton.addActionListener(controller);
        acceptButton.addActionListener(controller);
        windowController = new WindowController(this);
        addWindowListener(windowController);
    } /// fin setController
    
    public InputController getController() {
        return (controller);
    } /// fin getController
    
    /**
     * Returns the field text as typed, without trimming; an empty field gives an empty string.
     */
    public String getLogin() {
        return(TF_login.getText());
    }
    
    public void setLogin(String text){
        TF_login.setText(text);
    }
    
    /**
     * Ignores every window event except windowClosing, which it hands to the dialog's controller,
     * so closing the window and pressing a button end up in the same controller.
     */
    private class WindowController implements java.awt.event.WindowListener {
        private LoginDialog view;
        
        public WindowController(LoginDialog view) {
            this.view = view;
        } // fin WindowController
        
        public void windowClosed(java.awt.event.WindowEvent evt) { }
        
        public void windowIconified(java.awt.event.WindowEvent evt) { }
        
        public void windowOpened(java.awt.event.WindowEvent evt) { }
        
        public void windowClosing(java.awt.event.WindowEvent evt) { 
            view.getController().closeWindow();
        } // fin method windowClosing
        
        public void windowDeiconified(java.awt.event.WindowEvent evt) { }
        
        public void windowActivated(java.awt.event.WindowEvent evt) { }
        
        public void windowDeactivated(java.awt.event.WindowEvent evt) { }
    } // fin class WindowController

    /**
     * Nests three GroupLayouts: imagePanel holds the icon, mainPanel sets the title across the top
     * with imagePanel on the left and the labels, separators and login row stacked on the right,
     * and the content pane puts mainPanel above the two buttons aligned to the trailing edge.
     */
    private void initComponents() {

        jRadioButton1 = new javax.swing.JRadioButton();
        mainPanel = new javax.swing.JPanel();
        LB_title = new javax.swing.JLabel();
        imagePanel = new javax.swing.JPanel();
        imageLabel = new javax.swing.JLabel();
        LB_access = new javax.swing.JLabel();
        LB_help = new javax.swing.JLabel();
        LB_login = new javax.swing.JLabel();
        TF_login = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        acceptButton = new javax.swing.JButton();

        jRadioButton1.setText("jRadioButton1");

        // ini later replaces this with DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acceso de usuario");

        mainPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // Font style 1 is Font.BOLD; the help label's style 2 is Font.ITALIC.
        LB_title.setFont(new java.awt.Font("Tahoma", 1, 24));
        LB_title.setHorizontalAlignment(SwingConstants.CENTER);
        LB_title.setText("Delimitación de Explotaciones");

        imagePanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // The leading slash makes getResource look the image up from the classpath root, so the
        // png must be packaged under exactly that path.
        imageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/juntaAndalucia.png"))); // NOI18N

        GroupLayout imagePanelLayout = new GroupLayout(imagePanel);
        imagePanel.setLayout(imagePanelLayout);
        imagePanelLayout.setHorizontalGroup(
            imagePanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(imagePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(imageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        imagePanelLayout.setVerticalGroup(
            imagePanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(imagePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(imageLabel)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        LB_access.setFont(new java.awt.Font("Tahoma", 1, 18));
        LB_access.setText("Acceso de usuario");

        LB_help.setFont(new java.awt.Font("Tahoma", 2, 12));
        LB_help.setText("Introduzca el código de Entidad-Puesto de Captura");

        LB_login.setFont(new java.awt.Font("Tahoma", 1, 14));
        LB_login.setText("LOGIN:");

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // The title row needs at least 510 pixels and the right column 280, of which the text
        // field takes 224 after the LOGIN label and a related gap; every item can stretch when the
        // dialog widens.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(mainPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addComponent(imagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(mainPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(LB_login)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(TF_login, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE))
                                .addComponent(LB_access, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addComponent(LB_help, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(LB_title, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Below the title, the right column starts 29 pixels down while imagePanel starts after a
        // related gap, and the two run side by side. BASELINE keeps the LOGIN label level with the
        // text in the field.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(LB_title)
                    .addGroup(mainPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addGap(29, 29, 29)
                            .addComponent(LB_access)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(LB_help)
                            .addGap(18, 18, 18)
                            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(mainPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(LB_login)
                                .addComponent(TF_login, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(imagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );

        cancelButton.setText("Cancelar");

        acceptButton.setText("Aceptar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(acceptButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(cancelButton))
                        .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The buttons share a baseline row under mainPanel, and the flexible gap at the bottom
        // takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(acceptButton))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the dialog to the preferred sizes worked out above, so the minimum widths set
        // the initial dialog width.
        pack();
    }// </editor-fold>//GEN-END:initComponents



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel LB_access;
    private javax.swing.JLabel LB_help;
    private javax.swing.JLabel LB_login;
    private javax.swing.JLabel LB_title;
    private javax.swing.JTextField TF_login;
    private javax.swing.JButton acceptButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel imageLabel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
    
}//fin clase loginDialog
