// Stand-in for the host's ERDGraphicalViewer: the ERD editor's GEF viewer.
package org.jkiss.dbeaver.ui.editors.erd.editor;

import org.eclipse.gef.ui.parts.GraphicalViewerImpl;
import org.jkiss.dbeaver.ui.editors.erd.directedit.ExtendedDirectEditManager;
import org.jkiss.dbeaver.ui.editors.erd.directedit.ValidationMessageHandler;

public class ERDGraphicalViewer extends GraphicalViewerImpl {

    private final ERDEditorPart editor;
    private final ValidationMessageHandler validationHandler = new ValidationMessageHandler();
    private ExtendedDirectEditManager activeDirectEditManager;

    public ERDGraphicalViewer(ERDEditorPart editor) {
        this.editor = editor;
    }

    public ERDEditorPart getEditor() {
        return editor;
    }

    public ValidationMessageHandler getValidationHandler() {
        return validationHandler;
    }

    public ExtendedDirectEditManager getActiveDirectEditManager() {
        return activeDirectEditManager;
    }

    public void setActiveDirectEditManager(ExtendedDirectEditManager manager) {
        this.activeDirectEditManager = manager;
    }
}
