// Stand-in for the Piano Composer SDK's listener types (io.piano.android.composer.listeners).
package io.piano.android.composer.listeners

import io.piano.android.composer.model.Event
import io.piano.android.composer.model.SetResponseVariable

interface EventTypeListener<T> {
    fun onExecuted(event: Event<T>)
}

fun interface ExceptionListener {
    fun onException(exception: Exception)
}

interface UserSegmentListener : EventTypeListener<Any>

interface ShowTemplateListener : EventTypeListener<Any>

interface ShowLoginListener : EventTypeListener<Any>

interface SetResponseVariableListener : EventTypeListener<SetResponseVariable>
