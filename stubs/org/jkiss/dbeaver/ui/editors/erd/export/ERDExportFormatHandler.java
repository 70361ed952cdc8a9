// Stand-in for the host's ERDExportFormatHandler: writes a diagram to a file.
package org.jkiss.dbeaver.ui.editors.erd.export;

import java.io.File;

import org.eclipse.draw2d.IFigure;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.jkiss.dbeaver.ui.editors.erd.part.DiagramPart;

public interface ERDExportFormatHandler {

    void exportDiagram(EntityDiagram diagram, IFigure diagramFigure, DiagramPart diagramPart, File targetFile) throws DBException;
}
