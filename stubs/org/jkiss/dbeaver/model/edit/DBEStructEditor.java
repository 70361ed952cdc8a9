// Stand-in for the host's DBEStructEditor: a manager of an object that holds child objects.
package org.jkiss.dbeaver.model.edit;

import org.jkiss.dbeaver.model.struct.DBSObject;

public interface DBEStructEditor<T extends DBSObject> {

    Class<?>[] getChildTypes();
}
