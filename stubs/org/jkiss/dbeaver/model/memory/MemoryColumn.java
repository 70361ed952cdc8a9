// Stand-in for the host's table column: a column of an in-memory table (name, type, full type name, required).
package org.jkiss.dbeaver.model.memory;

import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;

public class MemoryColumn extends MemoryObject<MemoryTable> implements DBSEntityAttribute {

    private final String typeName;
    private final String fullTypeName;
    private final boolean required;

    MemoryColumn(MemoryTable table, String name, String typeName, String fullTypeName, boolean required) {
        super(table, name);
        this.typeName = typeName;
        this.fullTypeName = fullTypeName;
        this.required = required;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getFullTypeName() {
        return fullTypeName;
    }

    @Override
    public boolean isRequired() {
        return required;
    }
}
