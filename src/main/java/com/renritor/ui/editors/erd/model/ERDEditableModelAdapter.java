/*
 * Adds editing to an ER diagram. It installs GEF edit policies on entity, attribute and
 * association parts, opens in-place name editors on direct-edit requests, and keeps an edit-mode
 * flag. setEditMode fires a property change on the diagram; handlePropertyChange and
 * handleContentChange then call onChangeEditMode, which passes the mode to the editor, shows or
 * hides the Properties view and the palette, and refreshes the switch command's UI. The command
 * context is read once from the first part seen and reused for all later calls.
 */
package com.renritor.ui.editors.erd.model;

import com.renritor.ui.editors.erd.edit.LabelCellEditorLocator;
import com.renritor.ui.editors.erd.edit.TableNameCellEditorValidator;
import com.renritor.ui.editors.erd.policies.AttributeDirectEditPolicy;
import com.renritor.ui.editors.erd.policies.AttributeEditPolicy;
import com.renritor.ui.editors.erd.policies.AttributeForeignKeyEditPolicy;
import com.renritor.ui.editors.erd.policies.EntityDirectEditPolicy;
import com.renritor.ui.editors.erd.policies.EntityEditPolicyExt;
import com.renritor.ui.editors.erd.policies.EntityForeignKeyEditPolicy;
import com.renritor.ui.editors.erd.policies.ForeignKeyEditPolicy;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.erd.ERDDiagram;
import org.jkiss.dbeaver.ui.ActionUtils;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.editors.erd.directedit.ExtendedDirectEditManager;
import org.jkiss.dbeaver.ui.editors.erd.directedit.ValidationMessageHandler;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDGraphicalViewer;
import org.jkiss.dbeaver.ui.editors.erd.figures.AttributeItemFigure;
import org.jkiss.dbeaver.ui.editors.erd.figures.EditableLabel;
import org.jkiss.dbeaver.ui.editors.erd.figures.EntityFigure;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDModelAdapterDefault;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;
import org.jkiss.dbeaver.ui.editors.erd.part.DiagramPart;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;
import org.jkiss.dbeaver.ui.editors.erd.part.PropertyAwarePart;

/**
 * Editable ERD model adapter.
 * Provide necessary policies for model editting
 */
public class ERDEditableModelAdapter extends ERDModelAdapterDefault
{
    /**
     * Property name fired by setEditMode and matched in handlePropertyChange, so both sides must
     * use this constant.
     */
    public static final String PROP_EDIT_MODE = "EDIT_MODE";

    /**
     * Command id refreshed after every mode change, so UI elements bound to it re-query their
     * checked state.
     */
    public static final String COMMAND_EDIT_MODE = "com.renritor.ui.erd.switchEditMode";

    private static final Log log = Log.getLog(ERDEditableModelAdapter.class);
    private ERDDiagram diagram;
    private boolean editMode = false;
    private DBECommandContext commandContext;
    /**
     * Set once getCommandContext has run, so the cached commandContext, even a null one, is never
     * read again.
     */
    private boolean modelInitialized;

    public ERDEditableModelAdapter(ERDDiagram diagram) {
        this.diagram = diagram;
    }

    public void setDiagram(ERDDiagram diagram) {
        this.diagram = diagram;
    }

    @Override
    public boolean supportsModelEdit() {
        return editMode;
    }

    public void setEditMode(boolean editable) {
        // Returning on an unchanged value avoids firing an event, and so avoids re-running
        // onChangeEditMode, when nothing changed.
        if (editable == editMode) {
            return;
        }
        this.editMode = editable;
        // The old value is always the negation of the new one, because equal values returned
        // above.
        diagram.firePropertyChange(PROP_EDIT_MODE, !editable, editable);
    }

