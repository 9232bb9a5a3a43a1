package evvirex

import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexSetChecked(
    private val useCase: EvviRexUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Always passes true; this step never resets the checked flag.
        useCase.setChecked(true)
    }
}
