// Stand-in for draw2d's AnchorListener: told when an anchor moves.
package org.eclipse.draw2d;

public interface AnchorListener {

    void anchorMoved(ConnectionAnchor anchor);
}
