// Stand-in for the host's DBWorkbench: access to the single platform and platform UI.
package org.jkiss.dbeaver.runtime;

public final class DBWorkbench {

    private static final DBPPlatform PLATFORM = new DBPPlatform();
    private static final DBPPlatformUI PLATFORM_UI = new DBPPlatformUI();

    public static DBPPlatform getPlatform() {
        return PLATFORM;
    }

    public static DBPPlatformUI getPlatformUI() {
        return PLATFORM_UI;
    }
}
