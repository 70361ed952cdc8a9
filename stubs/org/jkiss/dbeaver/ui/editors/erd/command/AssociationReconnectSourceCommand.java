// Stand-in for the host's AssociationReconnectSourceCommand: moves a link's source end.
package org.jkiss.dbeaver.ui.editors.erd.command;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDElement;
import org.jkiss.dbeaver.model.erd.ERDEntity;

public class AssociationReconnectSourceCommand extends Command {

    protected ERDAssociation association;
    protected ERDEntity source;
    private ERDElement<?> oldSource;

    @Override
    public boolean canExecute() {
        return association != null && source != null;
    }

    @Override
    public void execute() {
        oldSource = association.getSourceEntity();
        association.setSourceEntity(source);
    }

    @Override
    public void undo() {
        association.setSourceEntity(oldSource);
    }

    public void setAssociation(ERDAssociation association) {
        this.association = association;
    }

    public void setSource(ERDEntity source) {
        this.source = source;
    }
}
