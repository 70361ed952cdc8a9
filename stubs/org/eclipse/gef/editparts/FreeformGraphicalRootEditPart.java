// Stand-in for GEF's FreeformGraphicalRootEditPart (GEF): the root part, parent of the contents part, with the connection layer.
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.swt.widgets.Control;

public class FreeformGraphicalRootEditPart extends AbstractGraphicalEditPart implements LayerManager {

    private final EditPartViewer viewer;
    private final ConnectionLayer connectionLayer = new ConnectionLayer();
    private EditPart contents;

    public FreeformGraphicalRootEditPart(EditPartViewer viewer) {
        this.viewer = viewer;
    }

    // Lays its children out over its area or more; changes redraw the viewer's control.
    @Override
    protected IFigure createFigure() {
        Figure root = new Figure() {
            @Override
            protected void layout() {
                Rectangle area = getClientArea();
                for (IFigure child : getChildren()) {
                    Dimension pref = child.getPreferredSize();
                    child.setBounds(new Rectangle(area.x, area.y, Math.max(area.width, pref.width), Math.max(area.height, pref.height)));
                }
            }

            @Override
            public void repaint() {
                Control control = viewer.getControl();
                if (control != null && !control.isDisposed() && control.getDisplay().getThread() == Thread.currentThread()) {
                    control.redraw();
                }
            }

            @Override
            public void invalidate() {
                super.invalidate();
                repaint();
            }
        };
        root.add(connectionLayer);
        return root;
    }

    @Override
    public IFigure getLayer(Object key) {
        // Only the connection layer exists here and any other key gives null, whereas GEF's root
        // also serves layers such as the primary, handle and feedback layers.
        return LayerConstants.CONNECTION_LAYER.equals(key) ? connectionLayer : null;
    }

    @Override
    protected void createEditPolicies() {
    }

    @Override
    public EditPartViewer getViewer() {
        return viewer;
    }

    public EditPart getContents() {
        return contents;
    }

    public void setContents(EditPart newContents) {
        if (contents != null) {
            removeChild(contents);
        }
        contents = newContents;
        if (contents != null) {
            addChild(contents, 0);
        }
    }
}
