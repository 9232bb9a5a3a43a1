/*
 * Wraps the cache manager's cached unset-contact send, with the stored injection, so any caller of
 * a no-argument function can trigger it.
 */
package app.contact

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.storage.db.CacheManager

/**
 * Implements () -> Unit so the cached unset-contact send can be handed over as a plain callback.
 */
internal class UnsetContactSender(
    private val cacheManager: CacheManager,
    private val injection: CordialInjection
) : () -> Unit {
    override fun invoke() {
        cacheManager.sendCachedUnsetContact(injection)
    }
}
