/*
 * Checks the plug-in's edit mode on the fixture diagram. With a command context, the diagram gets
 * its own editable model adapter, and the entity, column and link parts carry the plug-in's edit
 * policies. Without one, those roles are empty or hold other policies, and direct edit is refused.
 * The menu command toggles the mode through the workbench, which fires one edit-mode property
 * event per switch, opens and closes the Properties view, shows the palette and keeps the menu
 * item's check mark in step. Each test builds its own fixture in f, and the after-each hook closes
 * it.
 */
package com.renritor.ui.editors.erd;

import static org.junit.jupiter.api.Assertions.*;

import com.renritor.ui.editors.erd.model.ERDEditableModelAdapter;
import com.renritor.ui.editors.erd.policies.AttributeDirectEditPolicy;
import com.renritor.ui.editors.erd.policies.AttributeEditPolicy;
import com.renritor.ui.editors.erd.policies.AttributeForeignKeyEditPolicy;
import com.renritor.ui.editors.erd.policies.EntityDirectEditPolicy;
import com.renritor.ui.editors.erd.policies.EntityEditPolicyExt;
import com.renritor.ui.editors.erd.policies.EntityForeignKeyEditPolicy;
import com.renritor.ui.editors.erd.policies.ForeignKeyEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.IPageLayout;
import org.jkiss.dbeaver.host.PluginLoader.MenuElement;
import org.jkiss.dbeaver.ui.ActionUtils;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDModelAdapter;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EditModeTest {

    /**
     * Identifier of the Properties view, which entering edit mode opens and leaving it closes
     * again, unless the view was already open before the first toggle.
     */
    private static final String PROPS = IPageLayout.ID_PROP_SHEET;
    /**
     * Assigned at the start of every test rather than in a before-each hook, because each test
     * chooses whether the fixture has a command context; close() relies on every test assigning
     * it.
     */
    private ErdFixture f;

    @AfterEach
    void close() {
        f.close();
    }

    /**
     * The first menu element contributed for the edit-mode command; its checked flag follows the
     * current mode after each toggle or command refresh.
     */
    private MenuElement menuItem() {
        return f.plugins.getMenuElements(ErdFixture.EDIT_MODE).get(0);
    }

    /**
     * The first outgoing connection of an entity part; for orders in the fixture this is the link
     * drawn for its one foreign key to products.
     */
    private static EditPart link(EntityPart source) {
        return source.getSourceConnections().get(0);
    }

    @Test
    void diagramGetsItsOwnEditableAdapterAndPartsGetThePluginPolicies() throws Exception {
        f = new ErdFixture(true);
        ERDModelAdapter adapter = f.diagram.getModelAdapter();
        assertInstanceOf(ERDEditableModelAdapter.class, adapter);
        // The adapter is kept per diagram: asking again returns the same object, while a second
        // diagram over the same schema gets a distinct one.
        assertSame(adapter, f.diagram.getModelAdapter());
        assertNotSame(adapter, new EntityDiagram(f.schema, "other").getModelAdapter());
        // Creating and loading the diagram leaves edit mode off; only the menu command turns it
        // on.
        assertFalse(f.diagram.isEditEnabled());

        EntityPart table = f.part(f.orders);
        assertInstanceOf(EntityDirectEditPolicy.class, table.getEditPolicy(EditPolicy.DIRECT_EDIT_ROLE));
        assertInstanceOf(EntityEditPolicyExt.class, table.getEditPolicy(EditPolicy.COMPONENT_ROLE));
        assertInstanceOf(EntityForeignKeyEditPolicy.class, table.getEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE));
        // product_id is the orders column used by the fixture's foreign key, so its part also
        // takes the foreign-key container policy.
        EditPart column = f.part(f.orders, "product_id");
        assertInstanceOf(AttributeEditPolicy.class, column.getEditPolicy(EditPolicy.COMPONENT_ROLE));
        assertInstanceOf(AttributeDirectEditPolicy.class, column.getEditPolicy(EditPolicy.DIRECT_EDIT_ROLE));
        assertInstanceOf(AttributeForeignKeyEditPolicy.class, column.getEditPolicy(EditPolicy.CONTAINER_ROLE));
        assertInstanceOf(ForeignKeyEditPolicy.class, link(table).getEditPolicy(EditPolicy.COMPONENT_ROLE));
    }

    @Test
    void menuCommandSwitchesEditModeOnAndOff() throws Exception {
        f = new ErdFixture(true);
        List<Object> fired = new ArrayList<>();
        // Records only edit-mode events, in firing order, so the list grows by exactly one new
        // value per toggle.
        f.diagram.addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals(ERDEditableModelAdapter.PROP_EDIT_MODE)) {
                fired.add(e.getNewValue());
            }
        });

        f.toggleEditMode();
        assertEquals(List.of(true), fired);
        assertTrue(f.diagram.isEditEnabled());
        assertTrue(f.editor.isEditMode());
        // Switching on opens the Properties view and shows the palette; switching off below closes
        // the view again because it was not open beforehand.
        assertTrue(f.workbench.isViewOpen(PROPS));
        assertTrue(f.editor.isPaletteShown());
        assertTrue(menuItem().isChecked());

        f.toggleEditMode();
        assertEquals(List.of(true, false), fired);
        assertFalse(f.diagram.isEditEnabled());
        assertFalse(f.editor.isEditMode());
        assertFalse(f.workbench.isViewOpen(PROPS));
        assertFalse(menuItem().isChecked());
    }

    @Test
    void propertiesViewOpenBeforeStaysAndNoActiveEditorChangesNothing() throws Exception {
        f = new ErdFixture(true);
        // With the view opened by hand first, an on-then-off cycle leaves it open, so leaving edit
        // mode closes only a view that entering had opened.
        f.workbench.openView(PROPS);
        f.toggleEditMode();
        f.toggleEditMode();
        assertTrue(f.workbench.isViewOpen(PROPS));

        // Turns edit mode on and then closes the editor; the next toggle has no active editor to
        // act on, so the diagram stays in edit mode and even a forced command refresh keeps the
        // item checked.
        f.toggleEditMode();
        f.workbench.closeEditor(f.editor);
        f.toggleEditMode();
        ActionUtils.fireCommandRefresh(ErdFixture.EDIT_MODE);
        assertTrue(f.diagram.isEditEnabled());
        assertTrue(menuItem().isChecked());
    }

    @Test
    void withoutCommandContextPartsGetNoPoliciesAndNoDirectEdit() throws Exception {
        // A null command context: the toggle still runs, yet none of the plug-in policies are
        // installed on tables, columns or the link.
        f = new ErdFixture(false);
        f.toggleEditMode();
        EntityPart table = f.part(f.orders);
        EditPart column = f.part(f.orders, "product_id");
        assertNull(table.getEditPolicy(EditPolicy.DIRECT_EDIT_ROLE));
        assertFalse(table.getEditPolicy(EditPolicy.COMPONENT_ROLE) instanceof EntityEditPolicyExt);
        assertFalse(table.getEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE) instanceof EntityForeignKeyEditPolicy);
        assertNull(column.getEditPolicy(EditPolicy.DIRECT_EDIT_ROLE));
        assertNull(column.getEditPolicy(EditPolicy.COMPONENT_ROLE));
        assertFalse(column.getEditPolicy(EditPolicy.CONTAINER_ROLE) instanceof AttributeForeignKeyEditPolicy);
        assertFalse(link(table).getEditPolicy(EditPolicy.COMPONENT_ROLE) instanceof ForeignKeyEditPolicy);
        // Direct edit at the centre of the table's name label returns false, so no editing of the
        // name takes place.
        assertFalse(f.workbench.directEdit(table, table.getFigure().getNameLabel().getBounds().getCenter(), "x"));
    }
}
