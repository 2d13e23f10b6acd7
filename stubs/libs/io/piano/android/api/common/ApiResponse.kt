// Stand-in for the Piano API SDK's response envelope and error (io.piano.android.api.common), as
// built by the project's ApiResponseJsonAdapter and ApiResponseJsonAdapterFactory.
package io.piano.android.api.common

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    val code: Int,
    val date: Date,
    val data: T?,
    val count: Int? = null,
    val limit: Int? = null,
    val offset: Int? = null,
    val total: Int? = null
)

class ApiException @JvmOverloads constructor(
    message: String,
    val code: Int = 0,
    val validationErrors: Map<String, String> = emptyMap()
) : RuntimeException(message)
