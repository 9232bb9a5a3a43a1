/*
 * Sends each log call to every listener from the API configuration, and each listener gets a
 * freshly taken timestamp.
 */
package com.pritevan.feature.log

import com.pritevan.api.CordialApiConfiguration
import com.pritevan.util.TimeUtils

object CordialLoggerManager {
    /**
     * Read once, when this object is first used; an empty list makes every method a no-op.
     */
    private val loggers : List<CordialLoggerListener> = CordialApiConfiguration.getInstance().loggers

    fun info(message: String) {
        for (logger in loggers) {
            logger.info(message, TimeUtils.getTimestamp())
        }
    }

    fun debug(message: String) {
        for (logger in loggers) {
            logger.debug(message, TimeUtils.getTimestamp())
        }
    }

    fun warning(message: String) {
        for (logger in loggers) {
            logger.warning(message, TimeUtils.getTimestamp())
        }
    }

    fun error(message: String) {
        for (logger in loggers) {
            logger.error(message, TimeUtils.getTimestamp())
        }
    }
}
