// Stand-in for GEF's CellEditorLocator (GEF): places a cell editor's control over the edited figure.
package org.eclipse.gef.tools;

import org.eclipse.jface.viewers.CellEditor;

public interface CellEditorLocator {

    void relocate(CellEditor celleditor);
}
