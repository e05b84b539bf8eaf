/*
 * Keeps, for the running process, the current view ID of each wellbore and each project, and
 * writes view settings through PB_WellBore_IO_Manager. The create methods make a unique ID, store
 * empty settings XML under it, and then make that ID current. The save methods look up the current
 * ID in these in-memory maps, resolve the view name from the HDF file, and replace the stored XML.
 * Static helpers convert settings to and from XML with JAXB and read an XML file back into a
 * string. Callers get the single instance through getInstance.
 */
package com.prinonex.xkria.views;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.petrabytes.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.xkria.views.utils.ViewStatus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import ncsa.hdf.object.h5.H5File;

import org.openide.windows.TopComponent;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *
 * Manager for View creation and updates.
 */
public class XKria_View_Manager{
    /**
     * Created on the first call to getInstance. The constructor is private, so this is the only
     * instance that is handed out.
     */
    private static XKria_View_Manager singleton=null;

    // wellID,wellboreID,viewID
    private Map<String, Map<String,String>> currentViewMap=new HashMap<String, Map<String,String>>();

    // projectID , projectviewID


    private Map<String,String> currentProjectViewMap=new HashMap<String,String>();

    private XKria_View_Manager()
    {

    }
     public static XKria_View_Manager getInstance()
     {
       // The first call creates the instance, and every later call returns that same object.
       if(singleton==null)
       {
        singleton=new XKria_View_Manager();
       }
         return singleton;
     }

    public void triggerWorkFlowView(String viewName)
    {
       // Only the property text "true", in any letter case, enables highlighting. If the property
       // is absent or holds anything else, this method does nothing.
       String property=System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        if (property!=null && property.equalsIgnoreCase("true"))
        {
                TopComponent.Registry registry = TopComponent.getRegistry();
                Set<TopComponent> openedComponents = registry.getOpened();
                // Every open workflow explorer gets the highlight call, so when several are open,
                // all of them mark the node.
                for (Iterator<TopComponent> iterator = openedComponents.iterator(); iterator.hasNext();) {
                        TopComponent topComponent = iterator.next();

                        if(topComponent instanceof PBWorkflowExplorerTopComponent)
                        {
                            PBWorkflowExplorerTopComponent explorer=(PBWorkflowExplorerTopComponent)topComponent;
                            explorer.highlightNode2(viewName);
                        }


                }

        }
    }


    /**
     * Works like the overload below, except that the already open H5File handle goes to the IO
     * manager. The steps are: empty settings, a new ID from the generator as a decimal string,
     * XML, add the view, then make it the wellbore's current view.
     */
    public void createView(String projectID,String wellID, String wellboreID,H5File file,String hdfFilePath,String viewName)
    {
        XKria_MasterPanel_Settings view= new XKria_MasterPanel_Settings();
        String id=String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());

