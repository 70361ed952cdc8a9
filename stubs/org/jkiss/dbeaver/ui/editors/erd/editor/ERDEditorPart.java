// Stand-in for the host's ERDEditorPart: the ERD editor.
package org.jkiss.dbeaver.ui.editors.erd.editor;

import java.beans.PropertyChangeListener;
import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.ui.editors.erd.export.ERDExportFormatHandler;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.jkiss.dbeaver.ui.editors.erd.part.DiagramPart;

public class ERDEditorPart extends EditorPart {

    private final EntityDiagram diagram;
    private final DBECommandContext commandContext;
    private ConnectionRouter connectionRouter = ConnectionRouter.NULL;
    private DefaultEditDomain editDomain;
    private ERDGraphicalViewer viewer;
    private boolean editMode;
    private boolean paletteShown;

    // Property changes go to the model adapter; after each command, undo or redo the diagram follows the database and the parts follow the diagram
    private final PropertyChangeListener diagramListener = event -> getDiagram().getModelAdapter().handlePropertyChange(this, event);
    private final CommandStackEventListener stackListener = event -> {
        if (event.isPostChangeEvent()) {
            try {
                getDiagram().followDatabase(new VoidProgressMonitor());
            } catch (DBException e) {
                // the attributes stay as they were
            }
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

    /**
     * Always false in this stub, so no command marks the editor unsaved; DBeaver's ERD editor
     * takes its dirty state from the command stack.
     */
    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }
}
