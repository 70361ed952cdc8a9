/*
 * Swaps the three association commands (create, reconnect source and reconnect target) for their
 * foreign-key counterparts while the host node's diagram has editing enabled. Each factory method
 * checks the flag on every call, so the choice follows the diagram's current state. When editing
 * is off, the inherited commands are used unchanged.
 */
package com.renritor.ui.editors.erd.policies;

import com.renritor.ui.editors.erd.command.ForeignKeyCreateCommand;
import com.renritor.ui.editors.erd.command.ForeignKeyReconnectSourceCommand;
import com.renritor.ui.editors.erd.command.ForeignKeyReconnectTargetCommand;

import org.jkiss.dbeaver.ui.editors.erd.command.AssociationCreateCommand;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectSourceCommand;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectTargetCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.NodePart;
import org.jkiss.dbeaver.ui.editors.erd.policy.EntityConnectionEditPolicy;

public class EntityForeignKeyEditPolicy extends EntityConnectionEditPolicy {

    @Override
    protected AssociationCreateCommand makeCreateCommand() {
        if (isEditEnabled()) {
            return new ForeignKeyCreateCommand();
        }
        return super.makeCreateCommand();
    }

    @Override
    protected AssociationReconnectSourceCommand makeReconnectSourceCommand() {
        if (isEditEnabled()) {
            return new ForeignKeyReconnectSourceCommand();
        }
        return super.makeReconnectSourceCommand();

    }

    @Override
    protected AssociationReconnectTargetCommand makeReconnectTargetCommand() {
        if (isEditEnabled()) {
            return new ForeignKeyReconnectTargetCommand();
        }
        return super.makeReconnectTargetCommand();
    }

    /**
     * Assumes the host is a NodePart; the edit-mode flag comes from that part's diagram.
     */
    private boolean isEditEnabled() {
        return ((NodePart) getHost()).getDiagram().isEditEnabled();
    }
}
