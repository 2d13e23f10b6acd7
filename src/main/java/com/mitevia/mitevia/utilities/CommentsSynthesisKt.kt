/*
 * Removes http(s)/ftp href attributes up to '>', or a URL prefix through com/, then trims.
 */
package com.mitevia.mitevia.utilities

fun String.cleanHtml() : String = this.replace(Regex("(?:href=\"(https|http|ftp)):\\S+>"), "").trim()
fun String.takeSlug(): String = this.replace(Regex("((^https:\\/\\/|^http:\\/\\/)\\S*(com\\/))"), "").trim()
