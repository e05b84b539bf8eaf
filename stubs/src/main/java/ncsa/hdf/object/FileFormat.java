// Stands in for HDF-Java's ncsa.hdf.object.FileFormat: the file-format registry and base of the project file (H5File, a folder-backed store).
package ncsa.hdf.object;

import java.io.File;

import ncsa.hdf.object.h5.H5File;

public abstract class FileFormat extends File {

    public static final String FILE_TYPE_HDF5 = "HDF5";
    /** Access flags: READ and WRITE open an existing store; CREATE also makes it when missing. */
    public static final int READ = 0;
    public static final int WRITE = 1;
    public static final int CREATE = 2;

    protected FileFormat(String path) {
        super(path);
    }

    /** The format for the key (only HDF5 is known), or null. */
    public static FileFormat getFileFormat(String key) {
        return FILE_TYPE_HDF5.equals(key) ? new H5File("", READ) : null;
    }

    /** A new, not yet opened instance of this format for the path. */
    public abstract FileFormat open(String path, int access) throws Exception;

    /** Opens the file and returns its id. */
    public abstract int open() throws Exception;

    public abstract void close() throws Exception;

    /** The object at the path ("/group/dataset"), or null when there is none. */
    public abstract HObject get(String path) throws Exception;
}
