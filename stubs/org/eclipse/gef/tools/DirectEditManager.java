// Stand-in for GEF's DirectEditManager (GEF): runs an in-place cell editor on a part and commits it as a command.
package org.eclipse.gef.tools;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.widgets.Composite;

public abstract class DirectEditManager {

    private final GraphicalEditPart source;
    private final Class<?> editorType;
    private final CellEditorLocator locator;
    private CellEditor cellEditor;
    private boolean committing;

    public DirectEditManager(GraphicalEditPart source, Class<?> editorType, CellEditorLocator locator) {
        this.source = source;
        this.editorType = editorType;
        this.locator = locator;
    }

    public void show() {
        if (cellEditor != null) {
            return;
        }
        try {
            cellEditor = (CellEditor) editorType.getConstructor(Composite.class).newInstance(source.getViewer().getControl());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        initCellEditor();
        locator.relocate(cellEditor);
        cellEditor.activate();
        cellEditor.getControl().setVisible(true);
        cellEditor.setFocus();
        cellEditor.addListener(new ICellEditorListener() {
            @Override
            public void applyEditorValue() {
                commit();
            }

            @Override
            public void cancelEditor() {
                bringDown();
            }

            @Override
            public void editorValueChanged(boolean oldValidState, boolean newValidState) {
                source.showSourceFeedback(createDirectEditRequest());
            }
        });
    }

    protected abstract void initCellEditor();

    // Runs the part's command for a valid value on the command stack, then closes the editor.
    protected void commit() {
        if (committing || cellEditor == null) {
            return;
        }
        committing = true;
        try {
            // GEF's DirectEditManager runs the command only when the value changed while the
            // editor was open; this stub runs it for any valid value, changed or not.
            if (cellEditor.isValueValid()) {
                Command command = source.getCommand(createDirectEditRequest());
                source.getViewer().getEditDomain().getCommandStack().execute(command);
            }
        } finally {
            bringDown();
            committing = false;
        }
    }

    protected void bringDown() {
        CellEditor editor = cellEditor;
        cellEditor = null;
        if (editor != null) {
            editor.deactivate();
            editor.dispose();
        }
    }

    protected DirectEditRequest createDirectEditRequest() {
        DirectEditRequest request = new DirectEditRequest();
        request.setCellEditor(cellEditor);
        return request;
    }

    protected CellEditor getCellEditor() {
        return cellEditor;
    }

    protected GraphicalEditPart getEditPart() {
        return source;
    }
}
