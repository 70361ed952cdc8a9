// Stand-in for draw2d's Dimension (draw2d geometry): a width and height.
package org.eclipse.draw2d.geometry;

public class Dimension {

    public int width;
    public int height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dimension expand(int dw, int dh) {
        width += dw;
        height += dh;
        return this;
    }
}
