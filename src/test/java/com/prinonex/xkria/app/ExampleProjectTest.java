package com.prinonex.xkria.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.xkria.calculation.dataorg.MDTVDConverter;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The README's start on the shipped `example` (needs a screen: xvfb): each wellbore keeps its own
 * well path, before and after a depth-unit change, so the deviated Offshore-1 converts along its
 * trajectory and the vertical Onshore-1 stays TVD = MD.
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
        // minimum curvature from 1000 m (vertical) building to 60° at 2000 m: R = 1000 / (pi / 3)
        double deviated = 1000 + 1000 / (Math.PI / 3) * Math.sin(Math.toRadians(60 * 0.69));
        _assertTVD(deviated, 1690);
        LogDisplayTestWell.click(main, "Display", "Depth Unit", "ft");
        LogDisplayTestWell.click(main, "Display", "Depth Unit", "m");
        _assertTVD(deviated, 1690);
        LogDisplayTestWell.closeAll();
        SwingUtilities.invokeAndWait(main::dispose);
    }

    private static void _assertTVD(double deviated, double md) {
        MDTVDConverter converter = MDTVDConverter.getInstance();
        converter.updateWellPath("W-OFF-WB1");
        assertEquals(deviated, converter.getTVD(md, "m", "m"), 1.0);
        converter.updateWellPath("W-ON-WB1");
        assertEquals(md, converter.getTVD(md, "m", "m"), 1e-6);
    }
}
