/*
 * Pairs a non-blank category id with a UUID, rendered as id, '-' and UUID text, which from()
 * splits apart again.
 */
package com.pritevan.feature.notification.model

import java.util.UUID

data class NotificationCategoryId constructor(
    val id: String,
    val uuid: UUID
) {

    /**
     * Gives each new instance a random UUID, so two ids built from one category id differ.
     */
    constructor(categoryId: String) : this(categoryId, UUID.randomUUID())

    override fun toString(): String {
        return "$id$SEPARATOR$uuid"
    }

    init {
        if (id.isBlank()) {
            throw IllegalArgumentException("Category id is blank")
        }
    }

    companion object {

        const val SEPARATOR = '-'

        /**
         * Splits from the end because UUID text is 36 characters and the id may contain '-';
         * "news-" plus a UUID is 41 long, so separatorIndex is 4 and id is "news".
         */
        fun from(id: String): NotificationCategoryId {
            return if (id.length > 37) {
                val uuidIndex: Int = id.length - 36
                val separatorIndex: Int = uuidIndex - 1
                if (id[separatorIndex] == SEPARATOR) {
                    NotificationCategoryId(
                        id.substring(0, separatorIndex),
                        UUID.fromString(id.substring(uuidIndex))
                    )
                } else {
                    throw IllegalArgumentException("Argument \"$id\" is not a valid NotificationCategoryId, expected '$SEPARATOR' at position $separatorIndex, found '${id[separatorIndex]}'")
                }
            } else {
                throw IllegalArgumentException("Argument \"$id\" is not a valid NotificationCategoryId, length ${id.length} <= 37")
            }
        }
    }
}
