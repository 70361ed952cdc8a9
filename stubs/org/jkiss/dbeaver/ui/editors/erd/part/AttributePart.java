// Stand-in for the host's AttributePart: the part of a column.
package org.jkiss.dbeaver.ui.editors.erd.part;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.jkiss.dbeaver.model.erd.ERDEntityAttribute;
import org.jkiss.dbeaver.ui.editors.erd.figures.AttributeItemFigure;
import org.jkiss.dbeaver.ui.editors.erd.policy.AttributeConnectionEditPolicy;

public class AttributePart extends PropertyAwarePart {

    public ERDEntityAttribute getAttribute() {
        return (ERDEntityAttribute) getModel();
    }

    public String getName() {
        return getAttribute().getName();
    }

    @Override
    public AttributeItemFigure getFigure() {
        return (AttributeItemFigure) super.getFigure();
    }

    @Override
    protected IFigure createFigure() {
        return new AttributeItemFigure(this);
    }

    @Override
    protected void createHostEditPolicies() {
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new AttributeConnectionEditPolicy(this));
    }

    public void handleNameChange() {
        getFigure().updateLabels();
    }

    @Override
    protected void refreshVisuals() {
        handleNameChange();
    }
}
