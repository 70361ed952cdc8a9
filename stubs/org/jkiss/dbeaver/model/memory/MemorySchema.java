// Stand-in for the host's schema: the in-memory container of tables.
package org.jkiss.dbeaver.model.memory;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.model.struct.rdb.DBSSchema;

public class MemorySchema implements DBSSchema {

    private final String name;
    final List<MemoryTable> tables = new ArrayList<>();

    public MemorySchema(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DBSObject getParentObject() {
        return null;
    }

    public MemoryTable addTable(String name) {
        MemoryTable table = new MemoryTable(this, name);
        tables.add(table);
        return table;
    }

    public List<MemoryTable> getTables() {
        return List.copyOf(tables);
    }

    public MemoryTable getTable(String name) {
        return tables.stream().filter(table -> table.name.equals(name)).findFirst().orElse(null);
    }
}
