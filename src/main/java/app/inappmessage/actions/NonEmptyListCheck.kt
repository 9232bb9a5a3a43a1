package app.inappmessage.actions

/***
 * The class represents a check whether the list is not empty.
 */
class NonEmptyListCheck(private val list: ArrayList<*>): () -> Boolean {
    /**
     * Checked at call time, so later changes to the list are seen.
     */
    override fun invoke(): Boolean {
        return list.isNotEmpty();
    }
}
