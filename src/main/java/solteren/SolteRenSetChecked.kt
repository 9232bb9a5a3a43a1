package solteren

import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl

class SolteRenSetChecked(
    private val useCase: SolteRenUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Always sets true; this step never clears the checked flag.
        useCase.isChecked = true
    }
}
