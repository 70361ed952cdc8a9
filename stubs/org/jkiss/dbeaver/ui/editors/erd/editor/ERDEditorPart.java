// Stand-in for the host's ERDEditorPart: the ERD editor.
package org.jkiss.dbeaver.ui.editors.erd.editor;

import java.beans.*;
import java.io.*;

import org.eclipse.core.runtime.*;
import org.eclipse.draw2d.*;
import org.eclipse.gef.*;
import org.eclipse.gef.commands.*;
import org.eclipse.gef.editparts.*;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;
import org.eclipse.ui.part.*;
import org.jkiss.dbeaver.*;
import org.jkiss.dbeaver.model.edit.*;
import org.jkiss.dbeaver.ui.editors.erd.export.*;
import org.jkiss.dbeaver.ui.editors.erd.model.*;
import org.jkiss.dbeaver.ui.editors.erd.part.*;

public class ERDEditorPart extends EditorPart {

    private final EntityDiagram diagram;
    private final DBECommandContext commandContext;
    private ConnectionRouter connectionRouter = ConnectionRouter.NULL;
    private DefaultEditDomain editDomain;
    private ERDGraphicalViewer viewer;
    private boolean editMode;
    private boolean paletteShown;

    // join 4; after each command, undo or redo the parts follow the model
    private final PropertyChangeListener diagramListener = event -> getDiagram().getModelAdapter().handlePropertyChange(this, event);
    private final CommandStackEventListener stackListener = event -> {
        if (event.isPostChangeEvent()) {
            refreshParts();
        }
    };

    public ERDEditorPart(EntityDiagram diagram, DBECommandContext commandContext) {
        this.diagram = diagram;
        this.commandContext = commandContext;
    }

    @Override
    public void init(IEditorSite site, IEditorInput input) {
        setSite(site);
        setInput(input);
    }

    public void setConnectionRouter(ConnectionRouter router) {
        this.connectionRouter = router == null ? ConnectionRouter.NULL : router;
    }

    public ConnectionRouter getConnectionRouter() {
        return connectionRouter;
    }

    @Override
    public void createPartControl(Composite parent) {
        editDomain = new DefaultEditDomain(this);
        viewer = new ERDGraphicalViewer(this);
        viewer.createControl(parent);
        viewer.getRootFigure().setFont(viewer.getControl().getFont());
        editDomain.addViewer(viewer);
        viewer.setEditPartFactory(DiagramPart::createPart);
        ((ConnectionLayer) ((LayerManager) viewer.getRootEditPart()).getLayer(LayerConstants.CONNECTION_LAYER)).setConnectionRouter(connectionRouter);
        viewer.setContents(diagram);
        viewer.flush();
        editDomain.getCommandStack().addCommandStackEventListener(stackListener);
        diagram.addPropertyChangeListener(diagramListener);
        diagram.getModelAdapter().handleContentChange(this);
    }

    public void refreshParts() {
        getDiagramPart().refresh();
        for (EditPart entityPart : getDiagramPart().getChildren()) {
            entityPart.refresh();
            entityPart.getChildren().forEach(EditPart::refresh);
        }
        viewer.flush();
    }

    public EntityDiagram getDiagram() {
        return diagram;
    }

    public DBECommandContext getCommandContext() {
        return commandContext;
    }

    public CommandStack getCommandStack() {
        return editDomain.getCommandStack();
    }

    public ERDGraphicalViewer getViewer() {
        return viewer;
    }

    public DiagramPart getDiagramPart() {
        return (DiagramPart) viewer.getContents();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void showPalette() {
        paletteShown = true;
    }

    public boolean isPaletteShown() {
        return paletteShown;
    }

    public void exportDiagram(ERDExportFormatHandler handler, File file) throws DBException {
        viewer.flush();
        handler.exportDiagram(diagram, viewer.getRootFigure(), getDiagramPart(), file);
    }

    @Override
    public void dispose() {
        diagram.removePropertyChangeListener(diagramListener);
        editDomain.getCommandStack().removeCommandStackEventListener(stackListener);
        super.dispose();
    }

    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
    }

    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }
}
