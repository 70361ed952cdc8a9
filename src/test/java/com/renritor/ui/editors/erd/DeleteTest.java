/*
 * Each test opens a new fixture and deletes through the workbench. With edit mode on, a delete
 * reaches the schema objects; with it off, it only removes the diagram element, or is refused for
 * a column. The tests also check that a refused or failing manager leaves the model, the diagram
 * and the edit parts unchanged, and that the error text names the object. After every test the
 * fixture is closed and the default managers are registered again.
 */
package com.renritor.ui.editors.erd;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDEntityAttribute;
import org.jkiss.dbeaver.model.memory.MemoryForeignKey;
import org.jkiss.dbeaver.model.memory.MemoryForeignKeyManager;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.runtime.DBPPlatformUI.ShownError;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Delete a table, a column or a foreign-key link. */
class DeleteTest {

    private ErdFixture fx;
    private ERDAssociation link;

    @BeforeEach
    void open() throws Exception {
        fx = new ErdFixture(true);
        // This is orders' only association, the link to products: it disappears once products is
        // deleted, and its key is named fk_orders_products.
        link = fx.diagram.getEntity(fx.orders).getAssociations().get(0);
    }

    @AfterEach
    void close() {
        fx.close();
        // Undoes the unregister and register calls made in refusedDeleteShowsErrorAndDropsNothing,
        // since the registry is shared by the whole platform.
        DBWorkbench.getPlatform().getEditorsRegistry().registerDefaults();
    }

    private AssociationPart linkPart() {
        // The edit part is found through its model object in the viewer registry; the lookup gives
        // null once the link has left the diagram.
        return (AssociationPart) fx.editor.getViewer().getEditPartRegistry().get(link);
    }

    private static void assertDeleteError(String name) {
        // The last shown error must carry exactly the delete-error text bound with the object's
        // name.
        ShownError error = DBWorkbench.getPlatformUI().getLastError();
        assertNotNull(error, "no error dialog");
        assertEquals(NLS.bind(ERDProMessages.erd_delete_object_error, name), error.message());
    }

    @Test
    void deleteTableDropsIt() throws Exception {
        // Edit mode is what makes the delete reach the schema;
        // editModeOffDeletesFromTheDiagramOnly shows the contrast.
        fx.toggleEditMode();
        assertTrue(fx.workbench.delete(fx.part(fx.products)));
        assertNull(fx.schema.getTable("products"));
        // the entity leaves the diagram with its link
        assertNull(fx.diagram.getEntity(fx.products));
        assertTrue(fx.diagram.getEntity(fx.orders).getAssociations().isEmpty());
        assertNull(linkPart());
    }

    @Test
    void deleteColumnDropsIt() throws Exception {
        fx.toggleEditMode();
        assertTrue(fx.workbench.delete(fx.part(fx.customers, "name")));
        assertNull(fx.customers.getColumn("name"));
        assertEquals(List.of("id"), fx.diagram.getEntity(fx.customers).getAttributes().stream().map(ERDEntityAttribute::getName).toList());
        // Only the id column remains, so the entity part is left with one child.
        assertEquals(1, fx.part(fx.customers).getChildren().size());
    }

    @Test
    void deleteLinkDropsTheKeyThenTheLink() throws Exception {
        fx.toggleEditMode();
        assertTrue(fx.workbench.delete(linkPart()));
        // Deleting the link drops the key from orders, then removes the link from both its ends:
        // orders' associations and products' references.
        assertTrue(fx.orders.getForeignKeys().isEmpty());
        assertTrue(fx.diagram.getEntity(fx.orders).getAssociations().isEmpty());
        assertTrue(fx.diagram.getEntity(fx.products).getReferences().isEmpty());
    }

    @Test
    void refusedDeleteShowsErrorAndDropsNothing() throws Exception {
        fx.toggleEditMode();
        // no manager for tables
        DBWorkbench.getPlatform().getEditorsRegistry().unregister(MemoryTable.class);
        assertTrue(fx.workbench.delete(fx.part(fx.products)));
        assertDeleteError("products");
        assertSame(fx.products, fx.schema.getTable("products"));
        assertNotNull(fx.diagram.getEntity(fx.products));

        // the key's manager fails when the delete runs: the key and the link stay
        DBWorkbench.getPlatformUI().clearLastError();
        // This manager accepts the request but fails when it runs, which tests a failure that
        // happens later rather than an up-front refusal.
        DBWorkbench.getPlatform().getEditorsRegistry().register(MemoryForeignKey.class, new MemoryForeignKeyManager() {
            @Override
            public void deleteObject(DBECommandContext ctx, MemoryForeignKey fk, Map<String, Object> options) throws DBException {
                throw new DBException("locked");
            }
        });
        assertTrue(fx.workbench.delete(linkPart()));
        assertDeleteError("fk_orders_products");
        assertEquals(1, fx.orders.getForeignKeys().size());
        // The very same link object, not an equal copy, is still in the diagram, and it keeps its
        // edit part.
        assertTrue(fx.diagram.getEntity(fx.orders).getAssociations().contains(link));
        assertNotNull(linkPart());
    }

    @Test
    void editModeOffDeletesFromTheDiagramOnly() {
        // With edit mode off, the link leaves the diagram but the foreign key stays on the table.
        assertTrue(fx.workbench.delete(linkPart()));
        assertTrue(fx.diagram.getEntity(fx.orders).getAssociations().isEmpty());
        assertEquals(1, fx.orders.getForeignKeys().size());

        // A column cannot be deleted from the diagram alone, so the request is refused and delete
        // returns false.
        assertFalse(fx.workbench.delete(fx.part(fx.customers, "name")));
        assertNotNull(fx.customers.getColumn("name"));

        assertTrue(fx.workbench.delete(fx.part(fx.products)));
        assertNull(fx.diagram.getEntity(fx.products));
        assertSame(fx.products, fx.schema.getTable("products"));
        // None of the diagram-only deletes shows an error.
        assertNull(DBWorkbench.getPlatformUI().getLastError());
    }
}
