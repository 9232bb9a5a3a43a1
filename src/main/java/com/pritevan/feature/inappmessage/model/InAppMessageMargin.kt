package com.pritevan.feature.inappmessage.model

import java.io.Serializable

/**
 * Classe representando margens para mensagens In-App.
 *
 * ## Margens Padrão por Tipo:
 *
 * ### BANNER_UP
 * - Bottom: 80
 * - Start/End/Top: 5
 *
 * ### BANNER_BOTTOM
 * - Top: 80
 * - Start/End/Bottom: 5
 *
 * ### MODAL
 * - Top/Bottom: 10
 * - Start/End: 5
 *
 * ### FULLSCREEN
 * - Todas as margens: 0
 *
 * @property start Margem inicial
 * @property top Margem superior
 * @property end Margem final
 * @property bottom Margem inferior
 *
 * @see InAppMessageType Tipos de mensagem associados
 */
class InAppMessageMargin(
    val start: Int,
    val top: Int,
    val end: Int,
    val bottom: Int
) : Serializable {
    /**
     * Arguments run start, top, end, bottom, so BANNER_UP (5, 5, 5, 80) puts 80 at the bottom.
     * Each default is one shared instance, and the same object is returned on every lookup for its
     * type.
     */
    companion object {
        /**
         * Margens padrão para tipo BANNER_UP (banner no topo).
         */
        private val bannerUpMargin = InAppMessageMargin(5, 5, 5, 80)

        /**
         * Margens padrão para tipo BANNER_BOTTOM (banner no rodapé).
         */
        private val bannerBottomMargin = InAppMessageMargin(5, 80, 5, 5)

        /**
         * Margens padrão para tipo MODAL.
         */
        private val modalMargin = InAppMessageMargin(5, 10, 5, 10)

        /**
         * Margens padrão para tipo FULLSCREEN (tela cheia).
         */
        private val fullscreenMargin = InAppMessageMargin(0, 0, 0, 0)

        /**
         * Obtém margens padrão baseadas no tipo de mensagem.
         *
         * @param type Tipo de mensagem ([InAppMessageType])
         * @return Configuração de margens apropriada para o tipo
         */
        fun findByInAppMessageType(type: InAppMessageType) = when(type) {
            // The when has no else branch, so adding an InAppMessageType value will not compile
            // until a default margin is mapped here.
            InAppMessageType.BANNER_UP -> bannerUpMargin
            InAppMessageType.BANNER_BOTTOM -> bannerBottomMargin
            InAppMessageType.MODAL -> modalMargin
            InAppMessageType.FULLSCREEN -> fullscreenMargin
        }
    }
}
