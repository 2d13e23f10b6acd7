/*
 * Runs the app's video, live TV and podcast paths from ADMainActivity: YouTube and
 * MediastreamServer items in an article's media pager, the Videos tab's dialog player, and the
 * podcast player with its ForegroundService notification and home-screen widget. Each test taps
 * through the UI, then polls until views, dialogs or players reach the expected state. For the
 * podcast, runService drains the queued start intents into one ServiceController. Notification and
 * widget buttons are sent as PendingIntents looked up with FLAG_NO_CREATE, so only those already
 * made are found.
 */
package com.mitevia.mitevia

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.mitevia.mitevia.AppStart.Companion.modules
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterRelatedVideos
import com.mitevia.mitevia.fragments.details.MDDialogFragYouTube
import com.mitevia.mitevia.utilities.ForegroundService
import com.mitevia.mitevia.widgets.ADWidgetReproductor
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.MediastreamServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The video, live TV and podcast jobs, from the app's start. Robolectric's MediaPlayer decodes
 * nothing (ShadowMediaPlayer plays a timeline from the MediaInfo it is given), so the host's part
 * here is to say how long each source plays; and Robolectric runs no started service, so the
 * tests run ForegroundService with the intents the app starts it with.
 */
@RunWith(RobolectricTestRunner::class)
class MediaTest {

    /**
     * shadowOf(app) records the services and broadcasts started from the application, which
     * runService and the widget test read.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ContentApiServer.start()
        MediastreamServer.start()
        AppStart.host()
        // Every source the shadow player opens reports 2000 ms of playback and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
    }

    private fun start(): ADMainActivity {
        val activity = Robolectric.buildActivity(ADMainActivity::class.java).setup().get()
        // Up to 20000 ms: the content needs at least one module and the top player bar the title
        // "Reforma electoral" before a test begins.
        awaitMain(20_000) { modules(activity.findViewById(R.id.admain_content)) > 0 && topTitle(activity) == "Reforma electoral" }
        return activity
    }

    private fun topTitle(activity: ADMainActivity) = activity.findViewById<TextView>(R.id.admain_top_titulo).text.toString()

    /**
     * Playing is read off the top bar's button, which shows the pause icon only while an episode
     * plays.
     */
    private fun playing(activity: ADMainActivity) = shadowOf(activity.findViewById<ImageView>(R.id.admain_top_play).drawable).createdFromResId == R.drawable.ic_round_pause

