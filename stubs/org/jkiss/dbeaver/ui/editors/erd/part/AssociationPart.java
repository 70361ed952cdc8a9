// Stand-in for the host's AssociationPart: the part of a link, its figure from the router.
package org.jkiss.dbeaver.ui.editors.erd.part;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.ui.editors.erd.connector.ERDConnection;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDGraphicalViewer;
import org.jkiss.dbeaver.ui.editors.erd.policy.AssociationEditPolicy;
import org.jkiss.dbeaver.ui.editors.erd.router.ERDConnectionRouter;

public class AssociationPart extends AbstractConnectionEditPart {

    public ERDAssociation getAssociation() {
        return (ERDAssociation) getModel();
    }

    public ERDEditorPart getEditor() {
        return ((ERDGraphicalViewer) getViewer()).getEditor();
    }

    public DiagramPart getDiagramPart() {
        return getEditor().getDiagramPart();
    }

    @Override
    protected IFigure createFigure() {
        return getEditor().getConnectionRouter() instanceof ERDConnectionRouter router ? router.getConnectionInstance() : new ERDConnection();
    }

    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new AssociationEditPolicy());
        getEditor().getDiagram().getModelAdapter().installPartEditPolicies(this);
    }

    @Override
    public void performRequest(Request request) {
        getEditor().getDiagram().getModelAdapter().performPartRequest(this, request);
    }
}
