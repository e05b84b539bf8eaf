package com.prinonex.petrabytes.ui.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.object.h5.H5File;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Builds the project tree: the project, its wells, their wellbores and the wellbores' logs.
 */
public class PBTreeLoader {

    public static final String LOG = "LOG";
    public static final String WELL = "WELL";
    public static final String WELLBORE = "WELLBORE";

    private static final Comparator<DefaultMutableTreeNode> BY_NAME =
            Comparator.comparing(n -> String.valueOf(n.getUserObject()), String.CASE_INSENSITIVE_ORDER);

    /**
     * @return the tree of the project (an empty root if project is null)
     */
    public static DefaultMutableTreeNode loadProjectTree(PetraBytes_Project project) {
        if (project == null) {
            return new DefaultMutableTreeNode("No project");
        }
        String projectName = project.getProject_Properties().getProjectName();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(projectName);
        boolean fileOpen = project.isFileOpen();
        if (!fileOpen) {
            project.setFileOpen(true);
        }
        try {
            H5File file = project.getHdfFile();
            PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            PB_Log_IO_Manager logIO = PB_Log_IO_Manager.getInstance(hdfFilePath);
            ObjWell[] wells = project.getWells() == null ? new ObjWell[0] : project.getWells().getWellArray();
            List<DefaultMutableTreeNode> wellNodes = new ArrayList<DefaultMutableTreeNode>();
            for (ObjWell well : wells) {
                String wellID = well.getUid();
                PBIdentifiableNode wellNode = _node(new PBIdentifiableNode(_name(well.getName(), wellID)), WELL, wellID, wellID, null);
                List<String> wellboreIDs = wellboreIO.getWellboreNodesList(hdfFilePath, projectName, wellID);
                List<DefaultMutableTreeNode> wellboreNodes = new ArrayList<DefaultMutableTreeNode>();
                for (String wellboreID : wellboreIDs == null ? new ArrayList<String>() : wellboreIDs) {
                    String wellboreName = file != null
                            ? wellboreIO.getWellboreNameForWellboreID(projectName, wellID, file, wellboreID)
                            : wellboreIO.getWellboreNameForWellboreID(projectName, wellID, hdfFilePath, wellboreID);
                    PBIdentifiableNode wellboreNode = _node(new PBIdentifiableNode(_name(wellboreName, wellboreID)),
                            WELLBORE, wellboreID, wellID, wellboreID);
                    Map<String, String> logs = file != null
                            ? logIO.getLogListWithID(file, projectName, wellID, wellboreID)
                            : logIO.getLogListWithID(projectName, wellID, wellboreID);
                    List<DefaultMutableTreeNode> logNodes = new ArrayList<DefaultMutableTreeNode>();
                    if (logs != null) {
                        for (Map.Entry<String, String> log : logs.entrySet()) {
                            logNodes.add(_node(new PBCheckboxLogNode(_name(log.getValue(), log.getKey())), LOG, log.getKey(),
                                    wellID, wellboreID));
                        }
                    }
                    _addSorted(wellboreNode, logNodes);
                    wellboreNodes.add(wellboreNode);
                }
                _addSorted(wellNode, wellboreNodes);
                wellNodes.add(wellNode);
            }
            _addSorted(root, wellNodes);
        } finally {
            if (!fileOpen) {
                project.setFileOpen(false);
            }
        }
        return root;
    }

    private static PBIdentifiableNode _node(PBIdentifiableNode node, String type, String id, String wellID, String wellboreID) {
        node.setType(type);
        node.setId(id);
        node.setWellID(wellID);
        node.setWellboreID(wellboreID);
        return node;
    }

    private static String _name(String name, String id) {
        return name == null || name.trim().isEmpty() ? id : name;
    }

    private static void _addSorted(DefaultMutableTreeNode parent, List<DefaultMutableTreeNode> children) {
        children.sort(BY_NAME);
        for (DefaultMutableTreeNode child : children) {
            parent.add(child);
        }
    }
}
