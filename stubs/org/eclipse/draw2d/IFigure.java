// Stand-in for draw2d's IFigure: a node of the figure tree.
package org.eclipse.draw2d;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

public interface IFigure {

    void add(IFigure figure);

    void add(IFigure figure, int index);

    void remove(IFigure figure);

    List<? extends IFigure> getChildren();

    IFigure getParent();

    void setParent(IFigure parent);

    void addNotify();

    void removeNotify();

    Rectangle getBounds();

    void setBounds(Rectangle rect);

    void setLocation(Point p);

    void translate(int dx, int dy);

    Rectangle getClientArea();

    Insets getInsets();

    Dimension getPreferredSize();

    boolean isVisible();

    void setVisible(boolean visible);

    void addFigureListener(FigureListener listener);

    void removeFigureListener(FigureListener listener);

    void addLayoutListener(LayoutListener listener);

    void removeLayoutListener(LayoutListener listener);

    void setConstraint(IFigure child, Object constraint);

    LayoutManager getLayoutManager();

    void revalidate();

    void validate();

    void repaint();

    void paint(Graphics graphics);

    Font getFont();

    void setFont(Font font);

    /**
     * Takes only a Rectangle here, where draw2d's IFigure takes any Translatable;
     * translateToRelative likewise takes only a Point.
     */
    void translateToAbsolute(Rectangle r);

    void translateToRelative(Point p);

    boolean containsPoint(int x, int y);
}
