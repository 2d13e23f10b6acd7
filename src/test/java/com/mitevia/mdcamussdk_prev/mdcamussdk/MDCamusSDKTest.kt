/*
 * Exercises MDCamusSDK lookups with ContentApiServer started and the SDK given the application
 * context before each test. Every request answers asynchronously, so await passes a listener that
 * captures the answer and idles the main looper until it comes. Tests then read the response's
 * type name, code and data: menu items, section and search boards, articles also sent through a
 * Parcel, a minute-by-minute page, podcasts, a moved slug, the cache used for empty data and the
 * offline error.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcel
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentMinute
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloader
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.StandInServers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MDCamusSDKTest {

    @Before
    fun setUp() {
        ContentApiServer.start()
        MDCamusSDK.setmContext(RuntimeEnvironment.getApplication())
    }

    /** Runs an SDK request and lets the main looper run until its answer arrives. */
    private fun await(request: (MDCamusSDK.MDCamusResponseListener) -> Unit): MDCamusResponse {
        // If nothing arrives within 20 s, answer!! throws and the test fails; the 10 ms sleep
        // gives background work time to post its result to the looper.
        var answer: MDCamusResponse? = null
        request(MDCamusSDK.MDCamusResponseListener { answer = it })
        val end = System.currentTimeMillis() + 20000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer!!
    }

    /**
     * Casts the data to MDCamusBoard and lists each module's title; data of another type fails the
     * cast.
     */
    private fun titles(board: Any?) = (board as MDCamusBoard).getmModules().map { (it as MDCamusModule).getmTitle() }

    @Test
    fun menuIsDownloadedAndKeptForLookups() {
        MDCamusSDK.setUrlMenu("https://api.news.example/v1/menus/33")
        // Downloads the menu from the URL set above; findMenuItemByName then answers synchronously
        // from the kept copy, without await.
        val politics = await { MDCamusSDK.findMenuItemById("politica", it) }
        assertEquals("MDCamusMenuItem", politics.type)
        assertEquals("2", (politics.data as MDCamusMenuItem).getmUrl())
        assertEquals("podcast", MDCamusSDK.findMenuItemByName("Podcast").getmIdentifier())
        // An unknown identifier answers with type MDCamusError instead of throwing.
        assertEquals("MDCamusError", await { MDCamusSDK.findMenuItemById("nada", it) }.type)
    }

    @Test
    fun sectionBoardHasItsArticlesNewestFirstAndAnUnknownOneIsAnError() {
        val item = MDCamusMenuItem(JSONObject().put("identifier", "politica").put("tag", "mdAppPolitica").put("url", "2"))
        val board = await { MDCamusSDK.findBoardByMenuItem(item, it) }
        assertEquals(200, board.code)
        assertEquals(listOf("Aprueban la reforma electoral", "Presentan el presupuesto estatal", "Alcaldes piden más seguridad"), titles(board.data))
        // An unknown board id comes back with code 401 and an error type.
        val unknown = await { MDCamusSDK.findBoardById("999", true, it) }
        assertEquals(401, unknown.code)
        assertEquals("MDCamusError", unknown.type)
    }

    @Test
    fun articleByIdBySlugAndAnOpinionColumn() {
        val article = await { MDCamusSDK.findContentById(1001, it) }.data as MDCamusContent
        assertEquals("Aprueban la reforma electoral", article.getmHead().getmTitle())
        assertTrue(article.getmBody().contains("diez horas de debate"))
        // Handed on through a parcel, as to a screen made again, the story keeps what its screens and tags read
        val parcel = Parcel.obtain().apply { article.writeToParcel(this, 0); setDataPosition(0) }
        val copy = MDCamusContent.CREATOR.createFromParcel(parcel)
        // The first eight fields are checked against expected values and all eleven must equal the
        // parcelled copy's, so a field written and read in different orders shows up.
        val read = { c: MDCamusContent -> listOf(c.getmPlace(), c.getmAuthor(), c.getmSection(), c.getmEditor(), c.getmSubSection(), c.getmTypeContent(),
            c.getmImgSponsor(), c.getTags(), c.getmAuthors().toString(), c.getTagsMitevia()?.toString(), c.getmMoreViewModules()?.size) }
        assertEquals(listOf("Ciudad", "Ana López", "Política", "", "", "NWS", "", listOf("congreso")), read(article).take(8))
        assertEquals(read(article), read(copy))
        // A path rather than a number looks up a piece by slug; this one's head carries a column
        // with its title and author.
        val column = (await { MDCamusSDK.findContentById("/opinion/ana-lopez/la-reforma-que-falta", it) }.data as MDCamusContent).getmHead().getmColumn()
        assertEquals("Punto de vista", column.getmColumnTitle())
        assertEquals("Ana López", column.getmAuthor().getmName())
    }

    @Test
    fun minuteByMinuteFromTheWebViewAddress() {
        val minute = await { MDCamusSDK.findResponseByWebviewURL("mitevia.com", "https://api.news.example/cess/g2024", it) }.data
        assertTrue((minute as MDCamusContentMinute).getmBody().contains("Gol del Atlético."))
    }

    @Test
    fun searchBoardHoldsTheArticlesWithTheText() {
        val searchItem = await { MDCamusSDK.findMenuItemById("mdAppSearch", it) }.data as MDCamusMenuItem
        // Pairs the query text with the menu's search entry to make the item the board is fetched
        // for.
        val results = await { MDCamusSDK.findBoardByMenuItem(MDCamusMenuItem("presupuesto", searchItem), it) }
        assertEquals("MDCamusBoard", results.type)
        // The search board's own modules around the matches: the most viewed, a header and a box ad
        assertEquals(listOf("Más Vistas", "Resultados de búsqueda: presupuesto", "Presentan el presupuesto estatal", "Un presupuesto sin sorpresas", ""), titles(results.data))
    }

    @Test
    fun podcastProgramsWithTheirEpisodes() {
        val programs = (await { MDCamusSDK.getPodcast(it) }.data as MDCamusBoard).mdCamusPodcastModules
        assertEquals(listOf("La mañana", "Tiempo extra"), programs.map { it.getmTitle() })
        assertEquals("https://api.news.example/audio/e12.mp3", programs[0].episodesList[1].getmEnclouser().getmLink())
    }

    @Test
    fun oldAddressIsFollowedToTheArticle() {
        // The old path answers with the article at its new slug.
        val moved = await { MDCamusSDK.findContentById("/politica/reforma-electoral", it) }.data as MDCamusContent
        assertEquals("/politica/reforma-electoral-aprobada", moved.getmSlug())
    }

    @Test
    fun emptyDataIsAnsweredFromTheCache() {
        var calls = 0
        // Counts requests: the first reply has one item, every later one an empty data array.
        StandInServers.handle(ContentApiServer.API, "/test/cache") { exchange ->
            StandInServers.send(exchange, 200, if (calls++ == 0) """{"code":200,"data":[{"id":1}]}""" else """{"code":200,"data":[]}""")
        }
        val answers = (1..2).map {
            await { listener ->
                MDCamusDownloader.downloadResourceWithURL("https://api.news.example/test/cache", object : MDCamusDownloader.MDCamusDownloaderListener {
                    override fun downloadSucces(response: JSONObject) = listener.onSucces(MDCamusResponse.getResponseWithData(0, "", "", response))
                    override fun downloadError() {}
                }, false)
            }.data as JSONObject
        }
        // The server got both requests, yet the second answer still holds the first reply's item,
        // so empty data was answered from the cache.
        assertEquals(2, calls)
        assertEquals(1, answers[1].getJSONArray("data").length())
    }

    @Test
    fun offlineWithoutCacheIsCode460() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network and no cached copy of this URL, the answer is code 460 with a
        // no-connection message.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val answer = await { MDCamusSDK.findMoreView("https://www.news.example/nada.json", it) }
        assertEquals(460, answer.code)
        assertTrue(answer.data.toString().contains("No connection"))
    }
}
