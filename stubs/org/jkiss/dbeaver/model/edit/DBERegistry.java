// Stand-in for the host's DBERegistry: looks up the object manager of a class.
package org.jkiss.dbeaver.model.edit;

public interface DBERegistry {

    <T> T getObjectManager(Class<?> objectClass, Class<T> managerType);
}
