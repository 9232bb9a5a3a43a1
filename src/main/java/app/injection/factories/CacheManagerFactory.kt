/*
 * Supplies a new CacheManager every time it is invoked, as a no-argument function object.
 */
package app.injection.factories

import com.pritevan.storage.db.CacheManager

internal object CacheManagerFactory: () -> CacheManager {
    override fun invoke(): CacheManager {
        return CacheManager()
    }
}
