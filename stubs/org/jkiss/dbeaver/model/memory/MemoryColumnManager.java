// Stand-in for the host's column manager: drops and renames columns of in-memory tables.
package org.jkiss.dbeaver.model.memory;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectRenamer;

public class MemoryColumnManager extends MemoryManager<MemoryColumn> implements DBEObjectRenamer<MemoryColumn> {

    @Override
    String describe(MemoryColumn column) {
        return "column " + column.parent.name + "." + column.name;
    }

    @Override
    List<MemoryColumn> siblings(MemoryColumn column) {
        return column.parent.columns;
    }

    // Refuses a column of the primary key or of a foreign key (own or referenced).
    @Override
    void remove(DBECommandContext ctx, MemoryColumn column) throws DBException {
        MemoryTable table = column.parent;
        boolean inKey = table.getPrimaryKey() != null && table.getPrimaryKey().columns.contains(column)
            || table.parent.tables.stream().flatMap(t -> t.foreignKeys.stream()).flatMap(fk -> fk.columns.stream())
                .anyMatch(pair -> pair.getAttribute() == column || pair.getReferencedColumn() == column);
        check(!inKey, describe(column) + " belongs to a key");
        table.columns.remove(column);
    }
}
