/*
 * Base class for precondition checks that read the shared CordialApiConfiguration singleton:
 * network state, the stored JWT token, the account key, the login flag and whether a request is
 * being replayed from the database. The isChecked flag gates doAfterCheck, which runs a deferred
 * block and then clears the flag.
 */
package com.pritevan.feature

import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.upsertcontact.model.OnSetContactRequestFromDBListener
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.preferences.PreferenceKeys

abstract class CordialCheck {
    /**
     * doAfterCheck consumes this flag, so a block runs once each time it is set to true.
     */
    var isChecked = false

    fun isNetworkAvailable(): Boolean {
        // Reports no network when no networkStateHandler is configured.
        return CordialApiConfiguration.instance.networkStateHandler?.isNetworkAvailable() ?: false
    }

    fun isJwtTokenNotEmpty(): Boolean {
        return CordialApiConfiguration.instance.injection
            .preferences.getString(PreferenceKeys.JWT_TOKEN)
            .isNotEmpty()
    }

    fun isSdkInitialized(): Boolean = CordialApiConfiguration.instance.accountKey != null

    fun isLoggedIn(): Boolean {
        return CordialApiConfiguration.instance.injection
            .preferences
            .getBoolean(PreferenceKeys.IS_LOGGED_IN)
    }

    fun isRequestNotFromCache(onRequestFromDBListener: OnRequestFromDBListener?) = onRequestFromDBListener == null

    fun isRequestNotFromCache(onRequestFromDBListener: OnSetContactRequestFromDBListener?) = onRequestFromDBListener == null

    fun isRequestFromCache(onRequestFromDBListener: OnSetContactRequestFromDBListener?) = onRequestFromDBListener != null

    /**
     * Runs the block only while isChecked is true and then resets the flag, so a repeat call does
     * nothing until the flag is set again. A null block still resets the flag.
     */
    fun CordialCheck.doAfterCheck(runBlock: (() -> Unit)?) {
        if (this.isChecked) {
            runBlock?.invoke()
            this.isChecked = false
        }
    }

    /**
     * JvmName prevents a JVM signature clash with the extension above, which also compiles to
     * parameters of CordialCheck and a function.
     */
    @JvmName("doAfterCheckOf")
    fun doAfterCheck(cordialCheck: CordialCheck, runBlock: (() -> Unit)?) = cordialCheck.doAfterCheck(runBlock)
}
