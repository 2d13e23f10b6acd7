/*
 * Fills a comment's fields from a parsed map: status, a relative "time ago" text built from
 * created_at, author image and name from a nested author map, and content trimmed to a length
 * limit. objectFromString must run before the fields are read.
 */
package com.mitevia.mitevia.utilities

import android.content.Context
import com.pelvovik.pelvovik_sdk.utils.DateUtil
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SimpleTimeZone

class Comment {
    lateinit var userName: String
        private set
    lateinit var userImage: String
        private set
    lateinit var comment: String
        private set
    lateinit var commentHour: String
        private set
    lateinit var status: String
        private set

    fun objectFromString(commentObject: HashMap<*, *>, context: Context) {
        // Any exception ends parsing silently. Fields after the failing step are set to
        // empty strings.
        try {
            status =  (commentObject["status"] as? String) ?: ""
            commentHour = (commentObject["created_at"] as? String) ?: ""
            // The timestamp is parsed as UTC with milliseconds in the form
            // yyyy-MM-ddTHH:mm:ss.SSSZ. An empty or differently shaped value throws ParseException
            // and jumps to the catch block.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            dateFormat.timeZone = SimpleTimeZone(0, "GMT")
            commentHour = DateUtil.getTimeAgo(context, dateFormat.parse(commentHour))
            val authorObject = commentObject["author"] as? HashMap<*, *>
            // Author fields are set only when author is a non-empty map; otherwise this step
            // leaves them untouched.
            if (!authorObject.isNullOrEmpty()) {
                userImage = (authorObject["image_url"] as? String) ?: ""
                userName = (authorObject["full_name"] as? String) ?: ""
            }
            comment = (commentObject["content"] as? String) ?: ""
            // Content longer than 200 characters is cut to 199 and gets "..." appended, giving 202
            // characters in all.
            if (comment.length > 200) {
                comment = comment.substring(0, 199)
                comment = comment.replaceAfterLast("", "...")
            }
        } catch (e: Exception) {
            // Only fields the try block had not reached get empty defaults; values already set are
            // kept.
            if (!this::status.isInitialized) status = ""
            if (!this::commentHour.isInitialized) commentHour = ""
            if (!this::userImage.isInitialized) userImage = ""
            if (!this::userName.isInitialized) userName = ""
            if (!this::comment.isInitialized) comment = ""
        }
    }
}
