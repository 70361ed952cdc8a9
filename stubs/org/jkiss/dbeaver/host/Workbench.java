// Stand-in for the host program's workbench: window, page, sites (proxies), views, commands and diagram tools.
package org.jkiss.dbeaver.host;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.common.CommandException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.jkiss.dbeaver.ui.editors.erd.directedit.ExtendedDirectEditManager;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDGraphicalViewer;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;

public class Workbench {

    private final PluginLoader loader;
    private final Map<String, IViewPart> openViews = new LinkedHashMap<>();
    private final Map<ERDEditorPart, Shell> editors = new LinkedHashMap<>();
    private ERDEditorPart activeEditor;
    private final IWorkbenchPage page = proxy(IWorkbenchPage.class, Map.of(
        "getActiveEditor", args -> activeEditor,
        "findView", args -> openViews.get(args[0]),
        "showView", args -> openView((String) args[0]),
        "hideView", args -> openViews.values().remove(args[0]),
        "isPartVisible", args -> openViews.containsValue(args[0]) || args[0] == activeEditor));
    private final IWorkbenchWindow window = proxy(IWorkbenchWindow.class, Map.of("getActivePage", args -> page));

    public Workbench(PluginLoader loader) {
        this.loader = loader;
        loader.workbench = this;
    }

    public IWorkbenchWindow getWindow() {
        return window;
    }

    public IViewPart openView(String id) {
        return openViews.computeIfAbsent(id, key -> proxy(IViewPart.class, Map.of()));
    }

    public boolean isViewOpen(String id) {
        return openViews.containsKey(id);
    }

    public void openEditor(ERDEditorPart editor) throws Exception {
        editor.setConnectionRouter(loader.createRouter());
        // The site answers only getWorkbenchWindow, unlike an Eclipse editor site, which also
        // supplies the page, shell, selection provider and key binding service.
        editor.init(proxy(IEditorSite.class, Map.of("getWorkbenchWindow", args -> window)), proxy(IEditorInput.class, Map.of()));
        // Each editor gets a shell of its own, unlike the Eclipse workbench, which shows editors
        // in the editor area of one window.
        Shell shell = new Shell();
        shell.setLayout(new FillLayout());
        shell.setSize(1200, 800);
        editors.put(editor, shell);
        editor.createPartControl(shell);
        shell.open();
        activeEditor = editor;
    }

    public void closeEditor(ERDEditorPart editor) {
        editor.dispose();
        editors.remove(editor).dispose();
        if (activeEditor == editor) {
            activeEditor = null;
        }
    }

    // The event's context holds the active editor.
    public Object executeCommand(String commandId) throws CommandException {
        // Only the active editor goes into the context, unlike the Eclipse handler service, whose
        // context also carries the active shell, part, selection and more.
        EvaluationContext context = new EvaluationContext(null, Collections.emptyList());
        if (activeEditor != null) {
            context.addVariable(ISources.ACTIVE_EDITOR_NAME, activeEditor);
        }
        Command command = loader.getCommand(commandId);
        return command.executeWithChecks(new ExecutionEvent(command, Map.of(), null, context));
    }

    public void processEvents() {
        while (Display.getDefault().readAndDispatch()) {
        }
    }

    public void dispose() {
        new ArrayList<>(editors.keySet()).forEach(this::closeEditor);
        loader.workbench = null;
    }

    // Direct-edit tool: a double click, the text typed, Enter; false when no cell editor opened.
    public boolean directEdit(EditPart part, Point location, String newText) {
        DirectEditRequest request = new DirectEditRequest();
        request.setLocation(location);
        part.performRequest(request);
        ExtendedDirectEditManager manager = ((ERDGraphicalViewer) part.getViewer()).getActiveDirectEditManager();
        if (manager == null) {
            return false;
        }
        Text text = (Text) manager.getCellEditor().getControl();
        text.setText(newText);
        text.notifyListeners(SWT.DefaultSelection, new Event());
        return true;
    }

    public boolean connect(EditPart source, EditPart target) {
        CreateConnectionRequest request = new CreateConnectionRequest();
        request.setType(RequestConstants.REQ_CONNECTION_START);
        request.setSourceEditPart(source);
        request.setTargetEditPart(source);
        if (source.getCommand(request) == null) {
            return false;
        }
        request.setType(RequestConstants.REQ_CONNECTION_END);
        request.setTargetEditPart(target);
        return run(target, target.getCommand(request));
    }

    public boolean delete(EditPart part) {
        GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
        request.setEditParts(part);
        return run(part, part.getCommand(request));
    }

    public boolean reconnect(AssociationPart link, EditPart newEnd, boolean sourceEnd) {
        ReconnectRequest request = new ReconnectRequest(sourceEnd ? RequestConstants.REQ_RECONNECT_SOURCE : RequestConstants.REQ_RECONNECT_TARGET);
        request.setConnectionEditPart(link);
        request.setTargetEditPart(newEnd);
        return run(newEnd, newEnd.getCommand(request));
    }

    private static boolean run(EditPart part, org.eclipse.gef.commands.Command command) {
        if (command == null || !command.canExecute()) {
            return false;
        }
        part.getViewer().getEditDomain().getCommandStack().execute(command);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        // Any method not listed, other than equals, hashCode and toString, throws
        // UnsupportedOperationException, where an Eclipse workbench object would answer it.
        return (T) Proxy.newProxyInstance(Workbench.class.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> switch (method.getName()) {
            case "equals" -> self == args[0];
            case "hashCode" -> System.identityHashCode(self);
            case "toString" -> type.getSimpleName();
            default -> answers.getOrDefault(method.getName(), none -> {
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName() + " is not in the host stand-in");
            }).apply(args);
        });
    }
}
