/*
 * Exports the fixture diagram through the plug-in's export formats into a temporary folder and
 * checks the files written. The DBML case checks the start of the text, a table header and the
 * closing reference, then that a canceled progress run throws and leaves no file behind. The SVG
 * case parses the output as XML and looks for the names of the tables and columns, the boxes and a
 * link line, then checks that a directory as the target gives an error.
 */
package com.renritor.ui.editors.erd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ui.UIUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ExportTest {

    @TempDir
    Path folder;

    /**
     * Built in a field initialiser, hence the constructor that declares Exception; JUnit creates a
     * new instance per test, so each test gets a new fixture.
     */
    private final ErdFixture erd = new ErdFixture(true);

    ExportTest() throws Exception {
    }

    @AfterEach
    void close() {
        erd.close();
    }

    /**
     * The file extension is the same id used to look up the export format, such as dbml or svg.
     */
    private File export(String format) throws Exception {
        File file = folder.resolve("diagram." + format).toFile();
        erd.editor.exportDiagram(erd.plugins.getExportFormat(format), file);
        return file;
    }

    @Test
    void exportsDBML() throws Exception {
        String dbml = Files.readString(export("dbml").toPath(), StandardCharsets.UTF_8);
        assertTrue(dbml.startsWith("Table \"shop\".\"customers\" {\n  \"id\" \"integer\" [pk, not null]\n"), dbml);
        assertTrue(dbml.contains("Table \"shop\".\"orders\" {"), dbml);
        assertTrue(dbml.endsWith("Ref: \"shop\".\"orders\".\"product_id\" > \"shop\".\"products\".\"id\"\n"), dbml);

        // Deletes the first export's file, so the existence check after the canceled run can only
        // find a file that this second run wrote.
        Files.delete(folder.resolve("diagram.dbml"));
        // Makes the progress run report cancellation, so the second export throws with a canceled
        // message and writes no file.
        UIUtils.setProgressCanceled(true);
        DBException canceled = assertThrows(DBException.class, () -> export("dbml"));
        assertEquals("DBML export canceled", canceled.getMessage());
        assertFalse(Files.exists(folder.resolve("diagram.dbml")));
    }

    @Test
    void exportsSVGWithTheTablesAndLinks() throws Exception {
        Element svg = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(export("svg")).getDocumentElement();
        assertEquals("svg", svg.getTagName());
        // The SVG width attribute must equal the width of the bounds of the diagram figure's
        // parent.
        assertEquals(String.valueOf(erd.editor.getDiagramPart().getFigure().getParent().getBounds().width), svg.getAttribute("width"));
        List<String> texts = new ArrayList<>();
        NodeList nodes = svg.getElementsByTagName("text");
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getTextContent());
        }
        assertTrue(texts.containsAll(List.of("customers", "id", "name", "orders", "customer_id", "product_id", "products", "title")), texts.toString());
        assertTrue(svg.getElementsByTagName("rect").getLength() >= 3);
        assertTrue(svg.getElementsByTagName("polyline").getLength() >= 1, "the link is drawn");

        // A directory with the target name cannot be written as a file, so export throws with the
        // SVG save title as its message.
        File directory = folder.resolve("taken").toFile();
        directory.mkdir();
        DBException error = assertThrows(DBException.class,
            () -> erd.editor.exportDiagram(erd.plugins.getExportFormat("svg"), directory));
        assertEquals(ERDProMessages.erd_save_svg_title, error.getMessage());
    }
}
