// Stand-in for the host's ActionUtils: refreshes a command's menu items.
package org.jkiss.dbeaver.ui;

import java.util.Collections;

import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;
import org.jkiss.dbeaver.host.PluginLoader;

public final class ActionUtils {

    private ActionUtils() {
    }

    /**
     * Uses the active PluginLoader, doing nothing without one; DBeaver uses the workbench command
     * service.
     */
    public static void fireCommandRefresh(String... commandIds) {
        PluginLoader loader = PluginLoader.getActive();
        if (loader == null) {
            return;
        }
        for (String commandId : commandIds) {
            IHandler handler = loader.getHandler(commandId);
            if (handler instanceof IElementUpdater updater) {
                for (UIElement element : loader.getMenuElements(commandId)) {
                    updater.updateElement(element, Collections.emptyMap());
                }
            }
        }
    }
}
