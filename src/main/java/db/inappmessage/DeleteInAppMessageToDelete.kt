/*
 * Removes the inappmessagetodelete rows whose MC_ID equals messageId; nothing happens when
 * dataBase is null.
 */
package db.inappmessage

import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDBHelper

internal suspend fun deleteInAppMessageToDelete(helper: InAppMessageToDeleteDBHelper, messageId: String) { helper.dataBase?.writableDatabase?.delete("inappmessagetodelete", "MC_ID =?", arrayOf(messageId)) }
