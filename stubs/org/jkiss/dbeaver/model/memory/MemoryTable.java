// Stand-in for the host's table: an in-memory table with columns, at most one primary key, and foreign keys.
package org.jkiss.dbeaver.model.memory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntity;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;

public class MemoryTable extends MemoryObject<MemorySchema> implements DBSEntity {

    final List<MemoryColumn> columns = new ArrayList<>();
    final List<MemoryForeignKey> foreignKeys = new ArrayList<>();
    private MemoryPrimaryKey primaryKey;

    MemoryTable(MemorySchema schema, String name) {
        super(schema, name);
    }

    public MemoryColumn addColumn(String name, String typeName, String fullTypeName, boolean required) {
        MemoryColumn column = new MemoryColumn(this, name, typeName, fullTypeName, required);
        columns.add(column);
        return column;
    }

    public List<MemoryColumn> getColumns() {
        return List.copyOf(columns);
    }

    public MemoryColumn getColumn(String name) {
        return columns.stream().filter(column -> column.name.equals(name)).findFirst().orElse(null);
    }

    // No columns removes the primary key.
    public MemoryPrimaryKey setPrimaryKey(MemoryColumn... cols) {
        primaryKey = cols.length == 0 ? null : new MemoryPrimaryKey(this, List.of(cols));
        return primaryKey;
    }

    public MemoryPrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    // ownColumns of this table reference refColumns of refTable, pair by pair.
    public MemoryForeignKey addForeignKey(String name, MemoryTable refTable, List<MemoryColumn> ownColumns, List<MemoryColumn> refColumns) {
        MemoryForeignKey fk = new MemoryForeignKey(this, name, refTable, ownColumns, refColumns);
        foreignKeys.add(fk);
        return fk;
    }

    public List<MemoryForeignKey> getForeignKeys() {
        return List.copyOf(foreignKeys);
    }

    @Override
    public List<MemoryColumn> getAttributes(DBRProgressMonitor monitor) {
        return getColumns();
    }

    // primary key first, then foreign keys
    @Override
    public List<DBSEntityConstraint> getConstraints(DBRProgressMonitor monitor) {
        return Stream.<DBSEntityConstraint>concat(Stream.ofNullable(primaryKey), foreignKeys.stream()).toList();
    }

    @Override
    public List<MemoryForeignKey> getAssociations(DBRProgressMonitor monitor) {
        return getForeignKeys();
    }
}
