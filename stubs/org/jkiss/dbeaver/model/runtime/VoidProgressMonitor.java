// Stand-in for the host's VoidProgressMonitor: a monitor with no UI; setCanceled models the user's Cancel.
package org.jkiss.dbeaver.model.runtime;

public class VoidProgressMonitor implements DBRProgressMonitor {

    private boolean canceled;

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
