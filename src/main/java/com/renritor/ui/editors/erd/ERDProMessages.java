/*
 * Holds localized strings for the diagram editor. The static block has NLS fill each public static
 * String field from the bundle named by BUNDLE_NAME, matching fields to keys by name.
 */
package com.renritor.ui.editors.erd;

import org.eclipse.osgi.util.NLS;

public final class ERDProMessages extends NLS {
    private static final String BUNDLE_NAME = "com.renritor.ui.editors.erd.ERDProMessages";

    public static String erd_save_svg_title;

    public static String erd_rename_object_error;

    public static String erd_delete_object_error;



    public static String erd_foreign_key_create_error_title;
    public static String erd_foreign_key_create_error_message;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, ERDProMessages.class);
    }

    private ERDProMessages()
    {
    }
}
