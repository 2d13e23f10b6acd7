/*
 * Extracts a comment's author name, text, image URL and "read more" label from an HTML fragment
 * using lookaround regexes, or fills the same fields from a Bundle. One of the two methods must
 * run before the lateinit fields are read.
 */
package com.mitevia.mitevia.utilities

import android.os.Bundle

open class Argument {
    lateinit var comment: String
        private set
    lateinit var readMoreArguments: String
        private set
    lateinit var userName: String
        private set
    lateinit var userImage: String
        private set

    /**
     * Returns the whole match (group 0), or an empty string when the pattern finds nothing, so
     * every field gets a non-null value.
     */
    private fun returnValueFromRegex(pattern: String, contentForSearching: String): String {
        val matchedTextList = Regex(pattern).find(contentForSearching, 0)
        return if (matchedTextList == null || matchedTextList.groups.isEmpty()) {
            ""
        } else {
            matchedTextList.groupValues[0]
        }
    }

    fun objectFromString(commentString: String) {
        userName = returnValueFromRegex("(?<=\"link\" target=\"_self\" rel=\"nofollow\")[^+]+?(?=<\\/a>)", commentString).cleanHtml()
        comment = returnValueFromRegex("(?<=span class=\"\\[object Object]\">)[^+]+?(?=<\\/span>)", commentString)
        comment = comment.replace("\n\n\n", " ")
        comment = comment.replace("&quot;", "\"")
        // Names longer than 20 characters keep their first 19 and get "..." appended, since
        // replaceAfterLast with an empty delimiter replaces after the end. A 25-character name
        // becomes 22.
        if (userName.length > 20) {
            userName = userName.substring(0, 19)
            userName = userName.replaceAfterLast("", "...")
        }
        userImage = returnValueFromRegex("(?<=src=\")\\S+(.jpg|.png)", commentString)
        // The lookbehind stops at the closing quote, so the match starts with the tag's ">", which
        // the next line removes.
        readMoreArguments = returnValueFromRegex("(?<=arguments_read_more\")[^+]*?(?=</a>)", commentString)
        readMoreArguments = readMoreArguments.replaceFirst(">", "")
    }

    fun objectFromBundle(bundle: Bundle) {
        comment = bundle.getString("argument", "")
        userName = bundle.getString("argumentName", "")
        userImage = bundle.getString("argumentImage", "")
        readMoreArguments = "Leer más"
    }
}
