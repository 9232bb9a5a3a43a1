/*
 * Keeps a local store of UpsertContactRequest objects: insert saves one, clear removes them and
 * getSetContacts loads them. Each method builds a task object from app.contacts.storage with its
 * listener and invokes it at once inside doAsyncDbCall. Outcomes therefore arrive only via
 * callbacks.
 */
package com.pritevan.storage.db.dao.setcontact

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import app.contacts.storage.InsertContactTask
import app.contacts.storage.LoadContactsTask
import app.contacts.storage.SetContactClearer

internal class SetContactDBHelper(
) : BaseDBHelper(), SetContactDao {
    override fun insert(
        upsertContactRequest: UpsertContactRequest,
        onSaveRequestListener: (() -> Unit)?
    ) {
        doAsyncDbCall {
            InsertContactTask(
                this,
                upsertContactRequest,
                onSaveRequestListener
            )()
        }
    }

    /**
     * onCompleteListener is the completion callback that is handed to SetContactClearer.
     */
    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            SetContactClearer(
                this,
                onCompleteListener
            )()
        }
    }

    override fun getSetContacts(onCachedSetContactListener: (List<UpsertContactRequest>) -> Unit) {
        doAsyncDbCall {
            // The loaded list is delivered to onCachedSetContactListener, since getSetContacts
            // itself returns nothing.
            LoadContactsTask(
                this,
                onCachedSetContactListener
            )()
        }
    }
}
