// Stand-in for the host's ERDDatabaseObjectModifyCommand: a command changing a database object.
package org.jkiss.dbeaver.ui.editors.erd.model;

import org.jkiss.dbeaver.model.struct.DBSObject;

public interface ERDDatabaseObjectModifyCommand {

    DBSObject getDatabaseObject();
}
