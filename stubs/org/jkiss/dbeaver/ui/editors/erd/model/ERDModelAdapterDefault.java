// Stand-in for the host's ERDModelAdapterDefault: the adapter without editing.
package org.jkiss.dbeaver.ui.editors.erd.model;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;

public class ERDModelAdapterDefault implements ERDModelAdapter {

    @Override
    public boolean supportsModelEdit() {
        return false;
    }

    @Override
    public void installPartEditPolicies(EditPart part) {
    }

    @Override
    public void performPartRequest(EditPart part, Request request) {
    }

    @Override
    public void handlePropertyChange(ERDEditorPart editor, PropertyChangeEvent event) {
    }

    @Override
    public void handleContentChange(ERDEditorPart editor) {
    }
}
