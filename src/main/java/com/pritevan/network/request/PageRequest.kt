package com.pritevan.network.request

class PageRequest(
    /**
     * The page at the current request.
     */
    var page: Int,
    /**
     * The number of items for the current page of the request.
     */
    var size: Int,
) {
    /**
     * Increases the page.
     * @return PageRequest
     */
    fun next(): PageRequest {
        // Changes this instance and returns it, so it is not a copy.
        this.page++
        return this
    }

    /**
     * Decreases the page, down to the first page.
     * @return PageRequest
     */
    fun previous(): PageRequest {
        // Keeps page from going below 1.
        if (this.page > 1) {
            this.page--
        }
        return this
    }
}
