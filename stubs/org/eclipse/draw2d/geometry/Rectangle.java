// Stand-in for draw2d's Rectangle (draw2d geometry): a mutable integer box.
package org.eclipse.draw2d.geometry;

public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle() {
    }

    public Rectangle(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public Rectangle getCopy() {
        return new Rectangle(x, y, width, height);
    }

    public Rectangle setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public Rectangle setBounds(Rectangle r) {
        return setBounds(r.x, r.y, r.width, r.height);
    }

    public Rectangle setLocation(Point p) {
        x = p.x;
        y = p.y;
        return this;
    }

    public Point getLocation() {
        return new Point(x, y);
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public int right() {
        return x + width;
    }

    public int bottom() {
        return y + height;
    }

    public Point getTopLeft() {
        return new Point(x, y);
    }

    public Point getTopRight() {
        return new Point(x + width, y);
    }

    public Point getLeft() {
        return new Point(x, y + height / 2);
    }

    public Point getRight() {
        return new Point(x + width, y + height / 2);
    }

    public Point getCenter() {
        return new Point(x + width / 2, y + height / 2);
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public boolean contains(Point p) {
        return contains(p.x, p.y);
    }

    public boolean intersects(Rectangle r) {
        return r.x < x + width && r.y < y + height && x < r.x + r.width && y < r.y + r.height;
    }

    public Rectangle union(Rectangle r) {
        int right = Math.max(x + width, r.x + r.width);
        int bottom = Math.max(y + height, r.y + r.height);
        x = Math.min(x, r.x);
        y = Math.min(y, r.y);
        width = right - x;
        height = bottom - y;
        return this;
    }

    public Rectangle translate(int dx, int dy) {
        x += dx;
        y += dy;
        return this;
    }

    public Rectangle expand(int h, int v) {
        x -= h;
        y -= v;
        width += 2 * h;
        height += 2 * v;
        return this;
    }

    public Rectangle getExpanded(int h, int v) {
        return getCopy().expand(h, v);
    }

    public Rectangle crop(Insets insets) {
        x += insets.left;
        y += insets.top;
        width -= insets.getWidth();
        height -= insets.getHeight();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Rectangle r && r.x == x && r.y == y && r.width == width && r.height == height;
    }

    @Override
    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }
}
