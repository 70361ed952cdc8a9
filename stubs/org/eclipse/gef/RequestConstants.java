// Stand-in for GEF's RequestConstants (GEF): the request type keys.
package org.eclipse.gef;

public interface RequestConstants {

    String REQ_CONNECTION_START = "connection start";
    String REQ_CONNECTION_END = "connection end";
    String REQ_DELETE = "delete";
    String REQ_DIRECT_EDIT = "direct edit";
    String REQ_RECONNECT_SOURCE = "Reconnection source";
    String REQ_RECONNECT_TARGET = "Reconnection target";
}
