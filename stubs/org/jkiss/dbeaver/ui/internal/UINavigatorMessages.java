// Stand-in for the host's UINavigatorMessages: navigator dialog titles.
package org.jkiss.dbeaver.ui.internal;

public final class UINavigatorMessages {

    public static String actions_navigator_rename_database_object_exception_title = "Rename object";
    public static String actions_navigator_error_dialog_delete_object_title = "Delete object";

    private UINavigatorMessages() {
    }
}
