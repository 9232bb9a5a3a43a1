/*
 * With isLast false, or with a null listener, invoking this does nothing.
 */
package contactorder

/**
 * Runs after one contact order is cached; only the last order of a batch calls the save listener.
 */
internal class SaveRequestCallback(
    private val isLast: Boolean,
    private val onSaveRequestListener: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        if (isLast) {
            onSaveRequestListener?.invoke()
        }
    }

}
