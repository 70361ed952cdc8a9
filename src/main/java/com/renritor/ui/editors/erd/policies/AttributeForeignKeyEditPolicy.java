/*
 * When the diagram is in edit mode, foreign keys started from an attribute part are created
 * through ForeignKeyCreateCommand instead of the inherited association command.
 */
package com.renritor.ui.editors.erd.policies;

import com.renritor.ui.editors.erd.command.ForeignKeyCreateCommand;

import org.jkiss.dbeaver.ui.editors.erd.command.AssociationCreateCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;
import org.jkiss.dbeaver.ui.editors.erd.policy.AttributeConnectionEditPolicy;

public class AttributeForeignKeyEditPolicy extends AttributeConnectionEditPolicy {

    public AttributeForeignKeyEditPolicy(AttributePart part) {
        super(part);
    }

    @Override
    protected AssociationCreateCommand makeAssociationCreateCommand() {
        if (part.getDiagram().isEditEnabled()) {
            ForeignKeyCreateCommand cmd = new ForeignKeyCreateCommand();
            // The command needs the part's editor before it is returned; outside edit mode the
            // parent class builds it.
            cmd.setEditor(part.getEditor());
            return cmd;
        } else {
            return super.makeAssociationCreateCommand();
        }
    }
}
