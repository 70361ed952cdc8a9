// Stand-in for draw2d's ColorConstants: shared SWT colours.
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Color;

public interface ColorConstants {

    Color black = new Color(0, 0, 0);
    Color white = new Color(255, 255, 255);
    Color red = new Color(255, 0, 0);
    Color green = new Color(0, 255, 0);
    Color blue = new Color(0, 0, 255);
    Color cyan = new Color(0, 255, 255);
    Color orange = new Color(255, 196, 0);
    Color lightGreen = new Color(96, 255, 96);
    Color darkGray = new Color(64, 64, 64);
    /**
     * A fixed colour; draw2d uses the system tooltip background.
     */
    Color tooltipBackground = new Color(255, 255, 225);
}
