// Stand-in for the host's DBRProgressMonitor: progress of a long task, asked whether the user cancelled.
package org.jkiss.dbeaver.model.runtime;

public interface DBRProgressMonitor {

    boolean isCanceled();
}
