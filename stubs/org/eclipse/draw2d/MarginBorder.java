// Stand-in for draw2d's MarginBorder: empty space around a figure.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;

public class MarginBorder implements Border {

    private final Insets insets;

    public MarginBorder(int all) {
        this(all, all, all, all);
    }

    public MarginBorder(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
    }

    @Override
    public Insets getInsets(IFigure figure) {
        return insets;
    }
}
