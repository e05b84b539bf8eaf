/*
 * Keeps one shared embedded Derby connection to the log dictionary and builds the database on
 * first use. getConnection returns the cached connection while it is open; otherwise it resolves
 * the folder with getDatabaseFolder, points Derby's error log beside it, connects with
 * create=true, and runs _tableExists and, if the table is absent, _createAndFill. A failed fill
 * closes the new connection, and any failure is logged and returns null, so callers must handle a
 * null connection.
 */
package com.prinonex.logdictionary.derby;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens the log dictionary, an embedded Derby database in the folder named by the system property
 * {@value #DB_DIR_PROPERTY} (default: {@code <user.home>/.xkria/logdictionary}). A missing database
 * is created and filled from {@code log_mnemonics.csv} on first use.
 */
public class LogDictionaryConnectionManager {

    public static final String DB_DIR_PROPERTY = "xkria.logdictionary.dir";
    /**
     * Package-visible so the query class can name the same table in its SQL.
     */
    static final String TABLE = "LOG_MNEMONIC";
    /**
     * Both unit columns are NOT NULL; each loaded row takes exactly the first four CSV fields,
     * trimmed, so an empty field is stored as an empty string rather than null.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (MNEMONIC VARCHAR(64) NOT NULL, "
            + "DESCRIPTION VARCHAR(256), UNIT_CATEGORY VARCHAR(128) NOT NULL, UNIT_CLASS VARCHAR(128) NOT NULL)";
    private static final String INSERT = "INSERT INTO " + TABLE
            + " (MNEMONIC, DESCRIPTION, UNIT_CATEGORY, UNIT_CLASS) VALUES (?, ?, ?, ?)";

    private static LogDictionaryConnectionManager _singleton;
    /**
     * Stored only after the table check or fill has succeeded, so it never refers to a database
     * whose fill failed.
     */
    private Connection _connection;

    public static synchronized LogDictionaryConnectionManager getInstance() {
        if (_singleton == null) {
            _singleton = new LogDictionaryConnectionManager();
        }
        return _singleton;
    }

    private LogDictionaryConnectionManager() {
    }

    /**
     * The database folder: the system property, else {@code <user.home>/.xkria/logdictionary}.
     */
    public static File getDatabaseFolder() {
        String dir = System.getProperty(DB_DIR_PROPERTY);
        // A blank or whitespace-only property counts as unset and falls back to the default
        // folder.
        if (dir == null || dir.trim().isEmpty()) {
            return new File(System.getProperty("user.home"), ".xkria" + File.separator + "logdictionary");
        }
        return new File(dir.trim());
    }

    /**
     * Returns the open connection, opening (and if needed creating) the database first; null when
     * the database cannot be opened.
     */
    public synchronized Connection getConnection() {
        try {
            // A connection that has been closed is not returned; the code below opens a new one.
            if (_connection != null && !_connection.isClosed()) {
                return _connection;
            }
            File folder = getDatabaseFolder().getAbsoluteFile();
            // Set only when nothing has set it already, so an explicit setting wins; the file is
            // the folder path plus ".log", e.g. logdictionary.log beside the logdictionary folder.
            if (System.getProperty("derby.stream.error.file") == null) {
                // keeps derby.log beside the database instead of in the working directory
                folder.getParentFile().mkdirs();
                System.setProperty("derby.stream.error.file", folder.getPath() + ".log");
            }
            // With create=true Derby creates an empty database when the folder holds none, which
            // is why the table check follows.
            Connection connection = DriverManager.getConnection("jdbc:derby:" + folder.getPath() + ";create=true");
            try {
                if (!_tableExists(connection)) {
                    _createAndFill(connection);
                }
            } catch (SQLException | IOException ex) {
                // Close before rethrowing so a failed fill leaves no open connection; the next
                // call starts over and tries the fill again.
                connection.close();
                throw ex;
            }
            _connection = connection;
            return _connection;
        } catch (SQLException | IOException ex) {
            Logger.getLogger(LogDictionaryConnectionManager.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private boolean _tableExists(Connection connection) throws SQLException {
        // Derby stores unquoted identifiers in upper case, so the upper-case table name matches
        // the table created by CREATE_TABLE.
        try (ResultSet rs = connection.getMetaData().getTables(null, null, TABLE, null)) {
            return rs.next();
        }
    }

    private void _createAndFill(Connection connection) throws SQLException, IOException {
        boolean autoCommit = connection.getAutoCommit();
        // Auto-commit is off so the table and all its rows are kept by the single commit below or
        // undone together by the rollback.
        connection.setAutoCommit(false);
        try (Statement st = connection.createStatement();
                InputStream in = LogDictionaryConnectionManager.class.getResourceAsStream("log_mnemonics.csv")) {
            // Checked before CREATE TABLE runs, so a missing resource creates nothing.
            if (in == null) {
                throw new IOException("log_mnemonics.csv not found");
            }
            st.executeUpdate(CREATE_TABLE);
            PreparedStatement insert = connection.prepareStatement(INSERT);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                // Skips blank lines, lines starting with "#" and lines with fewer than four
                // comma-separated fields; fields after the fourth are ignored.
                if (line.trim().isEmpty() || line.startsWith("#") || fields.length < 4) {
                    continue;
                }
                for (int i = 0; i < 4; i++) {
                    insert.setString(i + 1, fields[i].trim());
                }
                insert.addBatch();
            }
            insert.executeBatch();
            insert.close();
            connection.commit();
        } catch (SQLException | IOException ex) {
            connection.rollback();
            throw ex;
        } finally {
            // Restores the connection's earlier auto-commit mode whether the fill succeeded or
            // failed.
            connection.setAutoCommit(autoCommit);
        }
    }
}
