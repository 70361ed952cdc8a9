// Stand-in for draw2d's SWTGraphics: Graphics drawing on an SWT GC.
package org.eclipse.draw2d;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.Transform;

/** Every call goes straight to the GC; transforms are an SWT Transform on it. */
public class SWTGraphics extends Graphics {

    private static final class State {
        private Color foreground;
        private Color background;
        private Font font;
        private LineAttributes line;
        private int alpha;
        private final float[] transform = new float[6];
        private org.eclipse.swt.graphics.Rectangle clip;
    }

    private final GC gc;
    private final State base;
    private final Deque<State> stack = new ArrayDeque<>();

    public SWTGraphics(GC gc) {
        this.gc = gc;
        base = save();
    }

    private State save() {
        State s = new State();
        s.foreground = gc.getForeground();
        s.background = gc.getBackground();
        s.font = gc.getFont();
        s.line = gc.getLineAttributes();
        s.alpha = gc.getAlpha();
        transform(t -> t.getElements(s.transform));
        s.clip = gc.isClipped() ? gc.getClipping() : null;
        return s;
    }

    private void restore(State s) {
        gc.setForeground(s.foreground);
        gc.setBackground(s.background);
        gc.setFont(s.font);
        gc.setLineAttributes(s.line);
        gc.setAlpha(s.alpha);
        transform(t -> t.setElements(s.transform[0], s.transform[1], s.transform[2], s.transform[3],
            s.transform[4], s.transform[5]));
        gc.setClipping(s.clip);
    }

    private void transform(Consumer<Transform> change) {
        Transform t = new Transform(gc.getDevice());
        gc.getTransform(t);
        change.accept(t);
        gc.setTransform(t);
        t.dispose();
    }

    private void clip(int x, int y, int width, int height) {
        gc.setClipping(gc.getClipping().intersection(new org.eclipse.swt.graphics.Rectangle(x, y, width, height)));
    }

    @Override
    public void clipRect(Rectangle r) {
        clip(r.x, r.y, r.width, r.height);
    }

    public void setClip(Rectangle r) {
        gc.setClipping(r.x, r.y, r.width, r.height);
    }

    /** Clips to the path's bounds. */
    public void clipPath(Path path) {
        // draw2d's SWTGraphics clips to the outline of the path itself; this stub instead
        // intersects the current clip with the path's bounding box, made one pixel wider and
        // taller.
        float[] b = new float[4];
        path.getBounds(b);
        int x = (int) Math.floor(b[0]);
        int y = (int) Math.floor(b[1]);
        clip(x, y, (int) Math.ceil(b[2]) + 1, (int) Math.ceil(b[3]) + 1);
    }

    public void setClip(Path path) {
        gc.setClipping(path);
    }

    @Override
    public Rectangle getClip(Rectangle r) {
        org.eclipse.swt.graphics.Rectangle clip = gc.getClipping();
        return r.setBounds(clip.x, clip.y, clip.width, clip.height);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        gc.drawLine(x1, y1, x2, y2);
    }

    public void drawPoint(int x, int y) {
        gc.drawPoint(x, y);
    }

    @Override
    public void drawRectangle(int x, int y, int width, int height) {
        gc.drawRectangle(x, y, width, height);
    }

    @Override
    public void fillRectangle(int x, int y, int width, int height) {
        gc.fillRectangle(x, y, width, height);
    }

    public void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
        gc.drawRoundRectangle(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
    }

    public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
        gc.fillRoundRectangle(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        gc.drawOval(x, y, width, height);
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        gc.fillOval(x, y, width, height);
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int offset, int length) {
        gc.drawArc(x, y, width, height, offset, length);
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int offset, int length) {
        gc.fillArc(x, y, width, height, offset, length);
    }

    @Override
    public void drawPolyline(int[] points) {
        gc.drawPolyline(points);
    }

    public void drawPolygon(PointList points) {
        gc.drawPolygon(points.toIntArray());
    }

    public void drawPolygon(int[] points) {
        gc.drawPolygon(points);
    }

    public void fillPolygon(PointList points) {
        gc.fillPolygon(points.toIntArray());
    }

    public void fillPolygon(int[] points) {
        gc.fillPolygon(points);
    }

    public void drawPath(Path path) {
        gc.drawPath(path);
    }

    public void fillPath(Path path) {
        gc.fillPath(path);
    }

