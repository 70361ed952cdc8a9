/*
 * Adapts an ERDDiagram to ERDModelAdapter by handing back one ERDEditableModelAdapter stored in
 * the diagram's content provider under the "editableAdapter" attribute. The first request creates
 * and stores it. Later requests reuse the stored adapter and point it at the diagram passed in.
 */
package com.renritor.ui.editors.erd;

import com.renritor.ui.editors.erd.model.ERDEditableModelAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.jkiss.dbeaver.model.erd.ERDDiagram;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDModelAdapter;

public class ERDObjectAdapterExt implements IAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
    {
        if (adapterType == ERDModelAdapter.class && adaptableObject instanceof ERDDiagram) {
            ERDDiagram diagram = (ERDDiagram) adaptableObject;
            ERDEditableModelAdapter adapter = (ERDEditableModelAdapter)
                diagram.getContentProvider().getAttribute("editableAdapter");
            if (adapter == null) {
                adapter = new ERDEditableModelAdapter(diagram);
                diagram.getContentProvider().setAttribute("editableAdapter", adapter);
            } else {
                adapter.setDiagram(diagram);
            }
            return adapterType.cast(adapter);
        }
        // Any other pair of object and adapter type is not handled here, and null tells the
        // adapter framework so.
        return null;
    }

    @Override
    public Class<?>[] getAdapterList()
    {
        return new Class[] {
            ERDModelAdapter.class
        };
    }
}
