// Stand-in for GEF's GraphicalViewerImpl (GEF): a viewer painting its root figure on an SWT canvas.
package org.eclipse.gef.ui.parts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class GraphicalViewerImpl implements EditPartViewer {

    private final Map<Object, EditPart> editPartRegistry = new HashMap<>();
    /**
     * The root edit part is fixed, with no setter, unlike GEF, where setRootEditPart can replace
     * it.
     */
    private final FreeformGraphicalRootEditPart rootEditPart = new FreeformGraphicalRootEditPart(this);
    private EditPartFactory editPartFactory;
    private EditDomain editDomain;
    private Control control;

    public Control createControl(Composite parent) {
        // Painting is done by this listener, and no mouse or key input reaches the figures, unlike
        // GEF, whose viewer hands its canvas to a Draw2d LightweightSystem that both paints and
        // dispatches input.
        Canvas canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        canvas.addPaintListener(e -> {
            SWTGraphics graphics = new SWTGraphics(e.gc);
            flush();
            graphics.setBackgroundColor(ColorConstants.white);
            graphics.fillRectangle(e.x, e.y, e.width, e.height);
            getRootFigure().paint(graphics);
            graphics.dispose();
        });
        canvas.addListener(SWT.Resize, e -> getRootFigure().setBounds(new Rectangle(0, 0, canvas.getSize().x, canvas.getSize().y)));
        control = canvas;
        return canvas;
    }

    @Override
    public Control getControl() {
        return control;
    }

    public IFigure getRootFigure() {
        return rootEditPart.getFigure();
    }

    public void flush() {
        getRootFigure().validate();
    }

    @Override
    public EditPart getRootEditPart() {
        return rootEditPart;
    }

    public EditPart getContents() {
        return rootEditPart.getContents();
    }

    public void setContents(Object contents) {
        rootEditPart.setContents(editPartFactory.createEditPart(null, contents));
    }

    @Override
    public Map<Object, EditPart> getEditPartRegistry() {
        return editPartRegistry;
    }

    @Override
    public EditDomain getEditDomain() {
        return editDomain;
    }

    @Override
    public void setEditDomain(EditDomain domain) {
        this.editDomain = domain;
    }

    @Override
    public EditPartFactory getEditPartFactory() {
        return editPartFactory;
    }

    public void setEditPartFactory(EditPartFactory factory) {
        this.editPartFactory = factory;
    }
}
