// Stand-in for the host's foreign key: a foreign key of an in-memory table, own columns -> referenced columns.
package org.jkiss.dbeaver.model.memory;

import java.util.List;
import java.util.stream.IntStream;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;
import org.jkiss.dbeaver.model.struct.rdb.DBSTableForeignKey;

public class MemoryForeignKey extends MemoryObject<MemoryTable> implements DBSTableForeignKey {

    private final MemoryTable refTable;
    final List<MemoryForeignKeyColumn> columns;
    private DBSEntityConstraintType constraintType = DBSEntityConstraintType.FOREIGN_KEY;

    MemoryForeignKey(MemoryTable table, String name, MemoryTable refTable, List<MemoryColumn> own, List<MemoryColumn> ref) {
        super(table, name);
        this.refTable = refTable;
        this.columns = IntStream.range(0, own.size()).mapToObj(i -> new MemoryForeignKeyColumn(own.get(i), ref.get(i))).toList();
    }

    @Override
    public DBSEntityConstraintType getConstraintType() {
        return constraintType;
    }

    // FOREIGN_KEY or VIRTUAL_FOREIGN_KEY
    public void setConstraintType(DBSEntityConstraintType constraintType) {
        this.constraintType = constraintType;
    }

    @Override
    public MemoryTable getAssociatedEntity() {
        return refTable;
    }

    @Override
    public List<MemoryForeignKeyColumn> getAttributeReferences(DBRProgressMonitor monitor) {
        return columns;
    }
}
