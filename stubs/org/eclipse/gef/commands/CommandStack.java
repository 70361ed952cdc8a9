// Stand-in for GEF's CommandStack (GEF): executes commands and keeps them for undo and redo.
package org.eclipse.gef.commands;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class CommandStack {

    public static final int PRE_EXECUTE = 1;
    public static final int PRE_REDO = 2;
    public static final int PRE_UNDO = 4;
    public static final int POST_EXECUTE = 8;
    public static final int POST_REDO = 16;
    public static final int POST_UNDO = 32;
    public static final int POST_MASK = POST_EXECUTE | POST_REDO | POST_UNDO;

    private final Deque<Command> undoable = new ArrayDeque<>();
    private final Deque<Command> redoable = new ArrayDeque<>();
    private final List<CommandStackEventListener> listeners = new ArrayList<>();

    public void execute(Command command) {
        if (command == null || !command.canExecute()) {
            return;
        }
        redoable.clear();
        notifyListeners(PRE_EXECUTE);
        command.execute();
        undoable.push(command);
        notifyListeners(POST_EXECUTE);
    }

    /**
     * Only an empty stack is checked here; GEF's CommandStack also asks the top command's canUndo.
     */
    public boolean canUndo() {
        return !undoable.isEmpty();
    }

    public Command getUndoCommand() {
        return undoable.peek();
    }

    public void undo() {
        if (canUndo()) {
            notifyListeners(PRE_UNDO);
            Command command = undoable.pop();
            command.undo();
            redoable.push(command);
            notifyListeners(POST_UNDO);
        }
    }

    public void redo() {
        if (!redoable.isEmpty()) {
            notifyListeners(PRE_REDO);
            Command command = redoable.pop();
            command.redo();
            undoable.push(command);
            notifyListeners(POST_REDO);
        }
    }

    public void addCommandStackEventListener(CommandStackEventListener listener) {
        listeners.add(listener);
    }

    public void removeCommandStackEventListener(CommandStackEventListener listener) {
        listeners.remove(listener);
    }

    protected void notifyListeners(int detail) {
        for (CommandStackEventListener listener : new ArrayList<>(listeners)) {
            // Events here carry no command, whereas GEF's CommandStackEvent also reports the
            // command being run.
            listener.stackChanged(new CommandStackEvent(this, detail));
        }
    }
}
