// Stand-in for the host's DBRRunnableWithProgress: a task run under a progress monitor.
package org.jkiss.dbeaver.model.runtime;

import java.lang.reflect.InvocationTargetException;

public interface DBRRunnableWithProgress {

    void run(DBRProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
