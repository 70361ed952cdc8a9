// Stand-in for GEF's GraphicalEditPart (GEF): an edit part shown by a draw2d figure.
package org.eclipse.gef;

import org.eclipse.draw2d.IFigure;

public interface GraphicalEditPart extends EditPart {

    IFigure getFigure();

    IFigure getContentPane();

    void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint);
}
