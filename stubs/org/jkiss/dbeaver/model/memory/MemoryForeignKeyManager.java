// Stand-in for the host's foreign-key manager: creates and drops foreign keys of in-memory tables.
package org.jkiss.dbeaver.model.memory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class MemoryForeignKeyManager extends MemoryManager<MemoryForeignKey> {

    @Override
    public boolean canCreateObject(Object container) {
        return container instanceof MemoryTable;
    }

    // Options "refTable", "refAttributes" (none: its primary key), "ownAttributes" (none: new columns <refTable>_<refColumn>).
    @Override
    public MemoryForeignKey createNewObject(DBRProgressMonitor monitor, DBECommandContext ctx, Object container, Object copyFrom, Map<String, Object> options) throws DBException {
        // The host's managers queue a command in the context that runs only when changes are
        // saved, but this stub changes the tables at once and just records a line per change.
        MemoryTable table = (MemoryTable) container;
        check(options.get("refTable") instanceof MemoryTable, "No referenced table given");
        MemoryTable refTable = (MemoryTable) options.get("refTable");
        List<MemoryColumn> refColumns = columns(options.get("refAttributes"));
        if (refColumns.isEmpty()) {
            check(refTable.getPrimaryKey() != null, "Table " + refTable.name + " has no primary key to reference");
            refColumns = refTable.getPrimaryKey().columns;
        }
        List<MemoryColumn> ownColumns = columns(options.get("ownAttributes"));
        if (ownColumns.isEmpty()) {
            for (MemoryColumn ref : refColumns) {
                check(table.getColumn(refTable.name + "_" + ref.name) == null, "Column " + refTable.name + "_" + ref.name + " already exists");
            }
            for (MemoryColumn ref : refColumns) {
                ownColumns.add(table.addColumn(refTable.name + "_" + ref.name, ref.getTypeName(), ref.getFullTypeName(), false));
                MemoryCommandContext.record(ctx, "add column " + table.name + "." + refTable.name + "_" + ref.name + " " + ref.getFullTypeName());
            }
        }
        check(ownColumns.size() == refColumns.size(), "A foreign key needs as many own columns as referenced columns");
        MemoryForeignKey fk = table.addForeignKey("fk_" + table.name + "_" + refTable.name, refTable, ownColumns, refColumns);
        MemoryCommandContext.record(ctx, "create foreign key " + fk.name + " on " + table.name + " (" + names(ownColumns) +
            ") references " + refTable.name + " (" + names(refColumns) + ")");
        return fk;
    }

    @Override
    String describe(MemoryForeignKey fk) {
        return "foreign key " + fk.name + " on " + fk.parent.name;
    }

    @Override
    void remove(DBECommandContext ctx, MemoryForeignKey fk) {
        fk.parent.foreignKeys.remove(fk);
    }

    private static List<MemoryColumn> columns(Object option) {
        List<MemoryColumn> result = new ArrayList<>();
        if (option instanceof List<?> list) {
            list.forEach(column -> result.add((MemoryColumn) column));
        }
        return result;
    }

    private static String names(List<MemoryColumn> columns) {
        return columns.stream().map(MemoryColumn::getName).collect(Collectors.joining(", "));
    }
}
