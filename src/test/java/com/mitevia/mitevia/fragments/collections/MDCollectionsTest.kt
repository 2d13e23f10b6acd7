/*
 * Three tests show section content inside host: a section board built from a menu item, the search
 * fragment, and a scorers card made straight from a module through MDRecyVAdapterHeadlinesCamus.
 * Each waits with awaitMain for a number of rows, then checks which view holder each row got and
 * the texts it shows. The 2000dp-tall qualifiers give room for every row to be laid out at once,
 * since a RecyclerView has children only for rows that fit on screen.
 */
package com.mitevia.mitevia.fragments.collections

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.awaitMain
import com.mitevia.mitevia.fragments.collections.adapters.MDFragCSearch
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHBaseSnBaseND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHGoalerStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHImageLargeND
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.SportsServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The section lists against the content and sports stand-ins. The code reads the SDK's context as
 * the app's ADMainActivity, so one is handed to the SDK as the app does; the screens are shown in a
 * plain activity of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class MDCollectionsTest {

    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        ContentApiServer.start()
        SportsServer.start()
        // The activity is only built, not created, so none of its lifecycle methods run; only the
        // instance is handed to the SDK.
        MDCamusSDK.setmContext(Robolectric.buildActivity(ADMainActivity::class.java).get())
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun show(fragment: Fragment, maxState: Lifecycle.State = Lifecycle.State.RESUMED): View {
        // setMaxLifecycle keeps the fragment from going past maxState, and commitNow builds its
        // view so requireView can return it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).setMaxLifecycle(fragment, maxState).commitNow()
        return fragment.requireView()
    }

    private fun holders(list: RecyclerView) = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }

    /**
     * Collects, depth first, the texts of TextViews that are themselves VISIBLE; a parent's
     * visibility is not checked.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun sectionBoardShowsItsModulesInTheirHolders() {
        val board = MDFragCHeadlinesCamus()
        board.arguments = Bundle().apply {
            putParcelable("item", MDCamusMenuItem(JSONObject().put("identifier", "politica").put("tag", "mdAppPolitica").put("url", "2")))
        }
        val list = show(board).findViewById<RecyclerView>(R.id.recyclerViewNoticias)
        awaitMain { list.childCount == 3 }

        val shown = holders(list)
        // The first module must get the large-image holder and the other two the base holder.
        assertEquals(listOf(MDVHImageLargeND::class.java, MDVHBaseSnBaseND::class.java, MDVHBaseSnBaseND::class.java), shown.map { it.javaClass })
        assertEquals(listOf("Aprueban la reforma electoral", "Presentan el presupuesto estatal", "Alcaldes piden más seguridad"),
            shown.map { it.itemView.findViewById<TextView>(R.id.txtTitle).text.toString() })
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h2000dp")
    fun searchShowsTheArticlesFound() {
        // The menu URL is set before the search screen is shown.
        MDCamusSDK.setUrlMenu("https://api.news.example/v1/menus/33")
        // In the app the search screen sits in ADMainActivity, which it renames when resumed.
        val search = MDFragCSearch()
        // Capped at STARTED so onResume never runs, since this host is not ADMainActivity.
        val list = show(search, Lifecycle.State.STARTED).findViewById<RecyclerView>(R.id.recyclerViewNoticias)
        search.performSearch("presupuesto")
        // Four rows are awaited; mapNotNull drops the one whose view has no txtTitle, leaving
        // three titles.
        awaitMain { list.childCount == 4 }

        assertEquals("presupuesto", search.lastQuery)
        // The header and the matches; the box ad has no title
        assertEquals(listOf("Resultados de búsqueda: presupuesto", "Presentan el presupuesto estatal", "Un presupuesto sin sorpresas"),
            holders(list).mapNotNull { it.itemView.findViewById<TextView>(R.id.txtTitle)?.text?.toString() })
    }

    @Test
    fun scorersCardListsTheLeagueScorers() {
        // A stats_large module using the goaler_cess template, with tournament "12" in its
        // extraData.
        val module = MDCamusModule(JSONObject().put("id", "m9").put("type", "stats_large").put("template", "goaler_cess")
            .put("title", "Goleadores").put("extraData", JSONObject().put("tournamentId", "12")))
        val board = RecyclerView(host)
        board.layoutManager = LinearLayoutManager(host)
        board.adapter = MDRecyVAdapterHeadlinesCamus(arrayListOf<Any?>(module), null, false, "Deportes")
        // -1 is MATCH_PARENT for both width and height.
        host.setContentView(board, FrameLayout.LayoutParams(-1, -1))
        // Waits both for the card and for at least one row in the list inside it.
        awaitMain { board.childCount == 1 && (board.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerViewList)?.childCount ?: 0) > 0 }

        val card = board.getChildViewHolder(board.getChildAt(0))
        assertEquals(MDVHGoalerStats::class.java, card.javaClass)
        // Each row starts with its rank, the player and his goals.
        assertEquals(listOf(listOf("1", "Iván Soto", "3"), listOf("2", "Luis Mora", "2"), listOf("3", "Omar Ríos", "2"), listOf("4", "Hugo Vela", "1"), listOf("5", "Saúl Lara", "1")),
            holders(card.itemView.findViewById(R.id.recyclerViewList)).map { texts(it.itemView).take(3) })
    }
}
