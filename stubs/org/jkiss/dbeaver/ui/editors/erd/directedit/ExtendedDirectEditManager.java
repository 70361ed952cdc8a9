// Stand-in for the host's ExtendedDirectEditManager: edits a label in a validated text cell editor.
package org.jkiss.dbeaver.ui.editors.erd.directedit;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDGraphicalViewer;

public class ExtendedDirectEditManager extends DirectEditManager {

    private final Label label;
    private final ICellEditorValidator validator;

    public ExtendedDirectEditManager(GraphicalEditPart source, Class<?> editorType, CellEditorLocator locator,
                                     Label label, ICellEditorValidator validator) {
        super(source, editorType, locator);
        this.label = label;
        this.validator = validator;
    }

    @Override
    protected void initCellEditor() {
        getCellEditor().setValue(label.getText());
        getCellEditor().setValidator(validator);
        getCellEditor().getControl().setFont(label.getFont());
    }

    @Override
    public void show() {
        super.show();
        ((ERDGraphicalViewer) getEditPart().getViewer()).setActiveDirectEditManager(this);
    }

    @Override
    protected void bringDown() {
        super.bringDown();
        ((ERDGraphicalViewer) getEditPart().getViewer()).setActiveDirectEditManager(null);
    }

    @Override
    public CellEditor getCellEditor() {
        return super.getCellEditor();
    }
}
