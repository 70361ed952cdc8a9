// Stand-in for the host's EditableLabel: a label edited in place.
package org.jkiss.dbeaver.ui.editors.erd.figures;

import org.eclipse.draw2d.Label;

public class EditableLabel extends Label {

    public EditableLabel(String text) {
        super(text);
    }
}
