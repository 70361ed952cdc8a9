/*
 * Rejects a null or blank name by returning the error text, which is also shown in the message
 * handler. An accepted name returns null and clears the handler.
 */
package com.renritor.ui.editors.erd.edit;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.jkiss.dbeaver.ui.editors.erd.directedit.ValidationMessageHandler;
import org.jkiss.utils.CommonUtils;

/**
 * Refuses an empty table name and shows why through the viewer's message handler.
 */
public class TableNameCellEditorValidator implements ICellEditorValidator {

    private final ValidationMessageHandler handler;

    public TableNameCellEditorValidator(ValidationMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public String isValid(Object value) {
        // Trimming makes whitespace-only input such as "  " count as empty, just like "".
        if (value == null || CommonUtils.isEmpty(value.toString().trim())) {
            String text = "Table name can not be empty";
            handler.setMessageText(text);
            return text;
        }
        // Clears any message left by an earlier invalid value, so the handler follows the latest
        // input.
        handler.reset();
        return null;
    }
}
