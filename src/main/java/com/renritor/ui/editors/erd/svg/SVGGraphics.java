/*
 * Records Draw2d drawing calls as SVG markup. Transform and state-stack calls are also forwarded
 * to the SWT graphics this class extends, and the colours, font metrics, alpha and line attributes
 * read back from it drive every emitted attribute. Each draw method builds one element string and
 * hands it to append, which wraps it in one group per active clip id. Clip paths, gradients and
 * image clips go into a separate definitions buffer. A State object holds the current affine
 * transform, the clip ids and a device-space area of the clip, and a stack of State copies is kept
 * in step with the superclass's pushState and popState. getSVGDocument joins both buffers into a
 * document sized by the width and height given at construction.
 */
package com.renritor.ui.editors.erd.svg;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.PathData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextLayout;

/**
 * Draw2d graphics that records drawing operations as an SVG document.
 */
final class SVGGraphics extends SWTGraphics {
    /**
     * The same GC is handed to the superclass; here it is used only to measure string extents in
     * fillString.
     */
    private final GC gc;
    private final int width;
    private final int height;
    /**
     * Entries are only ever appended, each under a unique id, so a definition stays in the
     * document even after the clip that created it is popped or replaced.
     */
    private final StringBuilder definitions = new StringBuilder();
    /**
     * One drawn element per line, in call order, so later elements paint over earlier ones.
     */
    private final StringBuilder elements = new StringBuilder();
    /**
     * Saved copies of State, pushed and popped alongside the superclass's own state stack.
     */
    private final Deque<State> states = new ArrayDeque<>();
    /**
     * Mutated in place by the transform and clip methods; the stack holds only copies.
     */
    private State state;
    /**
     * A single counter is shared by the clip, gradient and image-clip ids, so names such as clip0,
     * gradient1 and imageClip2 never repeat within one document.
     */
    private int nextId;

    /**
     * The starting state has an identity transform, no clip ids and a clip area covering the whole
     * canvas, which getClip reports before any clipping.
     */
    SVGGraphics(GC gc, int width, int height) {
        super(gc);
        this.gc = gc;
        this.width = width;
        this.height = height;
        this.state = new State(width, height);
    }

