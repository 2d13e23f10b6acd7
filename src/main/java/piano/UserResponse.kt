/*
 * Holds nullable user profile fields, most of which default to empty strings.
 */
package piano

/**
 * Only last_name has no default, so every construction must pass it.
 */
data class UserResponse(
    val first_name: String? = "",
    val last_name: String?,
    val custom_fields: ArrayList<CustomFieldsResponse>? = null,
    val personal_name: String? = "",
    val uid: String? = "",
    val email: String? = "",
    val image: String? = ""
)
