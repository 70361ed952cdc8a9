// Stand-in for GEF's DefaultEditDomain (GEF): an edit domain owned by an editor part.
package org.eclipse.gef;

import org.eclipse.ui.IEditorPart;

public class DefaultEditDomain extends EditDomain {

    public DefaultEditDomain(IEditorPart editorPart) {
    }
}
