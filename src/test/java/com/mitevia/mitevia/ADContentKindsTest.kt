/*
 * Drives ADMainActivity under Robolectric through each kind of content its board can open: a
 * gallery, paged stories, web-only content, a section's other board, a month's board, links in an
 * article body, related stories and search. Each test finds a module by its title in the adapters
 * of the RecyclerViews under the fragment in admain_content, clicks its row, and polls with
 * runUntil until the expected fragment is on top. Only then does it read that fragment's arguments
 * or texts. The helpers top, all, board and content all read whatever fragment sits in
 * admain_content at the time of the call, so after a tap replaces that fragment they see the new
 * screen.
 */
package com.mitevia.mitevia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.mitevia.fragments.collections.MDFragCHeadlinesCamus
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterRelateds
import com.mitevia.mitevia.fragments.collections.adapters.MDFragCSearch
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterBaseCamus
import com.mitevia.mitevia.fragments.details.MDFragDetalleNoticiaMitevia
import com.mitevia.mitevia.fragments.details.MDFragDetalleWebView
import com.mitevia.mitevia.fragments.details.MDFragGallery
import com.mitevia.mitevia.fragments.movil.materialdesign.MDStoriesViewPager
import com.mitevia.stubs.ContentApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The kinds of content that the store gives, each opened from the app's start as a reader would. */
@RunWith(RobolectricTestRunner::class)
class ADContentKindsTest {

    /**
     * Built afresh for each test in setUp; every helper reaches the shown screen through its
     * fragment manager.
     */
    private lateinit var activity: ADMainActivity

    @Before
    fun setUp() {
        // These calls come before the activity is built, because setup() carries the activity
        // straight through create, start and resume, and anything it loads on the way comes after
        // them.
        ContentApiServer.start()
        AppStart.host()
        activity = Robolectric.buildActivity(ADMainActivity::class.java).setup().get()
    }

