/*
 * Covers push messages and the drawer's update button of ADMainActivity under Robolectric. setUp
 * names the process, starts ContentApiServer and EPaperServer and calls AppStart.host(). The push
 * helper hands a message to the app as an ordered broadcast of the c2dm RECEIVE action, with its
 * data inside a custom JSON extra. The push test takes a single activity through the foreground,
 * where a push shows an alert whose button opens a match, and then through the background, where a
 * push posts a notification whose content intent leads to the article.
 */
package com.mitevia.mitevia

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import com.mitevia.mitevia.AppStart.Companion.modules
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.fragments.details.MDFragDetalleNoticiaMitevia
import com.mitevia.mitevia.fragments.details.MDFragMatchMAM
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.EPaperServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ADPushAndSettingsTest {

    /**
     * The Robolectric application, used by setUp, by the push helper and for the started
     * activities and notifications.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Android names the app's process after its package (Robolectric leaves it null): WorkManager,
        // which runs the push service's processing, schedules work only in that process
        context.applicationInfo.processName = context.packageName
        ContentApiServer.start()
        EPaperServer.start()
        AppStart.host()
    }

    /** Delivers a push as Android hands an FCM message of the push service to the app. */
    private fun push(text: String, data: JSONObject) = context.sendOrderedBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE")
        .setPackage(context.packageName).addCategory(context.packageName).putExtra("from", "1000").putExtra("title", "MITEVIA").putExtra("alert", text)
        .putExtra("custom", JSONObject().put("i", UUID.randomUUID().toString()).put("a", data).toString()), null)

    /*
     * The push service keeps one SDK object, and WorkManager one instance, a JVM sandbox, made with
     * the first app started there: they would not see a later test's app. Another instrumentation
     * config gives this test a sandbox of its own, as a new app process.
     */
    @Test
    @Config(instrumentedPackages = ["com.onesignal.debug"])
    fun aPushShowsTheAlertInTheForegroundAndInTheBackgroundItsNotificationWhoseTapOpensTheContent() {
        // Kept as a controller so the test can later pause, stop, restart and resume this same
        // activity.
        val controller = Robolectric.buildActivity(ADMainActivity::class.java).setup()
        val activity = controller.get()
        // The first push is sent only after the board shows modules.
        runUntil { modules(activity.window.decorView) > 0 }
        // Carries the content id 5004 under cessContent, the id the alert's button must open as a
        // match.
        push("Gol de Omar Ríos", JSONObject().put("cessContent", "5004"))
        runUntil { (ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog)?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Gol de Omar Ríos", shadowOf(alert).message.toString())
        // Accepting the alert must open MDFragMatchMAM for 5004.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runUntil { activity.supportFragmentManager.fragments.any { it is MDFragMatchMAM && it.idMatch == "5004" } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is MDFragMatchMAM && it.idMatch == "5004" })

        // Pausing and stopping sends the activity to the background, where the next push must
        // become a notification instead of an alert.
        controller.pause().stop()
        // This push uses contentId and an image URL on EPaperServer, and the image must become the
        // notification's large icon.
        push("Aprueban la reforma electoral", JSONObject().put("contentId", "1001").put("image", "https://servicios.epaper.example/files/1-2024-03-05.png"))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        runUntil { notifications.allNotifications.isNotEmpty() }
        // single() also fails unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals("Aprueban la reforma electoral", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(posted.getLargeIcon())

        // Sending the content intent only records the activity it starts, since Robolectric does
        // not launch it, so the test builds that activity from the recorded intent.
        posted.contentIntent.send()
        val opened = shadowOf(context).nextStartedActivity
        Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<android.app.Activity>, opened).setup()
        // The article is then looked for in the first activity once it is restarted and resumed.
        controller.restart().resume()
        // The match fragment from the first push is excluded, so the fragment found is the
        // article's.
        runUntil { activity.supportFragmentManager.fragments.any { it is MDFragDetalleNoticiaMitevia && it !is MDFragMatchMAM } }
        val detail = activity.supportFragmentManager.fragments.first { it is MDFragDetalleNoticiaMitevia && it !is MDFragMatchMAM }
        runUntil { texts(detail.requireView()).contains("Aprueban la reforma electoral") }
        assertTrue(texts(detail.requireView()).contains("Aprueban la reforma electoral"))
    }

    @Test
    fun theDrawersUpdateButtonOpensTheStorePage() {
        val activity = Robolectric.buildActivity(ADMainActivity::class.java).setup().get()
        // The update button is the actualizar view inside admain_update.
        activity.findViewById<View>(R.id.admain_update).findViewById<View>(R.id.actualizar).performClick()
        val store = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The intent views the store page for the app's package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.mitevia.mitevia", store.dataString)
    }
}
