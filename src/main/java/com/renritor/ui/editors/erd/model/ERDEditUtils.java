/*
 * Static helpers that check and carry out renaming and deleting of the database object wrapped by
 * an ERD element. They work through the object manager that the platform's editors registry holds
 * for that object's class. The can* checks need a command context and an edit-enabled diagram
 * before asking the manager. The rename and delete methods pass the change to the manager with the
 * given command context and turn any failure into an error dialog and a false result.
 */
package com.renritor.ui.editors.erd.model;

import com.renritor.ui.editors.erd.ERDProMessages;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectMaker;
import org.jkiss.dbeaver.model.edit.DBEObjectRenamer;
import org.jkiss.dbeaver.model.erd.ERDObject;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.editors.erd.part.PropertyAwarePart;
import org.jkiss.dbeaver.ui.internal.UINavigatorMessages;
import org.jkiss.utils.CommonUtils;

public class ERDEditUtils {

    /**
     * Returns true only when the part has a command context, its diagram allows editing, its model
     * is an ERDObject wrapping a DBSObject, and a renamer exists for that object's class and
     * accepts it; every other case gives false.
     */
    public static boolean canRenameDatabaseObject(PropertyAwarePart part)
    {
        if (part.getCommandContext() == null || !part.getDiagram().isEditEnabled()) {
            return false;
        }
        final Object object = part.getModel();
        if (object instanceof ERDObject) {
            Object dbObject = ((ERDObject) object).getObject();
            if (dbObject instanceof DBSObject) {
                DBEObjectRenamer renamer = DBWorkbench.getPlatform().getEditorsRegistry().getObjectManager(dbObject.getClass(), DBEObjectRenamer.class);
                return renamer != null && renamer.canRenameObject((DBSObject) dbObject);
            }
        }
        return false;
    }

    public static boolean renameDatabaseObject(
        DBECommandContext commandContext,
        DBSObject object,
        String newName,
        Object uiSource)
    {
        try {
            // A null or empty name, such as "", fails here and so ends in the error dialog with
            // false rather than in an exception for the caller.
            if (CommonUtils.isEmpty(newName)) {
                throw new DBException("The new object name can not be empty.");
            }
            DBEObjectRenamer renamer = DBWorkbench.getPlatform().getEditorsRegistry().getObjectManager(object.getClass(), DBEObjectRenamer.class);
            if (renamer == null || !renamer.canRenameObject(object)) {
                throw new DBException("Object rename not supported");
            }
            // The renamer receives the uiSource argument in this map under the key uiSource.
            Map<String, Object> options = new LinkedHashMap<>();
            options.put("uiSource", uiSource);

            renamer.renameObject(commandContext, object, options, newName);
        } catch (Throwable e) {
            DBWorkbench.getPlatformUI().showError(
                UINavigatorMessages.actions_navigator_rename_database_object_exception_title,
                NLS.bind(ERDProMessages.erd_rename_object_error, object.getName()),
                e);
            return false;
        }
        return true;
    }

    /**
     * Uses the same gate as canRenameDatabaseObject, but asks the object's DBEObjectMaker whether
     * it can delete the object.
     */
    public static boolean canDeleteDatabaseObject(PropertyAwarePart part)
    {
        if (part.getCommandContext() == null || !part.getDiagram().isEditEnabled()) {
            return false;
        }
        final Object object = part.getModel();
        if (object instanceof ERDObject) {
            Object dbObject = ((ERDObject) object).getObject();
            if (dbObject instanceof DBSObject) {
                DBEObjectMaker creator =
                    DBWorkbench.getPlatform().getEditorsRegistry().getObjectManager(dbObject.getClass(), DBEObjectMaker.class);
                return creator != null && creator.canDeleteObject((DBSObject) dbObject);
            }
        }
        return false;
    }

    public static boolean deleteDatabaseObject(
        DBECommandContext commandContext,
        DBSObject object) {
        try {
            DBEObjectMaker creator =
                DBWorkbench.getPlatform().getEditorsRegistry().getObjectManager(object.getClass(), DBEObjectMaker.class);
            if (creator == null || !creator.canDeleteObject(object)) {
                throw new DBException("Object delete not supported");
            }
            // Delete passes an empty options map to the manager.
            Map<String, Object> options = new LinkedHashMap<>();
            creator.deleteObject(commandContext, object, options);
        } catch (Throwable e) {
            DBWorkbench.getPlatformUI().showError(
                UINavigatorMessages.actions_navigator_error_dialog_delete_object_title,
                NLS.bind(ERDProMessages.erd_delete_object_error, object.getName()),
                e);
            return false;
        }
        return true;
    }

}
