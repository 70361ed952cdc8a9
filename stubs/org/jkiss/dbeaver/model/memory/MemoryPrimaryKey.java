// Stand-in for the host's primary key: the primary key of an in-memory table.
package org.jkiss.dbeaver.model.memory;

import java.util.List;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntityAttributeRef;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;
import org.jkiss.dbeaver.model.struct.DBSEntityReferrer;

public class MemoryPrimaryKey extends MemoryObject<MemoryTable> implements DBSEntityReferrer {

    final List<MemoryColumn> columns;

    MemoryPrimaryKey(MemoryTable table, List<MemoryColumn> columns) {
        super(table, "pk_" + table.name);
        this.columns = columns;
    }

    @Override
    public DBSEntityConstraintType getConstraintType() {
        return DBSEntityConstraintType.PRIMARY_KEY;
    }

    @Override
    public List<DBSEntityAttributeRef> getAttributeReferences(DBRProgressMonitor monitor) {
        return columns.stream().<DBSEntityAttributeRef>map(column -> () -> column).toList();
    }
}
