/*
 * Declares template operations as abstract methods and keeps one implementation in a static field.
 * By signature they cover saving a TemplateTopComponent under a name, producing an encapsulator or
 * master panel settings, writing and reading XML or object files, opening a template and toggling
 * template actions and menus. Callers go through getInstance, which returns null until setInstance
 * has run.
 */
package com.prinonex.xkria.views;

import com.prinonex.xkria.views.windows.TemplateTopComponent;

public abstract class AbstractTemplateManager {
    private static AbstractTemplateManager instance;

    public static AbstractTemplateManager getInstance() {
        return instance;
    }

    /**
     * Overwrites any earlier instance; passing null clears it, so later getInstance calls return
     * null.
     */
    public static void setInstance(AbstractTemplateManager aInstance) {
        instance = aInstance;
    }

    public abstract void saveTemplate(TemplateTopComponent toSaveChart, String templateName);

    public abstract TemplateEncapsulator getTemplateEncapsulator();

    public abstract XKria_MasterPanel_Settings getTemplateFromXML(String chartName);

    public abstract void createTemplateXML(Object object, String filepath);

    public abstract Object getObjectFromFile(String path);

    public abstract Object getObjectFromFile();

    public abstract void openTemplateInWellTopComponent(String toChart);

    public abstract String createTemplateXML(Object object);

    public abstract void setTemplateActionEnabled(boolean isEnabled);
    
    public abstract void disableTemplateTopComponent();

    public abstract void setMenuOptionEnabled(boolean enable);

    public abstract void enableMenuItems(boolean enable);
}
