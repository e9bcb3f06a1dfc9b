/*
 * Thin pass-through to an SLF4J logger's warn and info, which fill format placeholders from args.
 */
package com.tencent.faceid.log;

import org.slf4j.Logger;

public class AAILogger {
    public static void warn(Logger logger, String format, Object... args) {
        logger.warn(format, args);
    }

    public static void info(Logger logger, String format, Object... args) {
        logger.info(format, args);
    }
}
