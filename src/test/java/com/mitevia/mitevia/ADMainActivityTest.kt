/*
 * Checks how ADMainActivity starts under Robolectric, with data from ContentApiServer. It covers
 * the first section's board, the launcher fragment and the first-run dialog, the offline alert,
 * recreation with an article open, and switching sections through the tab layout. setUp starts the
 * server and calls AppStart.host() before any activity is built. Each test then builds its own
 * activity and polls its views with runUntil, reading them through the texts helper, before it
 * asserts.
 */
package com.mitevia.mitevia

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitevia.mitevia.AppStart.Companion.modules
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.fragments.details.MDFragDetalleNoticiaMitevia
import com.mitevia.stubs.ContentApiServer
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ADMainActivityTest {

    @Before
    fun setUp() {
        ContentApiServer.start()
        AppStart.host()
    }

    /**
     * Builds an activity and takes it through create, start and resume; a test that calls this
     * twice gets two separate activities.
     */
    private fun start() = Robolectric.buildActivity(ADMainActivity::class.java).setup().get()

    private fun content(activity: ADMainActivity) = activity.findViewById<View>(R.id.admain_content)

    @Test
    fun startShowsTheFirstSectionsModulesFromTheServer() {
        val activity = start()
        // The first section's board is filled only once the server's answer has arrived, so the
        // test waits for one of its titles.
        runUntil { texts(content(activity)).contains("Aprueban la reforma electoral") }
        assertTrue(texts(content(activity)).contains("Aprueban la reforma electoral"))
        // The tab selected at start must be Portada.
        assertEquals("Portada", activity.mTabLayout.getTabAt(activity.mTabLayout.selectedTabPosition)!!.text)
    }

    @Test
    fun launcherGoesAwayWhenItsAdFailsAndTheFirstRunDialogShowsOnce() {
        val activity = start()
        // The first-run dialog is checked only after the launcher fragment has been removed.
        runUntil { activity.supportFragmentManager.findFragmentByTag("LauncherActivity") == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag("LauncherActivity"))
        runUntil { activity.supportFragmentManager.findFragmentByTag("MDFirstTimeDialog") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("MDFirstTimeDialog"))

        // A second activity in the same test must not show the dialog, so the first run's record
        // has to outlive the first activity.
        val again = start()
        runUntil { again.supportFragmentManager.findFragmentByTag("LauncherActivity") == null }
        // Idles the looper so that a dialog posted late would have appeared before the null check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("MDFirstTimeDialog"))
    }

    @Test
    fun offlineTheLauncherOffersToGoOn() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the device looks offline to the activity built next.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = start()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("LauncherActivity"))
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(alert.isShowing)
        // The alert's negative button offers to go on without a connection.
        assertEquals("Continuar sin conexión", alert.getButton(AlertDialog.BUTTON_NEGATIVE).text)
    }

    @Test
    fun anOpenArticleStaysOpenWhenTheActivityIsRecreatedAndTheSectionBehindItStillOpensArticles() {
        val controller = Robolectric.buildActivity(ADMainActivity::class.java).setup()
        val top = { controller.get().supportFragmentManager.findFragmentById(R.id.admain_content) }
        // Opens the first section's article by tapping its title.
        tapText(content(controller.get()), "Aprueban la reforma electoral")
        runUntil { top() is MDFragDetalleNoticiaMitevia }
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // open article has to come back from saved state.
        controller.recreate()
        runUntil { top()?.view?.let { texts(it).contains("Aprueban la reforma electoral") } == true }
        assertTrue(top() is MDFragDetalleNoticiaMitevia)

        // Going back must leave a section behind the article that still opens an article on a tap.
        controller.get().supportFragmentManager.popBackStackImmediate()
        tapText(content(controller.get()), "Aprueban la reforma electoral")
        runUntil { top() is MDFragDetalleNoticiaMitevia }
        assertTrue(top() is MDFragDetalleNoticiaMitevia)
    }

    @Test
    fun pickingAnotherSectionShowsItsBoard() {
        val activity = start()
        // Waits until at least one module shows, by which time the section tabs are filled.
        runUntil { modules(content(activity)) > 0 }
        val tabs = content(activity).findViewById<TabLayout>(R.id.tabLayoutPrincipal)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { ((it.customView as? TextView)?.text ?: it.text) == "Deportes" }.select()
        val pager = content(activity).findViewById<ViewPager>(R.id.viewPagerFragments)
        // Texts of the view of the fragment the adapter gives for the current item, or an empty
        // list while that fragment has no view.
        val page = { (pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem).view?.let { texts(it) } ?: emptyList() }
        runUntil { page().contains("Galería: la final en imágenes") }
        assertTrue(page().contains("Galería: la final en imágenes"))
        // The Portada article must not appear on the Deportes page.
        assertFalse(page().contains("Aprueban la reforma electoral"))
    }
}
