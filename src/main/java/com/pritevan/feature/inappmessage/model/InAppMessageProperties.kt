package com.pritevan.feature.inappmessage.model

/**
 * Classe representando metadados de uma mensagem In-App.
 *
 * ## Relacionado:
 * - [InAppMessageData]: Dados completos da mensagem
 * - [InAppMessageType]: Tipos de mensagem
 *
 * @property mcID ID único do Cordial
 * @property type Tipo de exibição ([InAppMessageType])
 * @property expirationTime Data de expiração da mensagem (nullable)
 * @property timestamp Timestamp da mensagem
 * @property url URL do conteúdo (nullable)
 * @property urlExpireAt Data de expiração da URL (nullable)
 *
 * @see InAppMessageData Dados completos da mensagem
 * @see InAppMessageType Tipos de mensagem
 */
class InAppMessageProperties(
    val mcID: String,
    val type: InAppMessageType,
    val expirationTime: String?,
    val timestamp: Long,
    val url: String?,
    val urlExpireAt: String?
) {
    /**
     * Indica se o token fornecido expirou.
     */
    var isProvidedTokenExpired: Boolean = false
}
