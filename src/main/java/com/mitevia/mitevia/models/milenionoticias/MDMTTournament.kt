/*
 * Models one tournament, or one match, for the statistics screens by turning downloaded JSON into
 * tables, season lists and match fields. An object is built either from a JSON element, which sets
 * its identifier, league name, base URL and thumbnail at once, or from a game URL that only
 * updateGame uses. Each public update method downloads one address through findMore and parses the
 * reply inside the download callback. The parse is done by a private setter that reads the
 * response's data object and writes the shared fields, and only then is the caller's listener
 * told, so screens read the results through the getters. Inside every setter the configuration ids
 * are read first, because each table, round and season round built afterwards receives them.
 */
package com.mitevia.mitevia.models.milenionoticias

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.models.milenioestadisticas.MDMTTournamentRound
import com.mitevia.mitevia.models.milenioestadisticas.MDMTTournamentSeasonRound
import com.mitevia.mitevia.models.milenioestadisticas.MDMTTournamentStandings
import com.squareup.pollexor.Thumbor

import java.util.ArrayList
import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Both secondary constructors delegate here first, so every field starts at its declared default
 * before the JSON element or the game URL is applied.
 */
class MDMTTournament() {

    /**
     * id seccion: Id del torneo visible en la aplicación
     * seasonId: parámetro de Id de temporada
     * seasonRoundId: parámetro de Id de jornada de temporada de torneo
     * roundId: parámetro de Id de la ronda seleccionada
     * mLeagueName: Nombre de la liga en la aplicación
     */
    private var mIdentifier: String? = null

    /**
     * Filled from season-id by setTournamentConfig or from season by setGameConfig, and passed to
     * every standings table and round built after that.
     */
    private var mSeasonId: String? = null
    /**
     * Compared with each season-round identifier in setmSeasonRounds to locate
     * indexCurSeasonRound.
     */
    private var mSeasonRoundId: String? = null
    private var mSeasonRoundName: String? = null
    /**
     * Taken from the configuration round-id; it is also the id given to the fallback season round
     * when a response lists none.
     */
    private var mRoundId: String? = null

    /**
     * Set by the JSON constructor from league-name and handed to every season round built.
     */
    private var mLeagueName: String? = null

    /**
     * Url base para todas las peticiones del MDCamusdownloader de todo el torneo
     */
    private var mUrlBase: String? = null

    /**
     * Only updateGame reads this address; it stays null for objects built from JSON.
     */
    private var mUrlGame: String? = null

    /**
     * Kept only so setPropertiesWithJsonRaw can read it; no download writes it, so it keeps the
     * element passed to the constructor.
     */
    private var mJsonRaw: JSONObject? = null
    /**
     * Signed 100 by 100 thumbnail URL, built once by the JSON constructor.
     */
    private var mUrlThumbnail: String? = null

    /**
     * Lista de temporadas del torneo
     */
    private var mSeasons: ArrayList<MDMTTournamentStandings> = ArrayList()

    /**
     * Rounds cargados desde la sección round de las estadísticas
     */
    private var mRounds: ArrayList<MDMTTournamentRound>? = null

    /**
     * Null until the first parse that finds a data object; each such parse replaces it with a new
     * empty list before filling, so season rounds from an earlier response are dropped. In the
     * per-statistic setters, a response with a stats object leaves at least one entry, through the
     * fallback built from round-id.
     */
    private var mSeasonRounds: LinkedList<MDMTTournamentSeasonRound>? = null

    /**
     * Rebuilt at the end of every parse that finds a data object, from that object and the
     * configuration ids just read; set to null when the data object is missing.
     */
    private var mCurrentRound: MDMTTournamentRound? = null

    /**
     * Tablas de estadísticas del torneo por tipo (standings, scorers, passes...)
     */
    private var mStandings: MDMTTournamentStandings? = null

    /**
     * Each statistic table below is replaced only when its own section is in the response. A
     * response without that section, or without a data object, leaves the previous table in place,
     * since only mStandings and mCurrentRound are cleared on a missing data object.
     */
    private var mScorers: MDMTTournamentStandings? = null
    private var mTeamScorers: MDMTTournamentStandings? = null

    private var mPasses: MDMTTournamentStandings? = null

    private var mGoalkeeper: MDMTTournamentStandings? = null

    private var mExpelled: MDMTTournamentStandings? = null

    private var mExpelledByTeam: MDMTTournamentStandings? = null


    private var mAmonested: MDMTTournamentStandings? = null

    private var mAmonestedbyTeam: MDMTTournamentStandings? = null

    private var mDefense: MDMTTournamentStandings? = null

    private var mDefenseByTeam: MDMTTournamentStandings? = null

    /**
     * Datos del partido
     */
    private var mDate: String? = null
    /**
     * The match fields below are written only by setGameConfig, so they stay null until a game
     * download with a data object has been parsed.
     */
    private var mHomeTeamName: String? = null
    private var mHomeTeamLogo: String? = null
    private var mHomeTeamScore: String? = null
    private var mAwayTeamName: String? = null
    private var mAwayTeamLogo: String? = null
    private var mAwayTeamScore: String? = null
    private var mStatus: String? = null

    /**
     * Position, within the season-round values of the last response, of the entry whose identifier
     * equals mSeasonRoundId. Example: identifiers a, b, c with seasonRound-id b give 1. It starts
     * at 0 and is never reset, so with no match it keeps the value from an earlier response.
     */
    var indexCurSeasonRound: Int = 0


