/*
 * Moshi factory that decodes ApiResponse envelopes and turns non-zero result codes into
 * exceptions. create hands out the nested adapter for any parameterized ApiResponse, building its
 * payload adapter from the first type argument. That adapter reads the fixed envelope keys by name
 * and treats any other key as the payload. It then checks code: zero yields an ApiResponse, while
 * a missing or non-zero code throws ApiException. Only decoding is implemented.
 */
package io.piano.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

class ApiResponseJsonAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try the next factory for any other type; annotations are not
        // checked.
        if (Types.getRawType(type) != ApiResponse::class.java) return null

        // With no type arguments there is no payload type, so the factory declines.
        val responseType =
            (type as ParameterizedType).actualTypeArguments.firstOrNull() ?: return null

        return ApiResponseJsonAdapter<Any>(moshi, responseType)
    }

    internal class ApiResponseJsonAdapter<T>(
        moshi: Moshi,
        type: Type
    ) : JsonAdapter<ApiResponse<T>>() {
        private val delegateAdapter: JsonAdapter<T?> = moshi.adapter(type)

        private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java)
        /**
         * Decodes validation_errors as a JSON object whose values are strings.
         */
        private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
        )

        /**
         * Branch indices in fromJson follow this order; the payload key is not listed because its
         * name is not known in advance.
         */
        private val options: JsonReader.Options = JsonReader.Options.of(
            KEY_CODE,
            KEY_DATE,
            KEY_COUNT,
            KEY_LIMIT,
            KEY_OFFSET,
            KEY_TOTAL,
            KEY_MESSAGE,
            KEY_VALIDATION_ERRORS
        )

        @Suppress("USELESS_CAST")
        @OptIn(ExperimentalStdlibApi::class)
        override fun fromJson(reader: JsonReader): ApiResponse<T> {
            var count: Int? = null
            var limit: Int? = null
            var offset: Int? = null
            var total: Int? = null
            var message: String? = null
            var validationErrors: Map<String, String>? = null
            var data: T? = null
            var code: Int? = null
            var date: Date? = null
            with(reader) {
                beginObject()
                while (hasNext()) {
                    when (selectName(options)) {
                        // Paging ints, code and message are read straight from the reader with
                        // nextInt or nextString instead of through nullable adapters.
                        0 -> code = nextInt()
                        1 -> date = dateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(KEY_DATE, KEY_DATE, reader)
                        2 -> count = nextInt()
                        3 -> limit = nextInt()
                        4 -> offset = nextInt()
                        5 -> total = nextInt()
                        6 -> message = nextString()
                        7 -> validationErrors = mapAdapter.fromJson(reader)
                        // Any other key holds the payload; only one is supported
                        -1 -> {
                            // selectName leaves an unmatched key unread, so nextName consumes it
                            // before the payload value is read; the name is kept only for the
                            // error message.
                            val dataDetails = nextName()
                            // The check is on data being non-null, so a payload that decoded to
                            // null does not block a later unknown key.
                            data?.also {
                                throw ApiException("SDK doesn't support this endpoint because it has different format, [$dataDetails]")
                            }
                            data = delegateAdapter.fromJson(this) as T
                        }
                    }
                }
                endObject()
            }
            // A missing code throws, using the server's message as the text when one was sent.
            val errorCode = code ?: throw ApiException(message ?: "Response has no $KEY_CODE field")
            // Any non-zero code is an error: code 2 with message and validation_errors throws
            // ApiException carrying that message, 2 and the map, with empty text or an empty map
            // when those keys are absent.
            if (errorCode != 0) {
                throw ApiException(message.orEmpty(), errorCode, validationErrors ?: emptyMap())
            } else {
                // The code is 0 here, but a missing ts still fails with a missing-property error;
                // the response is built as ApiResponse<Any> and cast to the caller's T.
                return ApiResponse<Any>(
                    code ?: throw Util.missingProperty(KEY_CODE, KEY_CODE, reader),
                    date ?: throw Util.missingProperty(KEY_DATE, KEY_DATE, reader),
                    data,
                    count,
                    limit,
                    offset,
                    total
                ).let {
                    @Suppress("UNCHECKED_CAST")
                    it as ApiResponse<T>
                }
            }
        }

        override fun toJson(writer: JsonWriter, value: ApiResponse<T>?) {
            TODO("Not supported")
        }

        companion object {
            private const val KEY_CODE = "code"
            private const val KEY_DATE = "ts"
            private const val KEY_COUNT = "count"
            private const val KEY_LIMIT = "limit"
            private const val KEY_OFFSET = "offset"
            private const val KEY_TOTAL = "total"
            private const val KEY_MESSAGE = "message"
            private const val KEY_VALIDATION_ERRORS = "validation_errors"
        }
    }
}
