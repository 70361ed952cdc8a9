// Stand-in for draw2d's PositionConstants: alignment flags.
package org.eclipse.draw2d;

public interface PositionConstants {

    int LEFT = 1;
}
