/*
 * Stores named track templates in one XML file written with JAXB and turns them back into tracks.
 * saveTemplate reads the template window's tracks into TemplateChartPanelSettings, adds them to
 * the stored set under a name and rewrites the whole file. getTemplateEncapsulator and
 * getTemplateFromXML read that file again on each call. openTemplateInWellTopComponent matches a
 * template's mnemonics against the active wellbore's logs to add tracks. The remaining methods
 * switch the template actions and windows on or off through the SystemAction singletons.
 */
package com.prinonex.xkria.app;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.TemplateChartPanelSettings;
import com.prinonex.xkria.views.TemplateEncapsulator;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.action.XKria_Add_Track_Action;
import com.prinonex.xkria.views.utils.TemplateChartPanel;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * Keeps the named track templates (a TemplateEncapsulator) in resources/XKriaTemplates.xml under
 * the working directory, and lays a template's tracks out in the well window.
 */
public class XKriaTemplateManager extends AbstractTemplateManager {

    private static final Logger LOG = Logger.getLogger(XKriaTemplateManager.class.getName());
    /**
     * A relative path that _file resolves against user.dir, so the file used depends on the
     * directory the program was started in.
     */
    private static final String TEMPLATE_FILE = "resources/XKriaTemplates.xml";

    /**
     * Stores the window's tracks (title, unit categories, mnemonics, width) as the named template.
     */
    @Override
    public void saveTemplate(TemplateTopComponent toSaveChart, String templateName) {
        XKria_MasterPanel_Settings template = new XKria_MasterPanel_Settings();
        for (Component c : toSaveChart.getLogPanelContainer().getComponents()) {
            // Only template chart panels wrapped in Resizable are saved. Each entry's index is its
            // position among them, starting at 0.
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof TemplateChartPanel) {
                TemplateChartPanel cp = (TemplateChartPanel) ((Resizable) c).getComp();
                TemplateChartPanelSettings settings = new TemplateChartPanelSettings();
                settings.setChartPanelName(cp.getTemplateName());
                settings.setxUnitCategory(cp.getxUnitCategory());
                settings.setyUnitCategory(cp.getyUnitCategory());
                settings.setMnemonic(cp.getMnemonics());
                settings.setChartPanelwidth(cp.getWidth());
                settings.setIndex(template.getChartPanelSettingList().size());
                template.getChartPanelSettingList().add(settings);
            }
        }
        // The stored set is read from the file, this name is added or replaced, and the whole set
        // is written back, so saving one template keeps the others.
        TemplateEncapsulator encapsulator = getTemplateEncapsulator();
        encapsulator.getTemplates().put(templateName, template);
        createTemplateXML(encapsulator, _file().getPath());
        // The window takes the new name, so the next save prompt offers it.
        toSaveChart.setTemplateName(templateName);
    }

    /**
     * The stored templates; an empty set when none are stored.
     */
    @Override
    public TemplateEncapsulator getTemplateEncapsulator() {
        // The file is read afresh on each call. A missing or unreadable file gives an empty set,
        // and changes to the returned object last only once createTemplateXML writes them.
        Object stored = getObjectFromFile();
        return stored instanceof TemplateEncapsulator ? (TemplateEncapsulator) stored : new TemplateEncapsulator();
    }

    @Override
    public XKria_MasterPanel_Settings getTemplateFromXML(String chartName) {
        // Null when no stored template has this name.
        return getTemplateEncapsulator().getTemplates().get(chartName);
    }

    @Override
    public void createTemplateXML(Object object, String filepath) {
        String xml = createTemplateXML(object);
        // When marshalling fails nothing is written, so the existing file stays as it was.
        if (xml == null) {
            return;
        }
        try {
            File file = new File(filepath);
            if (file.getParentFile() != null) {
                // Creates the resources folder and any other missing parent before the first save.
                file.getParentFile().mkdirs();
            }
            // Files.write with no options creates the file or truncates it, so the file holds just
            // the new XML.
            Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            // A write failure is only logged; the caller is not told.
            LOG.log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public Object getObjectFromFile(String path) {
        File file = new File(path);
        // No file yet, or a directory at that path, gives null, which getTemplateEncapsulator
        // turns into an empty set.
        if (!file.isFile()) {
            return null;
        }
        try {
            return _context(TemplateEncapsulator.class).createUnmarshaller().unmarshal(file);
        } catch (JAXBException ex) {
            LOG.log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public Object getObjectFromFile() {
        return getObjectFromFile(_file().getPath());
    }

    /**
     * Adds to the well window of the active well and wellbore one track per template track,
     * holding the wellbore's logs whose name is one of the track's mnemonics.
     */
    @Override
    public void openTemplateInWellTopComponent(String toChart) {
        XKria_MasterPanel_Settings template = getTemplateFromXML(toChart);
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (template == null || project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        // Unlike openTrack, this gives the tracks to every open window showing the active well and
        // wellbore, and loads the logs again for each one.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            IXkria_Log_Master_Panel mp = XKriaWellTopEventHandler._masterPanel(tc);
            if (mp == null || !wellID.equals(((DynamicWellTopComponent) tc).getWellId())
                    || !wellboreID.equals(((DynamicWellTopComponent) tc).getWellBoreId())) {
                continue;
            }
            Map<String, DataSeries> logs = XKriaWellTopComponent.loadLogs(wellID, wellboreID, null);
            for (XKria_ChartPanel_Settings settings : template.getChartPanelSettingList()) {
                // Only template entries with mnemonics make tracks; other entry types in the list
                // are skipped.
                if (!(settings instanceof TemplateChartPanelSettings) || ((TemplateChartPanelSettings) settings).getMnemonic() == null) {
                    continue;
                }
                HashMap<String, DataSeries> trackLogs = new HashMap<String, DataSeries>();
                // A mnemonic matches a log's key ignoring case. trackLogs is keyed by log ID, so a
                // log matched by two mnemonics appears once: mnemonics GR and gr both pick the log
                // whose key is "GR".
                for (String mnemonic : ((TemplateChartPanelSettings) settings).getMnemonic()) {
                    for (Map.Entry<String, DataSeries> log : logs.entrySet()) {
                        if (mnemonic.equalsIgnoreCase(String.valueOf(log.getValue().getKey()))) {
                            trackLogs.put(log.getKey(), log.getValue());
                        }
                    }
                }
                // A template track with no matching log adds nothing to the window.
                if (!trackLogs.isEmpty()) {
                    mp.addLogsWithIDOverlay(wellID, wellboreID, trackLogs, settings);
                }
            }
        }
    }

    /**
     * The object as indented XML, or null when it cannot be written.
     */
    @Override
    public String createTemplateXML(Object object) {
        try {
            Marshaller marshaller = _context(object.getClass()).createMarshaller();
            // Formatted output makes the marshaller indent the XML.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(object, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            LOG.log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Enables the template actions: open a template window, save it, show a saved one.
     */
    @Override
    public void setTemplateActionEnabled(boolean isEnabled) {
        SystemAction.get(XKriaTemplateAction.class).setEnabled(isEnabled);
        SystemAction.get(XKriaSaveTemplateAction.class).setEnabled(isEnabled);
        SystemAction.get(XKriaShowTemplateAction.class).setEnabled(isEnabled);
    }

    /**
     * Disables every open template window.
     */
    @Override
    public void disableTemplateTopComponent() {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof TemplateTopComponent) {
                // Swing's setEnabled does not reach child components, so the log panel container
                // is disabled separately.
                tc.setEnabled(false);
                ((TemplateTopComponent) tc).getLogPanelContainer().setEnabled(false);
            }
        }
    }

    /**
     * Enables "Add Custom Track", which adds tracks to the active template window.
     */
    @Override
    public void setMenuOptionEnabled(boolean enable) {
        SystemAction.get(XKria_Add_Track_Action.class).setEnabled(enable);
    }

    /**
     * Switches the three template actions and Add Custom Track together.
     */
    @Override
    public void enableMenuItems(boolean enable) {
        setTemplateActionEnabled(enable);
        setMenuOptionEnabled(enable);
    }

    private static File _file() {
        return new File(System.getProperty("user.dir"), TEMPLATE_FILE);
    }

    private static JAXBContext _context(Class<?> root) throws JAXBException {
        // TemplateChartPanelSettings is bound next to every root class because the settings lists
        // hold that subclass. JAXB can write and read it back only when the subclass is in the
        // context.
        return JAXBContext.newInstance(root, TemplateChartPanelSettings.class);
    }
}
