/*
 * Converts the entities of an ER diagram into DBML text. It writes a Table block for each entity
 * that has visible columns, then a Ref line for each association whose foreign-key columns all
 * appear in the diagram. Table names are schema/table pairs, and duplicates get a numeric suffix.
 * The reference pass looks tables up in the rename map that the table pass fills, so tables have
 * to be written first. Tables and relationships that are skipped leave a DBML comment in the
 * output, and the monitor is polled between items so that a cancel becomes an
 * InterruptedException.
 */
package com.renritor.ui.editors.erd.export;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDElement;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.model.erd.ERDEntityAttribute;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntity;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSEntityAttributeRef;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;
import org.jkiss.dbeaver.model.struct.DBSEntityReferrer;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.model.struct.rdb.DBSCatalog;
import org.jkiss.dbeaver.model.struct.rdb.DBSSchema;
import org.jkiss.dbeaver.model.struct.rdb.DBSTableForeignKeyColumn;
import org.jkiss.dbeaver.model.virtual.DBVUtils;
import org.jkiss.utils.CommonUtils;

final class DBMLWriter {
    private DBMLWriter() {
    }

    /**
     * Returns the whole document as one string. An entity with no attributes never enters the name
     * map, so every association that touches it is later written as an omitted relationship.
     */
    static String serialize(
        DBRProgressMonitor monitor,
        List<ERDEntity> tables
    ) throws DBException, InterruptedException {
        StringBuilder dbml = new StringBuilder();
        // Keyed by object identity, so two entity objects that compare equal still keep separate
        // output names.
        Map<ERDEntity, TableName> tableNames = new IdentityHashMap<>();
        // Collected before any renaming so that a generated suffix never takes a name some other
        // table already has.
        Set<TableName> originalTableNames = new HashSet<>();
        for (ERDEntity table : tables) {
            originalTableNames.add(getTableName(table));
        }
        Set<TableName> usedTableNames = new HashSet<>();
        for (ERDEntity table : tables) {
            checkCanceled(monitor);
            TableName originalName = getTableName(table);
            if (table.getAttributes().isEmpty()) {
                dbml.append("// Omitted table ")
                    .append(originalName.qualified())
                    .append(": no visible columns.\n\n");
                continue;
            }
            TableName tableName = originalName;
            // Duplicate names get a numeric suffix that collides neither with other tables nor with earlier renames
            int suffix = 2;
            // Example: three tables all named "s"."t". The first keeps t. For the second, t is
            // taken, so it becomes t_2. For the third, t is taken and then t_2 is taken, so it
            // becomes t_3. If a real table "s"."t_2" exists, the inner loop skips that name as
            // well.
            while (usedTableNames.contains(tableName)) {
                do {
                    tableName = new TableName(originalName.schema(), originalName.table() + "_" + suffix++);
                } while (originalTableNames.contains(tableName));
            }
            usedTableNames.add(tableName);
            tableNames.put(table, tableName);
            if (!tableName.equals(originalName)) {
                dbml.append("// Renamed duplicate table ").append(originalName.qualified()).append(".\n");
            }

            writeTable(monitor, dbml, table, tableName);
        }

        // Endpoint pairs are stored as unordered sets, so a relationship reached from both of its
        // tables, or written with its ends reversed, is emitted only once.
        Set<Set<ReferenceEndpoint>> writtenReferences = new HashSet<>();
        for (ERDEntity table : tables) {
            for (ERDAssociation association : table.getAssociations()) {
                checkCanceled(monitor);
                writeAssociation(monitor, dbml, association, tableNames, writtenReferences);
            }
        }
        return dbml.toString();
    }

