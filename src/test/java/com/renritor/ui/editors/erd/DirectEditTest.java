/*
 * Drives in-place renaming of tables and columns, either by sending a DirectEditRequest and typing
 * into the SWT Text control, or through workbench.directEdit with a point and a new name. The
 * tests check that a rename reaches both the model and the label and can be undone. They also
 * check that edit mode and the label hit area decide whether an editor opens, and that blank,
 * unchanged, refused or failing names leave the name, the command stack and the command context
 * untouched. Each test builds its own fixture; close restores the default managers.
 */
package com.renritor.ui.editors.erd;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectRenamer;
import org.jkiss.dbeaver.model.memory.MemoryColumn;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.registry.ObjectManagerRegistry;
import org.jkiss.dbeaver.runtime.DBPPlatformUI.ShownError;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.editors.erd.figures.EditableLabel;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DirectEditTest {

    /**
     * A single shared instance lets refusedOrFailedRenameKeepsTheName assert that the shown error
     * is this exact object.
     */
    private static final DBException LOCKED = new DBException("locked");
    /**
     * The registry is platform-wide, so managers registered by one test stay in place until close
     * restores the defaults.
     */
    private final ObjectManagerRegistry registry = DBWorkbench.getPlatform().getEditorsRegistry();
    private ErdFixture f;

    @AfterEach
    void close() {
        f.close();
        registry.registerDefaults();
    }

    private void openInEditMode() throws Exception {
        f = new ErdFixture(true);
        f.toggleEditMode();
    }

    /**
     * translateToAbsolute works in place, so a copy is converted; the result is in the same viewer
     * coordinates that LabelCellEditorLocator uses.
     */
    private static Rectangle absolute(IFigure figure) {
        Rectangle bounds = figure.getBounds().getCopy();
        figure.translateToAbsolute(bounds);
        return bounds;
    }

    private static Point onName(EntityPart table) {
        return absolute(table.getFigure().getNameLabel()).getCenter();
    }

    private static Point onLabel(AttributePart column) {
        return absolute(column.getFigure()).getCenter();
    }

    /**
     * canRename decides whether the rename is offered at all; renameObject always throws LOCKED,
     * so any rename that is attempted fails.
     */
    private static DBEObjectRenamer<DBSObject> renamer(boolean canRename) {
        return new DBEObjectRenamer<>() {
            public boolean canRenameObject(DBSObject object) {
                return canRename;
            }

            public void renameObject(DBECommandContext ctx, DBSObject object, Map<String, Object> options, String newName)
                throws DBException {
                throw LOCKED;
            }
        };
    }

    @Test
    void renamesTableByTypingOverItsNameLabelAndUndoes() throws Exception {
        openInEditMode();
        EntityPart table = f.part(f.customers);
        EditableLabel label = table.getFigure().getNameLabel();
        Rectangle at = absolute(label);
        DirectEditRequest request = new DirectEditRequest();
        request.setLocation(at.getCenter());
        table.performRequest(request);
        // The active manager's control is a Text that already holds the current name.
        Text text = (Text) table.getViewer().getActiveDirectEditManager().getCellEditor().getControl();
        assertEquals("customers", text.getText());
        // The editor must cover the label's absolute bounds exactly, as LabelCellEditorLocator
        // places it.
        assertEquals(new org.eclipse.swt.graphics.Rectangle(at.x, at.y, at.width, at.height), text.getBounds());

        text.setText("clients");
        // DefaultSelection is the event Enter sends, and it commits the typed value.
        text.notifyListeners(SWT.DefaultSelection, new Event());
        assertEquals("clients", f.customers.getName());
        assertEquals("clients", label.getText());

        // A single undo restores both the model name and the label text.
        f.editor.getCommandStack().undo();
        assertEquals("customers", f.customers.getName());
        assertEquals("customers", label.getText());
    }

    @Test
    void renamesColumnThroughItsLabelAndUndoes() throws Exception {
        openInEditMode();
        AttributePart column = f.part(f.customers, "name");
        MemoryColumn name = f.customers.getColumn("name");

        // directEdit returns true when an editor opened at the point, whatever the outcome of the
        // rename.
        assertTrue(f.workbench.directEdit(column, onLabel(column), "full_name"));
        assertEquals("full_name", name.getName());
        assertEquals("full_name", column.getFigure().getLabel().getText());

        f.editor.getCommandStack().undo();
        assertEquals("name", name.getName());
        assertEquals("name", column.getFigure().getLabel().getText());
    }

    @Test
    void emptyTableNameIsRefusedByTheValidatorAndTheSameNameRenamesNothing() throws Exception {
        openInEditMode();
        EntityPart table = f.part(f.customers);
        // Both the empty and the whitespace-only name open the editor and leave a validator
        // message set.
        for (String empty : List.of("", "  ")) {
            assertTrue(f.workbench.directEdit(table, onName(table), empty));
            assertNotNull(f.editor.getViewer().getValidationHandler().getMessageText(), "'" + empty + "'");
        }
        // Neither invalid name put a command on the stack.
        assertFalse(f.editor.getCommandStack().canUndo());

        // Typing the current name clears the validator message, but no change is applied and no
        // error is shown.
        assertTrue(f.workbench.directEdit(table, onName(table), "customers"));
        assertNull(f.editor.getViewer().getValidationHandler().getMessageText());
        assertEquals("customers", f.customers.getName());
        assertEquals(List.of(), f.context.getAppliedChanges());
        assertNull(DBWorkbench.getPlatformUI().getLastError());
    }

    @Test
    void noEditorOpensOutsideTheLabelOrOutOfEditMode() throws Exception {
        f = new ErdFixture(true);
        EntityPart table = f.part(f.customers);
        AttributePart column = f.part(f.customers, "name");
        // Before edit mode is on, no editor opens on either label.
        assertFalse(f.workbench.directEdit(table, onName(table), "x"));
        assertFalse(f.workbench.directEdit(column, onLabel(column), "x"));

        f.toggleEditMode();
        // In edit mode, a point on the other part's label opens nothing: the table needs its name
        // label and the column its own label.
        assertFalse(f.workbench.directEdit(table, onLabel(column), "x"));
        assertFalse(f.workbench.directEdit(column, onName(table), "x"));
        assertEquals(List.of(), f.context.getAppliedChanges());
    }

    @Test
    void refusedOrFailedRenameKeepsTheName() throws Exception {
        openInEditMode();
        EntityPart table = f.part(f.products);
        AttributePart column = f.part(f.products, "title");
        MemoryColumn title = f.products.getColumn("title");
        // With both renamers refusing, the editors still open but no command is made, which
        // matches EntityDirectEditPolicy returning null, and no error is shown.
        registry.register(MemoryTable.class, renamer(false));
        registry.register(MemoryColumn.class, renamer(false));
        assertTrue(f.workbench.directEdit(table, onName(table), "goods"));
        assertTrue(f.workbench.directEdit(column, onLabel(column), "label"));
        assertFalse(f.editor.getCommandStack().canUndo());
        assertNull(DBWorkbench.getPlatformUI().getLastError());

        // Now the column rename is offered but throws, so the error shows the exact exception and
        // the message bound with the old name "title".
        registry.register(MemoryColumn.class, renamer(true));
        assertTrue(f.workbench.directEdit(column, onLabel(column), "label"));
        ShownError shown = DBWorkbench.getPlatformUI().getLastError();
        assertSame(LOCKED, shown.error());
        assertEquals(NLS.bind(ERDProMessages.erd_rename_object_error, "title"), shown.message());
        assertTrue(shown.message().contains("title"));

        registry.registerDefaults();
        DBWorkbench.getPlatformUI().clearLastError();
        // With the default manager, an empty column name fails in the rename itself and shows the
        // rename error, rather than being caught by a validator message.
        assertTrue(f.workbench.directEdit(column, onLabel(column), ""));
        assertEquals(NLS.bind(ERDProMessages.erd_rename_object_error, "title"),
            DBWorkbench.getPlatformUI().getLastError().message());

        // After the refused, failed and empty attempts, both names are unchanged and no change was
        // applied to the context.
        assertEquals("products", f.products.getName());
        assertEquals("title", title.getName());
        assertEquals(List.of(), f.context.getAppliedChanges());
    }
}
