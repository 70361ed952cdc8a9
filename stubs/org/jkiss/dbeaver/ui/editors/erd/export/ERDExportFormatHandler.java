// Stand-in for the host's ERDExportFormatHandler: writes a diagram to a file (join 10).
package org.jkiss.dbeaver.ui.editors.erd.export;

import java.io.*;

import org.eclipse.draw2d.*;
import org.jkiss.dbeaver.*;
import org.jkiss.dbeaver.ui.editors.erd.model.*;
import org.jkiss.dbeaver.ui.editors.erd.part.*;

public interface ERDExportFormatHandler {

    void exportDiagram(EntityDiagram diagram, IFigure diagramFigure, DiagramPart diagramPart, File targetFile) throws DBException;
}
