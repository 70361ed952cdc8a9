// Stand-in for the host's DBSObject: any named database object with a parent.
package org.jkiss.dbeaver.model.struct;

public interface DBSObject {

    String getName();

    DBSObject getParentObject();
}
