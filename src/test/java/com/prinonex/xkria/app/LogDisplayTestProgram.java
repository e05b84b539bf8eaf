package com.prinonex.xkria.app;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * The running program (needs a screen: xvfb) on the {@link LogDisplayTestWell} project, started
 * once for a test class: its main window and the active well window's master panel.
 */
abstract class LogDisplayTestProgram {

    @TempDir
    static Path store;
    static JFrame main;
    static Xkria_Log_Master_Panel mp;

    @BeforeAll
    static void start() throws Exception {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        LogDisplayTestWell.layOut(store);
        main = XKriaMain.start(store.toString());
        LogDisplayTestWell.settle();
        mp = XKriaTrackMenu.activeMasterPanel();
    }

    @AfterAll
    static void close() throws Exception {
        if (main != null) {
            LogDisplayTestWell.closeAll();
            SwingUtilities.invokeAndWait(main::dispose);
        }
    }
}
