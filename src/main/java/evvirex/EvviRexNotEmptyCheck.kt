package evvirex

import com.pritevan.feature.evvirex.model.EvviRexRequest

class EvviRexNotEmptyCheck(
    private val items: List<EvviRexRequest>,
) : () -> Boolean {
    /**
     * False only for an empty list; the items themselves are not inspected.
     */
    override fun invoke() = items.isNotEmpty()
}