    /**
     * The fragment now in admain_content, or null before any is added; each helper starts from
     * here, so it follows every replacement of that fragment.
     */
    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.admain_content)

    /**
     * Gives an empty list while there is no fragment or no view, so a runUntil condition on it
     * stays false instead of throwing.
     */
    private fun screen(): List<String> = top()?.view?.let { texts(it) } ?: emptyList()

    /**
     * Depth-first walk that yields the view itself when it is of the type, then the matches of
     * each child in child order; a view that is not a ViewGroup ends the recursion. For a frame
     * holding list A, which holds lists B and C, asking for RecyclerView gives A, B, C.
     */
    private fun <T : View> all(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it), type) } } ?: emptyList())

    /** Taps the row (or its "ver más") of the module with this title on the screen shown, once its board has it. */
    private fun tap(title: String, seeMore: Boolean = false) {
        // Declared outside the polled block so that, once one click succeeds, later polls and
        // other lists do not click again.
        var tapped = false
        runUntil {
            for (list in top()?.view?.let { all(it, RecyclerView::class.java) } ?: emptyList()) {
                // Index of the first module with exactly this title, or -1 when the adapter is not
                // an MDRecyVAdapterBaseCamus or has no such module; items that are not modules
                // never match.
                val position = (list.adapter as? MDRecyVAdapterBaseCamus)?.getmListaNoticias()?.indexOfFirst { (it as? MDCamusModule)?.getmTitle() == title } ?: -1
                if (!tapped && position >= 0) {
                    // A view holder exists only for a row that is laid out, so the list is
                    // scrolled and the main looper idled to run layout before the holder is looked
                    // up.
                    list.scrollToPosition(position)
                    shadowOf(Looper.getMainLooper()).idle()
                    val row = list.findViewHolderForAdapterPosition(position)?.itemView
                    // With seeMore the click goes to the row's txtSeeMore view instead of the row;
                    // a missing holder or view leaves tapped false, and the next poll tries again.
                    tapped = (if (seeMore) row?.findViewById<View>(R.id.txtSeeMore) else row)?.performClick() ?: false
                }
            }
            tapped
        }
        // Fails with the title when no poll managed a click.
        assertTrue("no row $title", tapped)
    }

    /** The titles of the modules that the screen shown lists. */
    private fun board(): List<String?> = (top()?.view?.let { all(it, RecyclerView::class.java) } ?: emptyList())
        .flatMap { (it.adapter as? MDRecyVAdapterBaseCamus)?.getmListaNoticias() ?: arrayListOf() }.map { (it as? MDCamusModule)?.getmTitle() }

    /**
     * Reads the MDCamusContent the top fragment got under the key objeto, and throws when there is
     * no fragment or no such argument; the conditions that call it test the fragment class first,
     * and && keeps it from running otherwise.
     */
    private fun content() = top()!!.requireArguments().getParcelable<MDCamusContent>("objeto")!!

    @Test
    fun galleryOpensWithItsPictures() {
        tap("Galería: el carnaval de la ciudad")
        runUntil { top() is MDFragGallery }
        assertTrue(top() is MDFragGallery)
        // The gallery receives its pictures as a parcelable list under ADMediaNoticia; the check
        // compares their descriptions in order.
        assertEquals(listOf("Las comparsas en la plaza", "El desfile nocturno", "Los disfraces premiados"),
            top()!!.requireArguments().getParcelableArrayList<MDCamusMedia>("ADMediaNoticia")!!.map { it.getmDescription() })
    }

    @Test
    fun storiesOpenOnTheirFirstPage() {
        tap("Historias: cinco claves de la reforma")
        // Waits both for the pager fragment and for its first page's text, which can be laid out
        // after the fragment is already on top.
        runUntil { top() is MDStoriesViewPager && screen().contains("Cinco claves de la reforma") }
        assertTrue(screen().contains("Cinco claves de la reforma"))

        // Paging on moves the text of the page shown, not that of the neighbour laid out beside it
        val pager = top()!!.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.storiesPager)
        // Moving to page 1 makes the pager lay out page 2 beside it; pages are found by a tag
        // equal to their index.
        pager.currentItem = 1
        val text = { page: Int -> pager.findViewWithTag<View>(page).findViewById<View>(R.id.textStory).translationY }
        // Waits until page 2 exists and page 1's text has moved, so the comparison is not made
        // halfway through layout.
        runUntil { pager.findViewWithTag<View>(2) != null && text(1) != 0f }
        // Expected: page 1's text has a translationY other than 0, while page 2's text is still at
        // 0.
        assertEquals(listOf(true, 0f), listOf(text(1) != 0f, text(2)))
    }

    @Test
    fun webOnlyContentOpensInTheWebScreen() {
        tap("Especial: el mapa electoral")
        runUntil { top() is MDFragDetalleWebView }
        assertTrue(top() is MDFragDetalleWebView)
    }

    @Test
    fun seeMoreOpensTheOtherBoard() {
        // Clicks the see-more view of the Política module rather than its row.
        tap("Política", seeMore = true)
        runUntil { top() is MDFragCHeadlinesCamus && board().isNotEmpty() }
        // The other board must list exactly these three titles, in this order.
        assertEquals(listOf("Aprueban la reforma electoral", "Presentan el presupuesto estatal", "Alcaldes piden más seguridad"), board())
    }

    @Test
    fun datedBoardShowsThatMonthOnly() {
        tap("Cartones 2024-03")
        runUntil { top() is MDFragCHeadlinesCamus && board().isNotEmpty() }
        // Only the two cartoons of March 2024, in order; a title from any other month would make
        // the lists differ.
        assertEquals(listOf("Cartón: el pleno", "Cartón: las cuentas"), board())
    }

    @Test
    fun linkInTheBodyOpensTheOtherArticle() {
        tap("Las claves del gasto estatal")
        // Waits until one of the article's WebViews has been given its body through
        // loadDataWithBaseURL, which the shadow records.
        runUntil { top() is MDFragDetalleNoticiaMitevia && all(top()!!.requireView(), WebView::class.java).any { shadowOf(it).lastLoadDataWithBaseURL != null } }
        val web = all(top()!!.requireView(), WebView::class.java).first { shadowOf(it).lastLoadDataWithBaseURL != null }
        // The first href in the body that ends in .html; the !! fails the test when the body has
        // no such link.
        val link = Regex("href=\"([^\"]+\\.html)\"").find(shadowOf(web).lastLoadDataWithBaseURL.data)!!.groupValues[1]
        // Calls the WebViewClient as the WebView would when the link is followed, so the app's own
        // handling decides what opens.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
        // The same fragment class stays on top, so the wait is for the content identifier to
        // change to 1002.
        runUntil { top() is MDFragDetalleNoticiaMitevia && content().getmIdentifier() == 1002 }
        assertEquals("Presentan el presupuesto estatal", content().getmHead().getmTitle())
    }

    @Test
    fun relatedStoryOpens() {
        tap("Las claves del gasto estatal")
        // The first RecyclerView under the shown fragment whose adapter is MDAdapterRelateds and
        // which already has child views, or null while there is none.
        val related = { top()?.view?.let { all(it, RecyclerView::class.java) }?.firstOrNull { it.adapter is MDAdapterRelateds && it.childCount > 0 } }
        runUntil { top() is MDFragDetalleNoticiaMitevia && related() != null }
        // The first text of the first related row is that article's title.
        assertEquals("Presentan el presupuesto estatal", texts(related()!!.getChildAt(0)).first())
        related()!!.getChildAt(0).performClick()
        runUntil { top() is MDFragDetalleNoticiaMitevia && content().getmIdentifier() == 1002 }
        assertEquals("Presentan el presupuesto estatal", content().getmHead().getmTitle())
    }

    @Test
    fun searchForAnAccentedWordShowsItsArticles() {
        // The search field is used only after the fragment tagged LauncherActivity has left.
        runUntil { activity.supportFragmentManager.findFragmentByTag("LauncherActivity") == null }
        // Expanding the SearchView and passing true to setQuery submits the query, which fires its
        // submit listener.
        activity.findViewById<SearchView>(R.id.admain_search).apply { isIconified = false; setQuery("Atlético", true) }
        runUntil { top() is MDFragCSearch && screen().contains("El Atlético gana la final de liga") }
        // Both titles contain the accented word exactly as it was typed.
        assertTrue(screen().containsAll(listOf("El Atlético gana la final de liga", "Atlético vs Unión, minuto a minuto")))
    }
}
