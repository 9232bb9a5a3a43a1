package com.pritevan.network.request

/**
 * One page of results with its paging position.
 */
class Page<T> internal constructor(
    val content: List<T>,
    /**
     * The page at the current request.
     */
    val current: Int,
    /**
     * The last page available for the current request.
     */
    val last: Int,
    /**
     * The size of the content at the current request.
     */
    val size: Int,
    /**
     * The totalCount of content available.
     */
    val total: Int,
) {
    /**
     * Checks whether there is a page after the current one.
     *
     * @return true if the current page is before the last page.
     */
    fun hasNext(): Boolean {
        // With current 3 and last 3 this is false, so paging stops on the last page.
        return current < last
    }
}
