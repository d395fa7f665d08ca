/*
 * Customises the workbench editing tools. initialize rebuilds the main toolbar, swapping its
 * QuasimodeTool button for a SelectionTool button. It also registers listeners so that, once the
 * workbench frame and then the editing toolbox are shown, addButton empties the toolbox and fills
 * it with drawing, vertex, divide and union tools. The buttonAdded flag makes that filling happen
 * once per instance. execute does nothing, so the plug-in acts only through initialize.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.DrawLineStringTool;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.EditingPlugIn;
import com.vividsolutions.jump.workbench.ui.task.TaskMonitorManager;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxDialog;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomBar;

import es.obnenia.framework.operation.MoveVertexCapaElegibilidad;
import es.obnenia.framework.operation.SelectionTool;
import es.obnenia.framework.tools.DrawPolygonPartTool;
import es.obnenia.framework.tools.MoveSelectedLineStringTool;
import es.obnenia.framework.tools.MoveVertexPartTool;
import es.obnenia.framework.tools.NewVertexPartTool;
import es.obnenia.framework.tools.NewVertexTool;
import es.obnenia.framework.tools.RemoveVertexTool;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class EditingToolBoxManagerPlugIn extends AbstractPlugIn {

    /**
     * Set once the toolbox has been filled; later toolbox show events then do nothing.
     */
    private boolean buttonAdded = false;
    public EditingToolBoxManagerPlugIn() {
    }

    public void initialize(final PlugInContext context) {

        // The toolbox is looked up only when the frame is shown, through the EditingPlugIn stored
        // on the blackboard under its key.
        context.getWorkbenchContext().getWorkbench().getFrame()
               .addComponentListener(
            new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    ToolboxDialog toolBox = ((EditingPlugIn) context
                                                 .getWorkbenchContext()
                                                 .getBlackboard()
                                                 .get(EditingPlugIn.KEY))
                                            .getToolbox(context
                                                 .getWorkbenchContext());
                    // A new listener is added to the toolbox each time the frame is shown;
                    // repeated addButton calls are absorbed by buttonAdded.
                    toolBox.addComponentListener(
                            new ComponentAdapter() {
                        public void componentShown(ComponentEvent e) {
                            addButton(context);
                        }

						@Override
						public void componentHidden(ComponentEvent e) {
							
						}
                    });
                }

            });
        // The toolbar swap runs immediately during initialize, not from a listener.
        renuevaToolBar(QuasimodeTool.class,context,new SelectionTool());
        
    }

    // Rebuilds the main toolbar, swapping the button of oldClass for a button of the new cursor tool
    private void renuevaToolBar(Class oldClass,PlugInContext context, Object newInstancia) {
    	// toolBar is the frame's live toolbar; nuevoToolBar is only a staging container whose
    	// components are moved back in the second pass.
    	WorkbenchToolBar toolBar = context.getWorkbenchContext().getWorkbench().getFrame().getToolBar();
    	WorkbenchToolBar nuevoToolBar = new WorkbenchToolBar(context.getWorkbenchContext());
    	ButtonGroup b = toolBar.getButtonGroup();
    	AbstractButton button = toolBar.getButton(oldClass);
    	
    	// The component array is a snapshot, so moving components into nuevoToolBar does not
    	// disturb the loop. In Swing, adding a component to a new container removes it from its
    	// old parent.
    	Component[] componentes = toolBar.getComponents();
    	for (int i = 0; i < componentes.length; i++) {    		
    		if ((Object)componentes[i] instanceof AbstractButton){
    			// The old tool's button is dropped from the button group. A button for the new
    			// cursor tool takes its place at the same position, unselected and added to the
    			// group.
    			if (componentes[i].equals(button)){
	    			b.remove(button);
	    			JToggleButton t =nuevoToolBar.addCursorTool((CursorTool) newInstancia).getButton();
	    			t.setSelected(false);
	    			b.add(t);
    			}
    			else{
    				if ((Object) componentes[i]instanceof JButton ){
    					nuevoToolBar.add((JButton)componentes[i]);
    				}
    				else{
    					if ((Object)componentes[i] instanceof JToggleButton){
    						nuevoToolBar.add((JToggleButton)componentes[i]);
    					}
    					else{
    						nuevoToolBar.add(componentes[i]);
    					}
    				}
    			}
    		}
			else {
				// Separators are recreated rather than moved.
				if ((Object)componentes[i] instanceof JToolBar.Separator){
					nuevoToolBar.addSeparator();
				}
    			else{
    				if ((Object)componentes[i] instanceof ZoomBar){
    					nuevoToolBar.add((ZoomBar)componentes[i]);
    				}
    				else{
    					nuevoToolBar.add(componentes[i]);
    				}
    			}				
			}
		} 
    	
    	// Second pass: the frame's toolbar is emptied and refilled in the staged order. Only
    	// buttons, separators and ZoomBar instances are added back; components of any other type
    	// are not carried over.
    	componentes = nuevoToolBar.getComponents();
    	
    	context.getWorkbenchContext().getWorkbench().getFrame().getToolBar().removeAll();
    	for (int i = 0; i < componentes.length; i++) {
    		if (componentes[i] instanceof AbstractButton){
    			context.getWorkbenchContext().getWorkbench().getFrame().getToolBar().add(componentes[i]);
    		} 
    		if ( (Object)componentes[i] instanceof CursorTool){
    			context.getWorkbenchContext().getWorkbench().getFrame().getToolBar().addCursorTool((CursorTool)(Object)componentes[i]);
    		}
    		// JToolBar.Separator is a JSeparator, so the separators staged above become fresh
    		// toolbar separators here.
    		if ((Object) componentes[i] instanceof JSeparator){
    			context.getWorkbenchContext().getWorkbench().getFrame().getToolBar().addSeparator();
    		}
    		if (componentes[i] instanceof ZoomBar){
    			context.getWorkbenchContext().getWorkbench().getFrame().getToolBar().add(componentes[i]);
    		}
			
		} 
    	// Walks the button group and deselects the button whose tooltip equals
    	// newInstancia.toString(), so the new tool is not shown as active.
    	b = context.getWorkbenchContext().getWorkbench().getFrame().getToolBar().getButtonGroup();
    	
		Enumeration<AbstractButton> lista = b.getElements();

		while (lista.hasMoreElements()) {
			AbstractButton x = lista.nextElement();
			if (x.getToolTipText().compareTo(newInstancia.toString())==0){
				x.setSelected(false);
			}
		}		  	
    }
    /**
     * Fills the editing toolbox at most once per instance. It empties the first component of the
     * toolbox's center panel and gives it a single-column grid. Then it adds groups of tools
     * separated by addToolBar calls: selection, line drawing and moving with divide and union,
     * vertex editing, and polygon parts.
     */
    public void addButton(PlugInContext pcontext) {
    	
        if (buttonAdded==false) {
        	
            ToolboxDialog toolbox =
                    ((EditingPlugIn) pcontext.getWorkbenchContext()
                                             .getBlackboard().get(EditingPlugIn.KEY)).getToolbox(pcontext.getWorkbenchContext());
            JPanel p = (JPanel) toolbox.getCenterPanel().getComponent(0);
            
            p.removeAll();
            // Zero rows with one column lets GridLayout create as many rows as needed, so the
            // toolbars stack vertically.
            GridLayout gridLayout1 = new GridLayout();
            gridLayout1.setColumns(1);
            gridLayout1.setRows(0);
            p.setLayout(gridLayout1);

            toolbox.addToolBar();
            
            toolbox.add(new SelectionTool());
            toolbox.addToolBar();            
            toolbox.add(DrawLineStringTool.create(toolbox.getContext()));
            EnableCheckFactory checkFactory =
                    new EnableCheckFactory(toolbox.getContext());
            toolbox.add(new MoveSelectedLineStringTool(checkFactory));
            
            DivideGeometryPlugIn dividePlugIn = new DivideGeometryPlugIn();
            UnionGeometryPlugIn unionPlugIn = new UnionGeometryPlugIn();
            
            // The task monitor manager is set on the current toolbar before the divide and union
            // plug-ins are added to it.
            toolbox.getToolBar().setTaskMonitorManager(new TaskMonitorManager());
            // Both plug-ins are added without an enable check, each with its own icon.
            toolbox.addPlugIn(dividePlugIn,null,dividePlugIn.getIcon());
            toolbox.addPlugIn(unionPlugIn,null,unionPlugIn.getIcon());
                        
            toolbox.addToolBar();
            toolbox.add(new NewVertexTool(checkFactory));
            toolbox.add(new MoveVertexCapaElegibilidad(checkFactory));
            toolbox.add(new RemoveVertexTool(checkFactory));
            toolbox.addToolBar();
            
            toolbox.add(DrawPolygonPartTool.create(toolbox.getContext()));            
            toolbox.add(new NewVertexPartTool(checkFactory));
            toolbox.add(new MoveVertexPartTool(checkFactory));
            
            // Lays out the toolbox once every tool is in place.
            toolbox.finishAddingComponents();
            toolbox.validate();            
            
            buttonAdded = true;
        }
    }
    
    /**
     * Does nothing and returns true; all of this plug-in's work happens in initialize.
     */
    @Override
	public boolean execute(PlugInContext context) throws Exception {
		return true;
	}

   
}
