// Stand-in for the NetBeans window system's toolbar configuration (org-netbeans-core-windows), whose
// real class comes only with the whole NetBeans host; TemplateTopComponent reaches it by reflection.
package org.netbeans.core.windows.view.ui.toolbars;

import java.util.HashMap;
import java.util.Map;

import org.openide.awt.Toolbar;

public class ToolbarConfiguration {

    private static final Map<String, ToolbarConfiguration> CONFIGURATIONS = new HashMap<>();

    public static synchronized ToolbarConfiguration findConfiguration(String name) {
        return CONFIGURATIONS.computeIfAbsent(name, n -> new ToolbarConfiguration());
    }

    /** Shows or hides the toolbar; a toolbar the pool does not hold (null) is left alone. */
    public void setToolbarVisible(Toolbar toolbar, boolean visible) {
        if (toolbar != null) {
            toolbar.setVisible(visible);
        }
    }
}
