package com.pritevan.feature.inappmessage.model

/**
 * Configurações de comportamento de mensagens In-App.
 *
 * @property showOnPushDismiss Exibir mensagem ao dispensar push (padrão: false)
 * @property displayDelayInSeconds Delay em segundos antes de exibir (padrão: 0.5)
 */
class InAppMessages {
    /**
     * Se true, exibe a mensagem ao dispensar o push.
     *
     * Valor padrão: false
     */
    var showOnPushDismiss = false

    /**
     * Delay em segundos antes de exibir mensagens.
     *
     * Valor padrão: 0.5
     */
    var displayDelayInSeconds = 0.5
}
