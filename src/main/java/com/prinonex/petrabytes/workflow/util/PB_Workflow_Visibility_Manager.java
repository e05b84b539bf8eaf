package com.prinonex.petrabytes.workflow.util;

import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import java.io.File;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

/**
 * The application workflow, read from resources/workflow.xml in the working directory when present,
 * else from the built-in workflow.xml next to this class. The workflow explorer is used when the
 * system property {@value #workflowFlagName} is "true".
 */
public class PB_Workflow_Visibility_Manager {

    public static final String workflowFlagName = "workflow";
    private static final String WORKFLOW_FILE = "resources/workflow.xml";
    private static PB_Workflow_Visibility_Manager instance;
    private PrinonexAppProcess appProcess;

    private PB_Workflow_Visibility_Manager() {
    }

    public static synchronized PB_Workflow_Visibility_Manager getInstance() {
        if (instance == null) {
            instance = new PB_Workflow_Visibility_Manager();
        }
        return instance;
    }

    /**
     * @return the workflow, or null if none can be read
     */
    public synchronized PrinonexAppProcess getPrinonexAppProcess() {
        if (appProcess == null) {
            try {
                Unmarshaller um = JAXBContext.newInstance(PrinonexAppProcess.class).createUnmarshaller();
                File file = new File(WORKFLOW_FILE);
                if (file.isFile()) {
                    appProcess = (PrinonexAppProcess) um.unmarshal(file);
                } else {
                    try (InputStream in = PB_Workflow_Visibility_Manager.class.getResourceAsStream("workflow.xml")) {
                        if (in != null) {
                            appProcess = (PrinonexAppProcess) um.unmarshal(in);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appProcess;
    }
}
