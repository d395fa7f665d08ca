/*
 * Shows the results of a validation run in a dialog and lets the user choose between saving and
 * saving with finalization. A caller builds it, passes the info, warning and error message lists
 * to setValidationResults, then calls ini to show it. When the dialog is built modal, ini returns
 * only after one of the two buttons hides it, and the caller then reads okPressed, saveOnly and
 * saveAndFinalize. The three lists fill both the log panel and the advice text, and the error
 * count alone decides whether the finalize option can be picked.
 */
package es.obnenia.framework.plugin.view;

import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.ui.ErrorDialog;

import es.obnenia.ssi.pac.utils.swing.log.LogPanel;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SaveDialog extends javax.swing.JDialog {

    /**
     * Created by initLogPanel after initComponents and set as the view of outputScroll; writeLog
     * clears and refills it on every setValidationResults call.
     */
    private LogPanel logPanel;
    /**
     * Lists kept from the last setValidationResults call. writeLog and writeTips read their sizes,
     * so they must be non-null once set, and writeLog casts each item to String.
     */
    private List info;
    private List warnings;
    private List errors;
    /**
     * True only after Guardar is pressed; ini resets it to false on each show, and Cerrar leaves
     * it false.
     */
    private boolean okPressed;
    
    /**
     * Both radio buttons belong to saveOptionsGroup and RB_save starts selected, so exactly one of
     * saveOnly and saveAndFinalize is true at any time.
     */
    private JRadioButton RB_save;
    private JRadioButton RB_saveAndFinalize;
    private JTextArea TA_message;
    private JButton continueButton;
    private JButton exitButton;
    private JPanel messagePanel;
    private JScrollPane messageScroll;
    private JPanel outputPanel;
    private JScrollPane outputScroll;
    private ButtonGroup saveOptionsGroup;
    private JPanel saveOptionsPanel;
    
    /**
     * initComponents must run first because initLogPanel puts the log panel into outputScroll,
     * which initComponents creates.
     */
    public SaveDialog(java.awt.Frame parent, boolean modal) {
        super(parent,modal);
        
        initComponents();
        initLogPanel();
    }
    
    
    /**
     * Replaces the DISPOSE_ON_CLOSE set in initComponents with DO_NOTHING_ON_CLOSE, so the
     * window's close control neither hides nor disposes the dialog; only Guardar and Cerrar hide
     * it. The null location centres it on screen. For a modal dialog setVisible(true) blocks until
     * it is hidden, so setValidationResults has to be called before ini.
     */
    public void ini(){
        
        okPressed = false;
        
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setVisible(true);
        
    }
    
    
    /**
     * Stores the lists, then rebuilds the log, the advice text and the enabled state of the save
     * options, in that order.
     */
    public void setValidationResults(List info, List warnings, List errors){
        
        this.info = info;
        this.warnings = warnings;
        this.errors = errors;
        
        // A null list or a non-String item throws inside writeLog or writeTips. The exception is
        // caught and shown in an ErrorDialog with its stack trace, and setSaveOptionsEnabled is
        // then skipped, so the option buttons keep their previous state.
        try {
            writeLog();
            writeTips();
            // Example: no errors and 3 warnings passes true, so finalize can be picked; a single
            // error passes false.
            setSaveOptionsEnabled(errors.size()==0);
            
        } catch (Exception ex) {
            ErrorDialog.show(this,
                             "Error de ejecución",
                             "No se puede mostrar el log de validaciones",
                             StringUtil.stackTrace(ex));
        }
    }
    
    
    /**
     * Meant to be read after the dialog has been hidden; false means Cerrar was used or Guardar
     * was never pressed during this showing.
     */
    public boolean okPressed(){
        return okPressed;
    }
    
    /**
     * saveOnly and saveAndFinalize always give opposite answers because both buttons share one
     * button group.
     */
    public boolean saveOnly(){
        return RB_save.isSelected();
    }
    
    public boolean saveAndFinalize(){
        return RB_saveAndFinalize.isSelected();
    }
    
    
    /**
     * outputScroll already has its layout from initComponents; this only swaps its viewport
     * content for the log panel.
     */
    private void initLogPanel(){
        logPanel = new LogPanel();
        
        this.outputScroll.setViewportView(logPanel);
    }
    
    
    /**
     * Writes up to three sections in a fixed order: errors, warnings, then info. Each section
     * starts with a double bar, a title and another double bar, and every message is followed by a
     * single bar. Example: no errors, two warnings and no info give one warnings section with two
     * entries, each followed by a bar. When all three lists are empty, a single "No hay mensajes."
     * block is written instead.
     */
    private void writeLog(){
        // Clearing first stops a repeated call from appending to the text of the previous run.
        logPanel.clearLog();
        
        if (errors.size()>0){
            logPanel.addDoubleBar();
            logPanel.addCodeLog("SE HAN DETECTADO LOS SIGUIENTES ERRORES:");
            logPanel.addDoubleBar();
            for (Iterator i=errors.iterator();i.hasNext();){
                logPanel.addErrorLog((String)i.next());
                logPanel.addBar();
            }
        }
       
        if (warnings.size()>0){
            logPanel.addDoubleBar();
            logPanel.addCodeLog("SE HAN DETECTADO LOS SIGUIENTES AVISOS:");
            logPanel.addDoubleBar();
            for (Iterator i=warnings.iterator();i.hasNext();){
                logPanel.addWarnLog((String)i.next());
                logPanel.addBar();
            }
        }

        if (info.size()>0){
            logPanel.addDoubleBar();
            logPanel.addCodeLog("NOTAS INFORMATIVAS:");
            logPanel.addDoubleBar();
            for (Iterator i=info.iterator();i.hasNext();){
                logPanel.addInfoLog((String)i.next());
                logPanel.addBar();
            }
        }

        if (errors.size()==0 && warnings.size()==0 && info.size()==0){
            logPanel.addDoubleBar();
            logPanel.addCodeLog("No hay mensajes.");
            logPanel.addDoubleBar();
            
        }
        
    }
    
    
    
    /**
     * Picks one advice text by precedence. Any error wins over warnings, and the no-issue text
     * appears only when both errors and warnings are empty; info messages never affect the choice.
     * Example: 1 error and 4 warnings show only the error advice.
     */
    private void writeTips(){
        
        // Reset first so the text area never keeps text from an earlier call.
        this.TA_message.setText("");
        
        if (errors.size()>0){
            this.TA_message.setText("\nPUEDE CONTINUAR CON EL GUARDADO, PERO DEBERA REPARAR \n"+
                                    "LOS ERRORES DETECTADOS PARA PODER FINALIZAR LA EXPLOTACION");
            
        }
        else{
            if (warnings.size()>0){
                this.TA_message.setText("\nSE HAN ENCONTRADO WARNINGS DURANTE LAS VALIDACIONES. \n"+
                                        "PUEDE CONTINUAR CON EL GUARDADO, PERO ES RECOMENDABLE \n"+
                                        "QUE COMPRUEBE LOS WARNING ENCONTRADOS ANTES DE CONTINUAR.\n" +
                                        "RECUERDE: AL FINALIZAR LA EXPLOTACION, SE MARCARAN \n" +
                                        "COMO FINALIZADOS TODOS LOS RECINTOS DE LA MISMA.");
            }
            else{
                this.TA_message.setText("\nPUEDE CONTINUAR CON EL PROCESO DE GUARDADO.\n"+
                                        "RECUERDE: AL FINALIZAR LA EXPLOTACION, SE MARCARAN\n" +
                                        "COMO FINALIZADOS TODOS LOS RECINTOS DE LA MISMA.");
                
            }
        }
    }
    
    
    /**
     * The flag governs only the finalize option; Guardar and the plain save option are enabled in
     * every case.
     */
    private void setSaveOptionsEnabled(boolean enabled){
        continueButton.setEnabled(true);  // Siempre se puede guardar; el guardado-finalizado
                                          // sí obliga a corregir los errores
        
        this.RB_save.setEnabled(true);
        this.RB_saveAndFinalize.setEnabled(enabled);  // Esto no se puede marcar si hay algún error
        // Selecting RB_save makes the button group clear any finalize choice left from an earlier
        // call. Without this step, saveAndFinalize could still return true while its button is
        // greyed out.
        if (!enabled) this.RB_save.setSelected(true);
        
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        saveOptionsGroup = new ButtonGroup();
        outputPanel = new JPanel();
        outputScroll = new JScrollPane();
        messagePanel = new JPanel();
        messageScroll = new JScrollPane();
        TA_message = new JTextArea();
        exitButton = new JButton();
        continueButton = new JButton();
        saveOptionsPanel = new JPanel();
        RB_save = new JRadioButton();
        RB_saveAndFinalize = new JRadioButton();

        // ini overrides this close operation before showing the dialog.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Validación de la explotación");

        outputPanel.setBorder(BorderFactory.createTitledBorder("Resultado de las validaciones previas"));

        GroupLayout outputPanelLayout = new GroupLayout(outputPanel);
        outputPanel.setLayout(outputPanelLayout);
        // The log scroll pane starts at 622 wide by 292 high and may grow without limit, so extra
        // horizontal space in the dialog goes to the log.
        outputPanelLayout.setHorizontalGroup(
            outputPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(outputScroll, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE)
        );
        outputPanelLayout.setVerticalGroup(
            outputPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(outputScroll, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
        );

        messagePanel.setBorder(BorderFactory.createTitledBorder("Sugerencias"));

        TA_message.setColumns(20);
        TA_message.setEditable(false);
        // Style 1 is Font.BOLD.
        TA_message.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        TA_message.setLineWrap(true);
        TA_message.setRows(5);
        // Word wrapping lets writeTips' long lines fit the 20-column, 5-row area;
        // setEditable(false) keeps the user from altering the advice.
        TA_message.setWrapStyleWord(true);
        messageScroll.setViewportView(TA_message);

        GroupLayout messagePanelLayout = new GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(
            messagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(messagePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(messageScroll, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                    .addContainerGap())
        );
        messagePanelLayout.setVerticalGroup(
            messagePanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(messagePanelLayout.createSequentialGroup()
                    .add(messageScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        exitButton.setText("Cerrar");
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        continueButton.setText("Guardar");
        continueButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                continueButtonActionPerformed(evt);
            }
        });

        saveOptionsPanel.setBorder(BorderFactory.createTitledBorder("Opciones de guardado"));

        saveOptionsGroup.add(RB_save);
        // Makes sure one option is already chosen before setValidationResults runs.
        RB_save.setSelected(true);
        RB_save.setText("Guardar");

        saveOptionsGroup.add(RB_saveAndFinalize);
        RB_saveAndFinalize.setText("Guardar y finalizar");

        GroupLayout saveOptionsPanelLayout = new GroupLayout(saveOptionsPanel);
        saveOptionsPanel.setLayout(saveOptionsPanelLayout);
        saveOptionsPanelLayout.setHorizontalGroup(
            saveOptionsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(saveOptionsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(saveOptionsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(RB_save)
                        .add(RB_saveAndFinalize))
                    .addContainerGap(23, Short.MAX_VALUE))
        );
        saveOptionsPanelLayout.setVerticalGroup(
            saveOptionsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(saveOptionsPanelLayout.createSequentialGroup()
                    .add(RB_save)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(RB_saveAndFinalize))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The log panel spans the full width. Below it, the advice panel sits on the left and
        // stretches, while the save options and the two buttons stay at preferred size on the
        // right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, outputPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                            .add(messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                .add(saveOptionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(layout.createSequentialGroup()
                                    .add(continueButton)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(exitButton)))))
                    .addContainerGap())
        );
        // Vertically, the save options sit above the buttons with an 18-pixel gap, beside the
        // advice panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(outputPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(saveOptionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(18, 18, 18)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(continueButton)
                                .add(exitButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .add(messagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * okPressed is set before hiding because hiding a modal dialog releases the blocked ini call,
     * and the caller reads okPressed right after.
     */
    private void continueButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_continueButtonActionPerformed
        okPressed = true;
        this.setVisible(false);
        
    }//GEN-LAST:event_continueButtonActionPerformed

    /**
     * Hides without touching okPressed, so the caller sees the false value that ini set.
     */
    private void exitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        this.setVisible(false);
        
    }//GEN-LAST:event_exitButtonActionPerformed

}
