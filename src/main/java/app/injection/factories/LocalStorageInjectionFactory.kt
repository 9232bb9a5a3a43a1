/*
 * Supplies a new LocalStorageInjection on each call. It needs no inputs, so it is an object rather
 * than a class taking an injection.
 */
package app.injection.factories

import com.pritevan.dependency.injection.LocalStorageInjection

internal object LocalStorageInjectionFactory: () -> LocalStorageInjection {
    override fun invoke(): LocalStorageInjection {
        return LocalStorageInjection()
    }
}
