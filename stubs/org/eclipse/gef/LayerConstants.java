// Stand-in for GEF's LayerConstants (GEF): keys of the root part's layers.
package org.eclipse.gef;

public interface LayerConstants {

    String CONNECTION_LAYER = "Connection Layer";
}
