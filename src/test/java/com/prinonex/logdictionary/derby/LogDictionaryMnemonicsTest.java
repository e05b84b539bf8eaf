package com.prinonex.logdictionary.derby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.prinonex.unitsystem.UOMRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The log dictionary behind Add Custom Track: a category's mnemonics, the unit-class fallback, a
 * category holding a quote, and no connection where the database cannot be created.
 */
class LogDictionaryMnemonicsTest {

    @TempDir
    Path dir;

    @Test
    void mnemonicsForCategoryWithFallbackAndQuote() throws Exception {
        // a folder below a plain file cannot be created (checked first: a failed open caches nothing)
        File plainFile = Files.createFile(dir.resolve("file")).toFile();
        System.setProperty(LogDictionaryConnectionManager.DB_DIR_PROPERTY, new File(plainFile, "db").getPath());
        assertNull(LogDictionaryConnectionManager.getInstance().getConnection());

        System.setProperty(LogDictionaryConnectionManager.DB_DIR_PROPERTY, dir.resolve("db").toString());
        Connection connection = LogDictionaryConnectionManager.getInstance().getConnection();
        assertNotNull(connection);
        try (PreparedStatement st = connection.prepareStatement(
                "INSERT INTO LOG_MNEMONIC (MNEMONIC, DESCRIPTION, UNIT_CATEGORY, UNIT_CLASS) VALUES (?, ?, ?, ?)")) {
            st.setString(1, "DDEPTH");
            st.setString(2, "test row");
            st.setString(3, "Driller's Depth");
            st.setString(4, "length");
            st.executeUpdate();
        }

        assertEquals(List.of("DEN", "DRHO", "RHOB", "RHOZ", "ZDEN"),
                Arrays.asList(LogDictionaryQueryManager.getMnemonicsForCategory(connection, "density")));
        // no row has the category "slowness": AddTrackController then asks for its unit class
        assertEquals(0, LogDictionaryQueryManager.getMnemonicsForCategory(connection, "slowness").length);
        assertEquals(List.of("AC", "DT", "DT4P", "DT4S", "DTC", "DTCO", "DTS", "DTSM"), Arrays.asList(
                LogDictionaryQueryManager.getMnemonicsForUnitClass(connection, UOMRegistry.getUnitClassForCategory("slowness"))));
        assertEquals(List.of("DDEPTH"),
                Arrays.asList(LogDictionaryQueryManager.getMnemonicsForCategory(connection, "Driller's Depth")));
    }
}
