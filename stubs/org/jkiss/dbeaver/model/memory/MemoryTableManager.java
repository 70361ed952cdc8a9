// Stand-in for the host's table manager: drops and renames in-memory tables.
package org.jkiss.dbeaver.model.memory;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectRenamer;
import org.jkiss.dbeaver.model.edit.DBEStructEditor;

public class MemoryTableManager extends MemoryManager<MemoryTable> implements DBEStructEditor<MemoryTable>, DBEObjectRenamer<MemoryTable> {

    @Override
    public Class<?>[] getChildTypes() {
        return new Class<?>[] {MemoryColumn.class, MemoryForeignKey.class};
    }

    @Override
    String describe(MemoryTable table) {
        return "table " + table.name;
    }

    @Override
    List<MemoryTable> siblings(MemoryTable table) {
        return table.parent.tables;
    }

    // Also drops the foreign keys of other tables that reference it.
    @Override
    void remove(DBECommandContext ctx, MemoryTable table) throws DBException {
        for (MemoryTable other : table.parent.tables) {
            for (MemoryForeignKey fk : other.getForeignKeys()) {
                if (other != table && fk.getAssociatedEntity() == table) {
                    new MemoryForeignKeyManager().deleteObject(ctx, fk, null);
                }
            }
        }
        table.parent.tables.remove(table);
    }
}
