// Stand-in for the host's DBEObjectMaker: a manager that creates and deletes objects.
package org.jkiss.dbeaver.model.edit;

import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;

public interface DBEObjectMaker<T extends DBSObject, C> {

    boolean canCreateObject(Object container);

    boolean canDeleteObject(T object);

    T createNewObject(DBRProgressMonitor monitor, DBECommandContext ctx, Object container, Object copyFrom, Map<String, Object> options) throws DBException;

    void deleteObject(DBECommandContext ctx, T object, Map<String, Object> options) throws DBException;
}
