// Stand-in for GEF's LayerManager (GEF): gives access to the root part's layers by key.
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.IFigure;

public interface LayerManager {

    IFigure getLayer(Object key);
}
