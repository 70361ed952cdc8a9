// Stand-in for the host's DBECommandContext: the context managers apply changes in (see MemoryCommandContext).
package org.jkiss.dbeaver.model.edit;

public interface DBECommandContext {
}
