// Stand-in for the host's platform UI: an error "dialog" printed as one line to stderr and kept for callers to read.
package org.jkiss.dbeaver.runtime;

public class DBPPlatformUI {

    public record ShownError(String title, String message, Throwable error) {
    }

    private ShownError lastError;

    DBPPlatformUI() {
    }

    public void showError(String title, String message, Throwable error) {
        lastError = new ShownError(title, message, error);
        String line = title + ": " + message + (error == null ? "" : " (" + error.getMessage() + ")");
        System.err.println("[ERROR DIALOG] " + line.replace('\n', ' '));
    }

    // null when none was shown since the last clear
    public ShownError getLastError() {
        return lastError;
    }

    public void clearLastError() {
        lastError = null;
    }
}
