/*
 * Paints the diagram figure onto an SVG-recording Graphics with its top-left corner moved to the
 * origin, then writes the document to the target file as UTF-8. IO and SWT failures are rethrown
 * as a DBException carrying the save-SVG title. The GC and its backing image are released whether
 * or not the export succeeds.
 */
package com.renritor.ui.editors.erd.svg;

import com.renritor.ui.editors.erd.ERDProMessages;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ui.editors.erd.export.ERDExportFormatHandler;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.jkiss.dbeaver.ui.editors.erd.part.DiagramPart;

/**
 * Exports the diagram figure as a UTF-8 SVG file, painted through SVGGraphics.
 */
public class ERDExportSVG implements ERDExportFormatHandler {

    @Override
    public void exportDiagram(EntityDiagram diagram, IFigure diagramFigure, DiagramPart diagramPart, File targetFile) throws DBException {
        Rectangle bounds = diagramFigure.getBounds();
        // The GC only measures text and fonts; the drawing itself is recorded by SVGGraphics.
        Image image = new Image(null, Math.max(bounds.width, 1), Math.max(bounds.height, 1));
        GC gc = new GC(image);
        try {
            // SVGGraphics gets the figure's real width and height, even when they are zero; only
            // the backing image was raised to at least one pixel.
            SVGGraphics graphics = new SVGGraphics(gc, bounds.width, bounds.height);
            // Shifts drawing by the negative origin, so a figure at (20, 30) is drawn from (0, 0)
            // in the SVG.
            graphics.translate(-bounds.x, -bounds.y);
            diagramFigure.paint(graphics);
            Files.writeString(targetFile.toPath(), graphics.getSVGDocument(), StandardCharsets.UTF_8);
        } catch (IOException | SWTException e) {
            throw new DBException(ERDProMessages.erd_save_svg_title, e);
        } finally {
            // The GC is disposed before the image it draws on.
            gc.dispose();
            image.dispose();
        }
    }
}
