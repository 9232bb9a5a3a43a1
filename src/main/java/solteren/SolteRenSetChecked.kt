package solteren

import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl

class SolteRenSetChecked(
    private val useCase: SolteRenUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Always passes true; this step never clears the checked flag.
        useCase.setChecked(true)
    }
}