    /**
     * Base address of the image service that every logo and thumbnail URL is built against.
     */
    private val mThumborUrl: String = "https://images.sports.example/"
    /**
     * Pollexor signs each URL it builds with the key given here, and all image URLs in this class
     * go through this one instance.
     */
    private val mThumbor: Thumbor = Thumbor.create(
        mThumborUrl,
        "THUMBOR_SECURITY_KEY"
    )



    /**
     * Constructor que llena el objeto a partir de un elemento JSON
     */
    constructor(nJson: JSONObject) : this() {
        // Stored before parsing because setPropertiesWithJsonRaw reads the element from the field,
        // not from a parameter.
        mJsonRaw = nJson
        setPropertiesWithJsonRaw()
    }


    /**
     * Constructor que recibe la URL del juego con la que se obtiene su información
     */
    constructor(url: String?) : this() {
        // Only updateGame reads this URL; the JSON-derived fields, including mUrlBase, stay null
        // for objects built this way.
        mUrlGame = url
    }

    /**
     * Setea las propiedades del modelo de torneo con el JSON recibido.
     */
    private fun setPropertiesWithJsonRaw() {
        // Guards the nullable field; the JSON constructor stores a non-null element before calling
        // this.
        mJsonRaw?.let {
            // A non-empty league-id wins, otherwise id is used. Example: an element with id 12 and
            // no league-id gives 12, because optString returns an empty string for a missing key.
            mIdentifier = if (it.optString("league-id") != "") it.optString("league-id", "") else it.optString("id", "")
            mLeagueName = it.optString("league-name", "")
            // Every /latest/ endpoint used by the update methods is appended to this base. It is
            // built only here, so later changes to mIdentifier by setMXId or setGameConfig do not
            // alter it.
            mUrlBase = "https://api.sports.example/ws/$mIdentifier"
            // The CDN host prefix is removed from the image field so that Thumbor receives a path
            // relative to its own source. Without an image field, a competition image path is
            // formed from the identifier. The result is resized to 100 by 100 before the signed
            // URL is produced.
            mUrlThumbnail = mThumbor.buildImage(
                if (it.optString("image") != "") it.optString("image")!!.replace("https://cdn.sports.example/", "") else "images/competition_images/$mIdentifier.png"
            ).resize(100, 100).toUrl()
        }
    }

    /**
     * Downloads mUrlBase + "/latest/" + complement, so a complement X gives the path
     * <base>/latest/X. setScoresWithInfo parses the reply and fills mScorers and mTeamScorers
     * before the listener runs.
     */
    fun updateScores(
        nListener: MDCamusSDK.MDCamusResponseListener, complement: String
    ) {
        // The lambda is the response listener handed to findMore, so parsing happens inside the
        // download callback and the caller is told only after the fields are updated.
        findMore(mUrlBase + "/latest/" + complement) {
            setScoresWithInfo(it.data)
            // This calls the listener given to this call. It gets null, so results are read
            // through the getters.
            nListener.onSucces(null)
        }
    }

