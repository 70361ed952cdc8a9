/*
 * Builds an in-memory shop schema in which orders references customers and products through
 * one-column foreign keys, then shows every table in a diagram editor and writes one file per
 * export format. Files go to the folder named by the first argument, or to "out" under the working
 * directory. Each file is named "diagram." plus the extension from that format's descriptor. The
 * loader has to exist before the workbench, and both are disposed once the exports are written.
 */
package com.renritor.example;

import java.io.File;
import java.util.List;

import org.jkiss.dbeaver.host.PluginLoader;
import org.jkiss.dbeaver.host.Workbench;
import org.jkiss.dbeaver.model.memory.MemoryCommandContext;
import org.jkiss.dbeaver.model.memory.MemorySchema;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;

/**
 * Does the host's part: loads the plug-in from its plugin.xml, opens an ERD editor over a small
 * in-memory schema (routed by the plug-in's router) and writes the diagram's DBML and SVG exports.
 */
public class ERDExample {

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "out");
        // Missing parent folders are created too; an existing folder is left as it is.
        folder.mkdirs();

        MemorySchema schema = new MemorySchema("shop");
        MemoryTable customers = schema.addTable("customers");
        // addColumn returns the new column, so it can be made the single-column primary key in the
        // same step.
        customers.setPrimaryKey(customers.addColumn("id", "int", "integer", true));
        customers.addColumn("name", "varchar", "varchar(100)", true);
        MemoryTable products = schema.addTable("products");
        products.setPrimaryKey(products.addColumn("id", "int", "integer", true));
        products.addColumn("title", "varchar", "varchar(200)", false);
        MemoryTable orders = schema.addTable("orders");
        orders.setPrimaryKey(orders.addColumn("id", "int", "integer", true));
        // Each key pairs one new orders column with the referenced table's id column, in lists of
        // equal length.
        orders.addForeignKey("fk_orders_customers", customers,
            List.of(orders.addColumn("customer_id", "int", "integer", true)), List.of(customers.getColumn("id")));
        orders.addForeignKey("fk_orders_products", products,
            List.of(orders.addColumn("product_id", "int", "integer", true)), List.of(products.getColumn("id")));

        PluginLoader plugins = PluginLoader.load();
        Workbench workbench = new Workbench(plugins);
        EntityDiagram diagram = new EntityDiagram(schema, schema.getName());
        // Entities are loaded for all tables of the schema, so the diagram holds three entities
        // and their two links.
        diagram.loadEntities(new VoidProgressMonitor(), schema.getTables());
        ERDEditorPart editor = new ERDEditorPart(diagram, new MemoryCommandContext());
        workbench.openEditor(editor);
        // The format id gives both the descriptor, used for the file extension, and the handler
        // that the editor exports through.
        for (String format : plugins.getExportFormatIds()) {
            File file = new File(folder, "diagram." + plugins.getExportFormatDescriptor(format).extension());
            editor.exportDiagram(plugins.getExportFormat(format), file);
            System.out.println("Wrote " + file.getPath() + " (" + file.length() + " bytes)");
        }
        // The workbench is disposed before the loader it was built from.
        workbench.dispose();
        plugins.dispose();
    }
}