    private static void writeTable(
        DBRProgressMonitor monitor,
        StringBuilder dbml,
        ERDEntity table,
        TableName tableName
    ) throws DBException {
        // A single-column key is marked inline as pk. A composite key goes into an indexes block
        // after the columns.
        List<String> primaryKeyColumns = getPrimaryKey(monitor, table);
        dbml.append("Table ").append(tableName.qualified()).append(" {\n");
        for (ERDEntityAttribute column : table.getAttributes()) {
            DBSEntityAttribute entityColumn = column.getObject();
            String dataType = entityColumn.getFullTypeName();
            // Type falls back from the full type name to the plain type name and then to the
            // literal "unknown", so every column line has a type.
            if (CommonUtils.isEmpty(dataType)) {
                dataType = CommonUtils.isEmpty(entityColumn.getTypeName()) ? "unknown" : entityColumn.getTypeName();
            }
            dbml.append("  ").append(quote(entityColumn.getName())).append(' ').append(quote(dataType));
            List<String> constraints = new ArrayList<>();
            if (primaryKeyColumns.size() == 1 && primaryKeyColumns.contains(entityColumn.getName())) {
                constraints.add("pk");
            }
            if (entityColumn.isRequired()) {
                constraints.add("not null");
            }
            if (!constraints.isEmpty()) {
                dbml.append(" [").append(String.join(", ", constraints)).append(']');
            }
            dbml.append('\n');
        }
        // Example: a key on a and b gives the line ("a", "b") [pk] inside an indexes block.
        if (primaryKeyColumns.size() > 1) {
            dbml.append("\n  indexes {\n    ")
                .append(columns(primaryKeyColumns))
                .append(" [pk]\n  }\n");
        }
        dbml.append("}\n\n");
    }

    /**
     * Uses the first primary-key constraint that can list its columns and returns their names in
     * key order. It returns an empty list when there is no such constraint, or when any key column
     * is unresolved or hidden; in that case no pk marker is written at all.
     */
    private static List<String> getPrimaryKey(DBRProgressMonitor monitor, ERDEntity table)
        throws DBException {
        DBSEntity entity = table.getObject();
        // safeCollection makes a null constraint list behave like an empty one.
        for (DBSEntityConstraint constraint : CommonUtils.safeCollection(entity.getConstraints(monitor))) {
            if (constraint.getConstraintType() == DBSEntityConstraintType.PRIMARY_KEY &&
                constraint instanceof DBSEntityReferrer referrer) {
                List<String> columns = new ArrayList<>();
                for (DBSEntityAttributeRef attributeRef : CommonUtils.safeList(referrer.getAttributeReferences(monitor))) {
                    DBSEntityAttribute attribute = attributeRef.getAttribute();
                    // A key with any column hidden in the diagram is not exported at all
                    if (attribute == null || !hasColumn(table, attribute.getName())) {
                        return List.of();
                    }
                    columns.add(attribute.getName());
                }
                return columns;
            }
        }
        return List.of();
    }

