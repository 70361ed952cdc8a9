/*
 * Verifies that foreign-key links in an ERD editor are drawn as OrthogonalConnection figures
 * routed around tables, with a bridge figure where two links cross. open() builds in-memory tables
 * and keys, then loads and places them in the diagram. It then opens the editor and returns the
 * link figures it finds through the viewer's edit part registry. assertRoute checks that every
 * segment is axis-parallel, that no segment touches an unrelated table, and that each route ends
 * on the borders of its own two tables.
 */
package com.renritor.ui.editors.erd.ortho;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.renritor.ui.editors.erd.figures.BridgeFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.jkiss.dbeaver.host.PluginLoader;
import org.jkiss.dbeaver.host.Workbench;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.memory.MemorySchema;
import org.jkiss.dbeaver.model.memory.MemoryTable;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RoutingTest {

    private final PluginLoader plugins = PluginLoader.load();
    private final Workbench workbench = new Workbench(plugins);
    private final MemorySchema schema = new MemorySchema("s");
    private final EntityDiagram diagram = new EntityDiagram(schema, "s");
    private final ERDEditorPart editor = new ERDEditorPart(diagram, null);

    /**
     * Lets the field initializers throw checked exceptions, which Java allows only if every
     * constructor declares them.
     */
    RoutingTest() throws Exception {
    }

    @AfterEach
    void close() {
        // The workbench goes first, before the plugins it was created from.
        workbench.dispose();
        plugins.dispose();
    }

    /** Tables at the given places; table i+1 holds a key to table i for each odd i. */
    private List<OrthogonalConnection> open(Point... places) throws Exception {
        // Table i is named t plus its index and gets an int id key. For odd i it also gets a ref
        // column and a key to the id of table i-1, so five places give t1 -> t0 and t3 -> t2,
        // while t4 stays unlinked.
        List<MemoryTable> tables = new ArrayList<>();
        for (int i = 0; i < places.length; i++) {
            MemoryTable table = schema.addTable("t" + i);
            table.setPrimaryKey(table.addColumn("id", "int", "int", true));
            tables.add(table);
            if (i % 2 == 1) {
                table.addForeignKey("fk" + i, tables.get(i - 1), List.of(table.addColumn("ref", "int", "int", false)),
                    List.of(tables.get(i - 1).getColumn("id")));
            }
        }
        diagram.loadEntities(new VoidProgressMonitor(), tables);
        for (int i = 0; i < places.length; i++) {
            diagram.getEntities().get(i).setLocation(places[i]);
        }
        workbench.openEditor(editor);
        List<OrthogonalConnection> connections = new ArrayList<>();
        for (int i = 1; i < places.length; i += 2) {
            // One figure per odd index, in order: five places give t1 -> t0, then t3 -> t2.
            // assertInstanceOf checks and casts in one step.
            ERDAssociation link = diagram.getEntities().get(i).getAssociations().get(0);
            connections.add(assertInstanceOf(OrthogonalConnection.class, part(link).getFigure()));
        }
        return connections;
    }

    private org.eclipse.gef.GraphicalEditPart part(Object model) {
        return (org.eclipse.gef.GraphicalEditPart) editor.getViewer().getEditPartRegistry().get(model);
    }

    private IFigure table(int index) {
        return part(diagram.getEntities().get(index)).getFigure();
    }

    private void assertRoute(OrthogonalConnection connection, int source, int target) {
        PointList points = connection.getPoints();
        assertTrue(points.size() >= 2, "not routed");
        for (int i = 1; i < points.size(); i++) {
            Point a = points.getPoint(i - 1);
            Point b = points.getPoint(i);
            // Consecutive points must share x or y, so every segment is horizontal or vertical.
            assertTrue(a.x == b.x || a.y == b.y, "diagonal " + a + " " + b);
            for (int t = 0; t < diagram.getEntities().size(); t++) {
                if (t != source && t != target) {
                    assertFalse(OrthoPathUtils.isIntersects(new RouteLine(a, b), new RouteRectangle(table(t).getBounds(), 0)),
                        "crosses table " + t);
                }
            }
        }
        assertOnBorder(points.getFirstPoint(), table(source).getBounds());
        assertOnBorder(points.getLastPoint(), table(target).getBounds());
    }

    private static void assertOnBorder(Point p, Rectangle r) {
        // The point must lie inside the bounds grown by one but outside them shrunk by one; for
        // bounds (0, 0, 100, 50), (100, 20) passes and (50, 25) fails.
        Rectangle outer = r.getExpanded(1, 1);
        assertTrue(outer.contains(p) && !r.getExpanded(-1, -1).contains(p), p + " is not on the border of " + r);
    }

    private static List<BridgeFigure> bridges(OrthogonalConnection connection) {
        List<BridgeFigure> bridges = new ArrayList<>();
        for (IFigure child : connection.getChildren()) {
            if (child instanceof BridgeFigure bridge) {
                bridges.add(bridge);
            }
        }
        return bridges;
    }

    @Test
    void routesLinksAroundTablesWithABridgeWhereTheyCross() throws Exception {
        // t1 -> t0 runs left to right past t4; t3 -> t2 runs down between them, crossing it
        List<OrthogonalConnection> links = open(new Point(20, 250), new Point(700, 250), new Point(350, 20),
            new Point(350, 500), new Point(200, 240));
        // Link 0 runs from t1 to t0 and link 1 from t3 to t2; t4 has no link and acts only as an
        // obstacle.
        assertRoute(links.get(0), 1, 0);
        assertRoute(links.get(1), 3, 2);
        // One crossing must yield exactly one bridge, held by only one of the two links.
        assertEquals(1, bridges(links.get(0)).size() + bridges(links.get(1)).size());

        OrthogonalConnection bridged = bridges(links.get(0)).isEmpty() ? links.get(1) : links.get(0);
        // Selection must set width 3 on every Polyline child; after deselecting, the first child,
        // cast to Polyline, must be back at 1.
        bridged.setSelected(true);
        for (IFigure child : bridged.getChildren()) {
            if (child instanceof Polyline line) {
                assertEquals(3, line.getLineWidth());
            }
        }
        bridged.setSelected(false);
        assertEquals(1, ((Polyline) bridged.getChildren().get(0)).getLineWidth());

        // moving t1 down re-routes t1 -> t0 only: one bridge, at the new crossing
        PointList before = links.get(1).getPoints().getCopy();
        // Moves t1 down from y 250 to 330 through the diagram part's layout constraint; flush
        // applies the pending viewer updates.
        editor.getDiagramPart().setLayoutConstraint(part(diagram.getEntities().get(1)), table(1), new Rectangle(700, 330, -1, -1));
        editor.getViewer().flush();
        assertEquals(OrthoPathUtils.toListPoint(before), OrthoPathUtils.toListPoint(links.get(1).getPoints()));
        // The expected crossing is computed from the new t1 -> t0 route and the saved t3 -> t2
        // points.
        List<OrthogonalIntersection> crossings = OrthoPathUtils.detectOrthogonalIntersections(links.get(0).getPoints(), before);
        assertEquals(1, crossings.size());
        List<BridgeFigure> all = new ArrayList<>(bridges(links.get(0)));
        all.addAll(bridges(links.get(1)));
        assertEquals(1, all.size());
        // The bridge's top-left corner must sit 10 pixels left of and above the crossing; getCopy
        // keeps translate from moving the bridge's own bounds.
        assertEquals(crossings.get(0).getPoint(), all.get(0).getBounds().getCopy().translate(10, 10).getLocation());

        // the link without the bridge leaves the connection layer: its crossing goes with it
        OrthogonalConnection gone = links.get(bridges(links.get(0)).isEmpty() ? 0 : 1);
        // Removing the link that has no bridge must also drop the bridge held by the other one.
        gone.getParent().remove(gone);
        editor.getViewer().flush();
        assertTrue(bridges(links.get(0)).isEmpty() && bridges(links.get(1)).isEmpty());
    }

    @Test
    void reroutesWhenATableMovesAndUnhooksWithTheLastLink() throws Exception {
        OrthogonalConnection link = open(new Point(20, 20), new Point(400, 20)).get(0);
        assertRoute(link, 1, 0);
        assertTrue(bridges(link).isEmpty());

        table(1).setBounds(table(1).getBounds().getCopy().setLocation(new Point(60, 300)));
        editor.getViewer().flush();
        assertRoute(link, 1, 0);

        // The router stays shared while a connection uses it; deleting the only link through the
        // workbench must leave it with none.
        OrthogonalPathRouting router = (OrthogonalPathRouting) link.getConnectionRouter();
        assertTrue(router.hasMoreConnections());
        assertTrue(workbench.delete(part(diagram.getEntities().get(1).getAssociations().get(0))));
        assertFalse(router.hasMoreConnections());
    }
}
