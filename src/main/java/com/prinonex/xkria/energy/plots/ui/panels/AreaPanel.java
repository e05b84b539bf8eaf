/*
 * Implements a drop-target panel that shows images read from the project's HDF file as stacked
 * cards. A drop of tree nodes from within the same JVM is accepted as a link. When the active
 * project has an active well, the first dropped node goes to getImageAddToPanel. That method reads
 * the node's image from the project's HDF path, wraps it in an HDFImagePanel, records the node by
 * id and shows it as the last card. A context menu offers Remove Track, which removes this panel's
 * parent from its own parent.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Exceptions;

public class AreaPanel extends AbstractAreaPanel {

    protected static final String REMOVETRACK = "Remove Track";

    /**
     * Dropped nodes keyed by their id; dropping a node whose id is already present replaces the
     * earlier entry, while its card stays in the panel.
     */
    protected Map<String, PBIdentifiableNode> map = new HashMap<>();

    protected JMenuItem _removeMenuItem;

    protected ImageTransferHandler imageTH;

    // ------ Constructors ------------------------------------------ //
    // --------------------------------------------------------------- //
    public AreaPanel(Xkria_Log_Master_Panel log_Master_Panel) {
        super(log_Master_Panel);

        // initializePanel is overridable and runs during construction, so an override executes
        // before the subclass's own field initializers.
        initializePanel();
        imageTH = new ImageTransferHandler();
        this.setTransferHandler(imageTH);

        this.initializePopupMenu();

        // getImageAddToPanel casts getLayout() to this CardLayout, so it must not be replaced by
        // another layout.
        this.setLayout(new CardLayout());
    }

    // ------ Initializers ------------------------------------------ //
    // --------------------------------------------------------------- //
    protected void initializePanel() {
        this.removeAll();
    }

    protected final void initializePopupMenu() {

        this.setDropTarget(dropTarget);
        _initRemoveMenuItem();
    }

    private void _initRemoveMenuItem() {

        JPopupMenu menu = new JPopupMenu();

        _removeMenuItem = new JMenuItem(REMOVETRACK);
        _removeMenuItem.addActionListener(e -> _removeMenuItemHandler());

        menu.add(_removeMenuItem);
        this.setComponentPopupMenu(menu);
    }

    // ------ Action Handlers --------------------------------------- //
    // --------------------------------------------------------------- //
    protected void _removeMenuItemHandler() {

        // Requires the panel to sit at least two levels deep: the parent is the track being
        // removed and the grandparent holds the tracks; with no parent or grandparent this throws
        // NullPointerException.
        Container container = this.getParent().getParent();

        container.remove(this.getParent());

        if (container instanceof JPanel) {
            JPanel cp = (JPanel) container;
            cp.updateUI();
        }

        container.invalidate();

        SwingUtilities.invokeLater(() -> {
        });
    }

    // --------------------------------------------------------------
    // -- Drop Target Drop Event
    // -- mechanism handlers
    // -- parent class: AbstractAreaPanel
    // --------------------------------------------------------------
    @Override
    public void drop(DropTargetDropEvent dtde) {

        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean success = false;
        int action = DnDConstants.ACTION_LINK;
        dtde.acceptDrop(action);

        dtde.getTransferable();

        // Builds the flavor for a JVM-local DefaultMutableTreeNode array, so only drags that start
        // in this same Java process match.
        String mimeType = DataFlavor.javaJVMLocalObjectMimeType
                + ";class=\""
                + javax.swing.tree.DefaultMutableTreeNode[].class.getName()
                + "\"";

        try {
            DataFlavor nodesFlavor = new DataFlavor(mimeType);

            // 1. transfer data should have the tree/log (Identifiable) node
            Object transferData = dtde.getTransferable().getTransferData(nodesFlavor);

            // Any other payload ends the drop; the finally block still reports it as unsuccessful
            // and restores the cursor.
            if (!(transferData instanceof javax.swing.tree.DefaultMutableTreeNode[])) {
                return;
            }
            DefaultMutableTreeNode[] nodes = (DefaultMutableTreeNode[]) transferData;

            // 2. Get the active well and project
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

            // Without an active project or active well, nothing is added and the drop is reported
            // as failed.
            if ((activeProject != null) && (activeProject.getActiveWell() != null)) {

                // 3. Get the HDF File Path
                String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

                // 4. Get the image and add it to the panel
                DefaultMutableTreeNode node = nodes[0];
                // Only the first dropped node is shown; any others are ignored.
                this.getImageAddToPanel(node, hdfFilePath);

                // Success is reported even when getImageAddToPanel skips a node that is not a
                // PBIdentifiableNode.
                success = true;
                return;

            }

        } catch (ClassNotFoundException ex) {
            ex.printStackTrace(System.out);
            return;
        } catch (UnsupportedFlavorException | IOException ex) {
            Exceptions.printStackTrace(ex);
            return;
        } finally {
            // Runs on every exit path, including the early returns and caught exceptions, so the
            // drag source learns the outcome and the wait cursor is cleared.
            dtde.dropComplete(success);
            this.setCursor(Cursor.getDefaultCursor());

        }

    }

    protected void getImageAddToPanel(DefaultMutableTreeNode node, String hdfFilePath) {

        if (node instanceof PBIdentifiableNode) {

            PBIdentifiableNode pbNode = (PBIdentifiableNode) node;
            java.awt.image.BufferedImage image = PrinonexHDF_FileIO.getBufferedImage(hdfFilePath, pbNode.getHdfPath(), pbNode.getId());

            HDFImagePanel panel = new HDFImagePanel(hdfFilePath, pbNode.getHdfPath(), pbNode.getId(), image, true, true);

            this.map.put(pbNode.getId(), pbNode);

            // Under CardLayout the BorderLayout.CENTER constant is just the String card name
            // "Center", shared by every card; last() then brings the newly added panel to the
            // front.
            this.add(panel, BorderLayout.CENTER);
            ((CardLayout) this.getLayout()).last(this);
            this.updateUI();

        }
    }
}
