// Stand-in for the host's DBSCatalog: a catalog, a container above schemas or tables.
package org.jkiss.dbeaver.model.struct.rdb;

import org.jkiss.dbeaver.model.struct.DBSObject;

public interface DBSCatalog extends DBSObject {
}
