/*
 * Opens the calendar dialog for edition id 1 with its latest date in March 2024 and reads which
 * day cells carry numbers and which take clicks. It then opens the year list and checks its text
 * size. Finally it picks a day and presses OK, which hands the date back through
 * MDOnCalendarSelected. The dialog fills its grid from the local EPaperServer, so the checks run
 * only after the loading frame is hidden.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.R
import com.mitevia.mitevia.awaitMain
import com.mitevia.mitevia.fragments.interfaces.MDOnCalendarSelected
import com.mitevia.stubs.EPaperServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class MDFragDCalendarTest {

    @Before
    fun setUp() {
        // Started before each test so that the days the dialog asks for are answered locally.
        EPaperServer.start()
    }

    @Test
    fun showsTheMonthsDaysWithAPaperAndHandsOnTheChosenOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MDCamusSDK.setmContext(activity)
        var chosen: GregorianCalendar? = null
        val calendar = MDFragDCalendar()
        // "monthMaxDate" 2 is zero-based like Calendar's months: the last assertion expects
        // Calendar.MARCH, which is 2, so the grid shows March 2024.
        calendar.arguments = Bundle().apply {
            putString("id", "1")
            putInt("yearMaxDate", 2024); putInt("monthMaxDate", 2); putInt("dayMaxDate", 31)
        }
        // The listener stores whatever calendar it receives; chosen stays null until the dialog
        // reports a choice.
        calendar.setOnCalendarSelected(object : MDOnCalendarSelected {
            override fun onCalendarSelected(calendar: GregorianCalendar?) { chosen = calendar }
        })
        calendar.show(activity.supportFragmentManager, "calendar")

        // Makes show() commit now, so requireView() has a view to return.
        activity.supportFragmentManager.executePendingTransactions()
        // A lambda, so each use asks the fragment for its current view instead of keeping an
        // earlier one.
        val root = { calendar.requireView() }
        // The loading frame stays visible while the days are fetched; polling the main looper
        // until it hides means the grid is filled.
        awaitMain { root().findViewById<View>(R.id.frameLoading).visibility != View.VISIBLE }
        val grid = root().findViewById<RecyclerView>(R.id.recyclerCalendar)
        // Only children that are laid out are read, and cells with empty text are dropped, so just
        // the numbered days remain.
        val cells = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textDay) }.filter { it.text.isNotEmpty() }
        // March 2024 from the stand-in: a paper every day but Sunday (3, 10, 17, 24, 31).
        assertEquals((1..31).toList(), cells.map { it.text.toString().toInt() })
        // A cell counts as selectable only if it has a click listener; the filter drops 3, 10, 17,
        // 24 and 31, leaving 26 of the 31 days.
        assertEquals((1..31).filter { it % 7 != 3 }, cells.filter { it.hasOnClickListeners() }.map { it.text.toString().toInt() })

        // The year list opened from the year shows its years at the row's text size
        root().findViewById<View>(R.id.textSelectedYear).performClick()
        val years = root().findViewById<RecyclerView>(R.id.recyclerYears)
        awaitMain { years.childCount > 0 }
        // TextView.textSize is in pixels, so 16sp is converted with the screen's display metrics
        // before comparing.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, activity.resources.displayMetrics),
            years.getChildAt(0).findViewById<TextView>(R.id.textYear).textSize)

        cells.first { it.text == "12" }.performClick()
        root().findViewById<View>(R.id.buttonOk).performClick()
        // chosen!! fails the test if OK never reached the listener.
        assertEquals(listOf(2024, Calendar.MARCH, 12), chosen!!.let { listOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) })
    }
}