    /**
     * Same request shape as updateScores; setExpulsadosWithInfo parses the reply and fills
     * mExpelled and mExpelledByTeam when their sections are present.
     */
    fun updateExpulsado(
        nListener: MDCamusSDK.MDCamusResponseListener, complement: String
    ) {
        findMore(mUrlBase + "/latest/" + complement) {
            setExpulsadosWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Same request shape; setAmonestadoWithInfo parses the reply and fills mAmonested and
     * mAmonestedbyTeam.
     */
    fun updateAmonestado(
        nListener: MDCamusSDK.MDCamusResponseListener, complement: String
    ) {
        findMore(mUrlBase + "/latest/" + complement) {
            setAmonestadoWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Same request shape; setDefensaWithInfo parses the reply and fills mDefense and
     * mDefenseByTeam.
     */
    fun updateDefensa(
        nListener: MDCamusSDK.MDCamusResponseListener, complement: String
    ) {
        findMore(mUrlBase + "/latest/" + complement) {
            setDefensaWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Same request shape; setPorterosWithInfo parses the reply and fills mGoalkeeper.
     */
    fun updatePorteros(
        nListener: MDCamusSDK.MDCamusResponseListener, complement: String
    ) {
        findMore(mUrlBase + "/latest/" + complement) {
            setPorterosWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Same request shape; setPasesWithInfo parses the reply and fills mPasses.
     */
    fun updatePases(
        nListener: MDCamusSDK.MDCamusResponseListener, complement: String
    ) {
        findMore(mUrlBase + "/latest/" + complement) {
            setPasesWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Parses a goalkeeper response in this order: configuration first, then the season,
     * season-round and round lists from the goalkeeper section, then the goalkeeper table and the
     * current round. A value that is not a JSONObject changes nothing.
     */
    private fun setPorterosWithInfo(nJson: Any?) {
        var statsJson: JSONObject?
        if (nJson is JSONObject) {
            // Responses carry their payload under data. Without it the call clears mStandings and
            // mCurrentRound and returns, leaving every other table and list as it was.
            val leagueObject: JSONObject? = nJson.optJSONObject("data")
            //VALIDA ERROR DE SERVICIO
            if (leagueObject == null) {
                mStandings = null
                mCurrentRound = null
                return
            } else {
                // A fresh list is made before anything is parsed, so setmSeasonRounds appends to
                // an empty list and the fallback below can test for emptiness.
                mSeasonRounds = LinkedList<MDMTTournamentSeasonRound>()
                val configuration: JSONObject? = leagueObject.optJSONObject("configuration")
                if (configuration != null) {
                    // Configuration is read before any round or table is built, because their
                    // constructors receive mSeasonId, mSeasonRoundId, mSeasonRoundName and
                    // mRoundId as they stand at that moment.
                    setTournamentConfig(configuration)
                    // Overwrites the identifier from league-id. A configuration without that key
                    // leaves an empty identifier for the tables built below, while mUrlBase keeps
                    // the old one.
                    setMXId(configuration)
                }
                if (leagueObject.optJSONObject("stats") != null) {
                    statsJson = leagueObject.optJSONObject("stats")
                    // Only the goalkeeper section is searched for the season, seasonRound and
                    // round lists.
                    var seasonsJson: JSONObject? =
                        if (statsJson.has("goalkeeper")) statsJson.optJSONObject("goalkeeper") else null
                    if (seasonsJson != null) {
                        if (seasonsJson.has("season")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("season")
                            // The whole stats object is passed along, not just the goalkeeper
                            // section, and setmSeasons ignores the call once seasons are already
                            // stored.
                            setmSeasons(rounds?.optJSONArray("values"), statsJson)
                        }
                        if (seasonsJson.has("seasonRound")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("seasonRound")
                            setmSeasonRounds(rounds?.optJSONArray("values"))
                        }
                        if (seasonsJson.has("round")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("round")
                            setmRounds(rounds?.optJSONArray("values"))
                        }
                    }
                    // When the response held no season-round values, one entry is made whose id is
                    // the configuration round-id, so a response with stats never leaves the list
                    // empty past this point. updateContentWithJson then receives the goalkeeper
                    // section, which may be null.
                    if (mSeasonRounds!!.size < 1) {
                        val config = JSONObject()
                        try {
                            config.put("id", configuration?.optString("round-id", "") ?: "")
                        } catch (e: JSONException) {
                        }
                        mSeasonRounds!!.add(MDMTTournamentSeasonRound(config, mLeagueName))
                        mSeasonRounds!![0].updateContentWithJson(seasonsJson)
                    }
                    if (statsJson?.optJSONObject("goalkeeper") != null) {
                        mGoalkeeper = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "goalkeeper"
                        )
                        // The table is given the full response rather than the goalkeeper section,
                        // together with the type name passed to its constructor.
                        mGoalkeeper!!.setContentWithJSONObject(nJson)
                    }
                }
                // Built even when stats is missing, from the data object and the ids read from
                // configuration, and then filled from the full response.
                mCurrentRound =
                    MDMTTournamentRound(
                        leagueObject,
                        mIdentifier,
                        mSeasonRoundId,
                        mSeasonRoundName,
                        mSeasonId,
                        mRoundId
                    )
                mCurrentRound!!.setRoundContentWihtJSONObject(nJson)
            }
        }
    }

    /**
     * Same sequence as setPorterosWithInfo, but the season lists and the table come from the
     * passes section, filling mPasses.
     */
    private fun setPasesWithInfo(nJson: Any?) {
        var statsJson: JSONObject?
        if (nJson is JSONObject) {
            val leagueObject: JSONObject? = nJson.optJSONObject("data")
            //VALIDA ERROR DE SERVICIO
            if (leagueObject == null) {
                mStandings = null
                mCurrentRound = null
                return
            } else {
                mSeasonRounds = LinkedList<MDMTTournamentSeasonRound>()
                val configuration: JSONObject? = leagueObject.optJSONObject("configuration")
                if (configuration != null) {
                    setTournamentConfig(configuration)
                    setMXId(configuration)
                }
                if (leagueObject.optJSONObject("stats") != null) {
                    statsJson = leagueObject.optJSONObject("stats")
                    // Without a passes section none of the three lists is built, and only the
                    // round-id fallback below fills mSeasonRounds.
                    var seasonsJson: JSONObject? =
                        if (statsJson.has("passes")) statsJson.optJSONObject("passes") else null
                    if (seasonsJson != null) {
                        if (seasonsJson.has("season")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("season")
                            setmSeasons(rounds?.optJSONArray("values"), statsJson)
                        }
                        if (seasonsJson.has("seasonRound")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("seasonRound")
                            setmSeasonRounds(rounds?.optJSONArray("values"))
                        }
                        if (seasonsJson.has("round")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("round")
                            setmRounds(rounds?.optJSONArray("values"))
                        }
                    }
                    // Fallback entry: with a configuration round-id r, the list ends as a single
                    // season round whose id is r; with no configuration object its id is an empty
                    // string.
                    if (mSeasonRounds!!.size < 1) {
                        val config = JSONObject()
                        try {
                            config.put("id", configuration?.optString("round-id", "") ?: "")
                        } catch (e: JSONException) {
                        }
                        mSeasonRounds!!.add(MDMTTournamentSeasonRound(config, mLeagueName))
                        mSeasonRounds!![0].updateContentWithJson(seasonsJson)
                    }
                    if (statsJson?.optJSONObject("passes") != null) {
                        mPasses = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "passes"
                        )
                        mPasses!!.setContentWithJSONObject(nJson)
                    }
                }
                mCurrentRound =
                    MDMTTournamentRound(
                        leagueObject,
                        mIdentifier,
                        mSeasonRoundId,
                        mSeasonRoundName,
                        mSeasonId,
                        mRoundId
                    )
                mCurrentRound!!.setRoundContentWihtJSONObject(nJson)
            }
        }
    }

    /**
     * Parses a scorers response. Unlike the single-section setters, two sections may arrive, and
     * each table is built from the full response when its section is present.
     */
    private fun setScoresWithInfo(nJson: Any?) {
        var statsJson: JSONObject?
        if (nJson is JSONObject) {
            val leagueObject: JSONObject? = nJson.optJSONObject("data")
            //VALIDA ERROR DE SERVICIO
            if (leagueObject == null) {
                mStandings = null
                mCurrentRound = null
                return
            } else {
                mSeasonRounds = LinkedList<MDMTTournamentSeasonRound>()
                val configuration: JSONObject? = leagueObject.optJSONObject("configuration")
                if (configuration != null) {
                    setTournamentConfig(configuration)
                    setMXId(configuration)
                }
                if (leagueObject.optJSONObject("stats") != null) {
                    statsJson = leagueObject.optJSONObject("stats")
                    var seasonsJson: JSONObject? =
                        if (statsJson.has("scorers")) statsJson.optJSONObject("scorers") else null
                    // When scorers-by-team exists it replaces scorers as the source of the season
                    // lists. Example: stats holding both sections reads seasons from
                    // scorers-by-team, while stats holding only scorers reads them from scorers.
                    if (statsJson.has("scorers-by-team")) seasonsJson =
                        statsJson.optJSONObject("scorers-by-team")
                    if (seasonsJson != null) {
                        if (seasonsJson.has("season")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("season")
                            setmSeasons(rounds?.optJSONArray("values"), statsJson)
                        }
                        if (seasonsJson.has("seasonRound")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("seasonRound")
                            setmSeasonRounds(rounds?.optJSONArray("values"))
                        }
                        if (seasonsJson.has("round")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("round")
                            setmRounds(rounds?.optJSONArray("values"))
                        }
                    }
                    if (mSeasonRounds!!.size < 1) {
                        val config = JSONObject()
                        try {
                            config.put("id", configuration?.optString("round-id", "") ?: "")
                        } catch (e: JSONException) {
                        }
                        mSeasonRounds!!.add(MDMTTournamentSeasonRound(config, mLeagueName))
                        mSeasonRounds!![0].updateContentWithJson(seasonsJson)
                    }
                    // The two tables are rebuilt independently, so a response with only one of the
                    // sections leaves the other table from an earlier response.
                    if (statsJson?.optJSONObject("scorers") != null) {
                        mScorers = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "scorers"
                        )
                        mScorers!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("scorers-by-team") != null) {
                        mTeamScorers = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "scorers-by-team"
                        )
                        mTeamScorers!!.setContentWithJSONObject(nJson)
                    }
                }
                mCurrentRound =
                    MDMTTournamentRound(
                        leagueObject,
                        mIdentifier,
                        mSeasonRoundId,
                        mSeasonRoundName,
                        mSeasonId,
                        mRoundId
                    )
                mCurrentRound!!.setRoundContentWihtJSONObject(nJson)
            }
        }
    }

    /**
     * Parses an expulsions response with the same two-section rule as setScoresWithInfo, using
     * expelled and expelled-by-team.
     */
    private fun setExpulsadosWithInfo(nJson: Any?) {
        var statsJson: JSONObject?
        if (nJson is JSONObject) {
            val leagueObject: JSONObject? = nJson.optJSONObject("data")
            //VALIDA ERROR DE SERVICIO
            if (leagueObject == null) {
                mStandings = null
                mCurrentRound = null
                return
            } else {
                mSeasonRounds = LinkedList<MDMTTournamentSeasonRound>()
                val configuration: JSONObject? = leagueObject.optJSONObject("configuration")
                if (configuration != null) {
                    setTournamentConfig(configuration)
                    setMXId(configuration)
                }
                if (leagueObject.optJSONObject("stats") != null) {
                    statsJson = leagueObject.optJSONObject("stats")
                    var seasonsJson: JSONObject? =
                        if (statsJson.has("expelled")) statsJson.optJSONObject("expelled") else null
                    // The by-team section takes over as the season-list source whenever its key
                    // exists. If that key holds something other than an object, seasonsJson
                    // becomes null even when expelled is present, and only the fallback fills
                    // mSeasonRounds.
                    if (statsJson.has("expelled-by-team")) seasonsJson =
                        statsJson.optJSONObject("expelled-by-team")
                    if (seasonsJson != null) {
                        if (seasonsJson.has("season")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("season")
                            setmSeasons(rounds?.optJSONArray("values"), statsJson)
                        }
                        if (seasonsJson.has("seasonRound")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("seasonRound")
                            setmSeasonRounds(rounds?.optJSONArray("values"))
                        }
                        if (seasonsJson.has("round")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("round")
                            setmRounds(rounds?.optJSONArray("values"))
                        }
                    }
                    if (mSeasonRounds!!.size < 1) {
                        val config = JSONObject()
                        try {
                            config.put("id", configuration?.optString("round-id", "") ?: "")
                        } catch (e: JSONException) {
                        }
                        mSeasonRounds!!.add(MDMTTournamentSeasonRound(config, mLeagueName))
                        mSeasonRounds!![0].updateContentWithJson(seasonsJson)
                    }
                    if (statsJson?.optJSONObject("expelled") != null) {
                        mExpelled = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "expelled"
                        )
                        mExpelled!!.setContentWithJSONObject(nJson)
                    }
                    // Built from the full response, independently of the expelled table above.
                    if (statsJson?.optJSONObject("expelled-by-team") != null) {
                        mExpelledByTeam = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "expelled-by-team"
                        )
                        mExpelledByTeam!!.setContentWithJSONObject(nJson)
                    }
                }
                mCurrentRound =
                    MDMTTournamentRound(
                        leagueObject,
                        mIdentifier,
                        mSeasonRoundId,
                        mSeasonRoundName,
                        mSeasonId,
                        mRoundId
                    )
                mCurrentRound!!.setRoundContentWihtJSONObject(nJson)
            }
        }
    }

    /**
     * Same flow as setExpulsadosWithInfo, for amonested and amonested-by-team, filling mAmonested
     * and mAmonestedbyTeam.
     */
    private fun setAmonestadoWithInfo(nJson: Any?) {
        var statsJson: JSONObject?
        if (nJson is JSONObject) {
            val leagueObject: JSONObject? = nJson.optJSONObject("data")
            //VALIDA ERROR DE SERVICIO
            if (leagueObject == null) {
                mStandings = null
                mCurrentRound = null
                return
            } else {
                mSeasonRounds = LinkedList<MDMTTournamentSeasonRound>()
                val configuration: JSONObject? = leagueObject.optJSONObject("configuration")
                if (configuration != null) {
                    setTournamentConfig(configuration)
                    setMXId(configuration)
                }
                if (leagueObject.optJSONObject("stats") != null) {
                    statsJson = leagueObject.optJSONObject("stats")
                    var seasonsJson: JSONObject? =
                        if (statsJson.has("amonested")) statsJson.optJSONObject("amonested") else null
                    // As in the other two-section setters, the by-team section wins as the
                    // season-list source when its key is present.
                    if (statsJson.has("amonested-by-team")) seasonsJson =
                        statsJson.optJSONObject("amonested-by-team")
                    if (seasonsJson != null) {
                        if (seasonsJson.has("season")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("season")
                            setmSeasons(rounds?.optJSONArray("values"), statsJson)
                        }
                        if (seasonsJson.has("seasonRound")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("seasonRound")
                            setmSeasonRounds(rounds?.optJSONArray("values"))
                        }
                        if (seasonsJson.has("round")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("round")
                            setmRounds(rounds?.optJSONArray("values"))
                        }
                    }
                    if (mSeasonRounds!!.size < 1) {
                        val config = JSONObject()
                        try {
                            config.put("id", configuration?.optString("round-id", "") ?: "")
                        } catch (e: JSONException) {
                        }
                        mSeasonRounds!!.add(MDMTTournamentSeasonRound(config, mLeagueName))
                        mSeasonRounds!![0].updateContentWithJson(seasonsJson)
                    }
                    if (statsJson?.optJSONObject("amonested") != null) {
                        mAmonested = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "amonested"
                        )
                        mAmonested!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("amonested-by-team") != null) {
                        mAmonestedbyTeam = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "amonested-by-team"
                        )
                        mAmonestedbyTeam!!.setContentWithJSONObject(nJson)
                    }
                }
                mCurrentRound =
                    MDMTTournamentRound(
                        leagueObject,
                        mIdentifier,
                        mSeasonRoundId,
                        mSeasonRoundName,
                        mSeasonId,
                        mRoundId
                    )
                mCurrentRound!!.setRoundContentWihtJSONObject(nJson)
            }
        }
    }

    /**
     * Same flow for defense and defense-by-team, filling mDefense and mDefenseByTeam.
     */
    private fun setDefensaWithInfo(nJson: Any?) {
        var statsJson: JSONObject?
        if (nJson is JSONObject) {
            val leagueObject: JSONObject? = nJson.optJSONObject("data")
            //VALIDA ERROR DE SERVICIO
            if (leagueObject == null) {
                mStandings = null
                mCurrentRound = null
                return
            } else {
                mSeasonRounds = LinkedList<MDMTTournamentSeasonRound>()
                val configuration: JSONObject? = leagueObject.optJSONObject("configuration")
                if (configuration != null) {
                    setTournamentConfig(configuration)
                    setMXId(configuration)
                }
                if (leagueObject.optJSONObject("stats") != null) {
                    statsJson = leagueObject.optJSONObject("stats")
                    var seasonsJson: JSONObject? =
                        if (statsJson.has("defense")) statsJson.optJSONObject("defense") else null
                    // The defense-by-team key, when present, overrides defense as the section read
                    // for seasons and rounds.
                    if (statsJson.has("defense-by-team")) seasonsJson =
                        statsJson.optJSONObject("defense-by-team")
                    if (seasonsJson != null) {
                        if (seasonsJson.has("season")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("season")
                            setmSeasons(rounds?.optJSONArray("values"), statsJson)
                        }
                        if (seasonsJson.has("seasonRound")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("seasonRound")
                            setmSeasonRounds(rounds?.optJSONArray("values"))
                        }
                        if (seasonsJson.has("round")) {
                            val rounds: JSONObject? = seasonsJson.optJSONObject("round")
                            setmRounds(rounds?.optJSONArray("values"))
                        }
                    }
                    if (mSeasonRounds!!.size < 1) {
                        val config = JSONObject()
                        try {
                            config.put("id", configuration?.optString("round-id", "") ?: "")
                        } catch (e: JSONException) {
                        }
                        mSeasonRounds!!.add(MDMTTournamentSeasonRound(config, mLeagueName))
                        mSeasonRounds!![0].updateContentWithJson(seasonsJson)
                    }
                    if (statsJson?.optJSONObject("defense") != null) {
                        mDefense = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "defense"
                        )
                        mDefense!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("defense-by-team") != null) {
                        mDefenseByTeam = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "defense-by-team"
                        )
                        mDefenseByTeam!!.setContentWithJSONObject(nJson)
                    }
                }
                mCurrentRound =
                    MDMTTournamentRound(
                        leagueObject,
                        mIdentifier,
                        mSeasonRoundId,
                        mSeasonRoundName,
                        mSeasonId,
                        mRoundId
                    )
                mCurrentRound!!.setRoundContentWihtJSONObject(nJson)
            }
        }
    }


