package com.prinonex.xkria.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.petrabytes.ui.util.PBCheckboxLogNode;
import com.prinonex.petrabytes.ui.window.DataBrowserTopComponent;
import com.prinonex.xkria.calculation.dataorg.MDTVDConverter;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.WindowManager;

/**
 * The README's start on the shipped `example` (needs a screen: xvfb): each wellbore keeps its own
 * well path, before and after a depth-unit change, so the deviated Offshore-1 converts along its
 * trajectory and the vertical Onshore-1 stays TVD = MD; the Data Browser ticks the logs the well
 * window shows.
 */
class ExampleProjectTest {

    @TempDir
    Path store;

    @Test
    void exampleWellboresKeepTheirOwnWellPaths() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        try (Stream<Path> files = Files.walk(Paths.get("example"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = store.resolve(Paths.get("example").relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to);
                }
            }
        }
        JFrame main = XKriaMain.start(store.toString());
        // the Data Browser ticks what the well window shows, at the start and for a well chosen in it
        JTree tree = LogDisplayTestWell.find(WindowManager.getDefault().findTopComponent(DataBrowserTopComponent.PREFERRED_ID),
                JTree.class, t -> true);
        assertEquals(Set.of("W-OFF-WB1_DT", "W-OFF-WB1_GR", "W-OFF-WB1_RHOB"), _ticked(tree));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent().toString().equals("Onshore-1")) {
                    tree.setSelectionRow(row);
                }
            }
        });
        assertEquals(Set.of("W-ON-WB1_DT", "W-ON-WB1_GR", "W-ON-WB1_RHOB"), _ticked(tree));
        // minimum curvature from 1000 m (vertical) building to 60° at 2000 m: R = 1000 / (pi / 3)
        double deviated = 1000 + 1000 / (Math.PI / 3) * Math.sin(Math.toRadians(60 * 0.69));
        _assertTVD(deviated, 1690);
        LogDisplayTestWell.click(main, "Display", "Depth Unit", "ft");
        LogDisplayTestWell.click(main, "Display", "Depth Unit", "m");
        _assertTVD(deviated, 1690);
        LogDisplayTestWell.closeAll();
        SwingUtilities.invokeAndWait(main::dispose);
    }

    private static Set<String> _ticked(JTree tree) {
        Set<String> ticked = new HashSet<>();
        for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof PBCheckboxLogNode && ((PBCheckboxLogNode) node).isChecked()) {
                ticked.add(((PBCheckboxLogNode) node).getWellboreID() + "_" + node);
            }
        }
        return ticked;
    }

    private static void _assertTVD(double deviated, double md) {
        MDTVDConverter converter = MDTVDConverter.getInstance();
        converter.updateWellPath("W-OFF-WB1");
        assertEquals(deviated, converter.getTVD(md, "m", "m"), 1.0);
        converter.updateWellPath("W-ON-WB1");
        assertEquals(md, converter.getTVD(md, "m", "m"), 1e-6);
    }
}
