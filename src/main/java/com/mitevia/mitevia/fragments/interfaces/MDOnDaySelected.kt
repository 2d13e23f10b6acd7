package com.mitevia.mitevia.fragments.interfaces

/**
 * A day picked in the calendar month.
 */
interface MDOnDaySelected {
    fun onDaySelected(selectedDay: Int)
}
