// Stand-in for the host's DBSTableForeignKeyColumn: one own column of a foreign key and the column it references.
package org.jkiss.dbeaver.model.struct.rdb;

import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSEntityAttributeRef;

public interface DBSTableForeignKeyColumn extends DBSEntityAttributeRef {

    DBSEntityAttribute getReferencedColumn();
}
