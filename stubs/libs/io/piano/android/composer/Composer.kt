// Stand-in for the Piano Composer SDK (io.piano.android.composer). The paywall/experience service
// isn't rebuilt: this Composer shows no experience, so no listener is ever called.
package io.piano.android.composer

import android.content.Context
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.ExceptionListener
import io.piano.android.composer.model.ExperienceRequest

class Composer private constructor() {

    enum class Endpoint { PRODUCTION }

    fun getExperience(
        request: ExperienceRequest,
        listeners: Collection<EventTypeListener<*>>,
        exceptionListener: ExceptionListener
    ) {
    }

    companion object {
        private var instance: Composer? = null

        @JvmStatic
        fun init(context: Context, aid: String, endpoint: Endpoint) {
            instance = Composer()
        }

        @JvmStatic
        fun getInstance(): Composer =
            instance ?: throw IllegalStateException("Composer.init was not called")
    }
}
