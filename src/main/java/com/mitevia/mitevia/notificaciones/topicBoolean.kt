/*
 * Data holder pairing two fixed strings with a mutable boolean flag, compared by value.
 */
package com.mitevia.mitevia.notificaciones

data class topicBoolean(val nameTitle: String, val nameTag: String, var topicval: Boolean)
