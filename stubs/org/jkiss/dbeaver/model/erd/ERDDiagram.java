// Stand-in for the host's ERDDiagram: the diagram's entities and links, its model adapter and events.
package org.jkiss.dbeaver.model.erd;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.Adapters;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntity;
import org.jkiss.dbeaver.model.struct.DBSEntityAssociation;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDModelAdapter;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDModelAdapterDefault;

public class ERDDiagram extends ERDObject<DBSObject> {

    private final String name;
    private final List<ERDEntity> entities = new ArrayList<>();
    private final ERDContentProvider contentProvider = new ERDContentProvider();
    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    public ERDDiagram(DBSObject container, String name) {
        super(container);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<ERDEntity> getEntities() {
        return entities;
    }

    public ERDEntity getEntity(DBSEntity object) {
        return entities.stream().filter(entity -> entity.getObject() == object).findFirst().orElse(null);
    }

    public void removeEntity(ERDEntity entity) {
        new ArrayList<>(entity.getAssociations()).forEach(ERDAssociation::detach);
        new ArrayList<>(entity.getReferences()).forEach(ERDAssociation::detach);
        entities.remove(entity);
    }

    // After a command: an entity whose table was dropped leaves the diagram, the others' attributes follow their columns.
    public void followDatabase(DBRProgressMonitor monitor) throws DBException {
        for (ERDEntity entity : List.copyOf(entities)) {
            if (entity.getObject().getParentObject() == null) {
                removeEntity(entity);
                continue;
            }
            List<ERDEntityAttribute> attributes = new ArrayList<>();
            for (DBSEntityAttribute column : entity.getObject().getAttributes(monitor)) {
                ERDEntityAttribute attribute = entity.getAttribute(column);
                attributes.add(attribute != null ? attribute : new ERDEntityAttribute(entity, column));
            }
            entity.getAttributes().clear();
            entity.getAttributes().addAll(attributes);
        }
    }

    public ERDContentProvider getContentProvider() {
        return contentProvider;
    }

    public ERDModelAdapter getModelAdapter() {
        ERDModelAdapter adapter = Adapters.adapt(this, ERDModelAdapter.class);
        return adapter != null ? adapter : new ERDModelAdapterDefault();
    }

    public boolean isEditEnabled() {
        return getModelAdapter().supportsModelEdit();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String property, Object oldValue, Object newValue) {
        listeners.firePropertyChange(property, oldValue, newValue);
    }

    // An entity per table, with all its attributes; a link per key between two of them.
    public void loadEntities(DBRProgressMonitor monitor, Collection<? extends DBSEntity> tables) throws DBException {
        for (DBSEntity table : tables) {
            ERDEntity entity = new ERDEntity(table);
            for (DBSEntityAttribute attribute : table.getAttributes(monitor)) {
                entity.addAttribute(new ERDEntityAttribute(entity, attribute));
            }
            entities.add(entity);
        }
        for (DBSEntity table : tables) {
            for (DBSEntityAssociation key : table.getAssociations(monitor)) {
                ERDEntity target = getEntity(key.getAssociatedEntity());
                if (target != null) {
                    new ERDAssociation(key, getEntity(table), target, false).resolveAttributes();
                }
            }
        }
    }
}
