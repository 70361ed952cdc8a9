// Stand-in for the host's object managers' common part: deletes and renames in-memory objects, refusing with DBException.
package org.jkiss.dbeaver.model.memory;

import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectMaker;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

abstract class MemoryManager<T extends MemoryObject<?>> implements DBEObjectMaker<T, Object> {

    // The object as the recorded changes name it, e.g. "column orders.id".
    abstract String describe(T object);

    // Takes the object out of its parent, with what goes with it.
    abstract void remove(DBECommandContext ctx, T object) throws DBException;

    // The objects a new name must not collide with (for renamers).
    List<? extends MemoryObject<?>> siblings(T object) {
        return List.of();
    }

    static void check(boolean condition, String refusal) throws DBException {
        if (!condition) {
            throw new DBException(refusal);
        }
    }

    @Override
    public boolean canCreateObject(Object container) {
        return false;
    }

    @Override
    public T createNewObject(DBRProgressMonitor monitor, DBECommandContext ctx, Object container, Object copyFrom, Map<String, Object> options) throws DBException {
        throw new DBException("Creating this kind of object is not supported");
    }

    @Override
    public boolean canDeleteObject(T object) {
        return object.parent != null;
    }

    @Override
    public void deleteObject(DBECommandContext ctx, T object, Map<String, Object> options) throws DBException {
        check(canDeleteObject(object), object.name + " is not in the database");
        String change = "drop " + describe(object);
        remove(ctx, object);
        object.parent = null;
        MemoryCommandContext.record(ctx, change);
    }

    public boolean canRenameObject(T object) {
        return object.parent != null;
    }

    public void renameObject(DBECommandContext ctx, T object, Map<String, Object> options, String newName) throws DBException {
        check(canRenameObject(object), object.name + " is not in the database");
        check(newName != null && !newName.isBlank(), "The name can not be empty");
        check(siblings(object).stream().noneMatch(other -> other != object && other.name.equals(newName)), newName + " already exists");
        MemoryCommandContext.record(ctx, "rename " + describe(object) + " to " + newName);
        object.name = newName;
    }
}
