/*
 * Base for the SDK's Robolectric tests, which all run against StandIn's server. Before each test
 * it empties the server's state, puts the SDK's settings and static state back to fresh values,
 * installs a network handler that the online flag can switch off, lets the subclass change
 * settings, and only then initializes the SDK with the server's URL. logIn waits for the first JWT
 * before setting the contact, since the SDK's calls to the server need it.
 */
package com.pritevan.testing

import android.app.Application
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.network.CordialNetworkStateHandler
import com.pritevan.network.NetworkStateHandler
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A host app that starts the SDK against the stand-in before each test. Robolectric keeps static
 * state between tests, so the SDK's singletons are put back to their first state first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class SdkTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val config: CordialApiConfiguration get() = CordialApiConfiguration.instance

    /** What the host's network handler answers (the system's answer while true). */
    var online = true

    @Before
    fun startSdk() {
        // The server is cleared first, so nothing from the last test is held; configure runs
        // before initialize, so what a subclass sets is in place when the SDK starts.
        StandIn.reset()
        resetSingletons()
        config.networkStateHandler = object : NetworkStateHandler {
            val system = CordialNetworkStateHandler(app)
            // Both must hold: setting online to false makes the SDK see no network even while the
            // system reports one.
            override fun isNetworkAvailable() = online && system.isNetworkAvailable()
        }
        configure(config)
        config.initialize(app, ACCOUNT_KEY, CHANNEL_KEY, StandIn.url)
    }

    /** Settings a test needs before initialize. */
    open fun configure(config: CordialApiConfiguration) {}

    fun waitForJwt() = waitUntil("a JWT") { CordialApi().currentJWT.isNotEmpty() }

    /** Sets the contact with a push token, as a host with Firebase does, once the first JWT is there. */
    fun logIn(primaryKey: String, pushToken: String = "push-token") {
        // Stored before setContact, so the contact is sent with this token, e.g. "push-token" by
        // default.
        Preferences(app).put(PreferenceKeys.FIREBASE_TOKEN, pushToken)
        waitForJwt()
        CordialApi().setContact(primaryKey)
        waitUntil("the contact logged in") { Preferences(app).getBoolean(PreferenceKeys.IS_LOGGED_IN) }
    }

    companion object {
        /** Puts the settings and the static state the SDK keeps back to their first values. */
        fun resetSingletons() {
            val type = CordialApiConfiguration::class.java
            // A new instance made through the private no-argument constructor supplies the default
            // value of each field.
            val fresh = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            // Only instance fields that can be set are copied onto the singleton, so what a test
            // changed returns to default; final fields keep their objects.
            type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }.forEach {
                it.isAccessible = true
                it.set(CordialApiConfiguration.instance, it.get(fresh))
            }
            // Every no-argument method of the companion that returns an AtomicBoolean is called,
            // and its flag set false, so a send flag such as sendingEvents left set by the last
            // test doesn't hold up this one.
            SendingCacheState.Companion::class.java.declaredMethods
                .filter { it.returnType == AtomicBoolean::class.java && it.parameterCount == 0 }
                .forEach { (it.invoke(SendingCacheState.Companion) as AtomicBoolean).set(false) }
            // Each field is static, so it is set on a null receiver, e.g.
            // AppLifecycleHandler.startedActivities back to 0, so no app starts out in the
            // foreground.
            STATIC_FIELDS.forEach { (className, field, value) ->
                Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.set(null, value)
            }
        }

        const val ACCOUNT_KEY = "test-account-key"
        const val CHANNEL_KEY = "test-channel-key"

        /** Static fields that hold state from the last test: class, field, first value. */
        val STATIC_FIELDS = listOf(
            Triple("com.pritevan.storage.db.CordialSdkDBHelper", "sInstance", null),
            Triple("com.pritevan.feature.inappmessage.InAppMessageProcess", "instance", null),
            Triple("com.pritevan.lifecycle.AppLifecycleHandler", "startedActivities", 0),
        )
    }
}
