package com.mitevia.mitevia.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.awaitMain
import com.mitevia.stubs.ContentApiServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ADWidMasVistosTest {

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        ContentApiServer.start()
        MDCamusSDK.setmContext(context)
    }

    @Test
    fun fetchesTheFiveMostViewedStoriesAndTheArrowsStepThroughThemInACircle() {
        ADWidMasVistos().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        awaitMain { prefs.contains("list") }
        // The five that the widget shows in turn, most viewed first, starting at the first.
        assertEquals(listOf(1004, 1001, 1002, 1007, 1006),
            Regex("\"id\":(\\d+),\"url\"").findAll(prefs.getString("list", "")!!).map { it.groupValues[1].toInt() }.toList())
        assertEquals(1, prefs.getInt("pos", 0))

        ADWidMasVistos().onReceive(context, Intent("ACTION_DOWN").putExtra("pos", 1))
        assertEquals(5, prefs.getInt("pos", 0))
        ADWidMasVistos().onReceive(context, Intent("ACTION_UP").putExtra("pos", 5))
        assertEquals(1, prefs.getInt("pos", 0))
    }
}
