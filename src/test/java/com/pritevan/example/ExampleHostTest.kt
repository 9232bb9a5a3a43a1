/*
 * Checks that starting the example host alone makes the SDK fetch and keep a JWT. The class setup
 * runs once before the cases: it sends Log output to standard output and resets StandIn and the
 * SDK singletons. The case then waits for a non-empty currentJWT and compares it with the tokens
 * StandIn issued.
 */
package com.pritevan.example

import com.pritevan.api.CordialApi
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Runs the example host (ExampleApplication, named in src/test/AndroidManifest.xml) against the
 * stand-in and prints what the SDK logs.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHostTest {

    @Test
    fun hostStartFetchesAndStoresAJwt() {
        waitUntil("a JWT") { CordialApi().currentJWT.isNotEmpty() }
        val issued = StandIn.state().getJSONArray("tokens")
        // The stored JWT must be the newest issued token, the last entry, not an earlier one.
        assertEquals(CordialApi().currentJWT, issued.getString(issued.length() - 1))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            ShadowLog.stream = System.out
            StandIn.reset()
            SdkTest.resetSingletons()
        }
    }
}
