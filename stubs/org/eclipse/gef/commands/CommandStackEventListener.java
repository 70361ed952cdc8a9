// Stand-in for GEF's CommandStackEventListener (GEF): notified before and after each stack change.
package org.eclipse.gef.commands;

public interface CommandStackEventListener {

    void stackChanged(CommandStackEvent event);
}
