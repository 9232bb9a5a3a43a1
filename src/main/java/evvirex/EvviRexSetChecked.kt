package evvirex

import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexSetChecked(
    private val useCase: EvviRexUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Always sets true; this step never resets the checked flag.
        useCase.isChecked = true
    }
}
