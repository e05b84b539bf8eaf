/*
 * Builds a Swing tree of the project: a root named after the project, one node per well, under
 * each well its wellbores, and under each wellbore its logs, images and info nodes. Logs and
 * wellbore names come through the log and wellbore IO managers. Images and info nodes are read
 * straight from the project's HDF5 file, and only when the project hands back an open file. The
 * project is marked open while the tree is built and then restored to its earlier state. Children
 * at each level are sorted by shown name, ignoring case, before they are attached.
 */
package com.prinonex.petrabytes.ui.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Builds the project tree: the project, its wells, their wellbores and the wellbores' logs,
 * images and info nodes.
 */
public class PBTreeLoader {

    /**
     * Type strings kept on the nodes; PBCheckboxLogNode sets LOG itself, and the loader sets WELL
     * and WELLBORE.
     */
    public static final String LOG = "LOG";
    public static final String WELL = "WELL";
    public static final String WELLBORE = "WELLBORE";
    /**
     * Suffix of the dataset that describes an image; such datasets are skipped as images and read
     * only as attributes.
     */
    private static final String ATTRS = ".attrs";

    /**
     * Orders nodes by the text of their user object, ignoring case, so "gamma" sorts before
     * "Resistivity".
     */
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
        // Remembering the earlier state lets the finally block close the file only if this method
        // opened it.
        boolean fileOpen = project.isFileOpen();
        if (!fileOpen) {
            project.setFileOpen(true);
        }
        try {
            // May be null; the wellbore and log lookups then use their path-based overloads, and
            // images and info nodes are left out.
            H5File file = project.getHdfFile();
            PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            PB_Log_IO_Manager logIO = PB_Log_IO_Manager.getInstance(hdfFilePath);
            ObjWell[] wells = project.getWells() == null ? new ObjWell[0] : project.getWells().getWellArray();
            List<DefaultMutableTreeNode> wellNodes = new ArrayList<DefaultMutableTreeNode>();
            for (ObjWell well : wells) {
                String wellID = well.getUid();
                // A well node uses the uid both as its id and as its well id; a blank name shows
                // the uid instead.
                PBIdentifiableNode wellNode = _node(new PBIdentifiableNode(_name(well.getName(), wellID)), WELL, wellID, wellID, null);
                List<String> wellboreIDs = wellboreIO.getWellboreNodesList(hdfFilePath, projectName, wellID);
                List<DefaultMutableTreeNode> wellboreNodes = new ArrayList<DefaultMutableTreeNode>();
                // A null list from the IO manager counts as no wellbores.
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
                            // Map keys are log ids and values are log names; a log with a blank
                            // name shows its id.
                            logNodes.add(_node(new PBCheckboxLogNode(_name(log.getValue(), log.getKey())), LOG, log.getKey(),
                                    wellID, wellboreID));
                        }
                    }
                    if (file != null) {
                        logNodes.addAll(_imageNodes(file, projectName, wellID, wellboreID));
                        logNodes.addAll(_infoNodes(file, projectName, wellID, wellboreID));
                    }
                    // Logs, images and info nodes are sorted together, so they mix by name under
                    // the wellbore.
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

    /**
     * The images of the wellbore: the datasets of its "images" group, described by the sibling
     * "&lt;name&gt;.attrs" (key=value lines: type, depth, uom, fileName).
     */
    private static List<DefaultMutableTreeNode> _imageNodes(H5File file, String projectName, String wellID, String wellboreID) {
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        // Images live at /<project>/wells/<well>/wellbores/<wellbore>/images, and each scalar
        // dataset there is one image.
        String group = "/" + projectName + "/wells/" + wellID + "/wellbores/" + wellboreID + "/images";
        try {
            HObject images = file.get(group);
            if (!(images instanceof Group)) {
                return nodes;
            }
            for (HObject member : ((Group) images).getMemberList()) {
                if (!(member instanceof H5ScalarDS) || member.getName().endsWith(ATTRS)) {
                    continue;
                }
                Properties attrs = new Properties();
                HObject attrsDataset = file.get(group + "/" + member.getName() + ATTRS);
                if (attrsDataset instanceof H5ScalarDS) {
                    // Properties parses key=value lines, so a first string such as "type=Core
                    // Samples\ndepth=1523.5\nuom=ft" gives the type, depth and unit.
                    attrs.load(new StringReader(((String[]) ((H5ScalarDS) attrsDataset).read())[0]));
                }
                // Without attributes, the dataset name serves as both the shown name and the file
                // name.
                String fileName = attrs.getProperty("fileName", member.getName());
                PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode(fileName);
                _node(node, attrs.getProperty("type", ""), member.getName(), wellID, wellboreID);
                node.setHdfPath(group);
                node.setFileName(fileName);
                // The extension is the text after the last dot: "core_12.tif" gives "tif", and a
                // name with no dot gives "".
                node.setFileExtension(fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "");
                double depth;
                try {
                    // A missing or unreadable depth becomes NaN, and NaN marks the image as not a
                    // core image; a depth of "1523.5" makes a core image at 1523.5.
                    depth = Double.parseDouble(attrs.getProperty("depth", "NaN"));
                } catch (NumberFormatException e) {
                    depth = Double.NaN;
                }
                node.setImageDepth(depth);
                node.setIsCoreImage(!Double.isNaN(depth));
                // The unit is "m" when the attributes name none.
                node.setUom(attrs.getProperty("uom", "m"));
                nodes.add(node);
            }
        } catch (Exception e) {
            // Any failure ends the listing but keeps the images already collected, so later images
            // of the group are not listed.
            System.err.println("Cannot list the images of wellbore " + wellboreID + ": " + e.getMessage());
        }
        return nodes;
    }

    /**
     * The info nodes of the wellbore: the JSON documents of its "infoNodes" group, each shown by
     * its dataset name.
     */
    private static List<DefaultMutableTreeNode> _infoNodes(H5File file, String projectName, String wellID, String wellboreID) {
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        String group = "/" + projectName + "/wells/" + wellID + "/wellbores/" + wellboreID + "/infoNodes";
        try {
            HObject infoNodes = file.get(group);
            // A missing path, or one that is not a group, gives no nodes.
            for (HObject member : infoNodes instanceof Group ? ((Group) infoNodes).getMemberList() : new ArrayList<HObject>()) {
                if (member instanceof H5ScalarDS) {
                    PBIdentifiableInfoNode node = new PBIdentifiableInfoNode(member.getName());
                    // Info nodes get the type "Info_Nodes" and use their dataset name as both id
                    // and shown name.
                    nodes.add(_node(node, "Info_Nodes", member.getName(), wellID, wellboreID));
                    node.setHdfPath(group);
                }
            }
        } catch (Exception e) {
            System.err.println("Cannot list the info nodes of wellbore " + wellboreID + ": " + e.getMessage());
        }
        return nodes;
    }

    private static PBIdentifiableNode _node(PBIdentifiableNode node, String type, String id, String wellID, String wellboreID) {
        node.setType(type);
        node.setId(id);
        node.setWellID(wellID);
        node.setWellboreID(wellboreID);
        return node;
    }

    /**
     * Null, empty or whitespace-only names fall back to the id.
     */
    private static String _name(String name, String id) {
        return name == null || name.trim().isEmpty() ? id : name;
    }

    /**
     * Sorts the given list in place before adding it, so the caller's list is reordered too.
     */
    private static void _addSorted(DefaultMutableTreeNode parent, List<DefaultMutableTreeNode> children) {
        children.sort(BY_NAME);
        for (DefaultMutableTreeNode child : children) {
            parent.add(child);
        }
    }
}
