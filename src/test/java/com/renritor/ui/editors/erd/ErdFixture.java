/*
 * Builds the shared test setup: an in-memory shop schema of three keyed tables with one foreign
 * key from orders.product_id to products.id, a diagram loaded with every table, and an ERD editor
 * opened in a workbench built from the loaded plug-in. The constructor first resets the editor
 * registry and the last shown UI error, so state changed by an earlier test does not carry over.
 * Part lookups go through the editor viewer's registry, toggleEditMode runs the plug-in command
 * and then drains events, and close disposes the workbench before the plug-ins.
 */
package com.renritor.ui.editors.erd;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.jkiss.dbeaver.host.PluginLoader;
import org.jkiss.dbeaver.host.Workbench;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.model.memory.MemoryCommandContext;
import org.jkiss.dbeaver.model.memory.MemorySchema;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;

/**
 * The host's side of a test: the plug-in loaded from its plugin.xml, an ERD editor open over an in-memory
 * schema of customers, orders (a key to products) and products.
 */
public final class ErdFixture implements AutoCloseable {

    /**
     * Command identifier of the edit-mode switch; tests also use it to find the command's menu
     * element and to fire command refreshes.
     */
    public static final String EDIT_MODE = "com.renritor.ui.erd.switchEditMode";

    /**
     * Field initialisers run before the constructor body, so the schema, its three empty tables
     * and the still empty diagram exist before columns, keys and entities are added.
     */
    public final MemorySchema schema = new MemorySchema("shop");
    public final MemoryTable customers = schema.addTable("customers");
    public final MemoryTable orders = schema.addTable("orders");
    public final MemoryTable products = schema.addTable("products");
    public final MemoryCommandContext context;
    public final PluginLoader plugins;
    public final Workbench workbench;
    public final EntityDiagram diagram = new EntityDiagram(schema, "shop");
    public final ERDEditorPart editor;

    /**
     * withCommandContext false leaves context null, which the edit-mode tests use to check that
     * the plug-in installs none of its edit policies.
     */
    public ErdFixture(boolean withCommandContext) throws Exception {
        customers.setPrimaryKey(customers.addColumn("id", "int", "integer", true));
        customers.addColumn("name", "varchar", "varchar(100)", true);
        orders.setPrimaryKey(orders.addColumn("id", "int", "integer", true));
        orders.addColumn("customer_id", "int", "integer", false);
        orders.addColumn("product_id", "int", "integer", false);
        products.setPrimaryKey(products.addColumn("id", "int", "integer", true));
        products.addColumn("title", "varchar", "varchar(200)", false);
        // The fixture's only foreign key; its link is the first association of orders and the
        // first source connection of the orders entity part.
        orders.addForeignKey("fk_orders_products", products, List.of(orders.getColumn("product_id")), List.of(products.getColumn("id")));

        // Restores the default object managers, because some tests register or unregister managers
        // on this shared registry.
        DBWorkbench.getPlatform().getEditorsRegistry().registerDefaults();
        DBWorkbench.getPlatformUI().clearLastError();
        context = withCommandContext ? new MemoryCommandContext() : null;
        plugins = PluginLoader.load();
        workbench = new Workbench(plugins);
        // Entities are loaded before the editor is created and opened, so the viewer can register
        // a part for each table.
        diagram.loadEntities(new VoidProgressMonitor(), schema.getTables());
        editor = new ERDEditorPart(diagram, context);
        workbench.openEditor(editor);
    }

    /**
     * Maps a table to its diagram entity and then to the part the viewer registered for that
     * entity; the cast expects the table to be on the diagram.
     */
    public EntityPart part(MemoryTable table) {
        ERDEntity entity = diagram.getEntity(table);
        return (EntityPart) editor.getViewer().getEditPartRegistry().get(entity);
    }

    /**
     * Scans the entity part's children, each taken to be an attribute part, and compares each
     * attribute's underlying object by identity with the named column; a column that is unknown or
     * not shown throws with its name as the message.
     */
    public AttributePart part(MemoryTable table, String column) {
        for (Object child : part(table).getChildren()) {
            AttributePart attributePart = (AttributePart) child;
            if (attributePart.getAttribute().getObject() == table.getColumn(column)) {
                return attributePart;
            }
        }
        throw new IllegalArgumentException(column);
    }

    /** The centre of a part's figure, where a user would click. */
    public static Point centre(EditPart part) {
        Rectangle bounds = ((org.eclipse.gef.GraphicalEditPart) part).getFigure().getBounds();
        return bounds.getCenter();
    }

    /**
     * Draining events after the command lets any work it queued finish before the caller makes
     * assertions.
     */
    public void toggleEditMode() throws Exception {
        workbench.executeCommand(EDIT_MODE);
        workbench.processEvents();
    }

    @Override
    public void close() {
        workbench.dispose();
        plugins.dispose();
    }
}
