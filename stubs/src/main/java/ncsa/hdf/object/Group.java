// Stands in for HDF-Java's ncsa.hdf.object.Group: a group of the project store, held as a sub-folder.
package ncsa.hdf.object;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ncsa.hdf.object.h5.H5ScalarDS;

public class Group extends HObject {

    public Group(FileFormat fileFormat, String fullName) {
        super(fileFormat, fullName);
    }

    public boolean isRoot() {
        return "/".equals(getFullName());
    }

    /** The sub-groups and datasets of this group, by name. */
    public List<HObject> getMemberList() {
        List<HObject> members = new ArrayList<>();
        File[] files = getStoreFile().listFiles();
        if (files == null) {
            return members;
        }
        Arrays.sort(files);
        String prefix = isRoot() ? "/" : getFullName() + "/";
        for (File file : files) {
            String memberName = prefix + file.getName();
            members.add(file.isDirectory() ? new Group(getFileFormat(), memberName) : new H5ScalarDS(getFileFormat(), memberName));
        }
        return members;
    }
}
