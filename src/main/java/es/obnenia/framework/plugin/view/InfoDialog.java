/*
 * Shows a help header and a read-only help text in a dialog with an accept button, with every
 * action handled by an InputController. The caller creates the dialog and calls setController,
 * then loadHelpContents with a help type, and finally ini to center and show it. loadHelpContents
 * asks the controller for both the header and the body of that type, so the controller decides
 * what each help type means. ini turns off the default close, so the window listener passes any
 * close attempt to the controller's closeWindow instead of disposing the dialog.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class InfoDialog extends JDialog {

    /**
     * Null until setController; loadHelpContents and the close handler both dereference it.
     */
    private InputController controller;
    private InfoDialog.WindowController windowController;
    private JLabel LB_header;
    private JTextArea TA_info;
    private JButton acceptButton;
    private JPanel infoPanel;
    private JScrollPane infoScroll;


    public InfoDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Replaces DISPOSE_ON_CLOSE with DO_NOTHING_ON_CLOSE so closing goes only through the
     * controller. For a modal dialog setVisible blocks until the dialog is hidden, so
     * setController and loadHelpContents must come first.
     */
    public void ini(){
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setVisible(true);
    }



    /**
     * Adds the controller as the accept button's action listener and attaches a new window
     * listener; repeated calls stack further listeners, so call it once.
     */
    public void setController(InputController EscuchaAccion){
        controller = EscuchaAccion;
        acceptButton.addActionListener(controller);

        windowController = new InfoDialog.WindowController(this);
        this.addWindowListener(windowController);
    }


    /**
     * Both strings come from the controller for the same helpType and replace the placeholder
     * header set in initComponents. Calling this before setController throws NullPointerException.
     */
    public void loadHelpContents(int helpType){
        LB_header.setText(controller.getHelpHeader(helpType));
        TA_info.setText(controller.getHelpContents(helpType));
    }

    public InputController getController(){
        return controller;
    }


    private class WindowController implements WindowListener {
        private InfoDialog view;

        public WindowController(InfoDialog view) {
            this.view = view;
        }// end constructor

        public void windowClosed(WindowEvent e) {
        }// end windowClosed

        public void windowIconified(WindowEvent e) {
        }// end windowIconified

        public void windowOpened(WindowEvent e) {
        }// end windowOpened

        public void windowClosing(WindowEvent e) {
            // Runs for the close box only, since ini disabled the default close; the controller
            // must already be set.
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

        infoPanel = new JPanel();
        infoScroll = new JScrollPane();
        TA_info = new JTextArea();
        acceptButton = new JButton();
        LB_header = new JLabel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Información adicional");

        // The titled border frames the help text in its own panel, which gets its own GroupLayout
        // below.
        infoPanel.setBorder(BorderFactory.createTitledBorder("Contenido"));

        TA_info.setColumns(20);
        // Read-only from construction, so loadHelpContents only has to set the text.
        TA_info.setEditable(false);
        TA_info.setFont(new Font("Verdana", 0, 12)); // NOI18N

        TA_info.setRows(5);
        infoScroll.setViewportView(TA_info);

        GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        // Inside the panel the scroll pane prefers 632 by 301 pixels and can stretch both ways.
        // The container gap under it keeps some space above the bottom border.
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(infoScroll, GroupLayout.DEFAULT_SIZE, 632, Short.MAX_VALUE)
        );
        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(infoPanelLayout.createSequentialGroup()
                .addComponent(infoScroll, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
                .addContainerGap())
        );

        acceptButton.setText("Aceptar");

        LB_header.setFont(new Font("Arial", 1, 18)); // NOI18N
        LB_header.setHorizontalAlignment(SwingConstants.CENTER);
        LB_header.setText("Ayudas Agroambientales");
        // Bottom alignment keeps the header text close to the panel when the 34-pixel label row is
        // taller than the text.
        LB_header.setVerticalAlignment(SwingConstants.BOTTOM);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Panel and button are centered in one column while the header prefers 648 pixels. The
        // column takes the widest preferred size, so the dialog starts at least that wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(infoPanel, GroupLayout.Alignment.CENTER, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(acceptButton, GroupLayout.Alignment.CENTER)
                    .addComponent(LB_header, GroupLayout.DEFAULT_SIZE, 648, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The header is fixed at 34 pixels and the panel at its preferred height. Only the last
        // container gap can grow, so a taller dialog adds empty space below the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            	.addComponent(LB_header, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(infoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(acceptButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

}
