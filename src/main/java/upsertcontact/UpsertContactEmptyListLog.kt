/*
 * Logs a fixed message and carries no request data, so one shared object serves every call.
 */
package upsertcontact

import com.pritevan.feature.log.CordialLoggerManager

/**
 * Stateless singleton step; it only logs at info level and sends nothing.
 */
object UpsertContactEmptyListLog : () -> Unit {
    override fun invoke() {
        CordialLoggerManager.info("Cannot send an empty list of set contact requests")
    }
}
