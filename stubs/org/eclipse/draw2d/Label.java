// Stand-in for draw2d's Label: a figure showing a text.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class Label extends Figure {

    private String text;
    private int labelAlignment;

    public Label(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        revalidate();
        repaint();
    }

    public void setLabelAlignment(int alignment) {
        this.labelAlignment = alignment;
        repaint();
    }

    /** Without a Display on this thread: 8 px a character, 16 a line. */
    private Dimension getTextSize() {
        Display display = Display.getCurrent();
        if (display == null) {
            return new Dimension(text.length() * 8, 16);
        }
        GC gc = new GC(display);
        gc.setFont(getFont());
        Point size = gc.textExtent(text);
        gc.dispose();
        return new Dimension(size.x, size.y);
    }

    @Override
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        return getTextSize().expand(insets.getWidth(), insets.getHeight());
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        super.paintFigure(graphics);
        Rectangle area = getClientArea();
        Dimension size = getTextSize();
        // Any alignment other than PositionConstants.LEFT, right included, centres the text
        // horizontally, unlike draw2d's Label, which also honours right alignment; the text is
        // always centred vertically.
        int x = labelAlignment == PositionConstants.LEFT ? area.x : area.x + (area.width - size.width) / 2;
        graphics.drawText(text, x, area.y + (area.height - size.height) / 2);
    }
}