    private fun dialogs(activity: ADMainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<MDDialogFragYouTube>()

    /**
     * No text until the dialog's WebView has loaded a page, so callers can wait on isNotEmpty.
     */
    private fun youTubePage(dialog: MDDialogFragYouTube) = shadowOf(dialog.requireView().findViewById<WebView>(R.id.player_youtube_wv)).lastLoadData?.data ?: ""

    /** Opens the stored article and binds its media pager at the given page. */
    private fun mediaPage(activity: ADMainActivity, position: Int): View {
        // Opens the article with id 1901 by calling the activity's handler with a JSON object
        // holding only that id.
        activity.onWebViewUrlClick(null, JSONObject().put("id", 1901))
        val pager = { activity.findViewById<ViewPager2>(R.id.viewPagerMedia) }
        awaitMain(20_000) { (pager()?.adapter?.itemCount ?: 0) > position }
        // false jumps straight to the page without a smooth scroll, so no animation delays the
        // binding of its row.
        pager().setCurrentItem(position, false)
        // ViewPager2's first child is its internal RecyclerView; the page's holder is null until
        // that position is bound.
        val page = { (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView }
        awaitMain { page() != null }
        return page()!!
    }

    /** Runs the service with the intents the app (or a tapped PendingIntent) started it with. */
    private fun runService(service: ServiceController<ForegroundService>?): ServiceController<ForegroundService> {
        var controller = service
        while (true) {
            // nextStartedService removes the intent it returns, so the loop ends once the queue is
            // empty.
            val intent = shadowOf(app).nextStartedService ?: return controller!!
            if (intent.component?.className != ForegroundService::class.java.name) continue
            controller = controller?.withIntent(intent) ?: Robolectric.buildService(ForegroundService::class.java, intent).create()
            controller.startCommand(0, 1)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    /** Taps a notification button: its PendingIntent, looked up as the service made it. */
    private fun tap(action: String, service: ServiceController<ForegroundService>) {
        // Request code 0 and an intent with the same component and action find the button the
        // notification holds; FLAG_NO_CREATE gives null if there is none, so the !! fails the
        // test. send() only queues the start, which runService then runs.
        PendingIntent.getService(app, 0, Intent(app, ForegroundService::class.java).setAction(action),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!.send()
        runService(service)
    }

    @Test
    fun liveTvPlaysTheStoresLiveId() {
        val activity = start()
        activity.findViewById<View>(R.id.admain_envivo).performClick()
        awaitMain { dialogs(activity).isNotEmpty() && youTubePage(dialogs(activity)[0]).isNotEmpty() }
        assertTrue(youTubePage(dialogs(activity)[0]).contains("live-0001"))
    }

    @Test
    fun youTubeItemOpensTheDialogWithItsIdAndRelatedVideos() {
        val activity = start()
        // Page 1 of the media pager is the YouTube item; its play image opens the dialog.
        mediaPage(activity, 1).findViewById<View>(R.id.imagePlay).performClick()
        awaitMain { dialogs(activity).isNotEmpty() && youTubePage(dialogs(activity)[0]).isNotEmpty() }
        val dialog = dialogs(activity)[0]
        assertTrue(youTubePage(dialog).contains("aB3dE5fG7hJ"))
        val related = (dialog.requireView().findViewById<RecyclerView>(R.id.relatedVideos).adapter as MDAdapterRelatedVideos).mListaMedias!!
        assertEquals(listOf("Resumen de la final", "La entrevista completa", "Canal en vivo"), related.map { it.mTitle })

        // a related video's tap (its row hands the module to the host) plays it
        activity.onSelected(related[1])
        // The new dialog is added over the first, so there are two and the second plays the picked
        // video.
        awaitMain { dialogs(activity).size == 2 && youTubePage(dialogs(activity)[1]).isNotEmpty() }
        assertTrue(youTubePage(dialogs(activity)[1]).contains("Zx9Yw8Vu7Ts"))
    }

    @Test
    fun mediastreamItemGetsItsSourceFromTheStandInAndPrepares() {
        val activity = start()
        val page = mediaPage(activity, 2)
        // Looks through every PlayerView on the page for the first with a player attached.
        val player = { playerViews(page).mapNotNull { it.player }.firstOrNull() }
        awaitMain(20_000) { player() != null }
        untilReady(player()!!)
        assertTrue(player()!!.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith("https://mdstrm.com/video/5f1e0c9a2b3d4e5f6a7b8c90.m3u8"))
        val loaded = { MediastreamServer.METRICS.any { it.contains("player_loaded") && it.contains("5f1e0c9a2b3d4e5f6a7b8c90") } }
        awaitMain(done = loaded)
        assertTrue(loaded())
    }

    /** Portada's Videos page, once its rows show. */
    private fun videosPage(activity: ADMainActivity): View {
        val content = activity.findViewById<View>(R.id.admain_content)
        val tabs = content.findViewById<TabLayout>(R.id.tabLayoutPrincipal)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { ((it.customView as? TextView)?.text ?: it.text) == "Videos" }.select()
        val pager = content.findViewById<ViewPager>(R.id.viewPagerFragments)
        val page = { (pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem).view }
        runUntil { page()?.let { texts(it).contains("Resumen de la final") } == true }
        return page()!!
    }

    private fun dialogPlayer(activity: ADMainActivity, index: Int): Player {
        // The index-th dialog is polled until it exists and its player wrapper has made msPlayer.
        runUntil { dialogs(activity).size > index && dialogs(activity)[index].getmPlayer()?.msPlayer != null }
        return dialogs(activity)[index].getmPlayer().msPlayer.also { untilReady(it) }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the Videos page shows more than its first row
    fun videosTabMediastreamRowPlaysInTheDialogAndItsRelatedLiveVideoPlaysAsLive() {
        val activity = start()
        tapText(videosPage(activity), "Resumen de la final")
        val vod = dialogPlayer(activity, 0)
        assertTrue(vod.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith("https://mdstrm.com/video/5f1e0c9a2b3d4e5f6a7b8c90.m3u8"))
        assertFalse(vod.isCurrentMediaItemLive)

        val strip = dialogs(activity)[0].requireView().findViewById<RecyclerView>(R.id.relatedVideos)
        val related = (strip.adapter as MDAdapterRelatedVideos).mListaMedias!!
        assertEquals(listOf("Los goles de la final", "La entrevista completa", "Canal en vivo"), related.map { it.mTitle })
        // The strip's button opens the related videos; position 2 is scrolled in so its row is
        // bound before the tap opens a second dialog.
        dialogs(activity)[0].requireView().findViewById<View>(R.id.btn_openRelatedVideos).performClick()
        strip.scrollToPosition(2)
        runUntil { strip.findViewHolderForAdapterPosition(2) != null }
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val live = dialogPlayer(activity, 1)
        assertTrue(live.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith("https://mdstrm.com/live-stream/6a2f1d0b3c4e5f6a7b8c9d01.m3u8"))
        assertTrue(live.isCurrentMediaItemLive)
        dialogs(activity)[1].requireView().findViewById<View>(R.id.live_btn_fullscreen_on).performClick()
        assertTrue(dialogs(activity)[1].getmPlayer().isOnFullscreen)
    }

    /** The player's threads time their work by the clock, which runs as the main looper idles. */
    private fun untilReady(player: Player) {
        runUntil { player.playbackState == Player.STATE_READY }
        assertEquals(Player.STATE_READY, player.playbackState)
    }

    private fun playerViews(view: View): List<PlayerView> = when (view) {
        is PlayerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { playerViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun nothingPlaysAtStart() {
        val activity = start()
        // Lets 2 seconds of clock pass after start, so any playback or service started late would
        // show.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals("Reforma electoral", topTitle(activity))
        assertFalse(playing(activity))
        assertNull(shadowOf(app).nextStartedService)
    }

    private fun tapFirstEpisode(activity: ADMainActivity) {
        // displayPodcast shows the episode list; the first row's play icon is tapped once the row
        // is bound.
        activity.displayPodcast()
        val rows = activity.findViewById<RecyclerView>(R.id.admain_pod_list)
        awaitMain { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgPlayPodcast).performClick()
        awaitMain { playing(activity) }
        assertTrue(playing(activity))
    }

    @Test
    fun episodeTapPlaysAndTheNotificationPausesResumesForwardsAndCloses() {
        val activity = start()
        tapFirstEpisode(activity)
        // The tap queued the service start, which runService(null) runs, creating the service.
        val service = runService(null)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(shadowOf(notifications).getNotification(1230))

        // Action_Pause toggles: the first send pauses, the second resumes.
        tap(ForegroundService.Action_Pause, service)
        assertFalse(playing(activity))
        tap(ForegroundService.Action_Pause, service)
        assertTrue(playing(activity))

        tap(ForegroundService.Action_Forward, service)
        awaitMain { topTitle(activity) == "Presupuesto" && playing(activity) }
        assertEquals("Presupuesto", topTitle(activity))
        assertTrue(playing(activity))

        tap(ForegroundService.Action_Stop, service)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.admain_player).visibility)
        assertNull(shadowOf(notifications).getNotification(1230))
    }

    @Test
    fun widgetPlayPausePressedTwicePausesThenPlays() {
        val activity = start()
        tapFirstEpisode(activity)
        val service = runService(null)
        // The "state" extra of the last PODCAST_PLAY broadcast sent to the widget, false when
        // missing.
        val widgetState = { shadowOf(app).broadcastIntents.last { it.action == ADWidgetReproductor.PODCAST_PLAY }.getBooleanExtra("state", false) }
        assertTrue(widgetState())
        // the widget draws the last state it was sent; its button is a PendingIntent of its own (1), the notification's stays (0)
        val press = {
            ADWidgetReproductor().onReceive(app, shadowOf(app).broadcastIntents.last { it.action == ADWidgetReproductor.PODCAST_PLAY })
            PendingIntent.getService(app, 1, Intent(app, ForegroundService::class.java).setAction(ForegroundService.Action_Pause),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!.send()
            runService(service)
        }
        // Each press sends Pause through the widget's own intent: the first pauses and sends
        // false, the second resumes and sends true.
        press()
        assertFalse(playing(activity))
        assertFalse(widgetState())
        press()
        assertTrue(playing(activity))
        assertTrue(widgetState())
        // After the widget made its own intent under request code 1, the notification's Pause
        // intent, request code 0, still has no "reproduciendo" extra.
        assertFalse(shadowOf(PendingIntent.getService(app, 0, Intent(app, ForegroundService::class.java).setAction(ForegroundService.Action_Pause),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)).savedIntent.hasExtra("reproduciendo"))
    }
}
