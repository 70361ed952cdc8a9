// Stand-in for the host's DBSEntityAttributeRef: a constraint's reference to one attribute.
package org.jkiss.dbeaver.model.struct;

public interface DBSEntityAttributeRef {

    DBSEntityAttribute getAttribute();
}