    @Override
    public void installPartEditPolicies(EditPart part)
    {
        // Without a command context no policies are installed and the part stays read-only.
        DBECommandContext commandContext = getCommandContext(part);
        if (commandContext == null) {
            return;
        }

        // Policies are installed whatever the current edit mode; the diagram's edit state is
        // checked later, when performPartRequest handles a request.
        if (part instanceof EntityPart) {
            part.installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new EntityDirectEditPolicy());
            part.installEditPolicy(EditPolicy.COMPONENT_ROLE, new EntityEditPolicyExt());
            part.installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new EntityForeignKeyEditPolicy());
        } else if (part instanceof AttributePart) {
            part.installEditPolicy(EditPolicy.COMPONENT_ROLE, new AttributeEditPolicy());
            part.installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new AttributeDirectEditPolicy());
            part.installEditPolicy(EditPolicy.CONTAINER_ROLE, new AttributeForeignKeyEditPolicy((AttributePart) part));
        } else if (part instanceof AssociationPart) {
            part.installEditPolicy(EditPolicy.COMPONENT_ROLE, new ForeignKeyEditPolicy());
        } else if (part instanceof DiagramPart) {
        }
    }

    @Override
    public void performPartRequest(EditPart editPart, Request request)
    {
        // Both checks must pass before any direct edit starts; other request types and part types
        // fall through with no action.
        if (!diagram.isEditEnabled() || getCommandContext(editPart) == null) {
            // Edit disabled or no command context
            return;
        }

        if (editPart instanceof EntityPart) {
            if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
                if (!(request instanceof DirectEditRequest)) {
                    return;
                }
                // The request location is copied because the hit test translates the point in
                // place, which would otherwise alter the request's own location.
                if (!directEditHitTest(((EntityPart) editPart).getFigure(), ((DirectEditRequest)request).getLocation().getCopy())) {
                    return;
                }
                performEntityDirectEdit((EntityPart)editPart);
            }
        } else if (editPart instanceof AttributePart) {
            if (request.getType() == RequestConstants.REQ_DIRECT_EDIT) {
                if (!(request instanceof DirectEditRequest)) {
                    return;
                }
                if (!directEditHitTest(((AttributePart) editPart).getFigure(), ((DirectEditRequest)request).getLocation().getCopy())) {
                    return;
                }
                performAttributeDirectEdit((AttributePart) editPart);
            }
        } else if (editPart instanceof DiagramPart) {

        }
    }

    /**
     * The first part passed in is cast to PropertyAwarePart, so it must be one; its command
     * context then serves every later part handled by this adapter.
     */
    private DBECommandContext getCommandContext(EditPart editPart) {
        if (!modelInitialized) {
            commandContext = ((PropertyAwarePart)editPart).getCommandContext();
            modelInitialized = true;
        }
        return commandContext;
    }

    /**
     * Converts the point into the name label's coordinates before testing, so a direct edit on an
     * entity starts only when the click lands on its name.
     */
    private boolean directEditHitTest(EntityFigure figure, Point requestLoc)
    {
        EditableLabel nameLabel = figure.getNameLabel();
        nameLabel.translateToRelative(requestLoc);
        return nameLabel.containsPoint(requestLoc);
    }

    private boolean directEditHitTest(AttributeItemFigure figure, Point requestLoc)
    {
        figure.translateToRelative(requestLoc);
        return figure.containsPoint(requestLoc);
    }


    private void performEntityDirectEdit(EntityPart entityPart)
    {
        ERDGraphicalViewer viewer = entityPart.getViewer();
        ValidationMessageHandler validationHandler = viewer.getValidationHandler();
        EntityFigure figure = entityPart.getFigure();
        final EditableLabel nameLabel = figure.getNameLabel();
        // Entity names are checked by TableNameCellEditorValidator, which reports through the
        // viewer's validation handler.
        ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
            entityPart,
            TextCellEditor.class,
            new LabelCellEditorLocator(nameLabel),
            nameLabel,
            new TableNameCellEditorValidator(validationHandler));
        manager.show();
    }

    private void performAttributeDirectEdit(AttributePart attributePart)
    {
        ERDGraphicalViewer viewer = (ERDGraphicalViewer) attributePart.getViewer();
        ValidationMessageHandler validationHandler = viewer.getValidationHandler();
        EditableLabel nameLabel = attributePart.getFigure().getLabel();
        // The validator returns null for every value, which JFace treats as valid, so any
        // attribute name is accepted here.
        ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
            attributePart,
            TextCellEditor.class,
            new LabelCellEditorLocator(nameLabel),
            nameLabel,
            value -> null);
        manager.show();
    }

    @Override
    public void handlePropertyChange(ERDEditorPart editorPart, PropertyChangeEvent event) {
        if (event.getPropertyName().equals(PROP_EDIT_MODE)) {
            onChangeEditMode(editorPart);
        }
    }

    /**
     * Reapplies the current mode after the diagram content changes, so the editor and views match
     * the flag held here.
     */
    @Override
    public void handleContentChange(ERDEditorPart editorPart) {
        // Restore model edit mode
        this.onChangeEditMode(editorPart);
    }

    /**
     * Static, so it is shared by every adapter instance. It records whether the Properties view
     * existed before edit mode went on, and it is null between cycles.
     */
    private static Boolean propsVisibleInitially = null;

    private void onChangeEditMode(ERDEditorPart erdEditor)
    {
        erdEditor.setEditMode(editMode);

        IWorkbenchPage workbenchPage = erdEditor.getSite().getWorkbenchWindow().getActivePage();
        IViewPart propsView = workbenchPage.findView(IPageLayout.ID_PROP_SHEET);
        // Captured only on the first call of a cycle. For example, if the view is absent this
        // becomes false; edit mode on then opens the view, and edit mode off later hides it again.
        if (propsVisibleInitially == null) {
            propsVisibleInitially = propsView != null;
        }
        if (editMode) {
            // The view is shown when it is missing or hidden; a failure to open it is only logged,
            // and the palette is still shown.
            if (propsView == null || !workbenchPage.isPartVisible(propsView)) {
                try {
                    workbenchPage.showView(IPageLayout.ID_PROP_SHEET);
                } catch (PartInitException e) {
                    log.error(e);
                }
            }
            // showPalette is queued to run later on the UI thread, after this call returns.
            UIUtils.asyncExec(erdEditor::showPalette);
        } else {
            if (propsView != null && !propsVisibleInitially) {
                workbenchPage.hideView(propsView);
            }
            // Clearing the flag makes the next switch to edit mode capture the view's state
            // afresh.
            propsVisibleInitially = null; // Reset state
        }

        // Runs in both branches, so the toggle's checked state follows the new mode.
        ActionUtils.fireCommandRefresh(COMMAND_EDIT_MODE);
    }

}