    public void drawFocus(int x, int y, int width, int height) {
        gc.drawFocus(x, y, width, height);
    }

    public void fillGradient(int x, int y, int width, int height, boolean vertical) {
        gc.fillGradientRectangle(x, y, width, height, vertical);
    }

    public void drawString(String s, int x, int y) {
        gc.drawString(s, x, y, true);
    }

    public void fillString(String s, int x, int y) {
        gc.drawString(s, x, y, false);
    }

    @Override
    public void drawText(String s, int x, int y) {
        gc.drawText(s, x, y, true);
    }

    public void fillText(String s, int x, int y) {
        gc.drawText(s, x, y, false);
    }

    public void drawTextLayout(TextLayout layout, int x, int y, int start, int end, Color foreground,
                               Color background) {
        layout.draw(gc, x, y, start, end, foreground, background);
    }

    public void drawImage(Image image, int x, int y) {
        gc.drawImage(image, x, y);
    }

    public void drawImage(Image image, int srcX, int srcY, int srcWidth, int srcHeight,
                          int destX, int destY, int destWidth, int destHeight) {
        gc.drawImage(image, srcX, srcY, srcWidth, srcHeight, destX, destY, destWidth, destHeight);
    }

    @Override
    public void pushState() {
        stack.push(save());
    }

    @Override
    public void popState() {
        restore(stack.pop());
    }

    @Override
    public void restoreState() {
        // With nothing pushed, this falls back to the state captured in the constructor, whereas
        // draw2d's SWTGraphics expects a state to have been pushed first.
        restore(stack.isEmpty() ? base : stack.peek());
    }

    public void dispose() {
        stack.clear();
        restore(base);
    }

    public void translate(int dx, int dy) {
        // Even an integer shift becomes an SWT Transform, which puts the GC into advanced graphics
        // mode, whereas draw2d's SWTGraphics adds integer translations to each call's coordinates
        // itself.
        transform(t -> t.translate(dx, dy));
    }

    public void translate(float dx, float dy) {
        transform(t -> t.translate(dx, dy));
    }

    public void scale(double amount) {
        transform(t -> t.scale((float) amount, (float) amount));
    }

    public void scale(float horizontal, float vertical) {
        transform(t -> t.scale(horizontal, vertical));
    }

    public void rotate(float degrees) {
        transform(t -> t.rotate(degrees));
    }

    public void shear(float horizontal, float vertical) {
        transform(t -> t.shear(horizontal, vertical));
    }

    public Color getForegroundColor() {
        return gc.getForeground();
    }

    @Override
    public void setForegroundColor(Color color) {
        gc.setForeground(color);
    }

    public Color getBackgroundColor() {
        return gc.getBackground();
    }

    @Override
    public void setBackgroundColor(Color color) {
        gc.setBackground(color);
    }

    public Font getFont() {
        return gc.getFont();
    }

    @Override
    public void setFont(Font font) {
        gc.setFont(font);
    }

    public FontMetrics getFontMetrics() {
        return gc.getFontMetrics();
    }

    @Override
    public void setLineWidth(int width) {
        gc.setLineWidth(width);
    }

    public void setLineStyle(int style) {
        gc.setLineStyle(style);
    }

    public void setLineDash(float[] dash) {
        LineAttributes line = gc.getLineAttributes();
        line.style = dash == null ? SWT.LINE_SOLID : SWT.LINE_CUSTOM;
        line.dash = dash;
        gc.setLineAttributes(line);
    }

    public LineAttributes getLineAttributes() {
        return gc.getLineAttributes();
    }

    public void getLineAttributes(LineAttributes attributes) {
        LineAttributes a = gc.getLineAttributes();
        attributes.width = a.width;
        attributes.cap = a.cap;
        attributes.join = a.join;
        attributes.style = a.style;
        attributes.dash = a.dash;
        attributes.dashOffset = a.dashOffset;
        attributes.miterLimit = a.miterLimit;
    }

    public int getAlpha() {
        return gc.getAlpha();
    }

    public void setAlpha(int alpha) {
        gc.setAlpha(alpha);
    }

    public int getAntialias() {
        return gc.getAntialias();
    }

    public int getTextAntialias() {
        return gc.getTextAntialias();
    }

    public boolean getAdvanced() {
        return gc.getAdvanced();
    }

    public int getFillRule() {
        return gc.getFillRule();
    }

    public int getInterpolation() {
        return gc.getInterpolation();
    }
}
