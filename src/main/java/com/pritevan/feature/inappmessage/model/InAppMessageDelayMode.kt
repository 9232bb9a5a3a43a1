package com.pritevan.feature.inappmessage.model

import android.app.Activity
import com.pritevan.api.CordialApiConfiguration

/**
 * Configuração para controle de quando exibir mensagens In-App.
 *
 * **Exemplos de uso:**
 * ```kotlin
 * // Modo padrão: ACTIVITIES sem activities bloqueadas
 * val mode1 = InAppMessageDelayMode()
 *
 * // Adiar a exibição
 * val mode2 = InAppMessageDelayMode().apply {
 *     delayedShow()
 * }
 *
 * // Não exibir em activities específicas
 * val mode3 = InAppMessageDelayMode().apply {
 *     disallowedActivities(listOf(
 *         CheckoutActivity::class.java,
 *         PaymentActivity::class.java
 *     ))
 * }
 *
 * // Exibir imediatamente
 * val mode4 = InAppMessageDelayMode().apply {
 *     show(InAppMessageDelayShowType.IMMEDIATELY)
 * }
 * ```
 *
 * ## Relacionado:
 * - [InAppMessageDelayType]: Tipos de delay suportados
 * - [InAppMessageDelayShowType]: Opções de exibição
 * - [CordialApiConfiguration]: Configuração global
 *
 * @property delayType Tipo de controle de delay ativo
 * @property disallowedActivities Lista de activities onde mensagens NÃO devem aparecer
 *
 * @see InAppMessageDelayType Tipos de delay disponíveis
 * @see InAppMessageDelayShowType Opções de exibição
 */
class InAppMessageDelayMode {
    /**
     * Tipo de delay configurado.
     *
     * Valor padrão: [InAppMessageDelayType.ACTIVITIES].
     */
    internal var delayType: InAppMessageDelayType = InAppMessageDelayType.ACTIVITIES

    /**
     * Lista de activities onde mensagens NÃO devem ser exibidas.
     *
     * Vazia por padrão.
     */
    var disallowedActivities: List<Class<out Activity>> = emptyList()

    /**
     * Configura exibição com [InAppMessageDelayShowType.NEXT_APP_OPEN].
     *
     * ```kotlin
     * inAppMessageDelayMode.show()
     * ```
     */
    fun show() {
        // The no-argument form uses NEXT_APP_OPEN, so it switches the mode to SHOW but never
        // touches the global in-app display flag.
        show(InAppMessageDelayShowType.NEXT_APP_OPEN)
    }

    /**
     * Configura exibição com tipo específico de timing.
     *
     * Com [InAppMessageDelayShowType.IMMEDIATELY] a exibição de mensagens
     * In-App é habilitada na configuração global imediatamente.
     *
     * @param type Quando exibir:
     *            - [InAppMessageDelayShowType.NEXT_APP_OPEN]
     *            - [InAppMessageDelayShowType.IMMEDIATELY]
     */
    fun show(type: InAppMessageDelayShowType) {
        delayType = InAppMessageDelayType.SHOW

        // Only IMMEDIATELY writes the global flag. NEXT_APP_OPEN leaves it as it was, so a display
        // disabled by an earlier delayedShow() is not re-enabled here.
        if (type == InAppMessageDelayShowType.IMMEDIATELY) {
            CordialApiConfiguration.getInstance().onInAppShowEnabled(true)
        }
    }

    /**
     * Configura exibição adiada e desabilita a exibição de mensagens In-App
     * na configuração global.
     *
     * ```kotlin
     * delayedShow()
     * ```
     */
    fun delayedShow() {
        delayType = InAppMessageDelayType.DELAYED_SHOW
        // This writes the shared CordialApiConfiguration singleton, not just this instance, so it
        // takes effect for every caller at once.
        CordialApiConfiguration.getInstance().onInAppShowEnabled(false)
    }

    /**
     * Define em quais activities mensagens NÃO podem ser exibidas.
     *
     * **Exemplo:**
     * ```kotlin
     * disallowedActivities(listOf(
     *     CheckoutActivity::class.java,
     *     PaymentActivity::class.java
     * ))
     * ```
     *
     * @param disallowedActivities Lista de activities onde mensagens NÃO podem aparecer
     */
    fun disallowedActivities(disallowedActivities: List<Class<out Activity>>) {
        // The last configuring call wins: this resets the mode to ACTIVITIES and overrides an
        // earlier show() or delayedShow(). It does not restore the global display flag those calls
        // may have changed.
        delayType = InAppMessageDelayType.ACTIVITIES
        this.disallowedActivities = disallowedActivities
    }
}
