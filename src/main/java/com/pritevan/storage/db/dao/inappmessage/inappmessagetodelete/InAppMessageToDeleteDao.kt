/*
 * Contract for the queue of message IDs awaiting deletion; listener parameters default to null so
 * callers may skip them.
 */
package com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete

internal interface InAppMessageToDeleteDao {

    fun insert(mcID: String)

    fun clear(onCompleteListener: (() -> Unit)? = null)

    fun getInAppMessagesToDelete(onInAppMessagesMcIDListener: ((List<String>) -> Unit)? = null)

    fun removeInAppMessageToDelete(mcID: String)

}
