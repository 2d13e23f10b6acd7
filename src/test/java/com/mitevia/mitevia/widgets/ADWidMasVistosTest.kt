/*
 * Runs the most-viewed widget by calling onReceive directly. An update intent fetches the stories
 * from the local ContentApiServer and stores the list and the current position in the
 * "MARK_PREFERENCES" preferences. "ACTION_UP" and "ACTION_DOWN" intents, which carry the current
 * position, move it round the five stories. The second test takes the PendingIntent the widget set
 * for the shown story and starts ADMainActivity with it to reach the story's detail screen.
 */
package com.mitevia.mitevia.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.AppStart
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.fragments.details.MDFragDetalleNoticiaMitevia
import com.mitevia.mitevia.awaitMain
import com.mitevia.stubs.ContentApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ADWidMasVistosTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file the widget writes; the tests read its "list" and "pos" keys.
     */
    private val prefs = context.getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        ContentApiServer.start()
        MDCamusSDK.setmContext(context)
    }

    @Test
    fun fetchesTheFiveMostViewedStoriesAndTheArrowsStepThroughThemInACircle() {
        ADWidMasVistos().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        // The fetch finishes later, so the test polls until the list has been stored.
        awaitMain { prefs.contains("list") }
        // The five that the widget shows in turn, most viewed first, starting at the first.
        assertEquals(listOf(1004, 1001, 1002, 1007, 1006),
            Regex("\"id\":(\\d+),\"url\"").findAll(prefs.getString("list", "")!!).map { it.groupValues[1].toInt() }.toList())
        // Positions count from 1, so 1 is the most viewed story.
        assertEquals(1, prefs.getInt("pos", 0))

        ADWidMasVistos().onReceive(context, Intent("ACTION_DOWN").putExtra("pos", 1))
        // Down from position 1 wraps to 5.
        assertEquals(5, prefs.getInt("pos", 0))
        ADWidMasVistos().onReceive(context, Intent("ACTION_UP").putExtra("pos", 5))
        // Up from position 5 wraps back to 1.
        assertEquals(1, prefs.getInt("pos", 0))
    }

    @Test
    fun aTapOnTheShownStoryOpensItInTheApp() {
        ADWidMasVistos().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        awaitMain { prefs.contains("list") }
        // Up from 1 shows position 2, the second story, id 1001.
        ADWidMasVistos().onReceive(context, Intent("ACTION_UP").putExtra("pos", 1))
        // The home screen's part: the tap sends the story's intent that the widget set on it
        val tap = PendingIntent.getActivity(context, 0, Intent(context, ADMainActivity::class.java).setAction("2"),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        AppStart.host()
        // Starts the activity with the intent the widget saved, as the home screen's tap would.
        val activity = Robolectric.buildActivity(ADMainActivity::class.java, shadowOf(tap).savedIntent).setup().get()
        val detail = { activity.supportFragmentManager.fragments.firstOrNull { it is MDFragDetalleNoticiaMitevia }?.view }
        // Polls with a longer limit than the default until the detail fragment's view shows the
        // story's headline.
        awaitMain(20000) { detail()?.let { texts(it).contains("Aprueban la reforma electoral") } == true }
        // The saved intent carries the story id "1001" as its "id" extra.
        assertEquals("1001", shadowOf(tap).savedIntent.getStringExtra("id"))
        assertTrue(texts(detail()!!).contains("Aprueban la reforma electoral"))
    }
}