        PB_WellBore_IO_Manager ioManager= PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String viewXML=getObjectInfoAsString(view);
        ioManager.addViewToWellbore(file,projectID,wellID,wellboreID,id,viewName,viewXML);
        setCurrentViewForWellbore(wellID,wellboreID,id);

    }
     /**
      * Passes the IO manager only the IDs, and the manager is obtained for hdfFilePath. Like the
      * other overload, it replaces any previous current view of this wellbore.
      */
     public void createView(String projectID,String wellID, String wellboreID,String hdfFilePath,String viewName)
    {
        XKria_MasterPanel_Settings view= new XKria_MasterPanel_Settings();
        String id=String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());

        PB_WellBore_IO_Manager ioManager= PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String viewXML=getObjectInfoAsString(view);

        ioManager.addViewToWellbore(projectID,wellID,wellboreID,id,viewName,viewXML);
        setCurrentViewForWellbore(wellID,wellboreID,id);

    }

    public boolean isSystemView(String viewName)
    {
        // Uses exact, case-sensitive matches against a fixed list of names. viewName must not be
        // null, because equals is called on it.
        if ( viewName.equals("Results View") ||  viewName.equals("Compositor View") ||
                    viewName.equals("Default View") || viewName.equals("Fracture Gradient View") ||
                    viewName.equals("Lithology View")  || viewName.equals("Overburden View") ||
                    viewName.equals("RockProperties View") || viewName.equals("Drilling View") ||
                    viewName.equals("Breakout View") || viewName.equals("Interpretation View") ||
                    viewName.equals("Predict Mud Weight View"))
        {
            return true;
        }
        return false;
    }

    public boolean isWorkflowView(String viewName)
    {

        // A null name falls straight through to the final return false.
        if ( viewName!=null) {
                PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
                 // Reads the workflow flag once, before the loop, so every process node is
                 // compared under the same rule.
                 String property=System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                 if (prinonexAppProcess != null) {
                    for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                            String processName = spn.getProcessName();
                            if (processName.equals(viewName)) {
                                return true;
                            }
                            if (property!=null && property.equalsIgnoreCase("true"))
                            {
                                    // When the flag is on, replace removes every case-sensitive
                                    // "View" from the name and trim drops the spaces left behind.
                                    // For example, "Drilling View" becomes "Drilling" and matches
                                    // a process named "Drilling".
                                    if(processName.equals(viewName.replace("View","").trim()))
                                    {
                                        return true;
                                    }
                            }else
                            {
                                     // When the flag is off, the name must equal the process name
                                     // plus " view", ignoring case. For example, process
                                     // "Lithology" matches "lithology VIEW" but not "Lithology".
                                     if (viewName.equalsIgnoreCase(processName+" view"))
                                     {
                                         return true;
                                     }
                            }
                    }
                }
                // This fixed list is checked whether or not any workflow process exists. It is
                // reached only when no process node matched.
                if ( viewName.equals("Results View") ||  viewName.equals("Compositor View") ||
                    viewName.equals("Default View") || viewName.equals("Fracture Gradient View") ||
                    viewName.equals("Lithology View")  || viewName.equals("Overburden View") ||
                    viewName.equals("Rock Properties View") || viewName.equals("Drilling Reports View") ||
                    viewName.equals("Breakout View") || viewName.equals("Interpretation View") ||
                    viewName.equals("pore pressure View")||viewName.equals("Predict Mud Weight View"))
                    {
                        return true;
                    }

            }

        return false;
    }

     public void createProjectView(String projectID,String hdfFilePath,String viewName)
    {
        XKria_View view= new XKria_View();
        // The ID is both the storage key in the project and the value that
        // setCurrentViewForProject records below.
        String id=String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        view.setUID(id);
        view.setName(viewName);
        PB_WellBore_IO_Manager ioManager= PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        // The stored payload is empty view settings. The new ID then becomes the project's current
        // view.
        String viewXML=getObjectInfoAsString(new XKria_MasterPanel_Settings());
        ioManager.addViewToProject(projectID,id,viewName,viewXML);
        setCurrentViewForProject(projectID,id);

    }

    /**
     * Clears the current views of all wellbores.
     */
    public void clear() {
        // Only the in-memory selection is dropped, and views stored in the HDF file remain.
        // Afterwards getCurrentViewIDForWellbore returns null, so saveSettingsToCurrentView writes
        // nothing until a view is made current again.
        currentViewMap.clear();
    }

    /**
     * Clears the current views of all projects.
     */
    public void clearProjectViews() {
        // After this, getCurrentViewIDForProject returns null for every project until
        // setCurrentViewForProject or createProjectView runs.
        currentProjectViewMap.clear();
    }



    /**
     * Sets the current viewID for wellbore. ViewID is saved in temporary buffer
     * not in hdf5 file.
     * @param wellID
     * @param wellboreID
     * @param viewID
     */
    public void setCurrentViewForWellbore(String wellID,String wellboreID, String viewID)
    {
        // The lookup is two levels deep: well ID, then wellbore ID, then view ID. The same
        // wellbore ID under two different wells keeps two separate entries. A repeated call
        // replaces the earlier view ID.
        Map<String,String> map=currentViewMap.get(wellID);
        if (map!=null)
        {
            map.put(wellboreID, viewID);
            currentViewMap.put(wellID, map);
        }else
        {
            // The first wellbore recorded for a well creates that well's inner map.
            HashMap<String,String> hashMap= new HashMap<String,String>();
            hashMap.put(wellboreID, viewID);
            currentViewMap.put(wellID,hashMap);
        }

    }

     /**
     * Sets the current viewID for project. ViewID is saved in temporary buffer
     * not in hdf5 file.
     * @param projectID

     * @param viewID
     */
    public void setCurrentViewForProject(String projectID,String viewID)
    {

        // Keeps one view per project, so a later call replaces the earlier ID.
        currentProjectViewMap.put(projectID, viewID);


    }

    /**
     * Retrieves the current viewID for wellbore.
     * @param wellID
     * @param wellboreID
     * @return
     */
    public String getCurrentViewIDForWellbore(String wellID, String wellboreID)
    {
        Map<String, String> map = currentViewMap.get(wellID);
        // Returns null when the well is unknown, when its inner map is empty, or when the wellbore
        // has no entry.
        if (map!=null && map.size()>0)
        {
            return map.get(wellboreID);
        }
        return null;
    }

    public String getViewForWellbore(String wellID, String wellboreID)
    {
        // Does the same lookup as getCurrentViewIDForWellbore without the size check. An empty
        // inner map returns null from get anyway, so both methods give the same result.
        Map<String, String> wellMap=currentViewMap.get(wellID);
        if (wellMap!=null)
        {
            String viewID=wellMap.get(wellboreID);
            return viewID;
        }
        return null;
    }

    public HashMap<String,String> getAllWellboreViewMap()
    {
         // Builds a new flat map, so changes to it do not reach the manager's state.
         HashMap<String,String> map= new  HashMap<String,String>();
        Set<String> wellIDs = currentViewMap.keySet();
        for (String wellID: wellIDs)
        {

            Map<String,String> wellboreViewMap =currentViewMap.get(wellID);
            Set<String> wellboreIDs = wellboreViewMap.keySet();
            for (String wellboreID: wellboreIDs)
            {
                String viewID= wellboreViewMap.get(wellboreID);
                // The key joins the IDs with an underscore, for example well "W1" and wellbore
                // "B2" give "W1_B2". If IDs themselves contain underscores, two different pairs
                // can give the same key, and the later one in iteration overwrites the earlier.
                map.put(wellID+"_"+wellboreID, viewID);
            }
        }
        return map;
    }

    /**
     * Retrieves the current viewID for project.
     * @param projectID
     * @return
     */
    public String getCurrentViewIDForProject(String projectID)
    {

        // Returns null if no view was ever set for the project, or after clearProjectViews.
        return  currentProjectViewMap.get(projectID);

    }


    /**
     * Saves the settings-xml to current viewID for wellbore.
     * @param projectID
     * @param wellID
     * @param wellboreID
     * @param hdfFilePath
     * @param settings
     */
    public void saveSettingsToCurrentView(String projectID, String wellID,String wellboreID,
                                                                        String hdfFilePath,
                                                                        XKria_MasterPanel_Settings settings)
    {

           PB_WellBore_IO_Manager ioManager= PB_WellBore_IO_Manager.getInstance(hdfFilePath);
           // Settings are serialized before the current view is checked, so the XML is built even
           // when nothing is then written.
           String xml=getObjectInfoAsString(settings);
           PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
           String currentViewID=this.getCurrentViewIDForWellbore(wellID, wellboreID);

           if (!ViewStatus.getInstance().isViewActive(wellboreID, currentViewID))
           {

           }
           // With no current view recorded for the wellbore, the method returns without writing
           // anything and without reporting it.
           if (currentViewID!=null)
           {
               // Remembers whether the project file was open, forces it open for the name lookup
               // and update, and then restores the closed state at the end only if it was closed
               // before.
               boolean fileOpen= activeProject.isFileOpen();
                    if (!fileOpen) {
                             activeProject.setFileOpen(true);
                         }
               String viewName=null;
               // Uses the open HDF handle when the project has one, and otherwise falls back to
               // the file path for the lookup.
               if (activeProject.isFileOpen() && activeProject.getHdfFile()!=null)
               {
                    viewName=ioManager.getViewNameForViewID(projectID,wellID,wellboreID,activeProject.getHdfFile(),currentViewID);
               }else
               {
                    viewName=ioManager.getViewNameForViewID(projectID,wellID,wellboreID,hdfFilePath,currentViewID);
               }


               // If the ID resolves to no name, nothing is written, but the file-open flag is
               // still restored below.
               if (viewName!=null)
               {
                   if (viewName.equalsIgnoreCase("Breakout View"))
                   {
                       //Breakout View settings are not saved here.
                   }else if (viewName.equalsIgnoreCase("Predict Mud Weight View"))
                   {

                       // hasSubView is true only for a non-null, non-empty sub-view map. The same
                       // test is repeated in each save path.
                       boolean hasSubView=false;
                       if ( settings.getSubViewMap()!=null && settings.getSubViewMap().size()>0)
                       {
                           hasSubView=true;
                       }

                       // Passes the open HDF handle when available and otherwise the IDs alone,
                       // the same choice as in the general branch below.
                       if (activeProject.isFileOpen() && activeProject.getHdfFile()!=null)
                       {
                            ioManager.updateView(activeProject.getHdfFile(),projectID,wellID, wellboreID,currentViewID, viewName,xml,hasSubView);;
                       }else
                       {
                            ioManager.updateView(projectID,wellID, wellboreID,currentViewID, viewName,xml,hasSubView);
                       }


                   }else
                   {
                       boolean hasSubView=false;
                       if ( settings.getSubViewMap()!=null && settings.getSubViewMap().size()>0)
                       {
                           hasSubView=true;
                       }

                       if (activeProject.isFileOpen() && activeProject.getHdfFile()!=null)
                       {
                            ioManager.updateView(activeProject.getHdfFile(),projectID,wellID, wellboreID,currentViewID, viewName,xml,hasSubView);
                       }else
                       {
                            ioManager.updateView(projectID,wellID, wellboreID,currentViewID, viewName,xml,hasSubView);
                       }


                   }

               }
                 if (!fileOpen) activeProject.setFileOpen(false);
           }

    }

     /**
      * Targets a view by its name instead of the current selection. The view ID is found with the
      * project name taken from the active project's properties, and reads and writes always use
      * the active project's HDF handle. A null viewName writes nothing.
      */
     public void saveSettingsForViewName(String projectID, String wellID,String wellboreID,
                                                                        String hdfFilePath,
                                                                        XKria_MasterPanel_Settings settings,
                                                                        String viewName)
    {

           PB_WellBore_IO_Manager ioManager= PB_WellBore_IO_Manager.getInstance(hdfFilePath);
           String xml=getObjectInfoAsString(settings);
           PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
           String projectName = activeProject.getProject_Properties().getProjectName();

           if (viewName!=null)
           {
               // Forces the project file open for the lookup and update, and closes it again
               // afterwards only if it was closed on entry.
               boolean fileOpen= activeProject.isFileOpen();
                    if (!fileOpen) {
                             activeProject.setFileOpen(true);
                         }
               String viewID= ioManager.getViewIDForViewName(projectName,wellID,wellboreID,activeProject.getHdfFile(),viewName);
               boolean hasSubView=false;
               // As in saveSettingsToCurrentView, only a non-null, non-empty sub-view map counts
               // as having sub-views.
               if ( settings.getSubViewMap()!=null && settings.getSubViewMap().size()>0)
               {
                   hasSubView=true;
               }

               ioManager.updateView(activeProject.getHdfFile(),projectID,wellID, wellboreID,viewID, viewName,xml,hasSubView);

                 if (!fileOpen) activeProject.setFileOpen(false);
           }

    }


        /**
     * Saves the settings-xml to current viewID for project.
     * @param projectID
     * @param hdfFilePath
     * @param settings
     */
    public void saveSettingsToCurrentProjectView(String projectID,
                                                                        String hdfFilePath,
                                                                       XKria_MasterPanel_Settings settings)
    {

           // Takes the project's current view ID from the in-memory map, resolves its name through
           // the file path, and then replaces that view's stored XML.
           PB_WellBore_IO_Manager ioManager= PB_WellBore_IO_Manager.getInstance(hdfFilePath);
           String xml=getObjectInfoAsString(settings);

           String currentViewID=this.getCurrentViewIDForProject(projectID);
           String viewName=ioManager.getProjectViewNameForViewID(projectID, hdfFilePath,currentViewID);
           ioManager.updateProjectView(projectID,currentViewID, viewName,xml);

    }




    /**
     * Builds a JAXB context for XKria_MasterPanel_Settings only and unmarshals the text. It
     * returns an Object that the caller must cast, or null after printing a JAXBException to
     * standard output.
     */
    public static  Object getObjectInfoFromString(StringBuffer strBuffer)
    {


        Object obj=null;
        try {

            // String.getBytes() uses the platform default charset, so characters outside that
            // charset do not survive the round trip.
            ByteArrayInputStream input = new ByteArrayInputStream(strBuffer.toString().getBytes());

            // Builds a new JAXBContext on every call, so nothing is cached between conversions.
            JAXBContext jaxbContext = JAXBContext.newInstance(XKria_MasterPanel_Settings.class);

            Unmarshaller  unmarshaller = jaxbContext.createUnmarshaller();
            obj = unmarshaller.unmarshal(input);


        } catch (JAXBException e) {
            e.printStackTrace(System.out);
        }

        return obj;

    }



    /**
     * Marshals the settings as indented XML. Every create and save path in this class uses this
     * method, so the stored views are formatted this way. It returns null when marshalling throws.
     */
    public static  String getObjectInfoAsString(XKria_MasterPanel_Settings settings) {

        String objectInfo=null;
        try {

            StringWriter writer = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(XKria_MasterPanel_Settings.class);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(settings, writer);

            objectInfo=writer.toString();

        } catch (JAXBException e) {
            e.printStackTrace();
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        return objectInfo;

    }



    /**
     * The context holds both the settings class and contextClass, so the unmarshaller accepts a
     * root element of either type.
     */
    public static  Object getObjectInfoFromString(StringBuffer strBuffer,Class contextClass) {

        Object obj=null;
        try {

            ByteArrayInputStream input = new ByteArrayInputStream(strBuffer.toString().getBytes());

            // JAXBContext.newInstance also takes in classes statically reachable from the given
            // ones, so contextClass adds types the settings class alone does not bring in.
            JAXBContext jaxbContext = JAXBContext.newInstance(XKria_MasterPanel_Settings.class,contextClass);

            Unmarshaller  unmarshaller = jaxbContext.createUnmarshaller();
            obj = unmarshaller.unmarshal(input);


        } catch (JAXBException e) {
            e.printStackTrace(System.out);
        }

        return obj;

    }



    /**
     * Same as the single-argument form, but contextClass joins the context so that objects of that
     * type inside the settings can be marshalled.
     */
    public static  String getObjectInfoAsString(XKria_MasterPanel_Settings settings,Class contextClass) {

        String objectInfo=null;
        try {

            StringWriter writer = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(XKria_MasterPanel_Settings.class,contextClass);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(settings, writer);

            objectInfo=writer.toString();

        } catch (JAXBException e) {
            e.printStackTrace();
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        return objectInfo;

    }


     /**
      * Parses the file into a DOM and writes it back out as a string. It returns null if parsing,
      * reading or the transform throws one of the four caught exceptions.
      */
     public static  String getStringFromXML(File xmlFile)
     {
         String strFileContent=null;
         DocumentBuilderFactory factory = null;
         try {

                    factory = DocumentBuilderFactory.newInstance();
                    // Do not resolve external entities or DTDs
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(xmlFile.getAbsolutePath());

                   StringWriter stringWriter= new  StringWriter();
                   // A transformer made without a stylesheet copies the DOM unchanged, so the
                   // result is rebuilt from the parsed tree and is not a byte-for-byte copy of the
                   // file.
                   Transformer transformer = TransformerFactory.newInstance().newTransformer();
                   StreamResult streamResult = new StreamResult(stringWriter);
                   transformer.transform(new DOMSource(doc), streamResult);
                   strFileContent=  stringWriter.toString();
                   stringWriter.close();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace(System.out);
                } catch (SAXException e) {
                    e.printStackTrace(System.out);
                } catch (IOException e) {
                    e.printStackTrace(System.out);
                } catch (TransformerException e) {
                    e.printStackTrace(System.out);
        }

         return strFileContent;
     }




}
