// Stand-in for draw2d's Border: reserves insets around a figure.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;

public interface Border {

    Insets getInsets(IFigure figure);
}
