package com.prinonex.petrabytes.io;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Store access shared by the IO managers of one project store: paths of the layout, reading and
 * writing text datasets through an open H5File or through one opened for the call, dataset
 * attributes (a sibling dataset "name.attrs" of key=value lines) and the WITSML wrapping.
 */
abstract class PB_IO_Base {

    static final String WITSML_NS = "http://www.witsml.org/schemas/1series";
    static final String ATTRS = ".attrs";
    private static final Logger LOG = Logger.getLogger(PB_IO_Base.class.getName());
    private static final Pattern UID = Pattern.compile("<(?:[\\w.-]+:)?(?:log|xml-fragment)\\b[^>]*?\\suid\\s*=\\s*[\"']([^\"']*)[\"']");
    private static final Pattern NAME = Pattern.compile("<(?:[\\w.-]+:)?name(?:\\s[^>]*)?>([^<]*)<");
    private static final Pattern ROOT = Pattern.compile("<(?![?!])(?:[\\w.-]+:)?([\\w.-]+)");

    protected final String hdfFilePath;

    protected PB_IO_Base(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    static String _projectPath(String projectName) {
        return "/" + projectName;
    }

    static String _wellPath(String projectName, String wellID) {
        return "/" + projectName + "/wells/" + wellID;
    }

    static String _wellborePath(String projectName, String wellID, String wellboreID) {
        return _wellPath(projectName, wellID) + "/wellbores/" + wellboreID;
    }

    static String _logsPath(String projectName, String wellID, String wellboreID) {
        return _wellborePath(projectName, wellID, wellboreID) + "/logs";
    }

    /** A dataset or group name made from free text (no "/" or other separators). */
    static String _datasetName(String name) {
        return name.trim().replaceAll("[/\\\\:*?\"<>|\\x00]", "_");
    }

    /** The store opened for one call; close it with _close. */
    protected H5File _openFile() throws IOException {
        H5File file = new H5File(hdfFilePath, FileFormat.WRITE);
        try {
            file.open();
        } catch (Exception ex) {
            throw new IOException("Cannot open " + hdfFilePath, ex);
        }
        return file;
    }

    protected static void _close(H5File file) {
        try {
            file.close();
        } catch (Exception ex) {
            LOG.log(Level.WARNING, null, ex);
        }
    }

    interface FileTask<T> {
        T run(H5File file) throws Exception;
    }

    /** Runs the task on the store opened for it; null when that fails. */
    protected <T> T _withFile(FileTask<T> task) {
        try {
            H5File file = _openFile();
            try {
                return task.run(file);
            } finally {
                _close(file);
            }
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /** Text of the dataset at path, or null when there is none. */
    protected static String _read(H5File file, String path) {
        try {
            HObject object = file.get(path);
            if (object instanceof H5ScalarDS) {
                String[] values = (String[]) ((H5ScalarDS) object).read();
                return values.length == 0 ? null : values[0];
            }
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Cannot read " + path, ex);
        }
        return null;
    }

    protected String _read(String path) {
        return _withFile(file -> _read(file, path));
    }

    /** Writes (replaces) the dataset at path, creating its groups. */
    protected static void _write(H5File file, String path, String text) {
        try {
            int cut = path.lastIndexOf('/');
            HObject existing = file.get(path);
            if (existing instanceof H5ScalarDS) {
                file.delete(existing);
            }
            HObject found = file.get(path.substring(0, cut));
            Group parent = found instanceof Group ? (Group) found : file.createGroup(path.substring(0, cut), null);
            file.createScalarDS(path.substring(cut + 1), parent, text == null ? "" : text);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Cannot write " + path, ex);
        }
    }

    protected void _write(String path, String text) {
        _withFile(file -> {
            _write(file, path, text);
            return null;
        });
    }

    /** Deletes the group or dataset at path (with its attributes). */
    protected static void _delete(H5File file, String path) {
        try {
            for (String p : new String[]{path, path + ATTRS}) {
                HObject object = file.get(p);
                if (object != null) {
                    file.delete(object);
                }
            }
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Cannot delete " + path, ex);
        }
    }

    /** Members of the group at path (without attribute datasets); empty when there is none. */
    protected static List<HObject> _members(H5File file, String path) {
        try {
            HObject group = file.get(path);
            if (group instanceof Group) {
                List<HObject> members = new ArrayList<>();
                for (HObject member : ((Group) group).getMemberList()) {
                    if (!member.getName().endsWith(ATTRS) && !member.getName().startsWith(".")) {
                        members.add(member);
                    }
                }
                return members;
            }
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Cannot list " + path, ex);
        }
        return Collections.emptyList();
    }

    /** Names of the sub-groups of the group at path. */
    protected static List<String> _groupNames(H5File file, String path) {
        List<String> names = new ArrayList<>();
        for (HObject member : _members(file, path)) {
            if (member instanceof Group) {
                names.add(member.getName());
            }
        }
        return names;
    }

    /** Full paths of the datasets below the group at path, sub-groups included. */
    protected static void _datasets(H5File file, String path, List<String> into) {
        for (HObject member : _members(file, path)) {
            if (member instanceof Group) {
                _datasets(file, member.getFullName(), into);
            } else {
                into.add(member.getFullName());
            }
        }
    }

    protected static Properties _readAttributes(H5File file, String path) {
        Properties attributes = new Properties();
        String text = _read(file, path + ATTRS);
        if (text != null) {
            try {
                attributes.load(new StringReader(text));
            } catch (IOException ex) {
                LOG.log(Level.WARNING, null, ex);
            }
        }
        return attributes;
    }

    protected static void _writeAttributes(H5File file, String path, Properties attributes) {
        StringWriter writer = new StringWriter();
        for (String key : attributes.stringPropertyNames()) {
            Properties one = new Properties();
            one.setProperty(key, attributes.getProperty(key));
            StringWriter line = new StringWriter();
            try {
                one.store(line, null);
            } catch (IOException ex) {
                LOG.log(Level.WARNING, null, ex);
            }
            writer.write(line.toString().replaceFirst("^#.*\\R", ""));
        }
        _write(file, path + ATTRS, writer.toString());
    }

    /** UID of a stored WITSML log text, or null. */
    static String _logUID(String xml) {
        Matcher matcher = xml == null ? null : UID.matcher(xml);
        return matcher != null && matcher.find() ? matcher.group(1) : null;
    }

    /** Name (first name element) of a stored WITSML object text, or null. */
    static String _objectName(String xml) {
        Matcher matcher = xml == null ? null : NAME.matcher(xml);
        return matcher != null && matcher.find() ? matcher.group(1).trim() : null;
    }

    /** Whether the text is a WITSML log document (root element logs or log). */
    static boolean _isLog(String xml) {
        Matcher matcher = xml == null ? null : ROOT.matcher(xml);
        return matcher != null && matcher.find() && (matcher.group(1).equals("logs") || matcher.group(1).equals("log"));
    }

    /**
     * The WITSML object of a stored document as the fragment its XMLBeans type parses
     * (X.Factory.parse): "<plural><singular>..." or "<singular>..." gives the first singular's
     * content; other text is returned as it is.
     */
    static String _fragment(String xml, String plural, String singular) {
        if (xml == null || xml.isBlank()) {
            return xml;
        }
        try {
            XmlObject doc = XmlObject.Factory.parse(xml);
            try (XmlCursor cursor = doc.newCursor()) {
                if (!cursor.toFirstChild()) {
                    return xml;
                }
                String name = cursor.getName().getLocalPart();
                if (plural != null && name.equals(plural)) {
                    if (!cursor.toChild(new QName(cursor.getName().getNamespaceURI(), singular))) {
                        return null;
                    }
                } else if (!name.equals(singular)) {
                    return xml;
                }
                return cursor.getObject().xmlText();
            }
        } catch (XmlException ex) {
            LOG.log(Level.WARNING, "Not XML: " + ex.getMessage());
            return xml;
        }
    }

    /** A WITSML document "<plural><singular>...</singular></plural>" of an XMLBeans fragment. */
    static String _document(String fragment, String plural, String singular) {
        if (fragment == null || !fragment.trim().startsWith("<xml-fragment")) {
            return fragment;
        }
        try {
            XmlObject object = XmlObject.Factory.parse(fragment);
            try (XmlCursor cursor = object.newCursor()) {
                // prefix declarations of the fragment go, so that the default namespace is used
                while (cursor.hasNextToken()) {
                    if (cursor.toNextToken() == XmlCursor.TokenType.NAMESPACE) {
                        cursor.removeXml();
                        cursor.toPrevToken();
                    }
                }
            }
            String element = object.xmlText(new XmlOptions()
                    .setSaveSyntheticDocumentElement(new QName(WITSML_NS, singular))
                    .setUseDefaultNamespace().setSaveAggressiveNamespaces().setSavePrettyPrint());
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + plural + " xmlns=\"" + WITSML_NS
                    + "\" version=\"1.4.1.1\">\n" + element + "\n</" + plural + ">\n";
        } catch (XmlException ex) {
            LOG.log(Level.WARNING, "Not XML: " + ex.getMessage());
            return fragment;
        }
    }
}
