/*
 * Writes a LogName_Encapsulator to an XML file through JAXB and reads one back from a file. Each
 * call builds a new JAXBContext. Failures are reported through Exceptions.printStackTrace and are
 * not rethrown. As a result, marshal gives its caller no sign of failure, and unmarshal returns
 * null when the read fails.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.openide.util.Exceptions;

public class LogName_XML_IO {
    
    public static void marshal(String path, LogName_Encapsulator project) {      
        System.out.println("marshal................");
        try {
            JAXBContext jAXBContext = JAXBContext.newInstance(LogName_Encapsulator.class);
            Marshaller marshaller = jAXBContext.createMarshaller();
            // Adds line breaks and indentation to the written XML.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            File outputFile = new File(path);
            FileOutputStream fos = null;
            try {
                // Creates the file at path or truncates an existing one; FileNotFoundException
                // arises when, for example, the parent directory is missing or the path is a
                // directory.
                fos = new FileOutputStream(outputFile);
                marshaller.marshal(project, fos);
                System.out.println("File created   " + path);
            } catch (FileNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }

            }
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public static LogName_Encapsulator unmarshal(File file) {
        LogName_Encapsulator prinonexLogName = null;
        try {
            JAXBContext jAXBContext = JAXBContext.newInstance(LogName_Encapsulator.class);
            Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
            // Any JAXBException, such as one caused by malformed XML or a missing file, is caught
            // below and the method returns null.
            prinonexLogName = (LogName_Encapsulator) unmarshaller.unmarshal(file);
        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
        return prinonexLogName;
    }
}
