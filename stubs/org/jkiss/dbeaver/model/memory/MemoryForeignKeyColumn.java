// Stand-in for the host's foreign-key column: one pair of a foreign key, own column -> referenced column.
package org.jkiss.dbeaver.model.memory;

import org.jkiss.dbeaver.model.struct.rdb.DBSTableForeignKeyColumn;

public record MemoryForeignKeyColumn(MemoryColumn getAttribute, MemoryColumn getReferencedColumn) implements DBSTableForeignKeyColumn {
}
