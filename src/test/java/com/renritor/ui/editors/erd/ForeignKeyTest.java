/*
 * Drives the plug-in's foreign-key editing through the workbench's connect and reconnect gestures
 * on the fixture diagram. In edit mode, joining two columns or two tables adds one key from orders
 * to customers, whichever end was picked first; joining tables also adds a column in orders.
 * Reconnecting a link records the plug-in's own reconnect commands. Tables already linked cannot
 * be connected again, and a missing or refusing object manager shows an error dialog and changes
 * nothing. With edit mode off, the host's plain association commands run and the schema keeps its
 * one key.
 */
package com.renritor.ui.editors.erd;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.renritor.ui.editors.erd.command.ForeignKeyReconnectSourceCommand;
import com.renritor.ui.editors.erd.command.ForeignKeyReconnectTargetCommand;
import org.eclipse.gef.EditPart;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.memory.MemoryColumn;
import org.jkiss.dbeaver.model.memory.MemoryForeignKey;
import org.jkiss.dbeaver.model.memory.MemoryForeignKeyColumn;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.model.memory.MemoryTableManager;
import org.jkiss.dbeaver.runtime.DBPPlatformUI.ShownError;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectSourceCommand;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectTargetCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Create a foreign key by connecting columns or tables; reconnect a link. */
class ForeignKeyTest {

    @TempDir
    Path folder;

    /**
     * A new fixture with a command context is built before each test, so toggling edit mode can
     * install the plug-in policies.
     */
    private ErdFixture fx;

    @BeforeEach
    void open() throws Exception {
        fx = new ErdFixture(true);
    }

    @AfterEach
    void close() {
        fx.close();
        // Restores the default managers, which the error test replaces or removes.
        DBWorkbench.getPlatform().getEditorsRegistry().registerDefaults();
    }

    /** One new key orders(ownColumn) -> customers(id), shown as a link between the two tables. */
    private void assertNewKey(String ownColumn) {
        // Finds the key of orders that references customers; the fixture key references products
        // and is skipped.
        MemoryForeignKey key = fx.orders.getForeignKeys().stream()
            .filter(k -> k.getAssociatedEntity() == fx.customers).findFirst().orElseThrow();
        List<MemoryForeignKeyColumn> refs = key.getAttributeReferences(null);
        // Exactly one column pair is expected: the given orders column referencing customers.id.
        assertEquals(1, refs.size());
        assertSame(fx.orders.getColumn(ownColumn), refs.get(0).getAttribute());
        assertSame(fx.customers.getColumn("id"), refs.get(0).getReferencedColumn());
        // No key was created in the reverse direction, from customers to orders.
        assertTrue(fx.customers.getForeignKeys().isEmpty());
        ERDAssociation link = fx.diagram.getEntities().stream().flatMap(e -> e.getAssociations().stream())
            .filter(a -> a.getObject() == key).findFirst().orElseThrow();
        // the link runs from the key's owner to the table it references, whichever end was drawn first
        assertSame(fx.diagram.getEntity(fx.orders), link.getSourceEntity());
        assertSame(fx.diagram.getEntity(fx.customers), link.getTargetEntity());
        // The viewer registered a part for the new association, so the link is shown on the
        // diagram.
        assertNotNull(fx.editor.getViewer().getEditPartRegistry().get(link));
    }

    /**
     * connect must still return true, meaning the gesture was handled, yet no key is made: an
     * error dialog with the create-error title and message appears, and the schema and the diagram
     * keep only the fixture's one key.
     */
    private void assertCreateRefused(EditPart source, EditPart target) {
        // Clears any earlier error, so the check below can only see an error shown by this
        // connect.
        DBWorkbench.getPlatformUI().clearLastError();
        assertTrue(fx.workbench.connect(source, target));
        ShownError error = DBWorkbench.getPlatformUI().getLastError();
        assertNotNull(error, "no error dialog");
        assertEquals(ERDProMessages.erd_foreign_key_create_error_title, error.title());
        assertEquals(ERDProMessages.erd_foreign_key_create_error_message, error.message());
        assertTrue(fx.diagram.getEntity(fx.customers).getAssociations().isEmpty());
        assertEquals(1, fx.orders.getForeignKeys().size());
        assertTrue(fx.customers.getForeignKeys().isEmpty());
    }

    /**
     * The cast holds because the part the viewer registered for a link is an association part.
     */
    private AssociationPart linkPart(ERDAssociation link) {
        return (AssociationPart) fx.editor.getViewer().getEditPartRegistry().get(link);
    }

    /**
     * The command on top of the editor's undo stack, which is the last one executed.
     */
    private Object lastCommand() {
        return fx.editor.getCommandStack().getUndoCommand();
    }

    @Test
    void connectColumnsCreatesKey() throws Exception {
        fx.toggleEditMode();
        // customers.id is picked first and orders.customer_id second, yet orders still becomes the
        // owner of the key.
        assertTrue(fx.workbench.connect(fx.part(fx.customers, "id"), fx.part(fx.orders, "customer_id")));
        assertNewKey("customer_id");
    }

