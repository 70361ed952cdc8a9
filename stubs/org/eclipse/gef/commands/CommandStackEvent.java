// Stand-in for GEF's CommandStackEvent (GEF): tells listeners what the command stack is doing.
package org.eclipse.gef.commands;

import java.util.EventObject;

public class CommandStackEvent extends EventObject {

    private final int detail;

    public CommandStackEvent(CommandStack stack, int detail) {
        super(stack);
        this.detail = detail;
    }

    public boolean isPostChangeEvent() {
        return (detail & CommandStack.POST_MASK) != 0;
    }
}
