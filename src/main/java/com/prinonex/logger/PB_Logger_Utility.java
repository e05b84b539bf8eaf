package com.prinonex.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application log: messages go to the logger named after their category.
 */
public class PB_Logger_Utility {

    /**
     * @param source the class the message comes from
     * @param category the log's category, e.g. "calculation.message"
     */
    public static void createLog(Level level, String source, String message, String category) {
        Logger.getLogger(category == null ? source : category).logp(level, source, null, message);
    }
}
