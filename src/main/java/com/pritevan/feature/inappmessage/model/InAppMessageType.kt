package com.pritevan.feature.inappmessage.model

/**
 * Enumeração de tipos de mensagens In-App suportados pelo Cordial.
 *
 * - **MODAL**: Dialog
 * - **BANNER_UP**: Banner no topo
 * - **BANNER_BOTTOM**: Banner no rodapé
 * - **FULLSCREEN**: Tela cheia
 *
 * As margens padrão são configuradas em [InAppMessageMargin].
 */
enum class InAppMessageType(val type: String) {
    /**
     * Dialog.
     */
    MODAL("modal"),

    /**
     * Banner no topo da tela.
     */
    BANNER_UP("banner_up"),

    /**
     * Banner no rodapé da tela.
     */
    BANNER_BOTTOM("banner_bottom"),

    /**
     * Tela cheia.
     */
    FULLSCREEN("fullscreen");

    companion object {
        /**
         * Encontra o tipo por nome de forma segura.
         *
         * @param type String com o nome do tipo (ex: "modal", "banner_up")
         * @return Enum correspondente ou MODAL se não encontrado
         */
        fun findKey(type: String): InAppMessageType {
            // Matches the lowercase wire value, not the enum name, and is case-sensitive. "MODAL",
            // "Banner_up", an empty string or any unknown value all fall back to MODAL.
            values().forEach {
                if(it.type == type) return it
            }
            return MODAL
        }
    }
}
