/* Stand-in for the resource-adapter foundation's trace helper (com.ibm.j2ca.extension.logging.LogUtils), which no
   registry serves: trace records go to a java.util.logging Logger. */
package com.ibm.j2ca.extension.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtils {
    private final Logger logger;

    public LogUtils(Logger logger) {
        this.logger = logger;
    }

    public boolean isTraceEnabled(Level level) {
        return logger.isLoggable(level);
    }

    public void trace(Level level, String className, String methodName, String message) {
        logger.logp(level, className, methodName, message);
    }
}
