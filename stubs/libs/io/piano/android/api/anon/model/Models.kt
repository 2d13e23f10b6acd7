// Stand-in for the Piano API SDK's models (io.piano.android.api.anon.model), as built by the
// project's *JsonAdapter classes in this package (Moshi finds them through @JsonClass).
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Access(
    val accessId: String? = null,
    val parentAccessId: String? = null,
    val granted: Boolean? = null,
    val user: User? = null,
    val resource: Resource? = null,
    val expireDate: Date? = null,
    val startDate: Date? = null,
    val canRevokeAccess: Boolean? = null,
    val term: Term? = null
)

@JsonClass(generateAdapter = true)
data class AccessDTO(
    val accessId: String? = null,
    val parentAccessId: String? = null,
    val granted: Boolean? = null,
    val user: UserDto? = null,
    val resource: ResourceDto? = null,
    val expireDate: Date? = null,
    val startDate: Date? = null,
    val canRevokeAccess: Boolean? = null,
    val term: Term? = null
)

@JsonClass(generateAdapter = true)
data class AccessTokenList(
    val value: String? = null,
    val cookieDomain: String? = null
)

@JsonClass(generateAdapter = true)
data class OAuthToken(
    val accessToken: String? = null,
    val expiresIn: Int? = null,
    val refreshToken: String? = null,
    val tokenType: String? = null
)

@JsonClass(generateAdapter = true)
data class PerformanceMetricsDto(
    val gaAccount: String? = null,
    val isEnabled: String? = null,
    val trackOnlyAids: String? = null
)

@JsonClass(generateAdapter = true)
data class Resource(
    val rid: String? = null,
    val aid: String? = null,
    val name: String? = null,
    val description: String? = null,
    val imageUrl: String? = null
)

@JsonClass(generateAdapter = true)
data class ResourceDto(
    val rid: String? = null,
    val aid: String? = null,
    val name: String? = null,
    val description: String? = null,
    val imageUrl: String? = null
)

@JsonClass(generateAdapter = true)
data class Term(
    val termId: String? = null,
    val aid: String? = null,
    val resource: Resource? = null,
    val type: String? = null,
    val name: String? = null,
    val description: String? = null,
    val createDate: Date? = null
)

@JsonClass(generateAdapter = true)
data class TermConversion(
    val termConversionId: String? = null,
    val term: Term? = null,
    val type: String? = null,
    val aid: String? = null,
    val userAccess: Access? = null,
    val createDate: Date? = null
)

@JsonClass(generateAdapter = true)
data class User(
    val uid: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val personalName: String? = null,
    val createDate: Date? = null
)

@JsonClass(generateAdapter = true)
data class UserDto(
    val uid: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val personalName: String? = null,
    val createDate: Date? = null
)

@JsonClass(generateAdapter = true)
data class UserSubscription(
    val subscriptionId: String? = null,
    val term: Term? = null,
    val autoRenew: Boolean? = null,
    val gracePeriodStartDate: Date? = null,
    val nextBillDate: Date? = null,
    val startDate: Date? = null,
    val status: String? = null,
    val cancelable: Boolean? = null,
    val cancelableAndRefundadle: Boolean? = null,
    val paymentBillingPlanDescription: String? = null
)
