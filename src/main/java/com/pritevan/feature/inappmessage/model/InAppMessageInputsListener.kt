package com.pritevan.feature.inappmessage.model

import com.pritevan.feature.sendevent.model.property.PropertyValue

/**
 * Listener para capturar dados inseridos pelo usuário em mensagens In-App.
 */
interface InAppMessageInputsListener {
    /**
     * Chamado quando dados de entrada de uma mensagem In-App são capturados.
     *
     * @param eventName Nome do evento
     * @param properties Mapa de propriedades capturadas
     */
    fun inputsCaptured(eventName: String, properties: Map<String, PropertyValue>?)
}
