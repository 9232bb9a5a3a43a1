/*
 * Delivers a preset message to a callback when invoked without arguments.
 */
package inboxmessage.fetchcontent.callbacks

internal class ErrorDelivery(
    private val message: String,
    private val callback: (String) -> Unit,
) : () -> Unit {

    override fun invoke() = callback(message)
}
