package com.pritevan.feature.inappmessage.model

/**
 * Enumeração que define quando exibir mensagens In-App.
 *
 * Opções:
 *
 * - **NEXT_APP_OPEN**: Exibir na próxima abertura do app
 * - **IMMEDIATELY**: Exibir imediatamente
 *
 * Usado com [InAppMessageDelayMode.show].
 */
enum class InAppMessageDelayShowType {
    /**
     * Exibe na próxima abertura do app.
     */
    NEXT_APP_OPEN,

    /**
     * Exibe imediatamente.
     */
    IMMEDIATELY
}
