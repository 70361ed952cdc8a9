// Stand-in for the host's Log: named logger writing errors to stderr.
package org.jkiss.dbeaver;

public class Log {

    private final String name;

    private Log(String name) {
        this.name = name;
    }

    public static Log getLog(Class<?> type) {
        return new Log(type.getName());
    }

    public static Log getLog(String name) {
        return new Log(name);
    }

    public void error(Object message) {
        System.err.println("[ERROR] " + name + " - " + message);
        if (message instanceof Throwable error) {
            error.printStackTrace(System.err);
        }
    }
}
