/*
 * Drives ADMainActivity under Robolectric to the content screens: the author index dialog, the
 * sections menu, the match screen, the HTML indicators board, the view ping and the offline
 * notice. Each test builds the activity, selects a tab by its exact title and then polls the view
 * tree until the expected texts, lists or fragments appear. savedAfterStop sends the saved state
 * through a Parcel, so a rebuilt activity reads it back as a new process would, while recreate()
 * covers an activity made again in the same process.
 */
package com.mitevia.mitevia

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.fragments.MDFragWebViewBoard
import com.mitevia.mitevia.fragments.details.MDFragMatchMAM
import com.mitevia.mitevia.fragments.details.MDFragMenuSecciones
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDSignAutor
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.PingServer
import com.mitevia.stubs.StandInServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The content screens reached from the menu, the boards and the author index, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: a board shows more than its first card
class ContentScreensTest {

    @Before
    fun setUp() {
        ContentApiServer.start()
        AppStart.host()
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist before a test looks them up.
     */
    private fun start() = Robolectric.buildActivity(ADMainActivity::class.java).setup().get()

    private fun content(activity: ADMainActivity) = activity.findViewById<ViewGroup>(R.id.admain_content)

    private fun selectTab(activity: ADMainActivity, title: String) {
        // The tab bar stays empty until the menu loads, so this waits for any tab first; first()
        // throws, failing the test, if no tab's text equals the title exactly.
        runUntil { activity.mTabLayout.tabCount > 0 }
        (0 until activity.mTabLayout.tabCount).map { activity.mTabLayout.getTabAt(it)!! }.first { it.text == title }.select()
    }

    /**
     * Only the activity manager's own fragments are searched, not child fragments; the first of
     * type T or null comes back, which lets callers poll until one is added.
     */
    private inline fun <reified T> shown(activity: ADMainActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Depth-first in child order: the view itself if it is a list, else the first list found below
     * it, or null when there is none.
     */
    private fun list(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { list(view.getChildAt(it)) }
        else -> null
    }

    /** The saved state of an activity that the system stopped, as a new process reads it back: through a parcel. */
    private fun savedAfterStop(controller: ActivityController<ADMainActivity>): Bundle {
        // Only what survives writing to a Parcel and reading back reaches the restored activity,
        // as after the process is killed.
        val parcel = Parcel.obtain()
        Bundle().also { controller.pause().saveInstanceState(it).stop() }.writeToParcel(parcel, 0)
        // Rewinds to the start; without it createFromParcel would read from the end of what was
        // just written.
        parcel.setDataPosition(0)
        // The app's class loader lets the Bundle unparcel the app's own Parcelable values; the
        // parcel is recycled only after the Bundle has been read out of it.
        return Bundle.CREATOR.createFromParcel(parcel).also { it.classLoader = ADMainActivity::class.java.classLoader; parcel.recycle() }
    }

    /** The author index that the "Autores" item opens. */
    private fun authorIndex(activity: ADMainActivity): View {
        selectTab(activity, "Autores")
        return shownIndex(activity)
    }

    /** The author index once its dialog shows. */
    private fun shownIndex(activity: ADMainActivity): View {
        // The index lives in a dialog, so this waits until MDFragDSignAutor is added and has its
        // dialog, then returns that window's decor view, the root its rows are found under.
        runUntil { shown<MDFragDSignAutor>(activity)?.dialog != null }
        return shown<MDFragDSignAutor>(activity)!!.dialog!!.window!!.decorView
    }

    @Test
    fun authorIndexOpensAnAuthorsPageThatLoadsTheNextPageAsItScrolls() {
        // The controller is kept so this same activity can be recreated and later stopped for its
        // saved state.
        val controller = Robolectric.buildActivity(ADMainActivity::class.java).setup()
        authorIndex(controller.get())
        // Turned while the index shows, the activity is made again and the index with it
        controller.recreate()
        val activity = controller.get()
        // recreate() replaces the activity, so the dialog is looked up again on the new one
        // instead of reusing the old index view.
        val index = shownIndex(activity)
        tapText(index, "L")
        tapText(index, "Ana López")
        runUntil { list(content(activity))?.adapter?.itemCount == 2 }
        assertTrue(texts(content(activity)).contains("Galería: el carnaval de la ciudad"))
        val list = list(content(activity))!!
        // Each poll scrolls a further 2000 px until more rows arrive; the next page takes the
        // count from the first page's 2 to 4.
        runUntil { list.scrollBy(0, 2000); list.adapter!!.itemCount > 2 }
        assertEquals(4, list.adapter!!.itemCount)
        // Brought back after the system stopped the app, the author's page loads that author's stories again
        val restored = Robolectric.buildActivity(ADMainActivity::class.java).setup(savedAfterStop(controller)).get()
        // The restored page starts again from the first page, so the count is 2, not the 4 reached
        // before the stop.
        runUntil { list(content(restored))?.adapter?.itemCount == 2 }
        assertTrue(texts(content(restored)).contains("Galería: el carnaval de la ciudad"))
    }

    @Test
    fun anAuthorLetterListsOnlyItsAuthorsAndALetterWithoutAuthorsShowsTheNotice() {
        val activity = start()
        val index = authorIndex(activity)
        // "P" lists Luis Pérez but not Ana López, who is filed under "L".
        tapText(index, "P")
        runUntil { findText(index, "Luis Pérez") != null }
        assertNotNull(findText(index, "Luis Pérez"))
        assertNull(findText(index, "Ana López"))
        // A letter with no authors shows the no_result notice and clears the previous letter's
        // rows.
        tapText(index, "Z")
        runUntil { index.findViewById<View>(R.id.no_result).isShown }
        assertTrue(index.findViewById<View>(R.id.no_result).isShown)
        assertNull(findText(index, "Luis Pérez"))
    }

    @Test
    fun minuteByMinuteContentOpensTheMatchScreen() {
        val activity = start()
        selectTab(activity, "Secciones")
        runUntil { shown<MDFragMenuSecciones>(activity)?.view != null }
        tapText(shown<MDFragMenuSecciones>(activity)!!.requireView(), "Deportes")
        runUntil { texts(content(activity)).contains("El Atlético gana la final de liga") }
        tapText(content(activity), "Atlético vs Unión, minuto a minuto")
        // The match screen carries the match id of the tapped item, here "g2024".
        runUntil { shown<MDFragMatchMAM>(activity) != null }
        assertEquals("g2024", shown<MDFragMatchMAM>(activity)!!.idMatch)
    }

    @Test
    fun sectionsItemListsItsSubSectionsAndOpensOne() {
        val controller = Robolectric.buildActivity(ADMainActivity::class.java).setup()
        selectTab(controller.get(), "Secciones")
        runUntil { shown<MDFragMenuSecciones>(controller.get())?.view != null }
        // Brought back after the system stopped the app, the screen is made from its saved state
        val activity = Robolectric.buildActivity(ADMainActivity::class.java).setup(savedAfterStop(controller)).get()
        runUntil { shown<MDFragMenuSecciones>(activity)?.view != null }
        val sections = shown<MDFragMenuSecciones>(activity)!!.requireView()
        runUntil { texts(sections) == listOf("Política", "Deportes") }
        assertEquals(listOf("Política", "Deportes"), texts(sections))
        tapText(sections, "Deportes")
        runUntil { texts(content(activity)).contains("El Atlético gana la final de liga") }
        assertTrue(texts(content(activity)).contains("El Atlético gana la final de liga"))
    }

    @Test
    fun htmlBoardShowsItsModulesBodies() {
        val activity = start()
        selectTab(activity, "Indicadores")
        // Each ?. step stays null until the fragment, its view, the WebView and a first
        // loadDataWithBaseURL call all exist; the shadow keeps the last HTML handed to the
        // WebView.
        runUntil { shown<MDFragWebViewBoard>(activity)?.view?.findViewById<WebView>(R.id.webview)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        val page = shadowOf(shown<MDFragWebViewBoard>(activity)!!.requireView().findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("<td>17.05</td>"))
    }

    @Test
    fun openedContentSendsItsViewTagToTheMarkPing() {
        // The measurement vendor's id of this device (its script stores it; there is none here)
        RuntimeEnvironment.getApplication().getSharedPreferences("MARK_PREFERENCES", Context.MODE_PRIVATE).edit().putString("MARK_UID", "g-lector7").commit()
        // PingServer.received outlives a test, so it is emptied before the activity starts,
        // letting single() below see only this test's ping.
        PingServer.start()
        PingServer.received.clear()
        val activity = start()
        selectTab(activity, "Secciones")
        runUntil { shown<MDFragMenuSecciones>(activity)?.view != null }
        tapText(shown<MDFragMenuSecciones>(activity)!!.requireView(), "Deportes")
        // Each poll scrolls the list 200 px, since the story's row exists only once it has been
        // laid out.
        runUntil { list(content(activity))?.scrollBy(0, 200); findText(content(activity), "Diez mil corredores & un récord en el maratón") != null }
        tapText(content(activity), "Diez mil corredores & un récord en el maratón")
        runUntil { PingServer.received.isNotEmpty() }
        // single() also fails if more than one ping arrived.
        assertEquals("Diez mil corredores & un récord en el maratón", PingServer.received.single()["D2uAPPvE5Soocdh"])
        // The stored "g-lector7" arrives as "lector7": the ping sends the id without its "g-"
        // start.
        assertEquals("lector7", PingServer.received.single()["GEME4u1gb7oB6xT"])
    }

    @Test
    fun offlineStartShowsTheNoticeAndItsRetryLoadsTheMenuThatALaterOfflineStartShowsFromTheCache() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Sets the SDK's menu URL away from kURL_MENU and back, which the test uses to drop the
        // menu held in memory.
        val forgetMenu = { MDCamusConstants.kURL_MENU.let { MDCamusSDK.setUrlMenu(""); MDCamusSDK.setUrlMenu(it) } }
        StandInServers.stop()
        forgetMenu() // a new process keeps no menu
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = start()
        runUntil { activity.findViewById<View>(R.id.admain_offline).isShown }
        assertEquals(0, activity.mTabLayout.tabCount)

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        ContentApiServer.start()
        tapText(activity.window.decorView, "Intentar de nuevo")
        runUntil { activity.mTabLayout.tabCount > 0 }
        assertEquals("Portada", activity.mTabLayout.getTabAt(0)!!.text)
        assertTrue(!activity.findViewById<View>(R.id.admain_offline).isShown)

        // The same offline start as at the top, but after one successful load, so the menu comes
        // from the cache rather than the notice.
        StandInServers.stop()
        forgetMenu()
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val again = start()
        runUntil { again.mTabLayout.tabCount > 0 }
        assertEquals("Portada", again.mTabLayout.getTabAt(0)!!.text)
        ContentApiServer.start()
    }
}
