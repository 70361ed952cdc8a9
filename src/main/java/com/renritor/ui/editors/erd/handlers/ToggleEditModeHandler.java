/*
 * Toggles the editable state of the active ER diagram and keeps a checkable menu or toolbar
 * element in step with it. execute finds the ERD editor behind the active editor and flips the
 * mode only when the diagram's model adapter is an ERDEditableModelAdapter. updateElement reads
 * the same adapter to set the element's checked state. Both methods leave other editors and
 * adapters untouched.
 */
package com.renritor.ui.editors.erd.handlers;

import com.renritor.ui.editors.erd.model.ERDEditableModelAdapter;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDModelAdapter;
import org.jkiss.dbeaver.utils.RuntimeUtils;

public class ToggleEditModeHandler extends AbstractHandler implements IElementUpdater {

    private static final Log log = Log.getLog(ToggleEditModeHandler.class);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // No ERD editor behind the active editor means nothing to toggle, so the handler returns
        // without action.
        IEditorPart editor = HandlerUtil.getActiveEditor(event);
        ERDEditorPart erdEditor = RuntimeUtils.getObjectAdapter(editor, ERDEditorPart.class);
        if (erdEditor == null) {
            return null;
        }

        ERDModelAdapter modelAdapter = erdEditor.getDiagram().getModelAdapter();
        // supportsModelEdit returns the adapter's edit flag, so passing its negation flips it;
        // setEditMode then fires the edit-mode property change on the diagram.
        if (modelAdapter instanceof ERDEditableModelAdapter) {
            ((ERDEditableModelAdapter) modelAdapter).setEditMode(!modelAdapter.supportsModelEdit());
        }
        return null;
    }

    @Override
    public void updateElement(UIElement element, Map parameters) {
        // When there is no window, page, editor or ERD editor, the element keeps its previous
        // checked state.
        final IWorkbenchWindow activeWindow = element.getServiceLocator().getService(IWorkbenchWindow.class);
        if (activeWindow == null || activeWindow.getActivePage() == null) {
            return;
        }
        IEditorPart editor = activeWindow.getActivePage().getActiveEditor();
        if (editor == null) {
            return;
        }
        ERDEditorPart erdEditor = RuntimeUtils.getObjectAdapter(editor, ERDEditorPart.class);
        if (erdEditor == null) {
            return;
        }

        ERDModelAdapter modelAdapter = erdEditor.getDiagram().getModelAdapter();
        // Other adapter types leave the element's checked state unchanged, since only this adapter
        // has a mode to show.
        if (modelAdapter instanceof ERDEditableModelAdapter) {
            element.setChecked(modelAdapter.supportsModelEdit());
        }
    }
}
