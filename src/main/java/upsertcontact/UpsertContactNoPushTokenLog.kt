/*
 * Writes one fixed info message about a missing push token and holds no data, so one object serves
 * all callers.
 */
package upsertcontact

import com.pritevan.feature.log.CordialLoggerManager

/**
 * Stateless singleton; logs at info level and takes no other action.
 */
object UpsertContactNoPushTokenLog : () -> Unit {
    override fun invoke() {
        CordialLoggerManager.info("Failed to set contact because the push token is absent")
    }
}
