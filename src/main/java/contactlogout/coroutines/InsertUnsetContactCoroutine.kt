/*
 * Writes one row holding only the request's primary key into the contactlogout table; other
 * request fields are not stored, so whoever reads the row back must supply them again.
 */
package contactlogout.coroutines

import android.content.ContentValues
import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.storage.db.dao.contactlogout.UnsetContactDBHelper

/**
 * Coroutine mechanism to wrap DBHelper logic to insert unset contact call parameters.
 */
internal suspend fun insertUnsetContactCoroutine(
    dbHelper: UnsetContactDBHelper,
    contactRequest: UnsetContactRequest,
    onComplete: (() -> Unit)?
) {
    // With no database nothing is inserted and onComplete is not called.
    dbHelper.dataBase?.let {
        val values = ContentValues()
        values.put("PRIMARY_KEY", contactRequest.primaryKey)
        val db = it.writableDatabase
        // The row id that insert returns is not checked, so onComplete runs whether or not a row
        // was added.
        db.insert("contactlogout", null, values)
        // onComplete runs on the caller's dispatcher, not on Main.
        onComplete?.invoke()
    }
}
