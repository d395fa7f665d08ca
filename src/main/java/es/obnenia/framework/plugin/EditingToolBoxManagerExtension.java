/*
 * Workbench extension whose configure step creates an EditingToolBoxManagerPlugIn and initializes
 * it with the given context.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

public class EditingToolBoxManagerExtension extends Extension {

    public EditingToolBoxManagerExtension() {
    }

    public void configure(PlugInContext context) {
        (new EditingToolBoxManagerPlugIn()).initialize(context);        
    }
}
