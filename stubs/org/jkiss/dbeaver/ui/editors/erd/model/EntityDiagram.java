// Stand-in for the host's EntityDiagram: the diagram an ERD editor shows.
package org.jkiss.dbeaver.ui.editors.erd.model;

import org.jkiss.dbeaver.model.erd.ERDDiagram;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class EntityDiagram extends ERDDiagram {

    public EntityDiagram(DBSObject container, String name) {
        super(container, name);
    }
}
