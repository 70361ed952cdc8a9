// Stand-in for GEF's ConnectionEditPart (GEF): a part for a link between a source and a target part.
package org.eclipse.gef;

public interface ConnectionEditPart extends GraphicalEditPart {

    EditPart getSource();

    EditPart getTarget();

    void setSource(EditPart source);

    void setTarget(EditPart target);
}
