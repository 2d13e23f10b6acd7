package com.mitevia.mitevia.utilities.vistas

/**
 * Top-level constants, reachable from Java as WidgetDebatePelvovikKt.RESULT_COMMENT.
 */
const val RESULT_COMMENT = 50

const val RESULT_OPEN_NOTE = 150
