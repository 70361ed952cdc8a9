// Stand-in for the host's EntityPart: the part of a diagram entity.
package org.jkiss.dbeaver.ui.editors.erd.part;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDGraphicalViewer;
import org.jkiss.dbeaver.ui.editors.erd.figures.EntityFigure;
import org.jkiss.dbeaver.ui.editors.erd.policy.EntityConnectionEditPolicy;

public class EntityPart extends NodePart {

    public ERDEntity getEntity() {
        return (ERDEntity) getModel();
    }

    public String getName() {
        return getEntity().getName();
    }

    @Override
    public EntityFigure getFigure() {
        return (EntityFigure) super.getFigure();
    }

    @Override
    public ERDGraphicalViewer getViewer() {
        return (ERDGraphicalViewer) super.getViewer();
    }

    public DiagramPart getDiagramPart() {
        return (DiagramPart) getParent();
    }

    @Override
    protected IFigure createFigure() {
        return new EntityFigure(this);
    }

    @Override
    public IFigure getContentPane() {
        return getFigure().getColumnsFigure();
    }

    @Override
    protected void createHostEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
            @Override
            protected Command createDeleteCommand(GroupRequest request) {
                return getDiagramPart().createEntityDeleteCommand(EntityPart.this);
            }
        });
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new EntityConnectionEditPolicy());
    }

    @Override
    protected List<?> getModelChildren() {
        return getEntity().getAttributes();
    }

    @Override
    protected List<?> getModelSourceConnections() {
        return getEntity().getAssociations();
    }

    @Override
    protected List<?> getModelTargetConnections() {
        return getEntity().getReferences();
    }

    public void handleNameChange() {
        getFigure().getNameLabel().setText(getEntity().getName());
    }

    @Override
    protected void refreshVisuals() {
        handleNameChange();
    }
}
