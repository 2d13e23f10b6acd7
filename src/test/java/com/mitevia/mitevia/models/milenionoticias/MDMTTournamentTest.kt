/*
 * Drives MDMTTournament against the local SportsServer. It checks the latest standings, the
 * standings of an earlier round reached by building its URL from a season, the scorers list, two
 * updates running at once, the round's calendar, and one match. Each update takes an
 * MDCamusResponseListener and fills the tournament's fields before calling it, so the helper waits
 * for that call and the test then reads the getters.
 */
package com.mitevia.mitevia.models.milenionoticias

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusNewsMatch
import com.mitevia.mitevia.awaitMain
import com.mitevia.stubs.SportsServer

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MDMTTournamentTest {

    private lateinit var league: MDMTTournament

    @Before
    fun setUp() {
        SportsServer.start()
        MDCamusSDK.setmContext(RuntimeEnvironment.getApplication())
        // A new tournament with id "12" is built for each test, so state filled by one test does
        // not carry into the next.
        league = MDMTTournament(JSONObject().put("id", "12"))
    }

    /** Runs one of the tournament's updates and waits for its answer. */
    private fun update(request: (MDCamusSDK.MDCamusResponseListener) -> Unit) {
        var done = false
        request(MDCamusSDK.MDCamusResponseListener { done = true })
        awaitMain { done }
        // Fails if the listener was not called before awaitMain gave up.
        assertEquals(true, done)
    }

    /**
     * Each standing row is a JSONObject; the helper pairs team.name with pts, and rows!! fails if
     * the standings were never filled.
     */
    private fun teams(rows: List<Any>?) = rows!!.map { (it as JSONObject).getJSONObject("team").getString("name") to it.getInt("pts") }

    @Test
    fun standingsOfTheLatestRoundAndOfAnEarlierOneChosenInTheCombo() {
        // Besides the table, this update fills the seasons in the order 2023, 2024 and sets the
        // latest round id to "302".
        update { league.updateLatestStanding(it) }
        assertEquals(listOf("Lobos" to 4, "Toros" to 3, "Halcones" to 3, "Pumas" to 1), teams(league.getmStandings()!!.getmStandingRows()))
        assertEquals(listOf("2023", "2024"), league.getmSeasons().map { it.getmSeason() })
        assertEquals("302", league.getmRoundId())

        // replaceAfterLast swaps the last path segment of the base URL for the identifier of the
        // 2024 season, then "/2024/standings/301" is appended to ask for the round before 302.
        val firstRound = league.getmUrlBase()!!.replaceAfterLast("/", league.getmSeasons()[1].getmIdentifier()!!) + "/2024/standings/301"
        update { league.updateComboSelected(firstRound, it) }
        // Round 301 gives a different order and points, so the standings were replaced, not kept
        // from 302.
        assertEquals(listOf("Toros" to 3, "Lobos" to 1, "Pumas" to 1, "Halcones" to 0), teams(league.getmStandings()!!.getmStandingRows()))
    }

    @Test
    fun scorersAreCountedFromTheMatchesPlayed() {
        update { league.updateScores(it, "scorers") }
        val rows = league.getmScorers()!!.getmStandingRows()!!.map { it as JSONObject }
        assertEquals(listOf("Iván Soto" to 3, "Luis Mora" to 2, "Omar Ríos" to 2, "Hugo Vela" to 1, "Saúl Lara" to 1),
            rows.map { it.getJSONObject("player").getString("name") to it.getInt("total_goals") })
        // Rows also carry "posicion", the rank as text, starting at "1".
        assertEquals("1", rows[0].getString("posicion"))

        // Two updates under way at once each answer their own caller
        var answers = listOf(0, 0)
        league.updateScores({ answers = listOf(answers[0] + 1, answers[1]) }, "scorers")
        league.updatePases({ answers = listOf(answers[0], answers[1] + 1) }, "passes")
        // Waits for both answers, whichever order they come in.
        awaitMain { answers.sum() == 2 }
        assertEquals(listOf(1, 1), answers)
    }

    @Test
    fun calendarOfTheRoundAndAMatchOfIt() {
        update { league.updateCalendarForced(it) }
        val matches = league.getmCurrentTournamentRound()!!.getmMatchesList()!!.map { it as MDCamusNewsMatch }
        // The current round holds matches 5003 and 5004, in that order.
        assertEquals(listOf("5003", "5004"), matches.map { it.getmId() })

        // A tournament can also be built from a game URL; here it points at the round's second
        // match, 5004.
        val game = MDMTTournament("https://sports-api.example/ws/game/5004")
        update { game.updateGame(it) }
        // Scores come back as strings, and the status reads "FullTime".
        assertEquals(listOf("Lobos", "2", "Toros", "1", "FullTime"),
            listOf(game.getHomeTeamName(), game.getHomeTeamScore(), game.getAwayTeamName(), game.getAwayTeamScore(), game.getmStatus()))
    }
}
