package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Dialogo de exportacion de una explotacion con recintos de forestacion. Pregunta si se exportan
 * solo los recintos con solicitud de ayudas de forestacion o todos los recintos. Los botones y el
 * cierre de la ventana se atienden en el InputController.
 */
public class ExportForestDialog extends JDialog {
    private InputController controller;
    private WindowController windowController;
    private JLabel LB_pregunta;
    private JCheckBox CHK_onlyForest;
    private JButton acceptButton;
    private JButton cancelButton;
    private JPanel forestPanel;

    public ExportForestDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Muestra el dialogo con la casilla sin marcar (se exportan todos los recintos). En un
     * dialogo modal setVisible bloquea hasta que se pulsa Aceptar o Cancelar.
     */
    public void ini() {
        CHK_onlyForest.setSelected(false);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setVisible(true);
    }

    /**
     * Los dos botones comparten el controlador, que recibe como orden el texto del boton,
     * "Aceptar" o "Cancelar". Llamar una sola vez.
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
     * Indica si se exportan solo los recintos de forestacion.
     * @return true si la casilla esta marcada; false para exportar todos los recintos
     */
    public boolean getOnlyForest() {
        return CHK_onlyForest.isSelected();
    }


    /**
     * Cerrar la ventana equivale a pulsar Cancelar, para que no quede como aceptada una
     * exportacion anterior.
     */
    private class WindowController implements WindowListener {
        private ExportForestDialog view;

        public WindowController(ExportForestDialog view) {
            this.view = view;
        }

        public void windowOpened(WindowEvent evt) {
        }

        public void windowClosing(WindowEvent evt) {
            this.view.getController().actionPerformed(
                    new ActionEvent(this.view, ActionEvent.ACTION_PERFORMED, "Cancelar"));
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

        forestPanel = new JPanel();
        LB_pregunta = new JLabel();
        CHK_onlyForest = new JCheckBox();
        cancelButton = new JButton();
        acceptButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Delimitación de Explotaciones: Exportación de datos");

        forestPanel.setBorder(BorderFactory.createTitledBorder("Recintos de forestación"));
        LB_pregunta.setText("La explotación tiene recintos con solicitud de ayudas de forestación.");
        CHK_onlyForest.setText("Exportar solo los recintos de forestación");

        GroupLayout forestPanelLayout = new GroupLayout(forestPanel);
        forestPanel.setLayout(forestPanelLayout);
        forestPanelLayout.setHorizontalGroup(
            forestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(forestPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(forestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(LB_pregunta)
                    .addComponent(CHK_onlyForest))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        forestPanelLayout.setVerticalGroup(
            forestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(forestPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(LB_pregunta)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(CHK_onlyForest)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancelar");

        acceptButton.setText("Aceptar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(forestPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                .addComponent(forestPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(acceptButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }
}