    private static void writeAssociation(
        DBRProgressMonitor monitor,
        StringBuilder dbml,
        ERDAssociation association,
        Map<ERDEntity, TableName> tableNames,
        Set<Set<ReferenceEndpoint>> writtenReferences
    ) throws DBException {
        ERDElement<?> sourceTable = association.getSourceEntity();
        ERDElement<?> targetTable = association.getTargetEntity();
        // A null name here means that end of the association is an omitted or unlisted table,
        // which leads to the omitted-relationship comment below.
        TableName sourceTableName = tableNames.get(sourceTable);
        TableName targetTableName = tableNames.get(targetTable);
        List<String> sourceColumns = new ArrayList<>();
        List<String> targetColumns = new ArrayList<>();
        if (sourceTableName != null && targetTableName != null &&
            association.getObject() instanceof DBSEntityReferrer referrer) {
            // The constraint's parent is the table that owns the foreign key. It is passed through
            // DBVUtils.tryGetRealEntity before the identity comparisons below.
            DBSEntity referredTable = association.getObject().getParentObject();
            if (referredTable != null) {
                referredTable = DBVUtils.tryGetRealEntity(referredTable);
            }
            // Make the table owning the foreign key the source of the reference
            if (referredTable != ((ERDEntity) sourceTable).getObject() &&
                referredTable == ((ERDEntity) targetTable).getObject()) {
                ERDElement<?> table = sourceTable;
                sourceTable = targetTable;
                targetTable = table;
                sourceTableName = tableNames.get(sourceTable);
                targetTableName = tableNames.get(targetTable);
            }
            // All or nothing: if any column reference is not a foreign-key column, is unresolved,
            // or is hidden on either side, the source list is cleared, and the relationship is
            // then reported as omitted.
            for (DBSEntityAttributeRef attributeRef : CommonUtils.safeList(referrer.getAttributeReferences(monitor))) {
                if (attributeRef instanceof DBSTableForeignKeyColumn foreignKeyColumn &&
                    foreignKeyColumn.getAttribute() != null &&
                    foreignKeyColumn.getReferencedColumn() != null &&
                    hasColumn((ERDEntity) sourceTable, foreignKeyColumn.getAttribute().getName()) &&
                    hasColumn((ERDEntity) targetTable, foreignKeyColumn.getReferencedColumn().getName())) {
                    sourceColumns.add(foreignKeyColumn.getAttribute().getName());
                    targetColumns.add(foreignKeyColumn.getReferencedColumn().getName());
                } else {
                    sourceColumns.clear();
                    break;
                }
            }
        }
        if (sourceColumns.isEmpty()) {
            dbml.append("// Omitted relationship ").append(quote(association.getName()))
                .append(": no complete visible column mapping.\n");
            return;
        }
        // Columns are compared as sets, so the same columns in a different order count as the same
        // endpoint.
        ReferenceEndpoint firstEndpoint = new ReferenceEndpoint(sourceTableName, Set.copyOf(sourceColumns));
        ReferenceEndpoint secondEndpoint = new ReferenceEndpoint(targetTableName, Set.copyOf(targetColumns));
        // The equality check must come first, because Set.of throws on two equal elements. A
        // self-reference on the same columns is therefore skipped instead of failing.
        if (firstEndpoint.equals(secondEndpoint) || !writtenReferences.add(Set.of(firstEndpoint, secondEndpoint))) {
            dbml.append("// Omitted relationship ").append(quote(association.getName()))
                .append(": duplicate or identical DBML endpoints.\n");
            return;
        }
        if (association.getObject().getConstraintType() ==
            DBSEntityConstraintType.VIRTUAL_FOREIGN_KEY) {
            dbml.append("// Virtual relationship\n");
        }
        // Example: Ref: "public"."orders"."customer_id" > "public"."customers"."id", with the many
        // side on the left.
        dbml.append("Ref: ")
            .append(sourceTableName.qualified())
            .append('.')
            .append(columns(sourceColumns))
            .append(" > ")
            .append(targetTableName.qualified())
            .append('.')
            .append(columns(targetColumns))
            .append('\n');
    }

    /**
     * Exact, case-sensitive match against the attributes the diagram shows.
     */
    private static boolean hasColumn(ERDEntity table, String name) {
        return table.getAttributes().stream()
            .anyMatch(column -> column.getName().equals(name));
    }

    /**
     * Walks up the parents to the nearest schema or catalog, so a table under a catalog with no
     * schema takes the catalog's name. If neither exists, the schema is "public".
     */
    private static TableName getTableName(ERDEntity table) {
        String schemaName = "public";
        DBSObject parent = table.getObject().getParentObject();
        while (parent != null) {
            if (parent instanceof DBSSchema || parent instanceof DBSCatalog) {
                schemaName = parent.getName();
                break;
            }
            parent = parent.getParentObject();
        }
        return new TableName(schemaName, table.getName());
    }

    private static String columns(List<String> columns) {
        String value = columns.stream()
            .map(DBMLWriter::quote)
            .collect(Collectors.joining(", "));
        // One column is written bare, as "a". Several are wrapped, as ("a", "b").
        return columns.size() == 1 ? value : "(" + value + ")";
    }

    private static String quote(String value) {
        // Backslashes are escaped first so that the backslashes added by the later replacements
        // are not doubled. Example: a"b becomes "a\"b".
        String escaped = value.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\r", "\\r")
            .replace("\n", "\\n")
            .replace("\t", "\\t")
            .replace("\b", "\\b")
            .replace("\f", "\\f");
        return "\"" + escaped + "\"";
    }

    private static void checkCanceled(DBRProgressMonitor monitor) throws InterruptedException {
        if (monitor.isCanceled()) {
            throw new InterruptedException();
        }
    }

    /**
     * Record equality on schema and table is what the rename and duplicate-reference sets compare,
     * and it is case-sensitive.
     */
    private record TableName(String schema, String table) {
        String qualified() {
            return DBMLWriter.quote(schema) + "." + DBMLWriter.quote(table);
        }
    }

    private record ReferenceEndpoint(TableName table, Set<String> columns) {
    }
}
