package com.prinonex.hdf.io.time;

import com.prinonex.petrabytes.io.PB_Image_IO_Manager;
import java.awt.image.BufferedImage;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;

/**
 * Images stored in the project file.
 */
public class PrinonexHDF_FileIO {

    /**
     * @return the image stored as node id under hdfPath in the project file, or null
     */
    public static BufferedImage getBufferedImage(String hdfFilePath, String hdfPath, String id) {
        H5File file = new H5File(hdfFilePath, FileFormat.READ);
        try {
            file.open();
            return PB_Image_IO_Manager.getInstance(hdfFilePath).getBufferedImageFromDataset(file, hdfPath + "/" + id);
        } catch (Exception e) {
            System.err.println("Cannot read image " + hdfPath + "/" + id + ": " + e.getMessage());
            return null;
        } finally {
            try {
                file.close();
            } catch (Exception e) {
                // nothing held open
            }
        }
    }
}
