// Stand-in for draw2d's Layer: a transparent figure, hit only on its children.
package org.eclipse.draw2d;

public class Layer extends Figure {

    @Override
    public boolean containsPoint(int x, int y) {
        return childrenContainPoint(x, y);
    }
}
