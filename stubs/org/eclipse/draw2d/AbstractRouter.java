// Stand-in for draw2d's AbstractRouter: base connection router.
package org.eclipse.draw2d;

public abstract class AbstractRouter implements ConnectionRouter {
}
