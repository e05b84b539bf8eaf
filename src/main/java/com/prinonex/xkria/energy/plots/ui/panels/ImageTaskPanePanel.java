/*
 * Shows one image in a zoomable viewer panel, loaded either from a project tree node or from a
 * file on disk. Node loading looks up the image registry by node id and, on a miss, reads the HDF
 * dataset at the node's path and registers the result. File loading decodes the first page of TIFF
 * files with JAI and reads other formats with ImageIO. Both loaders wrap the image in an
 * ImageLoadingViewerPanel, wire it to this panel's mouse events and place it in imagePanel.
 * imagePanel is built by initComponents and sized to 500×500 before either loader runs.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.common.ui.panels.ImageLoadingViewerPanel;
import com.prinonex.common.utils.PrinonexTiffReader;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Image_IO_Manager;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.jai.NullOpImage;
import javax.media.jai.OpImage;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ncsa.hdf.object.h5.H5File;

import org.apache.commons.io.FilenameUtils;
import org.openide.util.Exceptions;

public class ImageTaskPanePanel extends JPanel {

    /**
     * Viewer for the most recently loaded image; each load replaces it.
     */
    ImageLoadingViewerPanel imageLoading = null;

    public ImageLoadingViewerPanel getImageLoading() {
        return imageLoading;
    }

    public void setImageLoading(ImageLoadingViewerPanel imageLoading) {
        this.imageLoading = imageLoading;
    }

    /**
     * The size is set before loading because the scaling step in loadImage uses imagePanel's
     * current size.
     */
    public ImageTaskPanePanel(String filePath) {
        initComponents();
        imagePanel.setSize(500, 500);
        imagePanel.setVisible(true);
        loadImage(filePath);
    }

    public ImageTaskPanePanel(PBIdentifiableNode node) {
        initComponents();
        // Clears any previous content before loading.
        imagePanel.removeAll();
        imagePanel.repaint();
        imagePanel.validate();
        imagePanel.setSize(500, 500);
        imagePanel.setVisible(true);
        loadImage(node);
    }

    public void loadImage(PBIdentifiableNode node) {
        BufferedImage in = null;
        try {

            PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
            PetraBytes_Project activeProject = manager.getActiveProject();

            // With no active project the method returns and nothing is shown.
            if (activeProject == null) {
                return;
            }
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String hdfPath = node.getHdfPath();
            H5File project_Hdf_FileObject = activeProject.getHdfFile();

            node.getId();
            boolean imageExists = true;
            // The first load of an id reads the dataset at hdfPath/id and registers it, and later
            // loads reuse the registered image. When the dataset read returns null, nothing is
            // registered and nothing is shown, so the next call tries the read again.
            if (!PB_Image_Registry.getInstance().isRegistered(node.getId())) {
                String fullNodePath = hdfPath + "/" + node.getId();
                in = PB_Image_IO_Manager.getInstance(hdfFilePath)
                                .getBufferedImageFromDataset(project_Hdf_FileObject,
                                        fullNodePath);
                if (in != null) {
                    PB_Image_Registry.getInstance().registerImage(
                                    node.getId(),in);
                } else {
                    imageExists = false;
                }
            } else {
                in = PB_Image_Registry.getInstance().getImage(node.getId());
            }            
            
            if (!imageExists) {
                return;
            }
            BufferedImage scaledImage;
            // With imagePanel at 500×500 and a source of 1000×250, the scale factors are 0.5
            // across and 2.0 down.
            scaledImage = new BufferedImage(imagePanel.getWidth(), imagePanel.getHeight(),
                                BufferedImage.TYPE_INT_RGB);
            AffineTransform toCenterAt = new AffineTransform();
            toCenterAt.setToScale((double) imagePanel.getWidth() / in.getWidth(),
                            (double) imagePanel.getHeight() / in.getHeight());
            java.awt.Graphics2D scaledGraphics = scaledImage.createGraphics();
            scaledGraphics.drawImage(in, toCenterAt, null);
            scaledGraphics.dispose();
            // The viewer receives the unscaled source image.
            imageLoading = new ImageLoadingViewerPanel(in, true, false);

            // Each call adds one more set of listeners, so viewers from earlier loads keep
            // receiving this panel's mouse events.
            addMouseMotionListener(imageLoading);
            addMouseListener(imageLoading);
            addMouseWheelListener(imageLoading);
            GroupLayout jPanel1Layout = new GroupLayout(imageLoading);
            imageLoading.setLayout(jPanel1Layout);
            jPanel1Layout.setHorizontalGroup(
                            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGap(0, 0, Short.MAX_VALUE));
            jPanel1Layout.setVerticalGroup(
                            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGap(0, 0, Short.MAX_VALUE));

            // The explicit preferred and minimum sizes take priority over the zero-sized gaps of
            // the layout.
            imageLoading.setPreferredSize(new java.awt.Dimension(140, 220));
            imageLoading.setMinimumSize(new java.awt.Dimension(5, 5));

            if (node instanceof PBIdentifiableCoreImageNode) {
                // A NaN depth means no depth is known, so no tooltip is set.
                if (!Double.isNaN(((PBIdentifiableCoreImageNode) node).getImageDepth())) {
                    imageLoading.setToolTipText(Double.toString(((PBIdentifiableCoreImageNode) node).getImageDepth()));
                }

            }
            setImageLoading(imageLoading);
           
            // Earlier children of imagePanel are not removed here; only the node constructor
            // clears them.
            imagePanel.add(imageLoading, BorderLayout.CENTER);
            imagePanel.validate();
            imagePanel.repaint();
            add(imagePanel);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    public void loadImage(String filePath) {
        BufferedImage in = null;
        try {
            String fileName = FilenameUtils.getName(filePath);
            File file = new File(filePath);
            // A substring test, so ".tiff" also matches. It is case-sensitive, so ".TIF" files go
            // through ImageIO.
            if (fileName.contains(".tif")) {
                SeekableStream s = new FileSeekableStream(file);
                try {
                    TIFFDecodeParam param = null;
                    // A null param means default TIFF decoding; index 0 selects the first page
                    // only.
                    ImageDecoder dec = ImageCodec.createImageDecoder("tiff", s, (ImageDecodeParam) param);
                    int imageToLoad = 0;
                    RenderedImage op = new NullOpImage(dec.decodeAsRenderedImage(imageToLoad), null, OpImage.OP_IO_BOUND, null);
                    PrinonexTiffReader tiffReader = new PrinonexTiffReader();
                    in = tiffReader.convertRenderedImage(op);
                } finally {
                    // The stream is closed even when decoding fails.
                    s.close();
                }
            } else {

                // Only the non-TIFF path checks that the file exists; a missing TIFF raises an
                // IOException that is caught below.
                if (!file.exists()) {
                    JOptionPane.showMessageDialog(this, "File " + file.getAbsolutePath() + " does not exist");
                    return;
                }
                in = ImageIO.read(file);
            }

            // ImageIO.read returns null when no reader recognizes the format; the method then
            // returns without showing anything.
            if (in == null) {
                return;
            }
            BufferedImage scaledImage;
            scaledImage = new BufferedImage(imagePanel.getWidth(), imagePanel.getHeight(),
                            BufferedImage.TYPE_INT_RGB);
            AffineTransform toCenterAt = new AffineTransform();
            toCenterAt.setToScale((double) imagePanel.getWidth() / in.getWidth(),
                            (double) imagePanel.getHeight() / in.getHeight());
            java.awt.Graphics2D scaledGraphics = scaledImage.createGraphics();
            scaledGraphics.drawImage(in, toCenterAt, null);
            scaledGraphics.dispose();
            imageLoading = new ImageLoadingViewerPanel(in, true, false);

            addMouseMotionListener(imageLoading);
            addMouseListener(imageLoading);
            addMouseWheelListener(imageLoading);
            GroupLayout jPanel1Layout = new GroupLayout(imageLoading);
            imageLoading.setLayout(jPanel1Layout);
            jPanel1Layout.setHorizontalGroup(
                            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGap(0, 0, Short.MAX_VALUE));
            jPanel1Layout.setVerticalGroup(
                            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGap(0, 0, Short.MAX_VALUE));

            imagePanel.add(imageLoading, BorderLayout.CENTER);
            imagePanel.validate();
            imagePanel.repaint();
            add(imagePanel);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    
    
    /**
     * Must run before any use of imagePanel, since that field is created here.
     */
    private void initComponents() {

        imagePanel = new JPanel();

        setMinimumSize(new java.awt.Dimension(5, 5));
        setPreferredSize(new java.awt.Dimension(250, 220));

        imagePanel.setMinimumSize(new java.awt.Dimension(5, 5));
        imagePanel.setPreferredSize(new java.awt.Dimension(500, 500));
        imagePanel.setLayout(new java.awt.BorderLayout());
        // JPanel's default FlowLayout ignores the CENTER constraint.
        add(imagePanel, java.awt.BorderLayout.CENTER);

        getAccessibleContext().setAccessibleParent(imagePanel);
    }  
    
    private javax.swing.JPanel imagePanel;    
}
