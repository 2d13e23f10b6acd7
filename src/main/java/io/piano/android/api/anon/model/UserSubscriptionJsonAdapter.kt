/*
 * Converts a subscription JSON object to and from UserSubscription, reading and writing ten
 * snake_case keys through four shared nullable adapters, one per value type. fromJson records
 * which keys appeared in an int bitmask. If all ten keys were present, it calls the plain
 * constructor. Otherwise it calls the Kotlin default-arguments constructor, found by reflection
 * and then cached, so absent keys take the class's defaults. toJson writes every key in the same
 * fixed order, whatever the input held.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserSubscriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSubscription>() {

    /**
     * Key order sets the index that selectName returns in fromJson, and index n maps to mask bit
     * n, so reordering names without changing both the when branches and the mask constants mixes
     * fields up.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "subscription_id",
        "term",
        "auto_renew",
        "grace_period_start_date",
        "next_bill_date",
        "start_date",
        "status",
        "cancelable",
        "cancelable_and_refundadle",
        "payment_billing_plan_description"
    )

    /**
     * One adapter per value type is shared by every field of that type; this one serves
     * subscription_id, status and payment_billing_plan_description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subscriptionId")

    private val nullableTermAdapter: JsonAdapter<Term?> =
        moshi.adapter(Term::class.java, emptySet(), "term")

    /**
     * javaObjectType asks for the boxed Boolean, so the adapter can yield null for auto_renew,
     * cancelable and cancelable_and_refundadle.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoRenew")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "gracePeriodStartDate")

    @Volatile
    private var constructorRef: Constructor<UserSubscription>? = null

    override fun toString() = "GeneratedJsonAdapter(UserSubscription)"

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): UserSubscription {
        var subscriptionId: String? = null
        var term: Term? = null
        var autoRenew: Boolean? = null
        var gracePeriodStartDate: Date? = null
        var nextBillDate: Date? = null
        var startDate: Date? = null
        var status: String? = null
        var cancelable: Boolean? = null
        var cancelableAndRefundadle: Boolean? = null
        var paymentBillingPlanDescription: String? = null
        // Starts with all 32 bits set, and each key read clears its own bit (subscription_id bit 0
        // through payment_billing_plan_description bit 9). This happens even when the value is
        // JSON null, so an explicit null replaces the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    subscriptionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    term = nullableTermAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    autoRenew = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    gracePeriodStartDate = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    nextBillDate = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    startDate = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    cancelable = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    cancelableAndRefundadle = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    paymentBillingPlanDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has bits 0–9 all clear, meaning every key was seen, so no default is needed.
        if (mask == 0xfffffc00.toInt()) {
            return UserSubscription(
                subscriptionId,
                term,
                autoRenew,
                gracePeriodStartDate,
                nextBillDate,
                startDate,
                status,
                cancelable,
                cancelableAndRefundadle,
                paymentBillingPlanDescription
            )
        } else {
            // Some keys were missing, so this path uses the synthetic constructor, which takes the
            // ten values plus the mask and a marker; Kotlin applies a parameter's default wherever
            // its mask bit is still set. Example: JSON with only subscription_id and status clears
            // bits 0 and 6, giving 0xffffffbe, so the other eight fields get defaults.
            val localConstructor: Constructor<UserSubscription> =
                this.constructorRef ?: UserSubscription::class.java.getDeclaredConstructor(
                    String::class.java,
                    Term::class.java,
                    Boolean::class.javaObjectType,
                    Date::class.java,
                    Date::class.java,
                    Date::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter, which only sets this constructor's
            // signature apart.
            return localConstructor.newInstance(
                subscriptionId,
                term,
                autoRenew,
                gracePeriodStartDate,
                nextBillDate,
                startDate,
                status,
                cancelable,
                cancelableAndRefundadle,
                paymentBillingPlanDescription,
                mask,
                null
            )
        }
    }

    /**
     * Null is rejected rather than written, since this method always emits an object.
     */
    override fun toJson(writer: JsonWriter, value_: UserSubscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including nulls, which the nullable adapters pass to the
        // writer as JSON null; whether those appear in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("subscription_id")
        nullableStringAdapter.toJson(writer, value_.subscriptionId)
        writer.name("term")
        nullableTermAdapter.toJson(writer, value_.term)
        writer.name("auto_renew")
        nullableBooleanAdapter.toJson(writer, value_.autoRenew)
        writer.name("grace_period_start_date")
        nullableDateAdapter.toJson(writer, value_.gracePeriodStartDate)
        writer.name("next_bill_date")
        nullableDateAdapter.toJson(writer, value_.nextBillDate)
        writer.name("start_date")
        nullableDateAdapter.toJson(writer, value_.startDate)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("cancelable")
        nullableBooleanAdapter.toJson(writer, value_.cancelable)
        writer.name("cancelable_and_refundadle")
        nullableBooleanAdapter.toJson(writer, value_.cancelableAndRefundadle)
        writer.name("payment_billing_plan_description")
        nullableStringAdapter.toJson(writer, value_.paymentBillingPlanDescription)
        writer.endObject()
    }
}
