// Stand-in for GEF's DirectEditRequest (GEF): asks a part to edit a value in place with a cell editor.
package org.eclipse.gef.requests;

import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.viewers.CellEditor;

public class DirectEditRequest extends LocationRequest {

    private CellEditor cellEditor;

    public DirectEditRequest() {
        super(RequestConstants.REQ_DIRECT_EDIT);
    }

    public CellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(CellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }
}
