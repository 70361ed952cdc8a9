// Stand-in for the host's object manager registry: managers registered by object class.
package org.jkiss.dbeaver.registry;

import java.util.HashMap;
import java.util.Map;

import org.jkiss.dbeaver.model.edit.DBERegistry;
import org.jkiss.dbeaver.model.memory.MemoryColumn;
import org.jkiss.dbeaver.model.memory.MemoryColumnManager;
import org.jkiss.dbeaver.model.memory.MemoryForeignKey;
import org.jkiss.dbeaver.model.memory.MemoryForeignKeyManager;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.model.memory.MemoryTableManager;

public class ObjectManagerRegistry implements DBERegistry {

    private final Map<Class<?>, Object> managers = new HashMap<>();

    public void register(Class<?> objectClass, Object manager) {
        managers.put(objectClass, manager);
    }

    public void unregister(Class<?> objectClass) {
        managers.remove(objectClass);
    }

    /**
     * Registers the three in-memory managers by hand; DBeaver's registry loads its managers from
     * plugin extension descriptors instead.
     */
    public void registerDefaults() {
        register(MemoryTable.class, new MemoryTableManager());
        register(MemoryColumn.class, new MemoryColumnManager());
        register(MemoryForeignKey.class, new MemoryForeignKeyManager());
    }

    // The manager of the class, else of its superclasses, else of its interfaces; only one of the asked type.
    @Override
    public <T> T getObjectManager(Class<?> objectClass, Class<T> managerType) {
        if (objectClass == null) {
            return null;
        }
        Object manager = managers.get(objectClass);
        T found = managerType.isInstance(manager) ? managerType.cast(manager) : getObjectManager(objectClass.getSuperclass(), managerType);
        for (Class<?> type : objectClass.getInterfaces()) {
            if (found == null) {
                found = getObjectManager(type, managerType);
            }
        }
        return found;
    }
}
