// Stands in for HDF-Java's ncsa.hdf.object.h5.H5File: the project file, here a folder; groups are sub-folders, a dataset is a file of its value(s).
package ncsa.hdf.object.h5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;

/*
 * Members: new H5File(folderPath, FileFormat.READ | WRITE | CREATE); open() (CREATE makes a missing folder, READ and
 * WRITE need it) and close(); get("/a/b") -> Group (sub-folder), H5ScalarDS (file) or null; getRootObject() -> Group "/";
 * createGroup(name, parent or null for the root) -> Group (an existing one is kept); createScalarDS(name, parent or
 * null, String[] or String) -> H5ScalarDS (replaces an existing one); delete(HObject) (a group with its members).
 * Group.getMemberList() -> members by name; H5ScalarDS.read() -> String[], write(String[] or String).
 * Store operations open the file when it is not open.
 */
public class H5File extends FileFormat {

    private static final AtomicInteger NEXT_FID = new AtomicInteger();

    private final int access;
    private int fid = -1;

    public H5File(String path, int access) {
        super(path);
        this.access = access;
    }

    @Override
    public FileFormat open(String path, int access) throws Exception {
        return new H5File(path, access);
    }

    @Override
    public int open() throws Exception {
        if (fid < 0) {
            if (access == CREATE && !isDirectory() && !mkdirs()) {
                throw new IOException("Cannot create " + getPath());
            }
            if (!isDirectory()) {
                throw new FileNotFoundException(getPath());
            }
            fid = NEXT_FID.incrementAndGet();
        }
        return fid;
    }

    @Override
    public void close() throws Exception {
        fid = -1;
    }

    @Override
    public HObject get(String path) throws Exception {
        open();
        String fullName = _fullName("/", path);
        File file = new File(this, fullName);
        if (file.isDirectory()) {
            return new Group(this, fullName);
        }
        return file.isFile() ? new H5ScalarDS(this, fullName) : null;
    }

    public Group getRootObject() throws Exception {
        open();
        return new Group(this, "/");
    }

    public Group createGroup(String name, Group parent) throws Exception {
        open();
        String fullName = _fullName(parent == null ? "/" : parent.getFullName(), name);
        File dir = new File(this, fullName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create group " + fullName);
        }
        return new Group(this, fullName);
    }

    public H5ScalarDS createScalarDS(String name, Group parent, Object data) throws Exception {
        open();
        H5ScalarDS dataset = new H5ScalarDS(this, _fullName(parent == null ? "/" : parent.getFullName(), name));
        dataset.write(data);
        return dataset;
    }

    public void delete(HObject object) throws Exception {
        open();
        Path path = new File(this, object.getFullName()).toPath();
        if (!Files.exists(path)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(path)) {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }

    /** "/"-separated path of name under parent, without a trailing "/". */
    private static String _fullName(String parent, String name) {
        String fullName = (parent.endsWith("/") ? parent : parent + "/") + (name.startsWith("/") ? name.substring(1) : name);
        while (fullName.length() > 1 && fullName.endsWith("/")) {
            fullName = fullName.substring(0, fullName.length() - 1);
        }
        return fullName;
    }
}
