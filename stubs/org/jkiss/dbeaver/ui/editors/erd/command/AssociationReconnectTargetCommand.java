// Stand-in for the host's AssociationReconnectTargetCommand: moves a link's target end.
package org.jkiss.dbeaver.ui.editors.erd.command;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDElement;
import org.jkiss.dbeaver.model.erd.ERDEntity;

public class AssociationReconnectTargetCommand extends Command {

    protected ERDAssociation association;
    protected ERDEntity target;
    private ERDElement<?> oldTarget;

    @Override
    public boolean canExecute() {
        return association != null && target != null;
    }

    @Override
    public void execute() {
        oldTarget = association.getTargetEntity();
        association.setTargetEntity(target);
    }

    @Override
    public void undo() {
        association.setTargetEntity(oldTarget);
    }

    public void setAssociation(ERDAssociation association) {
        this.association = association;
    }

    public void setTarget(ERDEntity target) {
        this.target = target;
    }
}
