/*
 * Builds a dialog that asks for the holder's NIF/CIF and hands every user action to an
 * InputController. The constructor lays out the components. setController then registers that
 * controller on both buttons and adds a window listener that forwards a close request to it. ini
 * finally centers and shows the dialog. Nothing here reacts to the input itself: the controller
 * decides what Aceptar, Cancelar and the close box do, and reads the typed text back through
 * getDNI.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JDialog;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Dialogo de apertura de explotaciones: pide el NIF/CIF del titular. Solo muestra el campo y pasa
 * los eventos de los botones y de la ventana al InputController asignado con setController.
 */
public class OpenExplotationDialog extends JDialog{
    /**
     * Created in setController and kept in the dialog so the listener added to the window stays
     * referenced.
     */
    private WindowController windowController;
    /**
     * Shared by both buttons and the window listener; null until setController runs, so
     * getController returns null before that.
     */
    private InputController controller;
    
    /**
     * All components exist once the constructor returns, so setController can attach listeners
     * right after construction; with modal true the owner frame is blocked while the dialog shows.
     */
    public OpenExplotationDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Muestra el dialogo centrado en pantalla. Si es modal, bloquea hasta que se oculta.
     */
    public void ini() {
        setLocationRelativeTo(null);
        // El cierre de la ventana queda en manos del controlador, a traves de WindowController
        setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        setVisible(true);
    } /// fin ini
    
    /**
     * Se llama una sola vez, antes de ini.
     */
    public void setController(InputController EscuchaAccion) {
        // Must run before ini: ini disables the default close, so without the listener added here
        // the close box would do nothing.
        controller = EscuchaAccion;
        // One controller receives the events of both buttons, so it has to tell them apart from
        // the ActionEvent, for example by source or by the action command, which for a JButton
        // defaults to its text, Cancelar or Aceptar.
        cancelButton.addActionListener(controller);
        acceptButton.addActionListener(controller);
        // The listener reads the controller through getController when the event arrives, not when
        // it is created.
        windowController = new WindowController(this);
        addWindowListener(windowController);
    } /// fin setController
    
    public InputController getController() {
        return (controller);
    } /// fin getController
    
    /**
     * Devuelve el NIF/CIF tal y como se ha escrito, sin validar.
     */
    public String getDNI() {
        // Reads the field at call time, so the controller should call it while handling Aceptar;
        // the text comes back untrimmed.
        return(TF_dni.getText());
    }
    
    /**
     * Solo la peticion de cierre llega al controlador.
     */
    private class WindowController implements java.awt.event.WindowListener {
        /**
         * The dialog whose controller receives the close request.
         */
        private OpenExplotationDialog view;
        
        public WindowController(OpenExplotationDialog view) {
            this.view = view;
        } // fin WindowController
        
        /**
         * The empty handlers exist because WindowListener requires all seven methods; only
         * windowClosing does anything.
         */
        public void windowClosed(java.awt.event.WindowEvent evt) { }
        
        public void windowIconified(java.awt.event.WindowEvent evt) { }
        
        public void windowOpened(java.awt.event.WindowEvent evt) { }
        
        public void windowClosing(java.awt.event.WindowEvent evt) { 
            // Because the dialog uses DO_NOTHING_ON_CLOSE after ini, the window stays open unless
            // closeWindow hides or disposes it.
            view.getController().closeWindow();
        } // fin method windowClosing
        
        public void windowDeiconified(java.awt.event.WindowEvent evt) { }
        
        public void windowActivated(java.awt.event.WindowEvent evt) { }
        
        public void windowDeactivated(java.awt.event.WindowEvent evt) { }
    } // fin class WindowController

