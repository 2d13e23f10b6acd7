/*
 * Receives a possibly null topicBoolean list; MDFragDTopics sends it on Aceptar.
 */
package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mitevia.notificaciones.topicBoolean

interface MDGuardarTopicsDialog {
    fun mdGuardarTopicsDialog(finalTopics: ArrayList<topicBoolean>?)
}
