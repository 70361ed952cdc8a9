// Stand-in for GEF's AbstractEditPart (GEF): policies, and child parts kept in step with the model.
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

public abstract class AbstractEditPart implements EditPart {

    private Object model;
    private EditPart parent;
    private final List<EditPart> children = new ArrayList<>();
    // Asked in install order.
    private final Map<Object, EditPolicy> policies = new LinkedHashMap<>();

    @Override
    public Object getModel() {
        return model;
    }

    @Override
    public void setModel(Object model) {
        this.model = model;
    }

    @Override
    public EditPart getParent() {
        return parent;
    }

    @Override
    public void setParent(EditPart parent) {
        this.parent = parent;
    }

    @Override
    public List<? extends EditPart> getChildren() {
        return children;
    }

    @Override
    public EditPartViewer getViewer() {
        return parent == null ? null : parent.getViewer();
    }

    @Override
    public void installEditPolicy(Object role, EditPolicy editPolicy) {
        policies.put(role, editPolicy);
        editPolicy.setHost(this);
    }

    @Override
    public EditPolicy getEditPolicy(Object role) {
        return policies.get(role);
    }

    protected abstract void createEditPolicies();

    @Override
    public Command getCommand(Request request) {
        Command command = null;
        for (EditPolicy policy : policies.values()) {
            Command next = policy.getCommand(request);
            if (next != null) {
                command = command == null ? next : command.chain(next);
            }
        }
        return command;
    }

    @Override
    public void performRequest(Request request) {
    }

    @Override
    public void showSourceFeedback(Request request) {
        for (EditPolicy policy : policies.values()) {
            policy.showSourceFeedback(request);
        }
    }

    /**
     * Existing children are not notified here; GEF's addNotify also calls addNotify on each
     * current child before refresh.
     */
    @Override
    public void addNotify() {
        getViewer().getEditPartRegistry().put(model, this);
        createEditPolicies();
        refresh();
    }

    @Override
    public void removeNotify() {
        for (EditPart child : children) {
            child.removeNotify();
        }
        getViewer().getEditPartRegistry().remove(model, this);
    }

    @Override
    public void refresh() {
        refreshVisuals();
        refreshChildren();
    }

    protected void refreshVisuals() {
    }

    protected List<?> getModelChildren() {
        return Collections.emptyList();
    }

    protected void refreshChildren() {
        Map<Object, EditPart> byModel = new HashMap<>();
        for (EditPart child : children) {
            byModel.put(child.getModel(), child);
        }
        int pos = 0;
        for (Object childModel : getModelChildren()) {
            EditPart child = byModel.get(childModel);
            if (child == null) {
                addChild(getViewer().getEditPartFactory().createEditPart(this, childModel), pos);
            } else if (children.indexOf(child) != pos) {
                removeChildVisual(child);
                children.remove(child);
                children.add(pos, child);
                addChildVisual(child, pos);
            }
            pos++;
        }
        while (children.size() > pos) {
            removeChild(children.get(pos));
        }
    }

    /**
     * An index of -1 is not turned into an append here, unlike GEF, and no child is activated or
     * announced to listeners.
     */
    protected void addChild(EditPart child, int index) {
        children.add(index, child);
        child.setParent(this);
        addChildVisual(child, index);
        child.addNotify();
    }

    /**
     * A part that is not a child still gets removeNotify and visual removal here; GEF returns
     * early when the child is absent.
     */
    protected void removeChild(EditPart child) {
        child.removeNotify();
        removeChildVisual(child);
        child.setParent(null);
        children.remove(child);
    }

    protected abstract void addChildVisual(EditPart child, int index);

    protected abstract void removeChildVisual(EditPart child);
}
