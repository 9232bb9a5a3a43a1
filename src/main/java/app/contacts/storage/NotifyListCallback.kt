package app.contacts.storage

import com.pritevan.feature.evvirex.model.EvviRexRequest

class NotifyListCallback(
    private val callback: (contacts: List<EvviRexRequest>) -> Unit,
    private val contacts: List<EvviRexRequest>
) {

    /**
     * Runs the callback in whatever context invoke is called from.
     */
    suspend operator fun invoke() {
        callback(contacts)
    }
}
