// Stand-in for the host program's plug-in loader: registers what a plug-in's plugin.xml declares. Extension points:
// org.eclipse.core.runtime.adapters, org.eclipse.ui.commands, org.eclipse.ui.handlers, org.eclipse.ui.menus,
// org.jkiss.erd.exportFormat, org.jkiss.erd.router.
package org.jkiss.dbeaver.host;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IServiceLocator;
import org.jkiss.dbeaver.ui.editors.erd.export.ERDExportFormatHandler;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PluginLoader {

    public record ExportFormat(String extension, String className) {
    }

    private static PluginLoader active;

    private final CommandManager commands = new CommandManager();
    private final List<IAdapterFactory> adapterFactories = new ArrayList<>();
    private final Map<String, List<MenuElement>> menuElements = new LinkedHashMap<>();
    private final Map<String, ExportFormat> exportFormats = new LinkedHashMap<>();
    private String routerClass;
    Workbench workbench;

    private final IServiceLocator serviceLocator = new IServiceLocator() {
        // Only IWorkbenchWindow is answered, with null for every other service, unlike an Eclipse
        // workbench service locator, which supplies many services.
        public <T> T getService(Class<T> api) {
            return api == IWorkbenchWindow.class && workbench != null ? api.cast(workbench.getWindow()) : null;
        }

        public boolean hasService(Class<?> api) {
            return getService(api) != null;
        }
    };

    public static PluginLoader load() throws Exception {
        PluginLoader loader = new PluginLoader();
        for (URL url : Collections.list(PluginLoader.class.getClassLoader().getResources("plugin.xml"))) {
            loader.read(url);
        }
        return active = loader;
    }

    public static PluginLoader getActive() {
        return active;
    }

    // Skips files (the platform's) with no extension of a host point.
    private void read(URL url) throws Exception {
        List<Element> extensions = elements(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toString()).getDocumentElement(), "extension");
        if (extensions.stream().noneMatch(e -> e.getAttribute("point").startsWith("org.jkiss."))) {
            return;
        }
        for (Element extension : extensions) {
            for (Element e : elements(extension, "*")) {
                switch (extension.getAttribute("point") + " " + e.getTagName()) {
                    case "org.eclipse.core.runtime.adapters factory" -> {
                        IAdapterFactory factory = newInstance(e.getAttribute("class"));
                        AdapterManager.getDefault().registerAdapters(factory, Class.forName(e.getAttribute("adaptableType")));
                        adapterFactories.add(factory);
                    }
                    case "org.eclipse.ui.commands command" ->
                        getCommand(e.getAttribute("id")).define(e.getAttribute("name"), null, commands.getCategory("host"));
                    // The handler is bound at once with no activeWhen or enabledWhen, unlike the
                    // Eclipse handler service, which activates and enables handlers by those
                    // expressions.
                    case "org.eclipse.ui.handlers handler" ->
                        getCommand(e.getAttribute("commandId")).setHandler(newInstance(e.getAttribute("class")));
                    case "org.eclipse.ui.menus command" ->
                        menuElements.computeIfAbsent(e.getAttribute("commandId"), id -> new ArrayList<>()).add(new MenuElement(serviceLocator));
                    case "org.jkiss.erd.exportFormat format" ->
                        exportFormats.put(e.getAttribute("id"), new ExportFormat(e.getAttribute("ext"), e.getAttribute("class")));
                    case "org.jkiss.erd.router router" -> routerClass = e.getAttribute("class");
                }
            }
        }
    }

    private static List<Element> elements(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        List<Element> result = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add((Element) nodes.item(i));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String className) throws Exception {
        // Only a no-argument constructor is called, unlike Eclipse's createExecutableExtension,
        // which also passes initialization data to classes implementing IExecutableExtension.
        return (T) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public void dispose() {
        adapterFactories.forEach(AdapterManager.getDefault()::unregisterAdapters);
        if (active == this) {
            active = null;
        }
    }

    Command getCommand(String commandId) {
        return commands.getCommand(commandId);
    }

    public IHandler getHandler(String commandId) {
        return getCommand(commandId).getHandler();
    }

    public List<MenuElement> getMenuElements(String commandId) {
        return menuElements.getOrDefault(commandId, List.of());
    }

    public List<String> getExportFormatIds() {
        return new ArrayList<>(exportFormats.keySet());
    }

    public ExportFormat getExportFormatDescriptor(String id) {
        return exportFormats.get(id);
    }

    public ERDExportFormatHandler getExportFormat(String id) throws Exception {
        return exportFormats.containsKey(id) ? newInstance(exportFormats.get(id).className()) : null;
    }

    public ConnectionRouter createRouter() throws Exception {
        return routerClass == null ? null : newInstance(routerClass);
    }

    public static class MenuElement extends UIElement {
        private boolean checked;

        MenuElement(IServiceLocator serviceLocator) {
            super(serviceLocator);
        }

        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * The text, tooltip and icon setters drop their values, unlike the UIElement of a
         * workbench menu item, which updates the item's label and images.
         */
        @Override
        public void setText(String text) {
        }

        @Override
        public void setTooltip(String text) {
        }

        @Override
        public void setIcon(ImageDescriptor desc) {
        }

        @Override
        public void setDisabledIcon(ImageDescriptor desc) {
        }

        @Override
        public void setHoverIcon(ImageDescriptor desc) {
        }
    }
}
