// Stand-in for the host's DBVUtils: virtual-model helpers; the stand-in has no virtual entities.
package org.jkiss.dbeaver.model.virtual;

import org.jkiss.dbeaver.model.struct.DBSEntity;

public class DBVUtils {

    public static DBSEntity tryGetRealEntity(DBSEntity entity) {
        return entity;
    }
}
