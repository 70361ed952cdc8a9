// Stand-in for the host's PropertyAwarePart: a diagram part that lets the model adapter in.
package org.jkiss.dbeaver.ui.editors.erd.part;

import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDGraphicalViewer;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;

public abstract class PropertyAwarePart extends AbstractGraphicalEditPart {

    public ERDEditorPart getEditor() {
        return ((ERDGraphicalViewer) getViewer()).getEditor();
    }

    public EntityDiagram getDiagram() {
        return getEditor().getDiagram();
    }

    public DBECommandContext getCommandContext() {
        return getEditor().getCommandContext();
    }

    // The host's policies, then the model adapter's.
    @Override
    protected void createEditPolicies() {
        createHostEditPolicies();
        getDiagram().getModelAdapter().installPartEditPolicies(this);
    }

    protected void createHostEditPolicies() {
    }

    @Override
    public void performRequest(Request request) {
        getDiagram().getModelAdapter().performPartRequest(this, request);
    }
}
