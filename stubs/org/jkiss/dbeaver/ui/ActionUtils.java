// Stand-in for the host's ActionUtils: refreshes a command's menu items (join 5).
package org.jkiss.dbeaver.ui;

import java.util.*;

import org.eclipse.core.commands.*;
import org.eclipse.ui.commands.*;
import org.eclipse.ui.menus.*;
import org.jkiss.dbeaver.host.*;

public final class ActionUtils {

    private ActionUtils() {
    }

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
