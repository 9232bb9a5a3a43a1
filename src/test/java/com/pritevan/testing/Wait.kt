/*
 * Polling helpers for tests: both run the Robolectric main looper's queued work every 20 ms while
 * the SDK's own threads carry on in real time.
 */
package com.pritevan.testing

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds, while the SDK's threads talk to the stand-in. */
fun waitUntil(message: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // Checked after each idle, so work posted just before is seen; after timeoutMs the test
        // fails with the message.
        if (condition()) return
        Thread.sleep(20)
    }
    fail("Timed out waiting for $message")
}

/** Lets queued work run for a while, for checks that something did not happen. */
fun settle(ms: Long = 1_000) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
