// Stand-in for draw2d's Shape: a figure painted by fillShape then outlineShape.
package org.eclipse.draw2d;

public abstract class Shape extends Figure {

    private int lineWidth = 1;

    @Override
    protected void paintFigure(Graphics graphics) {
        graphics.setLineWidth(lineWidth);
        // Both always run; draw2d's Shape can turn either off.
        fillShape(graphics);
        outlineShape(graphics);
    }

    protected abstract void fillShape(Graphics graphics);

    protected abstract void outlineShape(Graphics graphics);

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        repaint();
    }
}
