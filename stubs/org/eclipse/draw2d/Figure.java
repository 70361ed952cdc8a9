// Stand-in for draw2d's Figure: the basic figure with children, layout and painting.
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/** All figures share one coordinate system, so moving a figure moves its children with it. */
public class Figure implements IFigure {

    private IFigure parent;
    private final List<IFigure> children = new ArrayList<>();
    protected final Rectangle bounds = new Rectangle();
    private LayoutManager layoutManager;
    private final List<FigureListener> figureListeners = new ArrayList<>();
    private final List<LayoutListener> layoutListeners = new ArrayList<>();
    private boolean valid;
    private boolean visible = true;
    private boolean opaque;
    private Color foregroundColor;
    private Color backgroundColor;
    private Font font;
    private Border border;

    @Override
    public void add(IFigure figure) {
        add(figure, null, -1);
    }

    @Override
    public void add(IFigure figure, int index) {
        add(figure, null, index);
    }

    public void add(IFigure figure, Object constraint, int index) {
        if (figure.getParent() != null) {
            figure.getParent().remove(figure);
        }
        children.add(index == -1 ? children.size() : index, figure);
        figure.setParent(this);
        setConstraint(figure, constraint);
        // Every child is notified as it is added, and nothing rejects a cycle; draw2d checks for
        // cycles and notifies only inside a realized tree.
        figure.addNotify();
        figure.repaint();
    }

    @Override
    public void remove(IFigure figure) {
        // No check that the figure is a child; draw2d's Figure throws IllegalArgumentException for
        // one that is not.
        figure.removeNotify();
        if (layoutManager != null) {
            layoutManager.remove(figure);
        }
        for (LayoutListener listener : new ArrayList<>(layoutListeners)) {
            listener.remove(figure);
        }
        children.remove(figure);
        figure.setParent(null);
        revalidate();
        repaint();
    }

    @Override
    public List<? extends IFigure> getChildren() {
        return children;
    }

    public Iterable<IFigure> getChildrenRevIterable() {
        List<IFigure> reversed = new ArrayList<>(children);
        Collections.reverse(reversed);
        return reversed;
    }

    @Override
    public IFigure getParent() {
        return parent;
    }

    @Override
    public void setParent(IFigure parent) {
        this.parent = parent;
    }

    @Override
    public void addNotify() {
        for (IFigure child : new ArrayList<>(children)) {
            child.addNotify();
        }
    }

    @Override
    public void removeNotify() {
        for (IFigure child : new ArrayList<>(children)) {
            child.removeNotify();
        }
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public void setBounds(Rectangle rect) {
        Rectangle current = getBounds();
        if (current.equals(rect)) {
            return;
        }
        if (rect.x != current.x || rect.y != current.y) {
            primTranslate(rect.x - current.x, rect.y - current.y);
        }
        if (rect.width != current.width || rect.height != current.height) {
            bounds.width = rect.width;
            bounds.height = rect.height;
            invalidate();
        }
        fireFigureMoved();
        repaint();
    }

    @Override
    public void setLocation(Point p) {
        setBounds(getBounds().getCopy().setLocation(p));
    }

    @Override
    public void translate(int dx, int dy) {
        primTranslate(dx, dy);
        fireFigureMoved();
    }

    protected void primTranslate(int dx, int dy) {
        bounds.translate(dx, dy);
        for (IFigure child : new ArrayList<>(children)) {
            child.translate(dx, dy);
        }
    }

    protected void fireFigureMoved() {
        for (FigureListener listener : new ArrayList<>(figureListeners)) {
            listener.figureMoved(this);
        }
    }

    @Override
    public Rectangle getClientArea() {
        return getBounds().getCopy().crop(getInsets());
    }

    @Override
    public Insets getInsets() {
        return border != null ? border.getInsets(this) : new Insets();
    }

    @Override
    public Dimension getPreferredSize() {
        return layoutManager != null ? layoutManager.getPreferredSize(this, -1, -1) : getBounds().getSize();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        revalidate();
        repaint();
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
        repaint();
    }

    @Override
    public void addFigureListener(FigureListener listener) {
        figureListeners.add(listener);
    }

    @Override
    public void removeFigureListener(FigureListener listener) {
        figureListeners.remove(listener);
    }

    @Override
    public void addLayoutListener(LayoutListener listener) {
        layoutListeners.add(listener);
    }

    @Override
    public void removeLayoutListener(LayoutListener listener) {
        layoutListeners.remove(listener);
    }

    @Override
    public void setConstraint(IFigure child, Object constraint) {
        if (layoutManager != null) {
            layoutManager.setConstraint(child, constraint);
        }
        for (LayoutListener listener : new ArrayList<>(layoutListeners)) {
            listener.setConstraint(child, constraint);
        }
        revalidate();
    }

    @Override
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager manager) {
        layoutManager = manager;
        revalidate();
    }

