/*
 * Saves the shared chart display settings into the active project's HDF store as JAXB XML and
 * loads them back. Saving first copies the project's wellbore lithology status table into the
 * settings, so it is serialized with them. Loading applies the read settings globally and hands
 * that table back to the project. Both directions go through PB_Project_IO_Manager, chosen by the
 * project's HDF file path, with the project name as key.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;

public class XKriaProjectSettingHandler {
    
    private static XKriaProjectSettingHandler singletone;
    
    private XKriaProjectSettingHandler(){}
    /**
     * Creates the handler on first use; the handler holds no state.
     */
    public static XKriaProjectSettingHandler getInstance(){
        if(singletone == null){
            singletone = new XKriaProjectSettingHandler();
        }
        return singletone;
    }
    
    /**
     * Does nothing when no project is active.
     */
    public void saveDisplaySetting(){
        PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = 
            instance.getActiveProject();
        if(activeProject == null){
            return;
        }
        // The table must be copied before marshalling, or the XML would carry whatever table the
        // settings held before.
        GenericChartDisplaySetting.getInstance().setWellboreLithlogyStatusHashTable(
                PetraBytes_Manager.getInstance().
                getActiveProject().getWellboreLithlogyStatusHashTable());
        PB_Project_IO_Manager projectIOManager = 
            PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties()
                                                           .getHDFFilePath());
        // The settings are written as indented XML and stored under the project name.
        String xmlString = 
            getXMLString(GenericChartDisplaySetting.getInstance(),GenericChartDisplaySetting.class);
        
        projectIOManager.setProjectDisplaySetting(activeProject.getProject_Properties()
                                                               .getProjectName(),xmlString);
    }
    
    /**
     * Requires an active project. Nothing changes when no settings XML is stored, and on a JAXB
     * error the error is reported and the current settings stay as they are.
     */
    public void loadDisplaySetting(){
        String hfdFilePath = 
            PetraBytes_Manager.getInstance().getActiveProject()
                              .getProject_Properties().getHDFFilePath();
        String projectName = PetraBytes_Manager.getInstance().getActiveProject()
                                               .getProject_Properties().getProjectName();
        
        String displaySettingXml = PB_Project_IO_Manager.getInstance(hfdFilePath)
                                                        .getProjectDisplaySetting(projectName);
        if(displaySettingXml != null){
            try {
                JAXBContext jAXBContext = 
                    JAXBContext.newInstance(GenericChartDisplaySetting.class);
                Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(displaySettingXml);
                GenericChartDisplaySetting displaySetting  = 
                    (GenericChartDisplaySetting)unmarshaller.unmarshal(reader);
                // The unmarshalled object is applied through loadDisplaySettings, then its
                // lithology table goes back to the project, mirroring saveDisplaySetting.
                GenericChartDisplaySetting.loadDisplaySettings(displaySetting);
                PetraBytes_Manager.getInstance().
                    getActiveProject().setWellboreLithlogyStatusHashTable
                (displaySetting.getWellboreLithlogyStatusHashTable());
                      
            } catch (JAXBException ex) {
                Exceptions.printStackTrace(ex);
            }
                                                            
        }
    }
    
    /**
     * Works like loadDisplaySetting but reads the XML from the given open HDF file f. The path
     * still comes from the active project and selects the IO manager.
     */
    public void loadDisplaySetting(H5File f){
        String hfdFilePath = 
            PetraBytes_Manager.getInstance().getActiveProject()
                              .getProject_Properties().getHDFFilePath();
        String projectName = PetraBytes_Manager.getInstance().getActiveProject()
                                               .getProject_Properties().getProjectName();
        
        String displaySettingXml = 
            PB_Project_IO_Manager.getInstance(hfdFilePath)
                                 .getProjectDisplaySetting(f,projectName);
        if(displaySettingXml != null){
            try {
                JAXBContext jAXBContext = 
                    JAXBContext.newInstance(GenericChartDisplaySetting.class);
                Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(displaySettingXml);
                GenericChartDisplaySetting displaySetting  = 
                    (GenericChartDisplaySetting)unmarshaller.unmarshal(reader);
                GenericChartDisplaySetting.loadDisplaySettings(displaySetting);
                
                PetraBytes_Manager.getInstance().
                    getActiveProject().setWellboreLithlogyStatusHashTable
                (displaySetting.getWellboreLithlogyStatusHashTable());

                                      
            } catch (JAXBException ex) {
                Exceptions.printStackTrace(ex);
            }
                                                            
        }
    }
    
    /**
     * Marshals obj with a JAXB context built for clazz into indented XML; a null obj gives an
     * empty string.
     */
    private String getXMLString(Object obj,Class clazz){
        
        JAXBContext jAXBContext;
        StringWriter writer = null;
        try {
            jAXBContext = JAXBContext.newInstance(clazz);
                Marshaller marshaller = 
                    jAXBContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                writer = new StringWriter();
                if(obj!=null)
                    marshaller.marshal(obj, writer);
                
        } 
        catch (JAXBException ex) {
                Exceptions.printStackTrace(ex);
            }
        
        String formationXml = writer.toString();
        return formationXml;
        
    }
    
}
