// Stand-in for GEF's Request (GEF): a typed message sent to edit parts and their policies.
package org.eclipse.gef;

public class Request {

    private Object type;

    public Request(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