    public void invalidate() {
        valid = false;
    }

    @Override
    public void revalidate() {
        invalidate();
        // Marks each ancestor invalid and stops at the root; draw2d hands the figure to the update
        // manager, which validates later, so here validate() must be called explicitly.
        if (parent != null) {
            parent.revalidate();
        }
    }

    @Override
    public void validate() {
        if (!valid) {
            valid = true;
            layout();
        }
        // Children are walked even when this figure was already valid; draw2d's validate returns
        // at a valid figure.
        for (IFigure child : new ArrayList<>(children)) {
            child.validate();
        }
    }

    protected void layout() {
        if (layoutManager != null) {
            layoutManager.layout(this);
        }
        for (LayoutListener listener : new ArrayList<>(layoutListeners)) {
            listener.postLayout(this);
        }
    }

    @Override
    public void repaint() {
        // Only climbs to the root and does nothing there; draw2d queues a dirty region with the
        // update manager.
        if (parent != null) {
            parent.repaint();
        }
    }

    @Override
    public void paint(Graphics graphics) {
        if (backgroundColor != null) {
            graphics.setBackgroundColor(backgroundColor);
        }
        if (foregroundColor != null) {
            graphics.setForegroundColor(foregroundColor);
        }
        if (font != null) {
            graphics.setFont(font);
        }
        graphics.pushState();
        try {
            paintFigure(graphics);
            graphics.restoreState();
            // The border is never painted, and children are not clipped to the client area first,
            // unlike draw2d.
            Rectangle clip = graphics.getClip(new Rectangle());
            for (IFigure child : new ArrayList<>(children)) {
                if (child.isVisible() && child.getBounds().intersects(clip)) {
                    graphics.clipRect(child.getBounds());
                    child.paint(graphics);
                    graphics.restoreState();
                }
            }
        } finally {
            graphics.popState();
        }
    }

    protected void paintFigure(Graphics graphics) {
        if (opaque) {
            graphics.fillRectangle(getBounds());
        }
    }

    public void setForegroundColor(Color color) {
        foregroundColor = color;
        repaint();
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
        repaint();
    }

    @Override
    public Font getFont() {
        return font != null || parent == null ? font : parent.getFont();
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
        revalidate();
        repaint();
    }

    public void setBorder(Border border) {
        this.border = border;
        revalidate();
        repaint();
    }

    /** Identity: without local coordinates, absolute and relative coordinates are the same. */
    @Override
    public void translateToAbsolute(Rectangle r) {
    }

    @Override
    public void translateToRelative(Point p) {
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return getBounds().contains(x, y);
    }

    public boolean containsPoint(Point p) {
        return containsPoint(p.x, p.y);
    }

    protected boolean childrenContainPoint(int x, int y) {
        for (IFigure child : children) {
            if (child.isVisible() && child.containsPoint(x, y)) {
                return true;
            }
        }
        return false;
    }
}
