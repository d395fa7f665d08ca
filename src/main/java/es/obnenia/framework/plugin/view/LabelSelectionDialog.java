/*
 * Lets the user switch labeling on or off and pick one attribute from a sorted list, then reports
 * both choices through enableLabeling and getSelectedAttribute. The caller passes setAttributeList
 * a map from display label to attribute name. The list shows the sorted labels,
 * getSelectedAttribute maps a label back to its attribute name, and getLabelName maps a
 * preselected attribute name to its label. The checkbox drives refresh, which enables the list
 * only while labeling is checked. setController routes accept, cancel and the close box to an
 * InputController, and ini shows the dialog.
 */
package es.obnenia.framework.plugin.view;

import es.obnenia.framework.plugin.controller.InputController;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

public class LabelSelectionDialog extends JDialog {
    
    private LabelSelectionDialog.WindowController windowController;
    private InputController controller;
    /**
     * Keys are the labels shown in the list and values the attribute names; both are cast to
     * String. It holds whatever setAttributeList last received, null included.
     */
    private Map attributeMap;
    private JCheckBox CHK_activateLabeling;
    private JButton acceptButton;
    private JList attributeList;
    private JScrollPane attributeListScroll;
    private JPanel attributesPanel;
    private JButton cancelButton;


    public LabelSelectionDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        refresh();
    }
    
    public void ini(){
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setVisible(true);
    }
    
    
    /**
     * Keys must be mutually comparable for Arrays.sort, else it throws ClassCastException; a null
     * map gives an empty list. A preselection is applied only when both arguments are non-null and
     * the name is non-empty, and the list is not scrolled to it.
     */
    public void setAttributeList(Map attributes, String selectedAttrib){
        attributeMap = attributes;
        Object [] attrList=null;
        
        if (attributes!=null){
            attrList=attributes.keySet().toArray();
            Arrays.sort(attrList);
        } else {
            attrList=new String[0];
        }
        attributeList.setListData(attrList);
        
        
        // Example: with the map {"Area" → "area_m2"} and selectedAttrib "AREA_M2", getLabelName
        // returns "Area", which gets selected. With no match, null is passed and no item is left
        // selected.
        if (attributes!=null && selectedAttrib!=null && selectedAttrib.length() > 0){
            attributeList.setSelectedValue(getLabelName(selectedAttrib), false);
        }
    }
    
    /**
     * Reads the checkbox alone; any list selection is kept even while labeling is off and the list
     * is disabled.
     */
    public boolean enableLabeling(){
        return CHK_activateLabeling.isSelected();
    }
    
    /**
     * Maps the selected label back to its attribute name. This needs a non-null map from
     * setAttributeList, else it throws NullPointerException. With nothing selected the lookup key
     * is null, and the result then depends on the map's own handling of null keys.
     */
    public String getSelectedAttribute(){
        return (String)attributeMap.get(attributeList.getSelectedValue());
    }
    
    
    
    /**
     * The controller joins the accept and cancel buttons as an extra action listener beside the
     * ones added in initComponents, and a new window listener handles the close box. Call it once,
     * since each call adds more listeners.
     */
    public void setController(InputController EscuchaAccion){
        controller = EscuchaAccion;
        cancelButton.addActionListener(controller);
        acceptButton.addActionListener(controller);

        windowController = new LabelSelectionDialog.WindowController(this);
        this.addWindowListener(windowController);
    }
    
    public InputController getController(){
        return controller;
    }
    
    
    /**
     * Called from the constructor, where the checkbox starts unchecked so the list starts
     * disabled, and again after each checkbox click.
     */
    private void refresh(){
        attributeList.setEnabled(CHK_activateLabeling.isSelected());
    }
    
    /**
     * Linear reverse lookup that returns the first key, in the map's iteration order, whose value
     * equals the name ignoring case, or null when none does. If two values differ only in case,
     * which label wins depends on that order. A null value throws NullPointerException.
     */
    private String getLabelName(String attributeName){
        Iterator i=attributeMap.keySet().iterator();
        while(i.hasNext()){
            String key=(String)i.next();
            String attribute=(String)attributeMap.get(key);
            if (attribute.equalsIgnoreCase(attributeName)){
                return key;
            }
        }
        
        return null;
    }



    private class WindowController implements WindowListener {
        private LabelSelectionDialog view;

        public WindowController(LabelSelectionDialog view) {
            this.view = view;
        }// end constructor

        public void windowClosed(WindowEvent e) {
        }// end windowClosed

        public void windowIconified(WindowEvent e) {
        }// end windowIconified

        public void windowOpened(WindowEvent e) {
        }// end windowOpened

        /**
         * The only path for the close box after ini; throws NullPointerException if setController
         * was never called.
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

        attributesPanel = new JPanel();
        attributeListScroll = new JScrollPane();
        attributeList = new JList();
        cancelButton = new JButton();
        acceptButton = new JButton();
        CHK_activateLabeling = new JCheckBox();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Etiquetado de recintos");

        attributesPanel.setBorder(BorderFactory.createTitledBorder("Lista de atributos disponibles"));

        // Single selection limits getSelectedAttribute to exactly one attribute.
        attributeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        attributeList.setToolTipText("Seleccione el atributo que se mostrará en las etiquetas de los recintos");
        attributeListScroll.setViewportView(attributeList);

        GroupLayout attributesPanelLayout = new GroupLayout(attributesPanel);
        attributesPanel.setLayout(attributesPanelLayout);
        // The list prefers 173 by 311 pixels and stretches inside its panel, but the dialog layout
        // holds the panel at its preferred size, so the list does not grow with the dialog.
        attributesPanelLayout.setHorizontalGroup(
            attributesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(attributesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(attributeListScroll, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                .addContainerGap())
        );
        attributesPanelLayout.setVerticalGroup(
            attributesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(attributesPanelLayout.createSequentialGroup()
                .addComponent(attributeListScroll, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
                .addContainerGap())
        );

        cancelButton.setText("Cancelar");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        acceptButton.setText("Aceptar");
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                acceptButtonActionPerformed(evt);
            }
        });

        CHK_activateLabeling.setText("Activar etiquetado de recintos");
        CHK_activateLabeling.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CHK_activateLabelingActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The buttons share a trailing group with the panel, so they line up with its right edge.
        // The stretchable last gap lets the dialog widen without moving anything.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(CHK_activateLabeling)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(attributesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(acceptButton)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(cancelButton))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Below a fixed 17-pixel top gap come the checkbox, the panel and the two baseline-aligned
        // buttons, and any extra height collects beneath them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addComponent(CHK_activateLabeling)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attributesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(acceptButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void acceptButtonActionPerformed(ActionEvent evt) {
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Fires only on user clicks that produce an ActionEvent. A setSelected call on the checkbox in
     * code does not reach here, so refresh would then have to be called directly.
     */
    private void CHK_activateLabelingActionPerformed(ActionEvent evt) {
        refresh();
    }


}
