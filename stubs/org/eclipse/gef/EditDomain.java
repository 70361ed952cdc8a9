// Stand-in for GEF's EditDomain (GEF): the editing state shared by viewers, holding the command stack.
package org.eclipse.gef;

import org.eclipse.gef.commands.CommandStack;

public class EditDomain {

    private final CommandStack commandStack = new CommandStack();

    public CommandStack getCommandStack() {
        return commandStack;
    }

    public void addViewer(EditPartViewer viewer) {
        viewer.setEditDomain(this);
    }
}