    /**
     * The buffers are not reset, so the document can be taken at any time. With width 200 and
     * height 100 the viewBox is "0 0 200 100", so one user unit equals one pixel.
     */
    String getSVGDocument() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\""
            + width + "\" height=\"" + height + "\" viewBox=\"0 0 "
            + width + ' ' + height + "\">\n"
            + "<defs>" + definitions + "</defs>\n"
            + elements
            + "</svg>\n";
    }

    @Override
    public void pushState() {
        super.pushState();
        // A copy is pushed so that later in-place changes to state do not alter the saved entry.
        states.push(state.copy());
    }

    @Override
    public void popState() {
        super.popState();
        // Replaces the current state with the saved one, discarding all transform and clip changes
        // since the matching pushState.
        state = states.pop();
    }

    @Override
    public void restoreState() {
        super.restoreState();
        // Peeks and copies rather than popping, so the saved entry remains for further restores or
        // a later popState.
        state = states.peek().copy();
    }

    @Override
    public void translate(int dx, int dy) {
        super.translate(dx, dy);
        // AffineTransform.translate concatenates on the right, so later coordinates are translated
        // before the earlier transform applies. After scale(2) then translate(10, 0), the point
        // (0,0) maps to (20,0).
        state.transform.translate(dx, dy);
    }

    @Override
    public void translate(float dx, float dy) {
        super.translate(dx, dy);
        state.transform.translate(dx, dy);
    }

    @Override
    public void scale(double amount) {
        super.scale(amount);
        state.transform.scale(amount, amount);
    }

    @Override
    public void scale(float horizontal, float vertical) {
        super.scale(horizontal, vertical);
        state.transform.scale(horizontal, vertical);
    }

    @Override
    public void rotate(float degrees) {
        super.rotate(degrees);
        // SWT gives the angle in degrees, while AffineTransform.rotate expects radians.
        state.transform.rotate(Math.toRadians(degrees));
    }

    @Override
    public void shear(float horizontal, float vertical) {
        super.shear(horizontal, vertical);
        state.transform.shear(horizontal, vertical);
    }

    public void clipRect(Rectangle rectangle) {
        // The rectangle is mapped to device space and intersected into the area that getClip
        // reads. A new clip id is added as well, so nested clips become nested groups around later
        // elements.
        state.clip.intersect(new Area(state.transform.createTransformedShape(
            new java.awt.Rectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height))));
        // The clip shape carries the current transform because the referencing groups have none,
        // which places it in device coordinates.
        addClip("<rect x=\"" + rectangle.x + "\" y=\"" + rectangle.y + "\" width=\"" + rectangle.width
            + "\" height=\"" + rectangle.height + "\"" + transformAttribute() + "/>");
    }

    public void setClip(Rectangle rectangle) {
        state.clip = new Area(state.transform.createTransformedShape(
            new java.awt.Rectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height)));
        // Clearing the ids means earlier clips no longer wrap elements drawn from now on; elements
        // already appended keep their groups.
        state.clips.clear();
        addClip("<rect x=\"" + rectangle.x + "\" y=\"" + rectangle.y + "\" width=\"" + rectangle.width
            + "\" height=\"" + rectangle.height + "\"" + transformAttribute() + "/>");
    }

    public void clipPath(Path path) {
        PathData pathData = path.getPathData();
        // The SWT path is converted twice: to an AWT path for the clip area and to SVG path data
        // for the clip definition. The clip-rule follows the current fill rule.
        state.clip.intersect(new Area(state.transform.createTransformedShape(toAWTPath(pathData))));
        addClip("<path d=\"" + pathData(pathData) + "\"" + fillRuleAttribute("clip-rule")
            + transformAttribute() + "/>");
    }

    public void setClip(Path path) {
        PathData pathData = path.getPathData();
        state.clip = new Area(state.transform.createTransformedShape(toAWTPath(pathData)));
        state.clips.clear();
        addClip("<path d=\"" + pathData(pathData) + "\"" + fillRuleAttribute("clip-rule")
            + transformAttribute() + "/>");
    }

    public Rectangle getClip(Rectangle rectangle) {
        try {
            // The device-space clip area is mapped back through the inverse transform, and its
            // bounds are rounded outward. An area spanning x 10.5 to 30.2 gives x 10 and width
            // ceil(30.2) - 10 = 21.
            Rectangle2D bounds = state.transform.createInverse().createTransformedShape(state.clip).getBounds2D();
            int x = (int) Math.floor(bounds.getX());
            int y = (int) Math.floor(bounds.getY());
            rectangle.setBounds(x, y, (int) Math.ceil(bounds.getMaxX()) - x, (int) Math.ceil(bounds.getMaxY()) - y);
        } catch (NoninvertibleTransformException e) {
            // A transform that cannot be inverted, such as one scaled by zero, yields an empty
            // rectangle at the origin.
            rectangle.setBounds(0, 0, 0, 0);
        }
        return rectangle;
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        // Colour, width, caps, joins and dashes all come from the current foreground colour and
        // line attributes.
        append("<line x1=\"" + x1 + "\" y1=\"" + y1 + "\" x2=\"" + x2 + "\" y2=\"" + y2
            + "\"" + strokeAttributes() + transformAttribute() + "/>");
    }

    public void drawPoint(int x, int y) {
        // A circle of radius 0.5 covers one pixel. It is filled with the foreground colour, as a
        // point is drawn and not filled.
        append("<circle cx=\"" + x + "\" cy=\"" + y + "\" r=\"0.5\" fill=\""
            + color(getForegroundColor()) + "\"" + opacityAttribute() + transformAttribute() + "/>");
    }

    public void drawRectangle(int x, int y, int width, int height) {
        append(rectangle(x, y, width, height, 0, 0, false));
    }

    public void fillRectangle(int x, int y, int width, int height) {
        // Filled shapes use the background colour with no stroke; see paintAttributes.
        append(rectangle(x, y, width, height, 0, 0, true));
    }

    public void drawRoundRectangle(Rectangle rectangle, int arcWidth, int arcHeight) {
        // Draw2d passes the full corner arc sizes, which rectangle halves into SVG radii.
        append(rectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height, arcWidth, arcHeight, false));
    }

    public void fillRoundRectangle(Rectangle rectangle, int arcWidth, int arcHeight) {
        append(rectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height, arcWidth, arcHeight, true));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        append(ellipse(x, y, width, height, false));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        append(ellipse(x, y, width, height, true));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int offset, int length) {
        // Arc2D takes the start angle and extent in degrees counterclockwise, as the Draw2d
        // arguments are. OPEN leaves the arc without a chord, and the shape is written as path
        // data.
        append(shape(new Arc2D.Double(x, y, width, height, offset, length, Arc2D.OPEN), false));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int offset, int length) {
        // PIE closes the arc through the ellipse centre, so the filled area is a wedge.
        append(shape(new Arc2D.Double(x, y, width, height, offset, length, Arc2D.PIE), true));
    }

    public void drawPolyline(PointList points) {
        append(polyline(points, false, false));
    }

    public void drawPolyline(int[] points) {
        append(polyline(points, false, false));
    }

    public void drawPolygon(PointList points) {
        // Unlike drawPolyline, the outline is closed back to the first point.
        append(polyline(points, true, false));
    }

    public void drawPolygon(int[] points) {
        append(polyline(points, true, false));
    }

    public void fillPolygon(PointList points) {
        append(polyline(points, true, true));
    }

    public void fillPolygon(int[] points) {
        append(polyline(points, true, true));
    }

    public void drawPath(Path path) {
        // No fill-rule attribute is written, because the path gets fill none.
        append("<path d=\"" + pathData(path.getPathData()) + "\"" + paintAttributes(false)
            + transformAttribute() + "/>");
    }

    public void fillPath(Path path) {
        append("<path d=\"" + pathData(path.getPathData()) + "\"" + paintAttributes(true)
            + fillRuleAttribute("fill-rule") + transformAttribute() + "/>");
    }

    public void drawFocus(int x, int y, int width, int height) {
        // The focus indicator is written as an ordinary rectangle outline in the current stroke.
        drawRectangle(x, y, width, height);
    }

    public void fillGradient(int x, int y, int width, int height, boolean vertical) {
        String id = "gradient" + nextId++;
        // x2 and y2 are in the default bounding-box units, so a vertical gradient runs from the
        // rectangle's top to its bottom and a horizontal one from left to right. It starts at the
        // foreground colour and ends at the background colour.
        String x2 = vertical ? "0" : "1";
        String y2 = vertical ? "1" : "0";
        definitions.append("<linearGradient id=\"").append(id).append("\" x2=\"").append(x2)
            .append("\" y2=\"").append(y2).append("\"><stop stop-color=\"")
            .append(color(getForegroundColor())).append("\"/><stop offset=\"1\" stop-color=\"")
            .append(color(getBackgroundColor())).append("\"/></linearGradient>");
        append("<rect x=\"" + x + "\" y=\"" + y + "\" width=\"" + width + "\" height=\""
            + height + "\" fill=\"url(#" + id + ")\"" + opacityAttribute() + transformAttribute() + "/>");
    }

    public void drawString(String text, int x, int y) {
        // Delimiters are not processed, so any line breaks remain inside a single text element.
        appendText(text, x, y, false);
    }

    /**
     * One line, like drawString, over its background, as a string that is not transparent.
     */
    public void fillString(String text, int x, int y) {
        // The background rectangle is sized by the GC's string extent and drawn before the text so
        // that the text lies on top.
        org.eclipse.swt.graphics.Point extent = gc.stringExtent(text);
        fillRectangle(x, y, extent.x, extent.y);
        drawString(text, x, y);
    }

    public void fillText(String text, int x, int y) {
        // Delegates to drawText, so unlike fillString no background rectangle is painted.
        drawText(text, x, y);
    }

    @Override
    public void drawText(String text, int x, int y) {
        // Line delimiters are honoured, so multi-line text becomes one text element with a tspan
        // for each further line.
        appendText(text, x, y, true);
    }

    private void appendText(String text, int x, int y, boolean processDelimiters) {
        int lineHeight = getFontMetrics().getHeight();
        // Draw2d's y is the top of the text, while SVG's y is the baseline, so the ascent is
        // added. With y 10 and ascent 12, the baseline is 22.
        int baseline = y + getFontMetrics().getAscent();
        // \R matches any line break, including \r\n. The limit -1 keeps trailing empty strings, so
        // "a\n" yields two lines and the empty second tspan still advances one line.
        String[] lines = processDelimiters ? text.split("\\R", -1) : new String[] {text};
        StringBuilder element = new StringBuilder("<text x=\"").append(x)
            .append("\" y=\"").append(baseline).append("\"")
            .append(fontAttributes()).append(" fill=\"").append(color(getForegroundColor())).append("\"")
            .append(opacityAttribute()).append(transformAttribute()).append(" xml:space=\"preserve\">");
        for (int i = 0; i < lines.length; i++) {
            if (i == 0) {
                element.append(escape(lines[i]));
            } else {
                // Each further line resets x to the left edge and moves down one line height
                // relative to the previous line.
                element.append("<tspan x=\"").append(x).append("\" dy=\"")
                    .append(lineHeight).append("\">").append(escape(lines[i])).append("</tspan>");
            }
        }
        append(element.append("</text>").toString());
    }

    /**
     * Renders the layout into a raster over the background colour, then makes that colour
     * transparent and emits the result through drawImage. The layout therefore appears in the SVG
     * as an embedded PNG rather than as text.
     */
    public void drawTextLayout(TextLayout layout, int x, int y, int selectionStart, int selectionEnd,
                               Color selectionForeground, Color selectionBackground) {
        org.eclipse.swt.graphics.Rectangle bounds = layout.getBounds();
        // An empty layout emits nothing, and no image is created for it.
        if (bounds.isEmpty()) {
            return;
        }
        Image image = new Image(null, bounds.width, bounds.height);
        try {
            GC gc = new GC(image);
            try {
                // The GC copies the current graphics settings so the layout renders with the same
                // font, colours and antialiasing as direct drawing. It draws opaque, so the
                // background stays exactly that colour; the image's opacity applies the alpha once.
                gc.setAdvanced(getAdvanced());
                gc.setAlpha(255);
                gc.setAntialias(getAntialias());
                gc.setFillRule(getFillRule());
                gc.setFont(getFont());
                gc.setInterpolation(getInterpolation());
                gc.setLineAttributes(getLineAttributes());
                gc.setTextAntialias(getTextAntialias());
                gc.setBackground(getBackgroundColor());
                gc.setForeground(getForegroundColor());
                gc.fillRectangle(image.getBounds());
                layout.draw(gc, 0, 0, selectionStart, selectionEnd, selectionForeground, selectionBackground);
            } finally {
                gc.dispose();
            }
            ImageData data = image.getImageData();
            // Pixels whose value equals the background colour become transparent, leaving only the
            // text and selection visible over whatever lies beneath.
            data.transparentPixel = data.palette.getPixel(getBackgroundColor().getRGB());
            // A second image is built from the changed data; it and the raster are both disposed
            // in finally blocks, even if drawing fails.
            Image transparentImage = new Image(null, data);
            try {
                drawImage(transparentImage, x, y);
            } finally {
                transparentImage.dispose();
            }
        } finally {
            image.dispose();
        }
    }

    public void drawImage(Image image, int x, int y) {
        org.eclipse.swt.graphics.Rectangle bounds = image.getBounds();
        // Draws the whole image at its natural size.
        appendImage(image, x, y, bounds.width, bounds.height, 0, 0, bounds.width, bounds.height);
    }

    public void drawImage(Image image, int x, int y, int width, int height) {
        org.eclipse.swt.graphics.Rectangle bounds = image.getBounds();
        // Draws the whole image scaled to the given width and height.
        appendImage(image, x, y, width, height, 0, 0, bounds.width, bounds.height);
    }

    public void drawImage(Image image, int srcX, int srcY, int srcWidth, int srcHeight,
                          int destX, int destY, int destWidth, int destHeight) {
        // appendImage takes the destination first, so the arguments are reordered here.
        appendImage(image, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight);
    }

    private String rectangle(int x, int y, int width, int height, int arcWidth, int arcHeight,
                             boolean fill) {
        // The radius attributes are omitted only when both arc sizes are zero or negative. An
        // arcWidth of 10 and arcHeight of 6 give rx 5 and ry 3.
        String radius = arcWidth <= 0 && arcHeight <= 0? "" :
            " rx=\"" + format(arcWidth / 2.0) + "\" ry=\"" + format(arcHeight / 2.0) + "\"";
        return "<rect x=\"" + x + "\" y=\"" + y + "\" width=\"" + width + "\" height=\""
            + height + "\"" + radius + paintAttributes(fill) + transformAttribute() + "/>";
    }

    private String ellipse(int x, int y, int width, int height, boolean fill) {
        // The centre and radii come from the bounding box. With x 0 and width 5, cx and rx are
        // both 2.5.
        return "<ellipse cx=\"" + format(x + width / 2.0) + "\" cy=\"" + format(y + height / 2.0)
            + "\" rx=\"" + format(width / 2.0) + "\" ry=\"" + format(height / 2.0) + "\""
            + paintAttributes(fill) + transformAttribute() + "/>";
    }

    private String polyline(PointList points, boolean close, boolean fill) {
        return polyline(points.toIntArray(), close, fill);
    }

    private String polyline(int[] points, boolean close, boolean fill) {
        StringBuilder value = new StringBuilder();
        // Reads the array in x,y pairs, so {0,0,10,5} becomes "0,0 10,5". An odd-length array
        // throws ArrayIndexOutOfBoundsException when reading the last y.
        for (int i = 0; i < points.length; i += 2) {
            if (i > 0) {
                value.append(' ');
            }
            value.append(points[i]).append(',').append(points[i + 1]);
        }
        // A polygon closes its outline implicitly, whereas a polyline leaves it open.
        String tag = close ? "polygon" : "polyline";
        return "<" + tag + " points=\"" + value + "\"" + paintAttributes(fill) + transformAttribute() + "/>";
    }

    private String shape(Shape shape, boolean fill) {
        StringBuilder path = new StringBuilder();
        double[] coordinates = new double[6];
        // A null transform keeps the coordinates in user space; the current transform is applied
        // once through the transform attribute instead. Arcs come out as cubic segments.
        PathIterator iterator = shape.getPathIterator(null);
        while (!iterator.isDone()) {
            int type = iterator.currentSegment(coordinates);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    command(path, "M", coordinates, 2);
                    break;
                case PathIterator.SEG_LINETO:
                    command(path, "L", coordinates, 2);
                    break;
                case PathIterator.SEG_QUADTO:
                    command(path, "Q", coordinates, 4);
                    break;
                case PathIterator.SEG_CUBICTO:
                    command(path, "C", coordinates, 6);
                    break;
                case PathIterator.SEG_CLOSE:
                    path.append("Z ");
                    break;
                default:
                    throw new IllegalStateException("Unsupported path segment: " + type);
            }
            iterator.next();
        }
        return "<path d=\"" + path + "\"" + paintAttributes(fill) + transformAttribute() + "/>";
    }

    /**
     * Writes coordinate pairs as "x,y ", so a move to (3,4) becomes "M3,4 ".
     */
    private static void command(StringBuilder path, String command, double[] coordinates, int count) {
        path.append(command);
        for (int i = 0; i < count; i++) {
            path.append(format(coordinates[i])).append(i % 2 == 0 ? ',' : ' ');
        }
    }

    private String pathData(PathData data) {
        StringBuilder path = new StringBuilder();
        int point = 0;
        // SWT stores every segment's coordinates in one flat array, so the index advances by the
        // count each segment consumes; a close consumes none.
        for (byte type : data.types) {
            switch (type) {
                case SWT.PATH_MOVE_TO:
                    point = pathCommand(path, "M", data.points, point, 2);
                    break;
                case SWT.PATH_LINE_TO:
                    point = pathCommand(path, "L", data.points, point, 2);
                    break;
                case SWT.PATH_QUAD_TO:
                    point = pathCommand(path, "Q", data.points, point, 4);
                    break;
                case SWT.PATH_CUBIC_TO:
                    point = pathCommand(path, "C", data.points, point, 6);
                    break;
                case SWT.PATH_CLOSE:
                    path.append("Z ");
                    break;
                default:
                    throw new IllegalStateException("Unsupported SWT path segment: " + type);
            }
        }
        return path.toString();
    }

    /**
     * Mirrors pathData but builds an AWT path, which the clip methods need for area intersection.
     * Java evaluates the arguments left to right, so the point++ reads stay in order.
     */
    private static Path2D toAWTPath(PathData data) {
        Path2D.Float path = new Path2D.Float();
        int point = 0;
        for (byte type : data.types) {
            switch (type) {
                case SWT.PATH_MOVE_TO:
                    path.moveTo(data.points[point++], data.points[point++]);
                    break;
                case SWT.PATH_LINE_TO:
                    path.lineTo(data.points[point++], data.points[point++]);
                    break;
                case SWT.PATH_QUAD_TO:
                    path.quadTo(data.points[point++], data.points[point++],
                        data.points[point++], data.points[point++]);
                    break;
                case SWT.PATH_CUBIC_TO:
                    path.curveTo(data.points[point++], data.points[point++],
                        data.points[point++], data.points[point++],
                        data.points[point++], data.points[point++]);
                    break;
                case SWT.PATH_CLOSE:
                    path.closePath();
                    break;
                default:
                    throw new IllegalStateException("Unsupported SWT path segment: " + type);
            }
        }
        return path;
    }

    private static int pathCommand(StringBuilder path, String command, float[] points, int offset, int count) {
        path.append(command);
        for (int i = 0; i < count; i++) {
            path.append(format(points[offset + i])).append(i % 2 == 0 ? ',' : ' ');
        }
        // The returned index is where the next segment's coordinates start.
        return offset + count;
    }

    private void appendImage(Image image, int x, int y, int width, int height, int srcX, int srcY,
                             int srcWidth, int srcHeight) {
        org.eclipse.swt.graphics.Rectangle bounds = image.getBounds();
        // Maps the source region onto the destination. The whole image is positioned and scaled so
        // the source region lands exactly on the destination, and then it is clipped to the
        // destination rectangle. With source (10,0,20,20) and destination (100,50,40,40), the
        // scale is 2, the image x is 80 and the drawn width is twice the image width.
        double scaleX = (double) width / srcWidth;
        double scaleY = (double) height / srcHeight;
        double imageX = x - srcX * scaleX;
        double imageY = y - srcY * scaleY;

        String clipId = "imageClip" + nextId++;
        // This clipPath uses the default user-space units, and the rect carries the current
        // transform so it lines up with the transformed image.
        definitions.append("<clipPath id=\"").append(clipId).append("\"><rect x=\"")
            .append(x).append("\" y=\"").append(y).append("\" width=\"").append(width)
            .append("\" height=\"").append(height).append("\"").append(transformAttribute())
            .append("/>").append("</clipPath>");

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] {image.getImageData()};
        // The whole image is encoded as PNG, not just the source region, and embedded as a base64
        // data URI. Any active clips still wrap the group through append.
        loader.save(output, SWT.IMAGE_PNG);
        String element = "<g clip-path=\"url(#" + clipId + ")\"><image x=\"" + format(imageX)
            + "\" y=\"" + format(imageY) + "\" width=\"" + format(bounds.width * scaleX)
            + "\" height=\"" + format(bounds.height * scaleY) + "\" href=\"data:image/png;base64,"
            + Base64.getEncoder().encodeToString(output.toByteArray()) + "\"" + opacityAttribute()
            + transformAttribute() + "/></g>";
        append(element);
    }

    private String paintAttributes(boolean fill) {
        // Fills use the background colour with no stroke, and outlines use the foreground colour
        // with no fill. The opacity is written once, inside whichever branch applies.
        return fill ? " fill=\"" + color(getBackgroundColor()) + "\" stroke=\"none\""
            + opacityAttribute() : " fill=\"none\"" + strokeAttributes();
    }

    private String strokeAttributes() {
        LineAttributes line = new LineAttributes(1f);
        getLineAttributes(line);
        // A zero width is written as 1 because a zero stroke width draws nothing in SVG.
        double lineWidth = line.width == 0f ? 1.0 : line.width;
        StringBuilder attributes = new StringBuilder();
        attributes.append(" stroke=\"").append(color(getForegroundColor())).append("\"")
            .append(" stroke-width=\"").append(format(lineWidth)).append("\"")
            .append(" stroke-linecap=\"")
            .append(switch (line.cap) {
                case SWT.CAP_ROUND -> "round";
                case SWT.CAP_SQUARE -> "square";
                default -> "butt";
            }).append("\"")
            .append(" stroke-linejoin=\"")
            .append(switch (line.join) {
                case SWT.JOIN_ROUND -> "round";
                case SWT.JOIN_BEVEL -> "bevel";
                default -> "miter";
            }).append("\"")
            .append(" stroke-miterlimit=\"").append(format(line.miterLimit)).append("\"");

        float[] dash = line.dash;
        // A dash array set explicitly is written unchanged. The named styles use fixed patterns
        // scaled by the line width, so LINE_DASH at width 2 becomes "12 6".
        boolean customDash = dash != null;
        if (!customDash) {
            dash = switch (line.style) {
                case SWT.LINE_DASH -> new float[] {6, 3};
                case SWT.LINE_DOT -> new float[] {1, 2};
                case SWT.LINE_DASHDOT -> new float[] {6, 3, 1, 3};
                case SWT.LINE_DASHDOTDOT -> new float[] {6, 3, 1, 3, 1, 3};
                default -> null;
            };
        }
        if (dash != null) {
            attributes.append(" stroke-dasharray=\"");
            for (int i = 0; i < dash.length; i++) {
                if (i > 0) {
                    attributes.append(' ');
                }
                attributes.append(format(customDash ? dash[i] : dash[i] * lineWidth));
            }
            // The dash offset is written only when a dash pattern is present.
            attributes.append("\" stroke-dashoffset=\"").append(format(line.dashOffset)).append("\"");
        }
        return attributes.append(opacityAttribute()).toString();
    }

    private String fontAttributes() {
        // Only the first FontData is used. Its height is in points, hence the pt unit.
        FontData data = getFont().getFontData()[0];
        StringBuilder attributes = new StringBuilder();
        attributes.append(" font-family=\"").append(escape(data.getName())).append("\"")
            .append(" font-size=\"").append(data.getHeight()).append("pt\"");
        if ((data.getStyle() & SWT.BOLD) != 0) {
            attributes.append(" font-weight=\"bold\"");
        }
        if ((data.getStyle() & SWT.ITALIC) != 0) {
            attributes.append(" font-style=\"italic\"");
        }
        return attributes.toString();
    }

    private String opacityAttribute() {
        // Opacity is written only below full alpha. An alpha of 128 gives opacity 0.502.
        return getAlpha() < 255 ? " opacity=\"" + format(getAlpha() / 255.0) + "\"" : "";
    }

    private String fillRuleAttribute(String attribute) {
        // The attribute name is passed in so the same rule serves both clip-rule on clips and
        // fill-rule on filled paths.
        return " " + attribute + "=\"" + (getFillRule() == SWT.FILL_EVEN_ODD ? "evenodd" : "nonzero") + "\"";
    }

    private String transformAttribute() {
        // With no transform the attribute is omitted to keep elements short.
        if (state.transform.isIdentity()) {
            return "";
        }
        double[] matrix = new double[6];
        // getMatrix returns m00 m10 m01 m11 m02 m12, which is SVG's matrix(a b c d e f) order. A
        // translation by (5,7) becomes "matrix(1 0 0 1 5 7)".
        state.transform.getMatrix(matrix);
        return " transform=\"matrix(" + format(matrix[0]) + " " + format(matrix[1]) + " "
            + format(matrix[2]) + " " + format(matrix[3]) + " " + format(matrix[4])
            + " " + format(matrix[5]) + ")\"";
    }

    private void addClip(String shape) {
        String id = "clip" + nextId++;
        // userSpaceOnUse makes the clip shape use the coordinates of the referencing group, which
        // has no transform, so the shape's own transform attribute places it.
        definitions.append("<clipPath id=\"").append(id).append("\" clipPathUnits=\"userSpaceOnUse\">")
            .append(shape).append("</clipPath>");
        state.clips.add(id);
    }

    private void append(String element) {
        // Each active clip id becomes one nested group, so the element is clipped by the
        // intersection of all clips. Two clips produce g, g, the element, then two closing tags.
        for (String clip : state.clips) {
            elements.append("<g clip-path=\"url(#").append(clip).append(")\">");
        }
        elements.append(element);
        for (int i = 0; i < state.clips.size(); i++) {
            elements.append("</g>");
        }
        elements.append('\n');
    }

    private static String color(Color color) {
        RGB rgb = color.getRGB();
        // Writes lowercase #rrggbb; the red, green and blue components are used and any alpha is
        // handled separately by opacityAttribute.
        return String.format(Locale.ROOT, "#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
    }

    private static String format(double value) {
        // Whole numbers are written without a decimal point. Other values are rounded to three
        // decimals with trailing zeros stripped: 2.5 gives "2.500" then "2.5", and 1.0004 gives
        // "1.000" then "1." then "1".
        if (value == Math.rint(value)) {
            return Long.toString(Math.round(value));
        }
        return String.format(Locale.ROOT, "%.3f", value)
            .replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private static String escape(String text) {
        // Used for both text content and attribute values. Apostrophes are left unescaped because
        // every attribute here is double-quoted.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }

    /**
     * The drawing state that pushState saves and popState restores, alongside the superclass's own
     * state.
     */
    private static final class State {
        private AffineTransform transform = new AffineTransform();
        private List<String> clips = new ArrayList<>();
        /**
         * Held in device space so that getClip can map it back through any later transform.
         */
        private Area clip;

        /**
         * Leaves the clip null; it is used only by copy, which sets every field.
         */
        private State() {
        }

        private State(int width, int height) {
            this.clip = new Area(new java.awt.Rectangle(0, 0, width, height));
        }

        /**
         * Copies the transform, the id list and the area, so the stack entries and the live state
         * never share mutable objects.
         */
        private State copy() {
            State copy = new State();
            copy.transform = new AffineTransform(transform);
            copy.clips = new ArrayList<>(clips);
            copy.clip = new Area(clip);
            return copy;
        }
    }
}
