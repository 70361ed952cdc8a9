/*
 * Checks the SVG markup that SVGGraphics builds from draw2d-style drawing calls. The tests cover
 * clip and transform state across push, restore and pop, multi-line text, dash and opacity output,
 * and a text layout drawn under alpha. Each test draws first and reads the result through
 * elements(), which also requires the whole document to parse as XML.
 */
package com.renritor.ui.editors.erd.svg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SVGGraphicsTest {

    private final Image image = new Image(Display.getDefault(), 10, 10);
    private final GC gc = new GC(image);
    private final SVGGraphics graphics = new SVGGraphics(gc, 200, 100);

    @AfterEach
    void dispose() {
        gc.dispose();
        image.dispose();
    }

    /** The element lines between the definitions and the closing tag; the document must parse. */
    private String elements() throws Exception {
        String document = graphics.getSVGDocument();
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)));
        // Adding 8, the length of the closing defs tag and its newline, starts the cut just after
        // the definitions; the cut ends before the closing svg tag.
        return document.substring(document.indexOf("</defs>\n") + 8, document.indexOf("</svg>"));
    }

    @Test
    void stateStackKeepsClipsAndTransforms() throws Exception {
        graphics.pushState();
        graphics.translate(10, 20);
        graphics.clipRect(new Rectangle(0, 0, 50, 50));
        graphics.drawPoint(1, 2);
        assertEquals(new Rectangle(0, 0, 50, 50), graphics.getClip(new Rectangle()));
        // restoreState returns to the pushed state but keeps it on the stack, so the scale set
        // afterwards is dropped by popState and the third point has no transform.
        graphics.restoreState();
        graphics.drawPoint(3, 4);
        graphics.scale(0.5);
        graphics.popState();
        graphics.drawPoint(5, 6);

        String[] lines = elements().split("\n");
        // matrix(1 0 0 1 10 20) is the translation by (10, 20); the clip becomes a group around
        // the element, and the clip rectangle carries the same matrix.
        assertEquals("<g clip-path=\"url(#clip0)\"><circle cx=\"1\" cy=\"2\" r=\"0.5\" fill=\"#000000\""
            + " transform=\"matrix(1 0 0 1 10 20)\"/></g>", lines[0]);
        assertEquals("<circle cx=\"3\" cy=\"4\" r=\"0.5\" fill=\"#000000\"/>", lines[1]);
        assertEquals("<circle cx=\"5\" cy=\"6\" r=\"0.5\" fill=\"#000000\"/>", lines[2]);
        assertTrue(graphics.getSVGDocument().contains("<clipPath id=\"clip0\" clipPathUnits=\"userSpaceOnUse\">"
            + "<rect x=\"0\" y=\"0\" width=\"50\" height=\"50\" transform=\"matrix(1 0 0 1 10 20)\"/></clipPath>"));
    }

    @Test
    void textBreaksIntoLinesOnlyForDrawText() throws Exception {
        int height = graphics.getFontMetrics().getHeight();
        graphics.drawText("a<b\nc", 5, 5);
        graphics.drawString("d\ne", 5, 5);
        String elements = elements();
        // drawText escapes < as &lt; and starts each further line as a tspan back at x 5, one font
        // height lower; drawString's text follows at y 5 plus the ascent.
        assertTrue(elements.contains(">a&lt;b<tspan x=\"5\" dy=\"" + height + "\">c</tspan></text>\n<text x=\"5\" y=\""
            + (5 + graphics.getFontMetrics().getAscent()) + "\""), elements);
        // drawString keeps the newline inside one text element and preserves it with xml:space.
        assertTrue(elements.endsWith(" xml:space=\"preserve\">d\ne</text>\n"), elements);
    }

    @Test
    void strokesScaleDashesAndFormatNumbers() throws Exception {
        graphics.setLineWidth(2);
        graphics.setLineStyle(SWT.LINE_DASH);
        graphics.drawLine(0, 0, 10, 0);
        graphics.setLineDash(new float[] {1.5f, 2});
        graphics.setAlpha(128);
        graphics.drawLine(0, 0, 10, 0);
        String[] lines = elements().split("\n");
        // At line width 2 the LINE_DASH pattern is expected as 12 6, scaled by the width, and the
        // width is written with no decimal part.
        assertTrue(lines[0].contains(" stroke-width=\"2\"") && lines[0].contains(" stroke-dasharray=\"12 6\""), lines[0]);
        // An explicit dash array stays as given, and alpha 128 is 128 / 255 = 0.50196, written to
        // three decimals as 0.502.
        assertTrue(lines[1].contains(" stroke-dasharray=\"1.5 2\"") && lines[1].contains(" opacity=\"0.502\""), lines[1]);
    }

    @Test
    void textLayoutUnderAlphaKeysOutItsBackground() throws Exception {
        TextLayout layout = new TextLayout(Display.getDefault());
        layout.setText("x");
        graphics.setBackgroundColor(new Color(255, 255, 0));
        graphics.setAlpha(128);
        graphics.drawTextLayout(layout, 0, 0, -1, -1, null, null);
        layout.dispose();
        String image = elements();
        // Splitting on the attribute and subtracting one counts its occurrences.
        assertEquals(1, image.split(" opacity=").length - 1, image);
        // Adding 7, the length of base64 and its comma, starts the cut at the encoded PNG; the cut
        // ends at the next quote.
        String png = image.substring(image.indexOf("base64,") + 7, image.indexOf('"', image.indexOf("base64,")));
        ImageData data = new ImageLoader().load(new ByteArrayInputStream(Base64.getDecoder().decode(png)))[0];
        // the background is drawn at full alpha, so it is keyed out; the opacity applies once
        assertEquals(0, data.getAlpha(0, 0));
    }
}
