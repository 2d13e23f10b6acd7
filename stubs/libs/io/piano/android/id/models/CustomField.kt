// Stand-in for the Piano ID SDK's custom field model (io.piano.android.id.models), as built by
// the project's CustomFieldJsonAdapter.
package io.piano.android.id.models

import java.util.Date

data class CustomField(
    val fieldName: String,
    val value: String,
    val created: Date? = null,
    val emailCreator: String? = null,
    val sortOrder: Long? = null
)
