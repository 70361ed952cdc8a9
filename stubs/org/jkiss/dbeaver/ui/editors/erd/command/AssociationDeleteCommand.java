// Stand-in for the host's AssociationDeleteCommand: takes a link off the diagram.
package org.jkiss.dbeaver.ui.editors.erd.command;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;

public class AssociationDeleteCommand extends Command {

    protected final AssociationPart part;

    public AssociationDeleteCommand(AssociationPart part) {
        this.part = part;
    }

    @Override
    public void execute() {
        removeAssociationFromDiagram();
    }

    @Override
    public void undo() {
        part.getAssociation().attach();
    }

    protected void removeAssociationFromDiagram() {
        part.getAssociation().detach();
    }
}
