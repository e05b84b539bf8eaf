/*
 * Supplies the localized names and tooltips for this package's windows and actions: each static
 * method looks up one fixed key with NbBundle.getMessage against the bundle resources found for
 * this class's package.
 */
package com.prinonex.xkria.views.windows;

import org.openide.util.NbBundle;

class Bundle {

    /**
     * A key missing from the bundle throws MissingResourceException when the method is called, not
     * when the class loads.
     */
    static String CTL_ProjectViewAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ProjectViewAction");
    }

    static String CTL_ProjectViewTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_ProjectViewTopComponent");
    }

    static String CTL_TemplateAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_TemplateAction");
    }

    static String CTL_TemplateTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_TemplateTopComponent");
    }

    static String HINT_ProjectViewTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_ProjectViewTopComponent");
    }

    static String HINT_TemplateTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_TemplateTopComponent");
    }

    private void Bundle() {
    }
}
