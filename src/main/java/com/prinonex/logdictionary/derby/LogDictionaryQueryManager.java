package com.prinonex.logdictionary.derby;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Queries on the log dictionary. Names are matched without regard to case, as the unit catalogue
 * matches them.
 */
public class LogDictionaryQueryManager {

    /**
     * @return the mnemonics of the unit category in alphabetical order; empty when none, null on a
     * database error
     */
    public static String[] getMnemonicsForCategory(Connection connection, String unitCategory) {
        return _getMnemonics(connection, "UNIT_CATEGORY", unitCategory);
    }

    /**
     * @return the mnemonics of the unit class in alphabetical order; empty when none, null on a
     * database error
     */
    public static String[] getMnemonicsForUnitClass(Connection connection, String unitClass) {
        return _getMnemonics(connection, "UNIT_CLASS", unitClass);
    }

    private static String[] _getMnemonics(Connection connection, String column, String value) {
        String sql = "SELECT DISTINCT MNEMONIC FROM " + LogDictionaryConnectionManager.TABLE
                + " WHERE UPPER(" + column + ") = UPPER(?) ORDER BY MNEMONIC";
        List<String> mnemonics = new ArrayList<>();
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            st.setString(1, value);
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    mnemonics.add(rs.getString(1));
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(LogDictionaryQueryManager.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return mnemonics.toArray(new String[0]);
    }
}
