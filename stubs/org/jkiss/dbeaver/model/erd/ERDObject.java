// Stand-in for the host's ERDObject: a diagram object wrapping a model object.
package org.jkiss.dbeaver.model.erd;

public abstract class ERDObject<T> {

    protected T object;

    protected ERDObject(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public abstract String getName();
}
