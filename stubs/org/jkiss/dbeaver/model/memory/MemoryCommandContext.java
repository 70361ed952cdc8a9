// Stand-in for the host's command context: changes apply to the in-memory database at once and are recorded as readable lines.
package org.jkiss.dbeaver.model.memory;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.edit.DBECommandContext;

public class MemoryCommandContext implements DBECommandContext {

    private final List<String> appliedChanges = new ArrayList<>();

    // oldest first
    public List<String> getAppliedChanges() {
        return List.copyOf(appliedChanges);
    }

    static void record(DBECommandContext ctx, String change) {
        if (ctx instanceof MemoryCommandContext memory) {
            memory.appliedChanges.add(change);
        }
    }
}
