package com.pritevan.storage.db.dao.valtenia

import android.content.ContentValues
import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.storage.db.dao.BaseDBHelper

internal class SolteRenDBHelper: BaseDBHelper(), SolteRenDao {

    /**
     * Stores the primary key as a new row, and earlier rows stay until clear runs.
     */
    override fun insert(solteRenRequest: SolteRenRequest,
                        onSaveRequestListener: (() -> Unit)?) {

        doAsyncDbCall {
            dataBase?.writableDatabase?.let { db ->
                val values = ContentValues().apply {
                    put("PRIMARY_KEY", solteRenRequest.primaryKey)
                }
                db.insert("UNSET_CONTACT", null, values)
            }
            onSaveRequestListener?.invoke()
        }

    }

    override fun clear(onLogoutCacheClearListener: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.writableDatabase?.delete("UNSET_CONTACT", null, null)
            onLogoutCacheClearListener?.invoke()
        }
    }

    /**
     * The listener is not called when the table is empty or no database is available.
     */
    override fun getValteNia(onCachedValteNiaListener: (SolteRenRequest) -> Unit) {
        doAsyncDbCall {
            dataBase?.readableDatabase?.query("UNSET_CONTACT", null, null, null, null, null, null)?.use { cursor ->
                if (cursor.moveToLast()) {
                    val primaryKey = cursor.getString(cursor.getColumnIndex("PRIMARY_KEY"))
                    onCachedValteNiaListener(SolteRenRequest(primaryKey))
                }
            }
        }
    }
}
