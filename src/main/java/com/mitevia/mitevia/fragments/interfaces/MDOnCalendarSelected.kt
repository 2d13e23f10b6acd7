package com.mitevia.mitevia.fragments.interfaces

import java.util.GregorianCalendar

/**
 * The date picked in the print edition calendar.
 */
interface MDOnCalendarSelected {
    fun onCalendarSelected(calendar: GregorianCalendar?)
}
