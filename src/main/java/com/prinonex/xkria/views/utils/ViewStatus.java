/*
 * Keeps track, per wellbore, of which views are active, and saves or restores that state as XML
 * through JAXB. One shared instance is created lazily by getInstance, replaced by loadViewStatus
 * and written out by getObjectAsString. Each wellbore ID maps to a ViewMap whose inner map holds 1
 * for an active view and 0 for an inactive one.
 */
package com.prinonex.xkria.views.utils;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

@XmlRootElement
public class ViewStatus {

    /**
     * Shared instance. Being static, it is not part of the marshalled XML, and getInstance does no
     * locking.
     */
    private static ViewStatus singleTone;
    /**
     * Maps each wellbore ID to its view map. The public getter and setter pair is what JAXB's
     * default access uses to read and write it.
     */
    private HashMap<String, ViewMap> wellBoreViewStatusMap = new HashMap<String, ViewMap>();
    /**
     * Saved and restored with the map; nothing in this class reads it.
     */
    private boolean loadViewsData = true;

    public HashMap<String, ViewMap> getWellBoreViewStatusMap() {
        return wellBoreViewStatusMap;
    }

    public void setWellBoreViewStatusMap(HashMap<String, ViewMap> wellBoreViewStatusMap) {
        this.wellBoreViewStatusMap = wellBoreViewStatusMap;
    }

    public boolean isLoadViewsData() {
        return loadViewsData;
    }

    public void setLoadViewsData(boolean loadViewsData) {
        this.loadViewsData = loadViewsData;
    }

    /**
     * JAXB also creates instances through this no-argument constructor.
     */
    public ViewStatus() {
        wellBoreViewStatusMap = new HashMap<String, ViewMap>();
    }

    public static ViewStatus getInstance() {
        if (singleTone == null) {
            singleTone = new ViewStatus();
        }
        return singleTone;
    }

    /**
     * A view counts as active only when its stored value is 1. The first query for an unknown
     * wellbore or view records it as 1, so reading changes the map.
     */
    public boolean isViewActive(String wellBoreID, String viewID) {
        ViewMap map = wellBoreViewStatusMap.get(wellBoreID);
        if (map == null) {
            ViewMap viewMap = new ViewMap();
            viewMap.getHashMap().put(viewID, 1);
            wellBoreViewStatusMap.put(wellBoreID, viewMap);
            return true;
        }
        Integer get = (Integer) map.getHashMap().get(viewID);
        if (get == null) {
            map.getHashMap().put(viewID, 1);
            return true;
        }
        return get == 1;
    }

    /**
     * Creates the wellbore entry on first use; true stores 1 and false stores 0.
     */
    public void setViewActive(String wellBoreID, String viewID, boolean active) {
        ViewMap hashMap = wellBoreViewStatusMap.get(wellBoreID);
        if (hashMap == null) {
            ViewMap viewMap = new ViewMap();
            viewMap.getHashMap().put(viewID, active ? 1 : 0);
            wellBoreViewStatusMap.put(wellBoreID, viewMap);
        } else {
            hashMap.getHashMap().put(viewID, active ? 1 : 0);
        }
    }

    /**
     * Replaces the shared instance with one parsed from xml. On a parse error the old instance
     * stays; null xml clears it, so the next getInstance starts empty.
     */
    public static void loadViewStatus(String xml) {
        if (xml != null) {
            StringBuffer sb = new StringBuffer(xml);
            ViewStatus obj = null;

            try {
                // getBytes uses the platform default charset.
                ByteArrayInputStream input = new ByteArrayInputStream(sb.toString().getBytes());
                JAXBContext jc = JAXBContext.newInstance(ViewStatus.class);
                Unmarshaller u = jc.createUnmarshaller();
                // Parse without DTDs or external entities
                XMLInputFactory xif = XMLInputFactory.newFactory();
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                XMLStreamReader reader = xif.createXMLStreamReader(input);
                obj = (ViewStatus) u.unmarshal(reader);
                singleTone = obj;
            } catch (JAXBException e) {
                e.printStackTrace(System.out);
            } catch (XMLStreamException e) {
                e.printStackTrace(System.out);
            }
        } else {
            singleTone = null;
        }
    }

    /**
     * Marshals the shared instance, not necessarily this object, as indented XML, and returns null
     * if marshalling fails.
     */
    public String getObjectAsString() {
        String objectInfo = null;

        try {

            StringWriter writer = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(ViewStatus.class);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(getInstance(), writer);
            objectInfo = writer.toString();

        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectInfo;
    }
}
