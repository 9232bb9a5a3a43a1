/*
 * Passes each error string unchanged to the wrapped onError callback.
 */
package inboxmessage.fetchcontent.callbacks

internal class ErrorForwarder(
    private val onError: (String) -> Unit,
) : (String) -> Unit {

    override fun invoke(error: String) = onError(error)
}
