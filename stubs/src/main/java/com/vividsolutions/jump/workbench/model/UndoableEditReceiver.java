// Stand-in for the JUMP workbench (not served by any registry): written from the project's own calls.
package com.vividsolutions.jump.workbench.model;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/** The undo history of a task: the edits of its tools and plug-ins. */
public class UndoableEditReceiver {

    private final UndoManager undoManager = new UndoManager();

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /** Adds an edit to the history. */
    public void receive(UndoableEdit edit) {
        undoManager.addEdit(edit);
    }

    /** Told that the running gesture has posted no edit yet; the history stays as it is. */
    public void reportNothingToUndoYet() {
    }
}
