// Stand-in for the host's ERDConnection: the figure of a link.
package org.jkiss.dbeaver.ui.editors.erd.connector;

import org.eclipse.draw2d.PolylineConnection;

public class ERDConnection extends PolylineConnection {
}
