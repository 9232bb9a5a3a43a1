/*
 * Holds a suspending block; each run call invokes it directly.
 */
package app.coroutine

class SuspendBlockRunner(private val block: suspend () -> Unit) {
    suspend fun run() {
        block()
    }
}
