/*
 * Keeps an in-place editor's control exactly over an editable label, so the typed text sits where
 * the label was drawn.
 */
package com.renritor.ui.editors.erd.edit;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Control;
import org.jkiss.dbeaver.ui.editors.erd.figures.EditableLabel;

/**
 * Places the cell editor's control over the label, in the viewer's coordinates.
 */
public class LabelCellEditorLocator implements CellEditorLocator {

    private final EditableLabel label;

    public LabelCellEditorLocator(EditableLabel label) {
        this.label = label;
    }

    @Override
    public void relocate(CellEditor celleditor) {
        Control control = celleditor.getControl();
        // The bounds are copied because translateToAbsolute changes the rectangle in place, and
        // the label's own bounds must not move.
        Rectangle rect = label.getBounds().getCopy();
        label.translateToAbsolute(rect);
        control.setBounds(rect.x, rect.y, rect.width, rect.height);
    }
}
