/*
 * Chooses the delete command for an entity part by the diagram's edit mode: an EntityDeleteCommand
 * in edit mode, otherwise the command the diagram part builds for removing that entity from the
 * diagram.
 */
package com.renritor.ui.editors.erd.policies;

import com.renritor.ui.editors.erd.command.EntityDeleteCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;

/**
 * Переопределяем для изменения команды удаления
 */
public class EntityEditPolicyExt extends ComponentEditPolicy {

    @Override
    protected Command createDeleteCommand(GroupRequest request) {
        EntityPart entityPart = (EntityPart) getHost();
        if (entityPart.getDiagram().isEditEnabled()) {
            return new EntityDeleteCommand(entityPart);
        } else {
            return entityPart.getDiagramPart().createEntityDeleteCommand(entityPart);
        }
    }

}
