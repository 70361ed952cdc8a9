// Stand-in for the host's DBSSchema: a schema, the container of tables.
package org.jkiss.dbeaver.model.struct.rdb;

import org.jkiss.dbeaver.model.struct.DBSObject;

public interface DBSSchema extends DBSObject {
}
