/*
 * Exports an ER diagram to a DBML file. The entity list is copied first, then serialized inside a
 * progress service, and the text is written as UTF-8, replacing any existing file contents. Errors
 * and cancellation are both reported as DBException.
 */
package com.renritor.ui.editors.erd.export;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.editors.erd.export.ERDExportFormatHandler;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.jkiss.dbeaver.ui.editors.erd.part.DiagramPart;

public class ERDExportDBML implements ERDExportFormatHandler {

    @Override
    public void exportDiagram(EntityDiagram diagram, IFigure diagramFigure, DiagramPart diagramPart, File targetFile) throws DBException {
        // The copy freezes the entity list before the background run.
        List<ERDEntity> tables = List.copyOf(diagram.getEntities());
        try {
            UIUtils.runInProgressService(monitor -> {
                try {
                    String dbml = DBMLWriter.serialize(monitor, tables);
                    // Checked again after serialization, so a cancel that arrives at the very end
                    // does not write the file.
                    if (monitor.isCanceled()) {
                        throw new InterruptedException();
                    }
                    Files.writeString(targetFile.toPath(), dbml, StandardCharsets.UTF_8);
                } catch (DBException | IOException e) {
                    // The runnable may only throw InvocationTargetException or
                    // InterruptedException, so other checked errors are wrapped here and unwrapped
                    // in the catch below.
                    throw new InvocationTargetException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw new DBException("Error exporting diagram as DBML", e.getTargetException());
        } catch (InterruptedException e) {
            throw new DBException("DBML export canceled", e);
        }
    }
}
