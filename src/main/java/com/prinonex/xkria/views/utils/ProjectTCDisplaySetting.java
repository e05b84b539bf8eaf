/*
 * Holds the display state of one process-wide settings object: the shown well/wellbore pairs, the
 * active well, and per-wellbore status, lithology, view and datum maps. updateSettings refreshes
 * this state from the active project, the view manager and the window system's opened
 * TopComponents. getXmlString writes the object as formatted XML through JAXB. Lookups combine IDs
 * as "wellID_wellboreID".
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;

@XmlRootElement
public class ProjectTCDisplaySetting {

    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static ProjectTCDisplaySetting sinletone;
    /**
     * When filled by updateSettings, each entry has the form "wellID_wellboreID".
     */
    private List<String> displayedWell;
    private Map<String, String> wellboreStatus;
    private Map<String, Boolean> wellboreLithlogyStatus;
    private Map<String, String> wellboreViewStatus;
    private Map<String, Integer> wellBoreDatumHashMap;
    /**
     * Starts empty; getActiveWellID fills a blank value from displayedWell.
     */
    private String activeWellID;

    private ProjectTCDisplaySetting() {
        displayedWell = new ArrayList<String>();
        wellboreStatus = new HashMap<String, String>();
        wellboreLithlogyStatus = new HashMap<String, Boolean>();
        wellboreViewStatus = new HashMap<String, String>();
        wellBoreDatumHashMap = new HashMap<String, Integer>();
        activeWellID = "";
    }        

    public static ProjectTCDisplaySetting getInstance() {
        if (sinletone == null) {
            sinletone = new ProjectTCDisplaySetting();
        }
        return sinletone;
    }

    /**
     * A blank value, empty or spaces only, is replaced by the well part of the last displayed
     * entry; ["W1_B1", "W2_B3"] gives "W2". With no entries the result is " ", which is still
     * blank, so the next call tries again.
     */
    public String getActiveWellID() {
        if (activeWellID.trim().isEmpty()) {
            activeWellID = _getLastWellID();
        }
        return activeWellID;
    }

    public void setActiveWellID(String activeWellID) {
        this.activeWellID = activeWellID;
    }      

    public Map<String, Integer> getWellBoreDatumHashMap() {
        return wellBoreDatumHashMap;
    }

    public void setWellBoreDatumHashMap(Map<String, Integer> wellBoreDatumHashMap) {
        this.wellBoreDatumHashMap = wellBoreDatumHashMap;
    }

    public Map<String, String> getWellboreStatus() {
        return wellboreStatus;
    }

    public void setWellboreStatus(Map<String, String> wellboreStatus) {
        this.wellboreStatus = wellboreStatus;
    }

    public Map<String, Boolean> getWellboreLithlogyStatus() {
        return wellboreLithlogyStatus;
    }

    public void setWellboreLithlogyStatus(Map<String, Boolean> wellboreLithlogyStatus) {
        this.wellboreLithlogyStatus = wellboreLithlogyStatus;
    }

    /**
     * Tries the combined "wellID_wellboreID" key first and falls back to the bare wellboreID key;
     * returns null when neither key is present.
     */
    public String getWellboreActiveViewStatus(String wellID, String wellboreID) {
        String get = wellboreViewStatus.get(wellID + "_" + wellboreID);
        if (get == null) {
            get = wellboreViewStatus.get(wellboreID);
        }
        return get;
    }

    public Map<String, String> getWellboreViewStatus() {
        return wellboreViewStatus;
    }

    public void setWellboreViewStatus(Map<String, String> wellboreViewStatus) {
        this.wellboreViewStatus = wellboreViewStatus;
    }

    public List<String> getDisplayedWell() {
        return displayedWell;
    }

    public void setDisplayedWell(List<String> displayedWell) {
        this.displayedWell = displayedWell;
    }

    /**
     * Matches the combined form that updateSettings stores.
     */
    public boolean isWellboreDisplayed(String wellID, String wellboreID) {

        return displayedWell.contains(wellID + "_" + wellboreID);
    }

    /**
     * Looks for an entry equal to the bare well ID, so it does not match the "wellID_wellboreID"
     * entries that updateSettings stores.
     */
    @Deprecated
    public boolean isWellDisplayed(String wellID) {

        return displayedWell.contains(wellID);
    }

    private String _getLastWellID() {
        if (!displayedWell.isEmpty()) {
            String wellKey = displayedWell.get(displayedWell.size() - 1);
            // Splits on "_" and keeps the first piece, so a well ID that itself contains "_" is
            // cut at its first underscore.
            return wellKey.split("_")[0];
        }
        return " ";
    }

    /**
     * Does nothing without an active project. Otherwise it takes the four maps from the project
     * and the view manager and sets the active well ID from the project's active well, or to
     * empty. It then rebuilds displayedWell from every opened DynamicWellTopComponent.
     */
    public void updateSettings() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {

            wellboreLithlogyStatus = (activeProject.getWellboreLithlogyStatusHashTable());
            wellboreStatus = (activeProject.getWellboreStatusHashTable());
            wellboreViewStatus = (XKria_View_Manager.getInstance().getAllWellboreViewMap());
            wellBoreDatumHashMap = (activeProject.getWellBoreDatumHashMap());

            if (activeProject.getActiveWell() != null) {
                activeWellID = activeProject.getActiveWell().getUid();
            } else {
                activeWellID = "";
            }

            // The list is cleared in place and refilled, so a caller holding it from
            // getDisplayedWell sees the new entries.
            displayedWell.clear();
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();
            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();
                if (topcomp instanceof DynamicWellTopComponent) {
                    DynamicWellTopComponent top = (DynamicWellTopComponent) topcomp;
                    String uid = top.getWellId();
                    String wellBoreId = top.getWellBoreId();
                    displayedWell.add(uid + "_" + wellBoreId);
                }
            }

        }

    }

    /**
     * Marshals this object as indented XML into a string. If a JAXBException occurs before the
     * writer exists, " " is returned; if it occurs during marshalling, whatever text was written
     * so far is returned.
     */
    public String getXmlString() {
        StringWriter writer = null;

        try {
            JAXBContext jAXBContext =
                    JAXBContext.newInstance(ProjectTCDisplaySetting.class);
            Marshaller m = jAXBContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            writer = new StringWriter();
            if (this != null) {
                m.marshal(this, writer);
            }
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        }
       
        if(writer != null) 
            return writer.toString();
        else
         return " ";
    }
}
