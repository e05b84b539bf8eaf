// Stands in for HDF-Java's ncsa.hdf.object.h5.H5ScalarDS: a string dataset of the project store, held as one file.
package ncsa.hdf.object.h5;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.HObject;

public class H5ScalarDS extends HObject {

    /** Separates the values in the file; a file without it (e.g. one XML text) holds a single value. */
    private static final String SEPARATOR = "\0";

    public H5ScalarDS(FileFormat fileFormat, String fullName) {
        super(fileFormat, fullName);
    }

    /** The values, as String[]. */
    public Object read() throws Exception {
        return new String(Files.readAllBytes(getStoreFile().toPath()), StandardCharsets.UTF_8).split(SEPARATOR, -1);
    }

    /** Replaces the values with data: a String[] or a String. */
    public void write(Object data) throws Exception {
        String text;
        if (data instanceof String[]) {
            text = String.join(SEPARATOR, (String[]) data);
        } else if (data instanceof String) {
            text = (String) data;
        } else {
            throw new IllegalArgumentException("Not string data: " + data);
        }
        Path path = getStoreFile().toPath();
        Files.createDirectories(path.getParent());
        Files.write(path, text.getBytes(StandardCharsets.UTF_8));
    }
}
