// Stand-in for GEF's Command (GEF): an undoable change run through a CommandStack.
package org.eclipse.gef.commands;

public class Command {

    public Command() {
    }

    public Command(String label) {
    }

    public boolean canExecute() {
        return true;
    }

    public void execute() {
    }

    public void undo() {
    }

    public void redo() {
        execute();
    }

    /**
     * GEF returns this command when next is null; this stub wraps the null anyway.
     */
    public Command chain(Command next) {
        Command first = this;
        return new Command() {
            @Override
            public boolean canExecute() {
                return first.canExecute() && next.canExecute();
            }

            @Override
            public void execute() {
                first.execute();
                next.execute();
            }

            @Override
            public void undo() {
                next.undo();
                first.undo();
            }

            @Override
            public void redo() {
                first.redo();
                next.redo();
            }
        };
    }
}
