/*
 * Reads every MC_ID from inappmessagetodelete into a list and closes the cursor. It then delivers
 * the list to the callback on the main thread through notifyMessageIdsCoroutine.
 */
package db.inappmessage

import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * If dataBase is null, the callback is never called, unlike in clearInAppMessagesToDelete.
 */
internal suspend fun queryInAppMessagesToDelete(helper: InAppMessageToDeleteDBHelper, callback: ((List<String>) -> Unit)?) { helper.dataBase?.readableDatabase?.rawQuery("SELECT * FROM inappmessagetodelete", null)?.let { cursor -> 
              val messageIds = mutableListOf<String>()
              // An empty table skips the loop and delivers an empty list.
              if (cursor.moveToFirst()) {
                  val idIndex = cursor.getColumnIndex("MC_ID")
                  do {
                      val id = cursor.getString(idIndex)!!
                      messageIds.add(id)
                  } while (cursor.moveToNext())
              }
              // The cursor is closed before the callback, which runs on the main thread
              cursor.close()
              withContext(Dispatchers.Main) { notifyMessageIdsCoroutine(callback, messageIds) }
          } }
