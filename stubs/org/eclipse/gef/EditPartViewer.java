// Stand-in for GEF's EditPartViewer (GEF): hosts the edit parts of a model and their registry.
package org.eclipse.gef;

import java.util.Map;

import org.eclipse.swt.widgets.Control;

public interface EditPartViewer {

    Control getControl();

    EditPart getRootEditPart();

    Map<Object, EditPart> getEditPartRegistry();

    EditDomain getEditDomain();

    void setEditDomain(EditDomain domain);

    EditPartFactory getEditPartFactory();
}
