// Stands in for HDF-Java's ncsa.hdf.object.HObject: a group or dataset at a path in the project store.
package ncsa.hdf.object;

import java.io.File;

public abstract class HObject {

    private final FileFormat fileFormat;
    private final String fullName;

    /** fullName: the path from the root, "/" for the root group. */
    protected HObject(FileFormat fileFormat, String fullName) {
        this.fileFormat = fileFormat;
        this.fullName = fullName;
    }

    public String getName() {
        return "/".equals(fullName) ? fullName : fullName.substring(fullName.lastIndexOf('/') + 1);
    }

    public String getFullName() {
        return fullName;
    }

    public FileFormat getFileFormat() {
        return fileFormat;
    }

    /** The folder (group) or file (dataset) holding this object. */
    protected File getStoreFile() {
        return new File(fileFormat, fullName);
    }
}
