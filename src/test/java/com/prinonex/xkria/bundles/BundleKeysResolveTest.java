/*
 * Walks every .java file under src/main/java and finds each NbBundle.getMessage call that has a
 * class literal and a string-literal key. For each call it works out the package of that class and
 * loads <package>.Bundle through ResourceBundle from the test classpath. It then looks up the key
 * there. Missing keys are collected together with the file name and reported in one failure
 * message. Calls whose key is not a string literal do not match the pattern and are not checked.
 */
package com.prinonex.xkria.bundles;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

/**
 * Every NbBundle.getMessage(X.class, "KEY") in the program's sources finds KEY in the Bundle of
 * X's package; a missing key makes the window's constructor throw.
 */
class BundleKeysResolveTest {

    /**
     * Group 1 is the class name, simple or qualified, and group 2 is the key text between the
     * quotes.
     */
    private static final Pattern CALL = Pattern.compile("NbBundle\\s*\\.\\s*getMessage\\s*\\(\\s*([\\w.]+)\\.class\\s*,\\s*\"([^\"]+)\"");
    /**
     * Static imports and wildcard imports do not match, because "static" or ".*" stands where the
     * pattern expects a name followed by the semicolon.
     */
    private static final Pattern IMPORT = Pattern.compile("import\\s+([\\w.]+)\\s*;");
    private static final Pattern PACKAGE = Pattern.compile("package\\s+([\\w.]+)\\s*;");

    @Test
    void everyNbBundleKeyInTheSourcesResolves() throws IOException {
        List<String> missing = new ArrayList<String>();
        int count = 0;
        // The path is relative, so the test must run with the project root as its working
        // directory.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The stream is cast to Iterable so the for-each can use it; try-with-resources closes
            // the directory walk.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String s = new String(Files.readAllBytes(f), "UTF-8");
                Matcher m = CALL.matcher(s);
                while (m.find()) {
                    count++;
                    // For example, a call on com.a.Foo.class looks in the bundle com.a.Bundle.
                    String bundle = _packageOf(m.group(1), s) + ".Bundle";
                    try {
                        ResourceBundle.getBundle(bundle).getString(m.group(2));
                    } catch (MissingResourceException ex) {
                        missing.add(bundle + ": " + m.group(2) + " (" + f.getFileName() + ")");
                    }
                }
            }
        }
        // The count guard catches a wrong working directory, where no files are found and an empty
        // missing list would pass without checking anything.
        assertTrue(count > 300, "sources not found: " + count);
        assertTrue(missing.isEmpty(), String.join("\n", missing));
    }

    /**
     * Resolves a package in three steps: a qualified name loses its last segment; a simple name is
     * looked up among the single-type imports; otherwise it falls back to the source file's own
     * package.
     */
    private static String _packageOf(String cls, String source) {
        if (cls.contains(".")) {
            return cls.substring(0, cls.lastIndexOf('.'));
        }
        Map<String, String> imports = new HashMap<String, String>();
        Matcher im = IMPORT.matcher(source);
        while (im.find()) {
            String fq = im.group(1);
            imports.put(fq.substring(fq.lastIndexOf('.') + 1), fq);
        }
        if (imports.containsKey(cls)) {
            String fq = imports.get(cls);
            return fq.substring(0, fq.lastIndexOf('.'));
        }
        Matcher pm = PACKAGE.matcher(source);
        pm.find();
        return pm.group(1);
    }
}
