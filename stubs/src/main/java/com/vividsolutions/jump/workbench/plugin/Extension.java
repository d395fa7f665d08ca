// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.plugin;

/** A set of plug-ins the workbench loads at start and configures once. */
public abstract class Extension {

    public abstract void configure(PlugInContext context) throws Exception;
}
