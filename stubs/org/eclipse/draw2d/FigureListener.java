// Stand-in for draw2d's FigureListener: told when a figure moves.
package org.eclipse.draw2d;

@FunctionalInterface
public interface FigureListener {

    void figureMoved(IFigure source);
}
