/*
 * Checks the DBML text that the writer serializes from a list of diagram entities, each built here
 * with a chosen set of shown columns. The cases cover column lines with type fallbacks and key
 * markers, composite primary keys written as an index block, and references written from the key
 * owner whatever the link's direction. They also cover notes for omitted tables and relationships,
 * renaming of duplicate table names with escaping, and an InterruptedException when the monitor is
 * already canceled.
 */
package com.renritor.ui.editors.erd.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.model.erd.ERDEntityAttribute;
import org.jkiss.dbeaver.model.memory.MemoryColumn;
import org.jkiss.dbeaver.model.memory.MemoryForeignKey;
import org.jkiss.dbeaver.model.memory.MemorySchema;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;
import org.junit.jupiter.api.Test;

class DBMLWriterTest {

    private final MemorySchema schema = new MemorySchema("shop");

    /**
     * Makes an entity over the table with an attribute for each column except the hidden ones;
     * with no hidden columns, every column is shown.
     */
    private static ERDEntity entity(MemoryTable table, MemoryColumn... hidden) {
        ERDEntity entity = new ERDEntity(table);
        for (MemoryColumn column : table.getColumns()) {
            if (!List.of(hidden).contains(column)) {
                entity.addAttribute(new ERDEntityAttribute(entity, column));
            }
        }
        return entity;
    }

    private static String write(ERDEntity... tables) throws Exception {
        // The output follows the order of the given entities, as the expected texts below show.
        return DBMLWriter.serialize(new VoidProgressMonitor(), List.of(tables));
    }

    @Test
    void writesTablesThenReferencesFromTheKeyOwner() throws Exception {
        MemoryTable customers = schema.addTable("customers");
        MemoryColumn id = customers.addColumn("id", "int", "integer", true);
        // Both type names are empty here, so the column is written with the type unknown.
        customers.addColumn("note", "", "", false);
        customers.setPrimaryKey(id);
        MemoryTable items = schema.addTable("items");
        // The full type is null, so the line falls back to the type name int, while customer_id
        // below is written with its full type int4.
        MemoryColumn order = items.addColumn("order_id", "int", null, true);
        MemoryColumn customer = items.addColumn("customer_id", "int", "int4", false);
        // With a two-column primary key, neither column gets a pk marker; the key is written as an
        // indexes block listing the columns in key order.
        items.setPrimaryKey(order, customer);
        MemoryForeignKey fk = items.addForeignKey("fk_items", customers, List.of(customer), List.of(id));
        ERDEntity customersEntity = entity(customers);
        ERDEntity itemsEntity = entity(items);
        // drawn from the referenced table to the owner: the Ref still starts at the owner
        new ERDAssociation(fk, customersEntity, itemsEntity, true).resolveAttributes();

        // The column's last argument being true adds not null; a single-column primary key adds
        // pk, so customers.id gets both.
        assertEquals("""
            Table "shop"."customers" {
              "id" "integer" [pk, not null]
              "note" "unknown"
            }

            Table "shop"."items" {
              "order_id" "int" [not null]
              "customer_id" "int4"

              indexes {
                ("order_id", "customer_id") [pk]
              }
            }

            Ref: "shop"."items"."customer_id" > "shop"."customers"."id"
            """, write(customersEntity, itemsEntity));
    }

    @Test
    void leavesOutWhatCannotBeWrittenWithANote() throws Exception {
        MemoryTable a = schema.addTable("a");
        MemoryColumn aId = a.addColumn("id", "int", "int", false);
        a.setPrimaryKey(aId);
        MemoryTable b = schema.addTable("b");
        MemoryColumn bRef = b.addColumn("a_id", "int", "int", false);
        MemoryColumn bOther = b.addColumn("x", "int", "int", false);
        MemoryTable empty = schema.addTable("empty");
        MemoryColumn emptyRef = empty.addColumn("a_id", "int", "int", false);
        // Three keys to a: a virtual one drawn twice, once in each direction; a partial one whose
        // column is later hidden; and one whose owner table shows no columns.
        MemoryForeignKey virtual = b.addForeignKey("fk_virtual", a, List.of(bRef), List.of(aId));
        virtual.setConstraintType(DBSEntityConstraintType.VIRTUAL_FOREIGN_KEY);
        MemoryForeignKey partial = b.addForeignKey("fk_partial", a, List.of(bOther), List.of(aId));
        empty.addForeignKey("fk_empty", a, List.of(emptyRef), List.of(aId));
        ERDEntity aEntity = entity(a);
        ERDEntity bEntity = entity(b);
        ERDEntity emptyEntity = entity(empty, emptyRef);
        // Both associations carry the same virtual key; the first is written with a Virtual
        // relationship note, and the second has the same endpoints and is omitted with a note.
        new ERDAssociation(virtual, bEntity, aEntity, true).resolveAttributes();
        new ERDAssociation(virtual, aEntity, bEntity, true).resolveAttributes();
        new ERDAssociation(partial, bEntity, aEntity, true).resolveAttributes();
        // Hides x, the second attribute of b, so fk_partial has no shown column for its mapping.
        bEntity.removeAttribute(bEntity.getAttributes().get(1));
        // emptyRef was hidden when the entity was built, so this key has no shown column and its
        // table is left out.
        new ERDAssociation(empty.getForeignKeys().get(0), emptyEntity, aEntity, true).resolveAttributes();

        // A table with no shown columns gets a single note in place of its block, and the notes
        // for omitted relationships follow the written references.
        assertEquals("""
            Table "shop"."a" {
              "id" "int" [pk]
            }

            Table "shop"."b" {
              "a_id" "int"
            }

            // Omitted table "shop"."empty": no visible columns.

            // Virtual relationship
            Ref: "shop"."b"."a_id" > "shop"."a"."id"
            // Omitted relationship "fk_virtual": duplicate or identical DBML endpoints.
            // Omitted relationship "fk_partial": no complete visible column mapping.
            // Omitted relationship "fk_empty": no complete visible column mapping.
            """, write(aEntity, bEntity, emptyEntity));
    }

    @Test
    void renamesDuplicatesPastTakenNamesAndEscapes() throws Exception {
        // The name holds a quote, a backslash and a newline, which the output writes as
        // backslash-quote, a double backslash and backslash-n.
        MemoryTable t = schema.addTable("t\"\\\n");
        t.addColumn("id", "int", "int", false);
        // A table already has the _2 suffix, so the renamed duplicate must move on to _3.
        MemoryTable taken = schema.addTable("t\"\\\n_2");
        taken.addColumn("id", "int", "int", false);

        // The second copy of t is written as _3 after a rename note, and the table already named
        // _2 keeps its name in third place.
        assertEquals("""
            Table "shop"."t\\"\\\\\\n" {
              "id" "int"
            }

            // Renamed duplicate table "shop"."t\\"\\\\\\n".
            Table "shop"."t\\"\\\\\\n_3" {
              "id" "int"
            }

            Table "shop"."t\\"\\\\\\n_2" {
              "id" "int"
            }

            """, write(entity(t), entity(t), entity(taken)));
    }

    @Test
    void stopsWhenCanceled() {
        MemoryTable t = schema.addTable("t");
        t.addColumn("id", "int", "int", false);
        VoidProgressMonitor monitor = new VoidProgressMonitor();
        // The monitor is canceled before serializing, so the writer throws InterruptedException
        // and returns no text.
        monitor.setCanceled(true);
        assertThrows(InterruptedException.class, () -> DBMLWriter.serialize(monitor, List.of(entity(t))));
    }
}
