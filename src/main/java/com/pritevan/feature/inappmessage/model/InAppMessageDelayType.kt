package com.pritevan.feature.inappmessage.model

/**
 * Enumeração que define estratégias de delay para exibição de mensagens In-App.
 *
 * Use com [InAppMessageDelayMode]:
 *
 * - **SHOW**: Definido por [InAppMessageDelayMode.show]
 * - **ACTIVITIES**: Filtro por activities (padrão)
 * - **DELAYED_SHOW**: Definido por [InAppMessageDelayMode.delayedShow]
 */
enum class InAppMessageDelayType {
    /**
     * Exibir mensagens.
     */
    SHOW,

    /**
     * Exibir apenas fora das activities bloqueadas (padrão).
     */
    ACTIVITIES,

    /**
     * Adiar a exibição.
     */
    DELAYED_SHOW
}