    /**
     * Actualiza la información del juego con su URL
     */
    fun updateGame(nListener: MDCamusSDK.MDCamusResponseListener) {
        // Uses the address from the URL constructor instead of mUrlBase. setGameWithInfo fills the
        // match fields and overwrites mIdentifier and mSeasonId.
        findMore(url = mUrlGame ) {
            setGameWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Actualiza el standing con la última información del torneo.
     */
    fun updateLatestStanding(nListener: MDCamusSDK.MDCamusResponseListener) {
        // The standings endpoint goes through the same parser as the calendar, so one response may
        // refresh standings and any other statistic table it contains.
        findMore(mUrlBase + "/latest/standings") {
            setCalendarWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Actualiza el calendario con la última información del torneo.
     */
    fun updateCalendarForced(
        nListener: MDCamusSDK.MDCamusResponseListener
    ) {
        // Fetches the latest calendars. Parsing follows the calendar path, so calendars takes
        // first place when choosing the section for the season lists.
        findMore(mUrlBase + "/latest/calendars") {
            setCalendarWithInfo(it.data)
            nListener.onSucces(null)
        }
    }

    /**
     * Actualiza el calendario con la url del combo seleccionado.
     */
    fun updateComboSelected(
        urlCombo: String, nListener: MDCamusSDK.MDCamusResponseListener
    ) {
        // urlCombo is used whole, without mUrlBase, so the caller supplies the full address of the
        // selected combo entry.
        findMore(urlCombo) {
            setCalendarWithInfo(it.data)
            nListener.onSucces(null)
        }
    }


    /**
     * Llena calendario, standings y estadísticas con la respuesta del servicio
     */
    private fun setCalendarWithInfo(nJson: Any?) {
        var statsJson: JSONObject?
        if (nJson is JSONObject) {

            // General parser shared by the standings, calendar and combo downloads. On a missing
            // data object it clears mStandings and mCurrentRound and returns.
            val leagueObject: JSONObject? = nJson.optJSONObject("data")

            if (leagueObject == null) {
                mStandings = null
                mCurrentRound = null
                return
            } else {
                mSeasonRounds = LinkedList<MDMTTournamentSeasonRound>()
                val configuration: JSONObject? = leagueObject.optJSONObject("configuration")
                if (configuration != null) {
                    setTournamentConfig(configuration)
                    setMXId(configuration)
                }

                if (leagueObject.optJSONObject("stats") != null) {
                    statsJson = leagueObject.optJSONObject("stats")

                    // The season lists and the round-id fallback are handled only when calendars,
                    // standings, passes or goalkeeper is an object in stats. Otherwise
                    // mSeasonRounds stays empty for this response.
                    if (statsJson?.optJSONObject("calendars") != null || statsJson?.optJSONObject("standings") != null || statsJson?.optJSONObject(
                            "passes"
                        ) != null || statsJson?.optJSONObject("goalkeeper") != null
                    ) {
                        // Se toma la primera sección disponible en este orden
                        val seasonsJson: JSONObject? = when {
                            // Example: stats with standings and goalkeeper takes its seasons from
                            // standings; when calendars is present, calendars is used whatever
                            // else is there.
                            statsJson.has("calendars") -> statsJson.optJSONObject("calendars")
                            statsJson.has("standings") -> statsJson.optJSONObject("standings")
                            statsJson.has("passes") -> statsJson.optJSONObject("passes")
                            statsJson.has("goalkeeper") -> statsJson.optJSONObject("goalkeeper")
                            statsJson.has("expelled") -> statsJson.optJSONObject("expelled")
                            statsJson.has("defense") -> statsJson.optJSONObject("defense")
                            statsJson.has("amonested") -> statsJson.optJSONObject("amonested")
                            statsJson.has("amonested-by-team") -> statsJson.optJSONObject("amonested-by-team")
                            statsJson.has("expelled-by-team") -> statsJson.optJSONObject("expelled-by-team")
                            statsJson.has("defense-by-team") -> statsJson.optJSONObject("defense-by-team")
                            else -> null
                        }

                        if (seasonsJson != null) {
                            if (seasonsJson.has("season")) {
                                val rounds: JSONObject? = seasonsJson.optJSONObject("season")
                                setmSeasons(rounds?.optJSONArray("values"), statsJson)
                            }

                            if (seasonsJson.has("seasonRound")) {
                                val rounds: JSONObject? = seasonsJson.optJSONObject("seasonRound")
                                setmSeasonRounds(rounds?.optJSONArray("values"))
                            }
                            if (seasonsJson.has("round")) {
                                val rounds: JSONObject? = seasonsJson.optJSONObject("round")
                                setmRounds(rounds?.optJSONArray("values"))
                            }
                        }


                        //En caso de que la lista de jornadas no exista, se crea una con el round-id de la configuración
                        if (mSeasonRounds!!.size < 1) {
                            val config = JSONObject()
                            try {
                                config.put("id", configuration?.optString("round-id", "") ?: "")
                            } catch (e: JSONException) {
                            }
                            mSeasonRounds!!.add(MDMTTournamentSeasonRound(config, mLeagueName))
                            // The fallback entry is filled from the section chosen above, which is
                            // null when the chosen key holds no object.
                            mSeasonRounds!![0].updateContentWithJson(seasonsJson)
                        }
                    }
                    // Unlike the per-statistic setters, every table type is checked here. Each
                    // table is rebuilt from the full response only when its section is an object,
                    // and missing sections keep their earlier tables.
                    if (statsJson?.optJSONObject("standings") != null) {
                        mStandings = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "standings"
                        )
                        mStandings!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("scorers") != null) {
                        mScorers = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "scorers"
                        )
                        mScorers!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("scorers-by-team") != null) {
                        mTeamScorers = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "scorers-by-team"
                        )
                        mTeamScorers!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("passes") != null) {
                        mPasses = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "passes"
                        )
                        mPasses!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("goalkeeper") != null) {
                        mGoalkeeper = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "goalkeeper"
                        )
                        mGoalkeeper!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("expelled") != null) {
                        mExpelled = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "expelled"
                        )
                        mExpelled!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("amonested") != null) {
                        mAmonested = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "amonested"
                        )
                        mAmonested!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("defense") != null) {
                        mDefense = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "defense"
                        )
                        mDefense!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("amonested-by-team") != null) {
                        mAmonestedbyTeam = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "amonested-by-team"
                        )
                        mAmonestedbyTeam!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("expelled-by-team") != null) {
                        mExpelledByTeam = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "expelled-by-team"
                        )
                        mExpelledByTeam!!.setContentWithJSONObject(nJson)
                    }
                    if (statsJson?.optJSONObject("defense-by-team") != null) {
                        mDefenseByTeam = MDMTTournamentStandings(
                            mIdentifier,
                            mSeasonId,
                            "defense-by-team"
                        )
                        mDefenseByTeam!!.setContentWithJSONObject(nJson)
                    }
                }

                // The current round is rebuilt whether or not stats was present, using the ids
                // from this response's configuration.
                mCurrentRound =
                    MDMTTournamentRound(
                        leagueObject,
                        mIdentifier,
                        mSeasonRoundId,
                        mSeasonRoundName,
                        mSeasonId,
                        mRoundId
                    )
                mCurrentRound!!.setRoundContentWihtJSONObject(nJson)
            }
        }
    }


    /**
     * Asigna el id de la liga desde el objeto configuration
     */
    private fun setMXId(
        configJson: JSONObject
    ) {
        // Example: a configuration with league-id 5 sets the identifier to 5; without the key it
        // becomes an empty string.
        mIdentifier = configJson.optString("league-id", "")
    }

    /**
     * Llena la configuración del torneo desde el objeto configuration
     */
    private fun setTournamentConfig(
        configJson: JSONObject
    ) {
        // Missing keys become empty strings. These values feed every table, round and season round
        // built after this call.
        mSeasonId = configJson.optString("season-id", "")
        mSeasonRoundId = configJson.optString("seasonRound-id", "")
        mSeasonRoundName = configJson.optString("seasonRound-name", "")
        mRoundId = configJson.optString("round-id", "")
        // The league name is taken from league-label only while it equals an empty string, so a
        // name set by the JSON constructor is kept.
        if (mLeagueName == "") mLeagueName = configJson.optString("league-label")
    }




    /**
     * Llena la lista de temporadas solo si aún está vacía; se omiten las que no tienen competition.
     */
    private fun setmSeasons(
        nJson: JSONArray?,
        nStats: JSONObject
    ) {

        // Seasons are loaded from the first response that carries season values and are kept
        // afterwards, because later calls skip this block once the list is not empty. A response
        // whose values all lack a competition leaves the list empty, so the next response is
        // tried.
        if (nJson != null && mSeasons.isEmpty()) {

            mSeasons = ArrayList()
            var league: MDMTTournamentStandings
            var i = 0
            val l = nJson.length()
            while (i < l) {
                // Example: values with competitions A, empty and B give two seasons, A and B, in
                // that order.
                val competitionName = nJson.optJSONObject(i).optString("competition")
                if (competitionName != null && competitionName.length != 0) {
                    // Each season gets its own entry plus the whole stats object.
                    league = MDMTTournamentStandings(nJson.optJSONObject(i), nStats)
                    mSeasons.add(league)
                }
                i++
            }
        }
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    fun getmSeasons(): ArrayList<MDMTTournamentStandings> {
        return mSeasons
    }

    /**
     * Appends to mSeasonRounds, which every caller has just replaced with an empty list. It must
     * not run before that, because the list is read with !!.
     */
    private fun setmSeasonRounds(nJson: JSONArray?) {
        if (nJson != null) {

            var seasonRound: MDMTTournamentSeasonRound
            var i = 0
            val l = nJson.length()

            while (i < l) {
                seasonRound = MDMTTournamentSeasonRound(nJson.optJSONObject(i), mLeagueName)
                // A match records this position as the current season round; if several entries
                // share the id, the last one wins.
                if (seasonRound.getmIdentifier().equals(mSeasonRoundId)) {
                    indexCurSeasonRound = i
                }
                mSeasonRounds!!.add(seasonRound)
                i++
            }

        }
    }

    fun getmStandings(): MDMTTournamentStandings? {
        return mStandings
    }

    fun getmScorers(): MDMTTournamentStandings? {
        return mScorers
    }

    fun getmPasses(): MDMTTournamentStandings? {
        return mPasses
    }

    fun getmGoalkeeper(): MDMTTournamentStandings? {
        return mGoalkeeper
    }

    fun getmDefense(): MDMTTournamentStandings? {
        return mDefense
    }

    fun getmAmonestedbyTeam(): MDMTTournamentStandings? {
        return mAmonestedbyTeam
    }

    fun getmExpelledByTeam(): MDMTTournamentStandings? {
        return mExpelledByTeam
    }

    fun getmDefenseByTeam(): MDMTTournamentStandings? {
        return mDefenseByTeam
    }

    fun getmAmonested(): MDMTTournamentStandings? {
        return mAmonested
    }

    fun getmExpelled(): MDMTTournamentStandings? {
        return mExpelled
    }

    fun getmTeamScorers(): MDMTTournamentStandings? {
        return mTeamScorers
    }

    /**
     * Null before the first parse that finds a data object.
     */
    fun getmSeasonRounds(): LinkedList<MDMTTournamentSeasonRound>? {
        return mSeasonRounds
    }

    /**
     * Replaces the round list whenever values are present. Each round is built with the
     * configuration ids read earlier in the same parse.
     */
    private fun setmRounds(nJson: JSONArray?) {
        if (nJson != null) {
            mRounds = ArrayList()
            var round: MDMTTournamentRound
            var i = 0
            val l = nJson.length()
            while (i < l) {
                round = MDMTTournamentRound(
                    nJson.optJSONObject(i),
                    mIdentifier,
                    mSeasonRoundId,
                    mSeasonRoundName,
                    mSeasonId,
                    mRoundId
                )
                mRounds!!.add(round)
                i++
            }
        }
    }

    fun getmRounds(): ArrayList<MDMTTournamentRound>? {
        return mRounds
    }

    fun getmCurrentTournamentRound(): MDMTTournamentRound? {
        return mCurrentRound
    }

    fun getmRoundId(): String? {
        return mRoundId
    }

    /**
     * After a parse this holds league-id from configuration or competition_id from a game, which
     * may differ from the identifier inside mUrlBase.
     */
    fun getmIdentifier(): String? {
        return mIdentifier
    }

    fun getmLeagueName(): String? {
        return mLeagueName
    }

    /**
     * Null for objects built from a game URL or with no arguments.
     */
    fun getmUrlBase(): String? {
        return mUrlBase
    }


    /**
     * Llena la información del juego con el JSON
     */
    private fun setGameWithInfo(nJson: Any?) {
        // Anything other than a JSONObject that holds a data object leaves all fields unchanged.
        if (nJson is JSONObject) {
            val gameObject: JSONObject? = nJson.optJSONObject("data")
            if (gameObject != null) setGameConfig(gameObject)
        }
    }


    /**
     * Llena los datos del partido desde el objeto data
     */
    private fun setGameConfig(
        configJson: JSONObject
    ) {
        // The game's competition and season are stored in the tournament's own identifier and
        // season fields, so getmIdentifier and getmSeason report them for a game.
        mIdentifier = configJson.optString("competition_id", "")
        mSeasonId = configJson.optString("season", "")

        mHomeTeamName = configJson.optString("home_team_name", "")
        // Logos have the CDN host prefix removed and are rebuilt through Thumbor, without the 100
        // by 100 resize applied to the tournament thumbnail.
        mHomeTeamLogo = mThumbor.buildImage(
            configJson.optString("home_team_logo", "").replace("https://cdn.sports.example/", "")
        ).toString()
        mHomeTeamScore = configJson.optString("home_team_score", "")

        mAwayTeamName = configJson.optString("away_team_name", "")
        mAwayTeamLogo = mThumbor.buildImage(
            configJson.optString("away_team_logo", "").replace("https://cdn.sports.example/", "")
        ).toString()
        mAwayTeamScore = configJson.optString("away_team_score", "")

        // Date and status are kept as the raw strings from the response.
        mDate = configJson.optString("match_date", "")
        mStatus = configJson.optString("match_status", "")

    }

    fun getHomeTeamName(): String? {
        return mHomeTeamName
    }

    fun getHomeTeamLogo(): String? {
        return mHomeTeamLogo
    }

    fun getHomeTeamScore(): String? {
        return mHomeTeamScore
    }

    fun getAwayTeamName(): String? {
        return mAwayTeamName
    }

    fun getAwayTeamLogo(): String? {
        return mAwayTeamLogo
    }

    fun getAwayTeamScore(): String? {
        return mAwayTeamScore
    }

    fun getDate(): String? {
        return mDate
    }

    fun getmStatus(): String? {
        return mStatus
    }

    /**
     * Returns mSeasonId, which holds either the configuration season-id or a game's season,
     * whichever was parsed last.
     */
    fun getmSeason(): String? {
        return mSeasonId
    }


    /**
     * Each call gets its own callback, which receives the downloaded JSON as data (status 200), or
     * no data after a download error; MDMTTournamentStandings.findMore does the download.
     */
    private fun findMore(
        url: String?, nListener: MDCamusSDK.MDCamusResponseListener
    ) {
        // The url is passed on as given, so a null mUrlGame, as on objects built from JSON,
        // reaches the download unchanged.
        MDMTTournamentStandings.findMore(url, nListener)
    }

}
