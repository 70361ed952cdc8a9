// Stand-in for draw2d's LayoutListener: observes a container's layout.
package org.eclipse.draw2d;

public interface LayoutListener {

    default void postLayout(IFigure container) {
    }

    default void remove(IFigure child) {
    }

    default void setConstraint(IFigure child, Object constraint) {
    }

    class Stub implements LayoutListener {
    }
}