    @Test
    void connectTablesCreatesKeyWithNewColumn() throws Exception {
        fx.toggleEditMode();
        assertTrue(fx.workbench.connect(fx.part(fx.customers), fx.part(fx.orders)));
        // Joining whole tables names the new orders column after the referenced table and its key
        // column: customers and id give customers_id.
        assertNewKey("customers_id");
        // the new column is shown, so the export writes the key
        assertNotNull(fx.part(fx.orders, "customers_id"));
        File file = folder.resolve("diagram.dbml").toFile();
        fx.editor.exportDiagram(fx.plugins.getExportFormat("dbml"), file);
        // The reference uses the new column, which the export writes because the column is shown
        // on the diagram.
        assertTrue(Files.readString(file.toPath()).contains("Ref: \"shop\".\"orders\".\"customers_id\" > \"shop\".\"customers\".\"id\""));
    }

    @Test
    void reconnectGivesForeignKeyCommands() throws Exception {
        fx.toggleEditMode();
        // The first association of orders is the fixture key to products.
        ERDAssociation link = fx.diagram.getEntity(fx.orders).getAssociations().get(0);
        // true moves the source end and false the target end; after these two calls the link runs
        // from customers to orders.
        assertTrue(fx.workbench.reconnect(linkPart(link), fx.part(fx.customers), true));
        assertInstanceOf(ForeignKeyReconnectSourceCommand.class, lastCommand());
        assertSame(fx.diagram.getEntity(fx.customers), link.getSourceEntity());
        assertTrue(fx.workbench.reconnect(linkPart(link), fx.part(fx.orders), false));
        assertInstanceOf(ForeignKeyReconnectTargetCommand.class, lastCommand());
        assertSame(fx.diagram.getEntity(fx.orders), link.getTargetEntity());
    }

    @Test
    void connectingKeyToPrimaryKeySwapsDirection() throws Exception {
        fx.toggleEditMode();
        // The key column is picked first and the primary key second; the result is the same key as
        // connecting in the other order.
        assertTrue(fx.workbench.connect(fx.part(fx.orders, "customer_id"), fx.part(fx.customers, "id")));
        assertNewKey("customer_id");
    }

    @Test
    void alreadyLinkedTablesCannotConnect() throws Exception {
        fx.toggleEditMode();
        // orders and products are already joined by the fixture key, so connect returns false and
        // neither the schema nor the diagram gains a link.
        assertFalse(fx.workbench.connect(fx.part(fx.orders, "product_id"), fx.part(fx.products, "id")));
        assertEquals(1, fx.orders.getForeignKeys().size());
        assertEquals(1, fx.diagram.getEntity(fx.orders).getAssociations().size());
    }

    @Test
    void driverThatCannotMakeTheKeyShowsError() throws Exception {
        fx.toggleEditMode();
        // the table manager lists no foreign-key type
        DBWorkbench.getPlatform().getEditorsRegistry().register(MemoryTable.class, new MemoryTableManager() {
            @Override
            public Class<?>[] getChildTypes() {
                return new Class<?>[] {MemoryColumn.class};
            }
        });
        assertCreateRefused(fx.part(fx.customers, "id"), fx.part(fx.orders, "customer_id"));
        // no foreign-key maker
        DBWorkbench.getPlatform().getEditorsRegistry().registerDefaults();
        // Restores the defaults, then removes only the manager for keys.
        DBWorkbench.getPlatform().getEditorsRegistry().unregister(MemoryForeignKey.class);
        assertCreateRefused(fx.part(fx.customers, "id"), fx.part(fx.orders, "customer_id"));
        // the maker refuses: the column it would add exists
        DBWorkbench.getPlatform().getEditorsRegistry().registerDefaults();
        // Adding the customers_id column beforehand makes the key maker refuse the table-to-table
        // gesture, which would add that column.
        fx.orders.addColumn("customers_id", "int", "integer", false);
        assertCreateRefused(fx.part(fx.customers), fx.part(fx.orders));
    }

    @Test
    void editModeOffUsesHostCommands() {
        // No toggle here, so edit mode is off: both gestures add diagram links whose objects are
        // not schema keys, and orders keeps only its fixture key.
        assertTrue(fx.workbench.connect(fx.part(fx.customers, "id"), fx.part(fx.orders, "customer_id")));
        assertTrue(fx.workbench.connect(fx.part(fx.customers), fx.part(fx.products)));
        List<ERDAssociation> links = fx.diagram.getEntity(fx.customers).getAssociations();
        assertEquals(2, links.size());
        assertFalse(links.get(0).getObject() instanceof MemoryForeignKey);
        assertFalse(links.get(1).getObject() instanceof MemoryForeignKey);
        assertEquals(1, fx.orders.getForeignKeys().size());
        assertTrue(fx.customers.getForeignKeys().isEmpty());

        ERDAssociation link = fx.diagram.getEntity(fx.orders).getAssociations().get(0);
        assertTrue(fx.workbench.reconnect(linkPart(link), fx.part(fx.customers), true));
        // Comparing the exact class rules out any subclass, so the host's own reconnect commands
        // ran.
        assertEquals(AssociationReconnectSourceCommand.class, lastCommand().getClass());
        assertTrue(fx.workbench.reconnect(linkPart(link), fx.part(fx.orders), false));
        assertEquals(AssociationReconnectTargetCommand.class, lastCommand().getClass());
    }
}
