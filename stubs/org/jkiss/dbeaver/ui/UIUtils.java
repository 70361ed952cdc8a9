// Stand-in for the host's UIUtils: UI-thread and progress helpers.
package org.jkiss.dbeaver.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.swt.widgets.Display;
import org.jkiss.dbeaver.model.runtime.DBRRunnableWithProgress;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

public final class UIUtils {

    private static volatile boolean progressCanceled;

    private UIUtils() {
    }

    public static void asyncExec(Runnable runnable) {
        if (Display.getCurrent() != null) {
            Display.getCurrent().asyncExec(runnable);
        } else {
            // With no current display the stub runs the task at once on the caller's thread, where
            // the host queues it on the display thread.
            runnable.run();
        }
    }

    // Runs at once; canceled after setProgressCanceled(true).
    public static void runInProgressService(DBRRunnableWithProgress runnable)
        throws InvocationTargetException, InterruptedException {
        VoidProgressMonitor monitor = new VoidProgressMonitor();
        monitor.setCanceled(progressCanceled);
        try {
            runnable.run(monitor);
        } finally {
            progressCanceled = false;
        }
    }

    public static void setProgressCanceled(boolean canceled) {
        progressCanceled = canceled;
    }
}
