package com.pritevan.feature.inappmessage.model

/**
 * Listener para receber respostas ao solicitar mensagens In-App.
 *
 * ## Relacionado:
 * - [InAppMessageData]: Objeto de sucesso
 */
interface OnInAppMessageResponseListener {
    /**
     * Chamado quando requisição de mensagem In-App é bem-sucedida.
     *
     * @param inAppMessageData Dados completos da mensagem
     */
    fun onSuccess(inAppMessageData: InAppMessageData)

    /**
     * Chamado quando ocorre erro de sistema.
     *
     * @param error Detalhes do erro
     * @param onSaveRequestListener Callback para salvar a requisição, ou null
     */
    fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?)

    /**
     * Chamado quando ocorre erro de lógica.
     *
     * @param response Resposta com detalhes do erro
     * @param onSaveRequestListener Callback para salvar a requisição, ou null
     */
    fun onLogicError(response: String, onSaveRequestListener: (() -> Unit)?)
}
