/*
 * Empties the inappmessagetodelete table, then switches to the main thread to run the optional
 * callback.
 */
package db.inappmessage

import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The callback still runs when dataBase is null and no rows were deleted.
 */
internal suspend fun clearInAppMessagesToDelete(helper: InAppMessageToDeleteDBHelper, callback: (() -> Unit)?) { helper.dataBase?.writableDatabase?.delete("inappmessagetodelete", null, null); withContext(Dispatchers.Main) { invokeCallbackCoroutine(callback) } }
