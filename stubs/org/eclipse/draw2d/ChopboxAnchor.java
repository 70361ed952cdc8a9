// Stand-in for draw2d's ChopboxAnchor: attaches where the line to the centre crosses the box.
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChopboxAnchor implements ConnectionAnchor, FigureListener {

    private final IFigure owner;
    private final List<AnchorListener> listeners = new ArrayList<>();

    public ChopboxAnchor(IFigure owner) {
        this.owner = owner;
    }

    @Override
    public IFigure getOwner() {
        return owner;
    }

    @Override
    public void addAnchorListener(AnchorListener listener) {
        if (listeners.isEmpty()) {
            // Only the owner's own moves reach listeners; draw2d's anchor also hears ancestor
            // moves.
            owner.addFigureListener(this);
        }
        listeners.add(listener);
    }

    @Override
    public void removeAnchorListener(AnchorListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            owner.removeFigureListener(this);
        }
    }

    @Override
    public void figureMoved(IFigure source) {
        for (AnchorListener listener : new ArrayList<>(listeners)) {
            listener.anchorMoved(this);
        }
    }

    @Override
    public Point getReferencePoint() {
        return owner.getBounds().getCenter();
    }

    @Override
    public Point getLocation(Point reference) {
        // Unlike draw2d, this has no one-pixel box shrink and no absolute translation.
        Rectangle box = owner.getBounds();
        double centerX = box.x + box.width / 2.0;
        double centerY = box.y + box.height / 2.0;
        double dx = reference.x - centerX;
        double dy = reference.y - centerY;
        double scale = box.isEmpty() || dx == 0 && dy == 0 ? 0
            : 0.5 / Math.max(Math.abs(dx) / box.width, Math.abs(dy) / box.height);
        return new Point((int) Math.round(centerX + dx * scale), (int) Math.round(centerY + dy * scale));
    }
}
