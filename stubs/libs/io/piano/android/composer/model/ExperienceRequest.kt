// Stand-in for the Piano Composer SDK's models (io.piano.android.composer.model): the experience
// request with its Builder, and the event a listener receives.
package io.piano.android.composer.model

class ExperienceRequest private constructor(val tags: List<String>) {

    class Builder {
        private var tags: List<String> = emptyList()

        fun tags(tags: Collection<String>) = apply { this.tags = tags.toList() }

        fun build() = ExperienceRequest(tags)
    }
}

class Event<T>(@JvmField val eventData: T)

class SetResponseVariable(val responseVariables: Map<String, Any?>)
