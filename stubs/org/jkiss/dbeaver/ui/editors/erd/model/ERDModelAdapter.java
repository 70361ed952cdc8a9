// Stand-in for the host's ERDModelAdapter: what an extension adds to the ERD editor.
package org.jkiss.dbeaver.ui.editors.erd.model;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;

public interface ERDModelAdapter {

    boolean supportsModelEdit();

    void installPartEditPolicies(EditPart part);

    void performPartRequest(EditPart part, Request request);

    void handlePropertyChange(ERDEditorPart editor, PropertyChangeEvent event);

    void handleContentChange(ERDEditorPart editor);
}
