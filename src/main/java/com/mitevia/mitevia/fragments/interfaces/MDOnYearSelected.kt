package com.mitevia.mitevia.fragments.interfaces

/**
 * A year picked in the calendar.
 */
interface MDOnYearSelected {
    fun onYearSelected(year: Int)
}