    /**
     * Panel con el titulo arriba y el logo junto al bloque de apertura. La fila del NIF/CIF queda
     * entre dos separadores, y Aceptar y Cancelar alineados a la derecha bajo el panel.
     */
    private void initComponents() {

        // Every component is created before any layout refers to it; the fields are declared at
        // the end of the class.
        mainPanel = new javax.swing.JPanel();
        LB_title = new javax.swing.JLabel();
        imagePanel = new javax.swing.JPanel();
        imageLabel = new javax.swing.JLabel();
        LB_open = new javax.swing.JLabel();
        LB_help = new javax.swing.JLabel();
        LB_dni = new javax.swing.JLabel();
        TF_dni = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        acceptButton = new javax.swing.JButton();

        // In force only until ini, which replaces it with DO_NOTHING_ON_CLOSE; a dialog shown
        // without ini would be disposed on close without the controller hearing of it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Apertura de explotación");

        mainPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // The second Font argument is the style: 1 is Font.BOLD here, and the 2 on LB_help is
        // Font.ITALIC.
        LB_title.setFont(new java.awt.Font("Tahoma", 1, 24));
        LB_title.setHorizontalAlignment(SwingConstants.CENTER);
        LB_title.setText("Delimitación de Explotaciones");

        imagePanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // getResource returns null if the image is not on the classpath at this path, so the icon
        // has to ship with the classes.
        imageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/es/obnenia/framework/ico/juntaAndalucia.png"))); // NOI18N

        GroupLayout imagePanelLayout = new GroupLayout(imagePanel);
        imagePanel.setLayout(imagePanelLayout);
        // The image label fills the panel width between the standard container gaps.
        imagePanelLayout.setHorizontalGroup(
            imagePanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(imagePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(imageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        // The trailing gap can grow to Short.MAX_VALUE, so extra height goes below the image and
        // the logo stays at the top.
        imagePanelLayout.setVerticalGroup(
            imagePanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(imagePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(imageLabel)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        LB_open.setFont(new java.awt.Font("Tahoma", 1, 18));
        LB_open.setText("Cargar explotación");

        LB_help.setFont(new java.awt.Font("Tahoma", 2, 12));
        LB_help.setText("Introduzca el NIF/CIF del titular de la explotación");

        LB_dni.setFont(new java.awt.Font("Tahoma", 1, 14));
        LB_dni.setText("NIF/CIF:");

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // The title spans the whole width, with a preferred width of 510. Below it, the image
        // panel keeps its preferred width and the opening block takes the rest. The separators and
        // LB_open start from 280 and the text field from 210, and all of them grow with the
        // dialog.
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
                                    .addComponent(LB_dni)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(TF_dni, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
                                .addComponent(LB_open, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addComponent(LB_help, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(LB_title, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The title comes first, then two branches side by side. The opening block starts 29
        // pixels lower, with the NIF/CIF row between 10-pixel separators, and the image panel
        // starts after a related gap. BASELINE keeps the text of LB_dni and TF_dni on one line.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(LB_title)
                    .addGroup(mainPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addGap(29, 29, 29)
                            .addComponent(LB_open)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(LB_help)
                            .addGap(18, 18, 18)
                            .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(mainPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(LB_dni)
                                .addComponent(TF_dni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(imagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );

        cancelButton.setText("Cancelar");

        acceptButton.setText("Aceptar");

        // Aceptar sits left of Cancelar in a trailing-aligned row, so both keep to the right edge
        // under the main panel.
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
        // mainPanel is held at its preferred height; the bottom gap absorbs any extra height.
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

        // pack sizes the dialog to these preferred sizes and ini only centers it, so a layout
        // change here changes the window size.
        pack();
    }// </editor-fold>//GEN-END:initComponents



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel LB_dni;
    private javax.swing.JLabel LB_help;
    private javax.swing.JLabel LB_open;
    private javax.swing.JLabel LB_title;
    /**
     * The only component read back, through getDNI.
     */
    private javax.swing.JTextField TF_dni;
    /**
     * acceptButton and cancelButton get their listener in setController, not in initComponents.
     */
    private javax.swing.JButton acceptButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel imageLabel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
    
}//fin clase OpenExplotationDialog
