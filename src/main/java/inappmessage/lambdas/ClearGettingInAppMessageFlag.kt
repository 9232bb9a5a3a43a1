/*
 * Function object that resets the shared gettingInAppMessage flag to false, exposed through one
 * shared instance.
 */
package inappmessage.lambdas

import com.pritevan.storage.db.SendingCacheState

class ClearGettingInAppMessageFlag : () -> Unit {
    override fun invoke() {
        SendingCacheState.gettingInAppMessage.set(false)
    }

    companion object {
        val instance = ClearGettingInAppMessageFlag()
    }
}
