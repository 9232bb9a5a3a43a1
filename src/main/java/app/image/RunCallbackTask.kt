/*
 * Runs the given callback once each time invoke is called.
 */
package app.image

class RunCallbackTask(private val callback: () -> Unit) {

    suspend operator fun invoke() {
        callback()
    }
}
