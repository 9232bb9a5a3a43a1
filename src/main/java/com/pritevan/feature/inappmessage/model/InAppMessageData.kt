package com.pritevan.feature.inappmessage.model

import java.io.Serializable

/**
 * Classe de dados que representa uma mensagem In-App.
 *
 * Esta classe é serializável e contém as informações usadas para
 * exibir uma mensagem in-app.
 *
 * ## Relacionado:
 * - [InAppMessageProperties]: Metadados da mensagem
 * - [InAppMessageMargin]: Configuração de margens
 * - [InAppMessageType]: Tipos de mensagem suportados
 *
 * @property mcID ID único da mensagem no Cordial
 * @property html Conteúdo HTML da mensagem
 * @property type Tipo de exibição (MODAL, BANNER_UP, etc)
 * @property margin Configuração de margens
 * @property expirationTime Data de expiração (nullable)
 * @property timestamp Timestamp da mensagem
 * @property isInAppMessageShown Flag indicando se já foi exibida
 *
 * @see InAppMessageProperties Metadados da mensagem
 * @see InAppMessageType Tipos de mensagem
 * @see OnInAppMessageResponseListener Callback de resposta
 */
class InAppMessageData(
    val mcID: String,
    val html: String,
    val type: InAppMessageType,
    val margin: InAppMessageMargin,
    val expirationTime: String?,
    val timestamp: Long
) : Serializable {
    /**
     * Indica se a mensagem já foi exibida ao usuário.
     */
    var isInAppMessageShown: Boolean = false
}
