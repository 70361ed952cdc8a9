// Stand-in for the host's DBSTableForeignKey: a table's foreign key (association made of column pairs).
package org.jkiss.dbeaver.model.struct.rdb;

import org.jkiss.dbeaver.model.struct.DBSEntityAssociation;
import org.jkiss.dbeaver.model.struct.DBSEntityReferrer;

public interface DBSTableForeignKey extends DBSEntityAssociation, DBSEntityReferrer {
}
