/*
 * Adds one inappmessagetodelete row with messageId stored in MC_ID. The insert is skipped when
 * dataBase is null.
 */
package db.inappmessage

import android.content.ContentValues
import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDBHelper

internal suspend fun insertInAppMessageToDelete(helper: InAppMessageToDeleteDBHelper, messageId: String) { helper.dataBase?.let { db ->
              val cv = ContentValues()
              cv.put("MC_ID", messageId)
              // The row ID that insert returns, or -1 on failure, is not passed back.
              db.writableDatabase.insert("inappmessagetodelete", null, cv)
          } }
