/*
 * Function object that marks the use case as checked by setting its isChecked flag to true.
 */
package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl

internal class SetCheckedAction(private val useCase: InAppMessageUseCaseImpl) : () -> Unit {
    override fun invoke() {
        useCase.isChecked = true
    }
}
