/*
 * Exercises the sports screens of ADMainActivity under Robolectric, with ContentApiServer and
 * SportsServer started and AppStart.host() called in setUp. Most tests open the Estadísticas tab
 * and take the first RecyclerView on its page. They scroll a card into view by its module title,
 * then either read its texts or tap its Ver completo to open a dialog or a web page. The goals
 * test goes instead through the activity's own tab bar to MDGolesDialogFrag. Tests with the
 * sw600dp qualifiers get the dialogs, and the phone-sized test gets the web table.
 */
package com.mitevia.mitevia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitevia.mitevia.AppStart.Companion.texts
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.SportsServer
import android.webkit.WebView
import android.widget.Spinner
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusEventsMonth
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus
import com.mitevia.mitevia.fragments.details.MDFragDetalleWebView
import com.mitevia.mitevia.fragments.details.MDFragMatchMAM
import com.mitevia.mitevia.fragments.goles.MDGolesDialogFrag
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCalendarStats
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDEstadisticas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ADSportsTest {

    @Before
    fun setUp() {
        // Spinners tell their listener of a selection once laid out, as Android's do
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        ContentApiServer.start()
        SportsServer.start()
        AppStart.host()
    }

    /** The Estadísticas board's list, once it shows its modules. */
    private fun board(activity: ADMainActivity): RecyclerView {
        // Modules have to show before the section tabs are searched.
        val content = activity.findViewById<View>(R.id.admain_content)
        runUntil { AppStart.modules(content) > 0 }
        val tabs = content.findViewById<TabLayout>(R.id.tabLayoutPrincipal)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { ((it.customView as? TextView)?.text ?: it.text) == "Estadísticas" }.select()
        val pager = content.findViewById<ViewPager>(R.id.viewPagerFragments)
        // The adapter's fragment for the current item, whose view stays null until it is laid out.
        val page = { (pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem).view }
        // Marcador appearing among the page's texts is taken as the sign that the board has
        // loaded.
        runUntil { page()?.let { texts(it).contains("Marcador") } == true }
        // The first RecyclerView in a depth-first walk of the page is the board; the cast fails
        // when none is found.
        return find(page()!!) { it is RecyclerView } as RecyclerView
    }

    /**
     * Depth-first search that returns the view itself when it passes, otherwise the first match
     * among its children in order, and null when nothing passes.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    private fun start() = Robolectric.buildActivity(ADMainActivity::class.java).setup().get()

    /**
     * The board's card that shows the title, brought into view. The cards grow as their statistics
     * arrive, so a card scrolled to before the cards above it have grown ends up below the view;
     * the scroll is made again until the card shows.
     */
    private fun card(list: RecyclerView, title: String): View {
        // Position in the adapter's data of the first module with this title.
        val position = (list.adapter as MDRecyVAdapterHeadlinesCamus).getmListaNoticias().indexOfFirst { (it as? MDCamusModule)?.getmTitle() == title }
        // A child view counts as the card when its first text is the title.
        val shown = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).firstOrNull() == title } }
        runUntil { list.scrollToPosition(position); shown() != null }
        return shown()!!
    }

    /** Taps the card's "Ver completo" once it shows. */
    private fun seeMore(card: View): ADMainActivity {
        // Ver completo shows only once the card's data has arrived, so the click waits for it.
        runUntil { texts(card).contains("Ver completo") }
        card.findViewById<View>(R.id.textComplete).performClick()
        // The card's context is the activity, whose fragment manager holds whatever the click
        // opens.
        return card.context as ADMainActivity
    }

    @Test
    fun theGoalsItemOpensItsDialogWithTheStandingsAndScorersDocuments() {
        val activity = start()
        runUntil { AppStart.modules(activity.window.decorView) > 0 }
        (0 until activity.mTabLayout.tabCount).map { activity.mTabLayout.getTabAt(it)!! }.first { it.text == "Goles" }.select()
        val goals = { activity.supportFragmentManager.fragments.filterIsInstance<MDGolesDialogFrag>().firstOrNull()?.view }
        runUntil { goals()?.let { texts(it).contains("Atlético") } == true }
        // The dialog opens on the standings: team names, each followed by its goal count.
        assertTrue(texts(goals()!!).containsAll(listOf("Goles de la liga", "Atlético", "25", "Unión", "20")))
        // btn_goals switches the dialog over to the scorers.
        goals()!!.findViewById<View>(R.id.btn_goals).performClick()
        runUntil { texts(goals()!!).contains("J. Soto") }
        assertTrue(texts(goals()!!).containsAll(listOf("J. Soto", "12", "R. Díaz", "9")))
    }

    @Test
    fun theScorersCardLeadsWithTheStoresTopScorer() {
        val goleo = card(board(start()), "Goleo")
        runUntil { texts(goleo).contains("Iván Soto") }
        // From the first "1", six texts give rank, name and goals for the top two scorers: 1, Iván
        // Soto, 3, then 2, Luis Mora, 2.
        assertEquals(listOf("1", "Iván Soto", "3", "2", "Luis Mora", "2"), texts(goleo).let { it.subList(it.indexOf("1"), it.indexOf("1") + 6) })
    }

    @Test
    fun theExpelledCardShowsEachStatisticInItsOwnColumn() {
        val expelled = card(board(start()), "Expulsados")
        runUntil { texts(expelled).contains("Hugo Vela") }
        // Each column view is read on its own, so a statistic shown in the wrong column fails the
        // check.
        assertEquals(listOf("0", "2"), listOf(R.id.txtCol6, R.id.txtCol8).map { expelled.findViewById<TextView>(it).text.toString() })
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    fun theStandingsCardOpensItsDialogWithSeasonsAndTheTable() {
        // The sw600dp-w800dp-h1280dp qualifiers give a large screen, where Ver completo opens
        // MDFragDEstadisticas under the tag dialogFragment.
        val standings = card(board(start()), "Tabla general")
        val activity = seeMore(standings)
        val dialog = { (activity.supportFragmentManager.findFragmentByTag("dialogFragment") as? MDFragDEstadisticas)?.view }
        runUntil { dialog()?.let { texts(it).contains("Lobos") } == true }
        // The season spinner's items, read as strings, must be the two seasons in this order.
        val seasons = dialog()!!.findViewById<Spinner>(R.id.spinnerTemp).adapter
        assertEquals(listOf("Clausura 2023", "Apertura 2024"), (0 until seasons.count).map { seasons.getItem(it).toString() })
        // The message argument prints every text of the dialog when the check fails.
        assertTrue(texts(dialog()!!).toString(), texts(dialog()!!).containsAll(listOf("Lobos", "Halcones", "Toros", "Pumas")))
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    fun theFullCalendarListsTheRoundsMatchesWithTheirStadiumsAndAnotherRoundOnItsPick() {
        val calendar = card(board(start()), "Calendario")
        // On the large screen, Ver completo on the calendar card opens MDFragDCalendarStats under
        // the same tag.
        val activity = seeMore(calendar)
        val dialog = { (activity.supportFragmentManager.findFragmentByTag("dialogFragment") as? MDFragDCalendarStats)?.view }
        runUntil { dialog()?.let { texts(it).contains("Estadio Alto") } == true }
        assertTrue(texts(dialog()!!).containsAll(listOf("Halcones", "Pumas", "Estadio Alto", "Lobos", "Toros", "Estadio del Bosque")))
        val rounds = dialog()!!.findViewById<Spinner>(R.id.spinnerJornada)
        // Selects Jornada 3 by its item; with the real spinner selection turned on in setUp, the
        // listener fires after layout and loads that round.
        rounds.setSelection((0 until rounds.adapter.count).first { rounds.adapter.getItem(it) == "Jornada 3" })
        runUntil { texts(dialog()!!).contains("Estadio Sierra") }
        assertTrue(texts(dialog()!!).containsAll(listOf("Estadio Sierra", "Estadio del Valle")))
        // Jornada 3's matches replace the first round's, so Estadio Alto must be gone.
        assertFalse(texts(dialog()!!).contains("Estadio Alto"))
    }

    @Test
    fun theStandingsSeeMoreOnAPhoneOpensTheSitesFullTable() {
        // Without the large-screen qualifiers, Ver completo opens MDFragDetalleWebView on the
        // site's table instead of a dialog.
        val standings = card(board(start()), "Tabla general")
        val activity = seeMore(standings)
        val web = { activity.supportFragmentManager.fragments.filterIsInstance<MDFragDetalleWebView>().firstOrNull()?.view?.findViewById<WebView>(R.id.webview) }
        runUntil { web()?.let { shadowOf(it).getLastLoadedUrl() } != null }
        // The last URL the web fragment loaded into its webview.
        assertEquals("https://www.noticias.example/deportes/liga/tabla", shadowOf(web()!!).getLastLoadedUrl())
    }

    @Test
    fun aCalendarRowOpensTheMatchWithItsComments() {
        val calendar = card(board(start()), "Calendario")
        // Crónica shows once the calendar's rows are filled.
        runUntil { texts(calendar).contains("Crónica") }
        val rows = calendar.findViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { texts(it).contains("Lobos") }
        // The txtCronica view of the Lobos row opens that match.
        row.findViewById<View>(R.id.txtCronica).performClick()
        val activity = calendar.context as ADMainActivity
        val match = { activity.supportFragmentManager.fragments.filterIsInstance<MDFragMatchMAM>().firstOrNull()?.view }
        // The HTML that the match screen's first WebView got through loadDataWithBaseURL, or an
        // empty string until then.
        val page = { match()?.let { find(it) { v -> v is WebView } as? WebView }?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } ?: "" }
        runUntil { page().contains("doblete") }
        // Both teams and both scores of the match must show.
        assertTrue(texts(match()!!).containsAll(listOf("Lobos", "2", "1", "Toros")))
        assertTrue(page().contains("Omar Ríos firma su doblete tras un contragolpe."))
    }

    @Test
    fun theTicketsModuleFillsWithTheEventsOfTheTicketsHost() {
        val list = board(start())
        // Takes the Boletos module object itself, so its child list can be watched as it fills.
        val tickets = (list.adapter as MDRecyVAdapterHeadlinesCamus).getmListaNoticias().first { (it as MDCamusModule).getmTitle() == "Boletos" } as MDCamusModule
        // The module's own list grows to two events once the tickets host has answered.
        runUntil { tickets.getmModules().size == 2 }
        // Each child is an MDCamusEventsMonth whose name is an event's title.
        assertEquals(listOf("Concierto de primavera", "Final de liga"), tickets.getmModules().map { (it as MDCamusEventsMonth).getmName() })
    }
}
