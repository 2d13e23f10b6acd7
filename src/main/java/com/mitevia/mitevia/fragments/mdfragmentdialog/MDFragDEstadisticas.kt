/*
 * Shows a tournament's standings in a dialog, with one spinner for the season and one for the
 * round. The caller passes the tournament id, the league title and optionally a sponsor through
 * setFullData or setBasicData before the view is created. onViewCreated builds an MDMTTournament
 * from that id, loads the latest standings and then fills both spinners and the table, or shows
 * the not-found frame. A change in either spinner goes to onItemSelected, which builds a standings
 * URL from the chosen season and round, reloads it and redraws the table. prevTemp is shared
 * between these paths and records which season the round spinner currently lists.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusSponsor
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterTablaGeneral
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament

import org.json.JSONObject

/**
 * Both spinners use this one listener and `parent` is never checked, so a change in either spinner
 * goes through the same reload path.
 */
class MDFragDEstadisticas : DialogFragment(), AdapterView.OnItemSelectedListener {

    var recyclerView: RecyclerView? = null
    var nestedScroll: NestedScrollView? = null
    var spinTemp: Spinner? = null
    var spinJor: Spinner? = null
    /**
     * Label of the season whose rounds the round spinner currently holds; onItemSelected compares
     * it with the selected season to tell a round change from a season change.
     */
    var prevTemp = ""
    /**
     * Left empty when no setter has run, and then the check in onViewCreated skips loading
     * entirely.
     */
    var tournamentId = ""
    var tournamentLeague = ""
    var mdCamusSponsor : MDCamusSponsor? = null
    var frameNotFound : ConstraintLayout? = null
    var constRound : ConstraintLayout? = null
    var constJor : ConstraintLayout? = null
    var headerTG : ConstraintLayout? = null
    var constraintView : CardView? = null
    /**
     * Set when any standings row has a "group" key, and in that case headerTG is hidden.
     */
    var hasGroup = false
    var mBottomBar : LinearLayout? = null
    var mImagePartnership : ImageView? = null

    var mTournament : MDMTTournament? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.camus_block_estadisticas_full, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        constraintView = view.findViewById(R.id.constraintView)

        val textTitle : TextView =  view.findViewById(R.id.textTitle)
        recyclerView = view.findViewById(R.id.recyclerView)
        nestedScroll = view.findViewById(R.id.nestedScrollView)
        headerTG = view.findViewById(R.id.headerStats)

        val headerGols : LinearLayout = view.findViewById(R.id.headerGols)
        val headerCombo : ConstraintLayout = view.findViewById(R.id.headerCombo)
        val headerCalendar : ConstraintLayout = view.findViewById(R.id.headerCalendar)
        constRound = view.findViewById(R.id.constRound)
        constJor = view.findViewById(R.id.constJor)
        frameNotFound = view.findViewById(R.id.frameNotFound)
        spinTemp = view.findViewById(R.id.spinnerTemp)
        spinJor = view.findViewById(R.id.spinnerJornada)

        mImagePartnership = view.findViewById(R.id.imgSponsor)
        mBottomBar = view.findViewById(R.id.bottomBar)

        // The id is wrapped in a JSONObject because the MDMTTournament constructor is given one
        // here.
        val id = JSONObject().put("id", tournamentId)
        mTournament = MDMTTournament(id)
        textTitle.text = tournamentLeague

        // Only setFullData fills mdCamusSponsor, so after setBasicData the bottom bar and sponsor
        // image keep their layout visibility. Glide loads the sponsor media with the memory cache
        // skipped.
        mdCamusSponsor?.let {
            mBottomBar?.visibility = View.VISIBLE
            mImagePartnership?.visibility = View.VISIBLE
            Glide
                .with(MDCamusSDK.getmContext())
                .load(it.getmMedia())
                .dontAnimate()
                .placeholder(R.drawable.placeholder_mitevia_noticia)
                .skipMemoryCache(true)
                .into(mImagePartnership!!)

        }


        // With an empty tournamentId nothing is requested and none of the visibility changes below
        // run.
        if(id.get("id") != null && !id.get("id").equals("")){
            headerGols.visibility = View.GONE

            // The `success` flag is not read; the outcome is judged only by whether the loaded
            // standings have at least one row.
            mTournament!!.updateLatestStanding { success ->
                val toursWithStandings = mTournament?.getmStandings() != null &&
                        mTournament?.getmStandings()?.getmStandingRows() != null &&
                        (mTournament?.getmStandings()?.getmStandingRows()?.size?:0) > 0

                if (toursWithStandings){
                    headerCombo.visibility = View.VISIBLE
                    headerCalendar.visibility = View.GONE
                    frameNotFound  = view.findViewById(R.id.frameNotFound)
                    constRound?.visibility = View.GONE

                    // Labels are collected in tournament order, and iPos becomes the index of the
                    // season whose season and identifier both match the tournament's current ones.
                    // For example, with labels [A, B, C] and B matching, iPos is 1. If nothing
                    // matches, the first entry is selected.
                    rTemp@ run {
                        val dataTemp: MutableList<String> = ArrayList()
                        var pos = 0
                        var iPos = 0
                        for (t in mTournament!!.getmSeasons()) {
                            dataTemp.add(t.getmLabel()!!)
                            if (t.getmSeason().toString() == mTournament!!.getmSeason().toString() &&
                                t.getmIdentifier().toString() == mTournament!!.getmIdentifier().toString()) {
                                iPos = pos
                            }
                            pos++
                        }
                        val adapterTemp = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, dataTemp)
                        adapterTemp.setDropDownViewResource(R.layout.spinner_item)
                        spinTemp?.adapter = adapterTemp
                        spinTemp?.isSelected = false
                        spinTemp?.setSelection(iPos, true)
                        spinTemp?.onItemSelectedListener = this
                        // prevTemp starts as the season shown at load, so a later selection that
                        // keeps this season also keeps the chosen round.
                        prevTemp = spinTemp?.selectedItem.toString()
                    }

                    rJor@ run {
                        val dataJor: MutableList<String> = ArrayList()
                        var pos = 0
                        var iPos = 0
                        // The round list must be non-null here, or `!!` throws. The round whose
                        // "id" equals the standings' round id is preselected, and index 0 is used
                        // when no id matches.
                        for (element in mTournament!!.getmStandings()?.getmStandingRounds()!!) {
                            val jornada = element as JSONObject
                            dataJor.add(jornada.optString("label"))
                            if(jornada.optString("id") == mTournament!!.getmStandings()!!.getmRoundId()){
                                iPos = pos
                            }
                            pos++
                        }
                        val adapterRound = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, dataJor)
                        adapterRound.setDropDownViewResource(R.layout.spinner_item)
                        spinJor?.adapter = adapterRound
                        spinJor?.isSelected = false
                        spinJor?.setSelection(iPos, true)
                        spinJor?.onItemSelectedListener = this
                    }

                    val data : MutableList<Any?> = ArrayList()

                    // The rows are copied into a new ArrayList, so the cast on the adapter line
                    // below holds.
                    data.addAll(mTournament!!.getmStandings()?.getmStandingRows()!!)

                    for (standingData in data) {
                        if ((standingData as JSONObject).has("group")) {
                            hasGroup = true
                            break
                        }
                    }

                    headerTG?.visibility = if(hasGroup) View.GONE else View.VISIBLE


                    val myAdapter = MDRecyVAdapterTablaGeneral(data as ArrayList<Any>, seeMore = true, fullTable = true)
                    val layoutManager = LinearLayoutManager(recyclerView?.context)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    recyclerView?.layoutManager = layoutManager
                    recyclerView?.adapter = myAdapter
                    // Nested scrolling is turned off on tablets and left on elsewhere.
                    recyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                    constraintView?.visibility = View.VISIBLE
                }
                else {
                    // No rows were loaded, so the round selector, header and table are hidden and
                    // only the not-found frame is shown inside the card.
                    constraintView?.visibility = View.VISIBLE
                    constJor?.visibility = View.GONE
                    headerTG?.visibility = View.GONE
                    recyclerView?.visibility = View.GONE
                    nestedScroll?.visibility = View.GONE
                    frameNotFound?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Runs on each resume and sizes the dialog to 70% of the display width and 80% of its height
     * before the base class resumes. On a 1080x1920 display this gives 756x1536. `window!!` throws
     * if the fragment has no dialog.
     */
    override fun onResume() {
        val window = dialog?.window
        val display = window?.windowManager?.defaultDisplay

        val size = Point()
        display?.getSize(size)

        val width = size.x
        val height = size.y

        window!!.setLayout((width * 0.7).toInt(), (height * 0.8).toInt())
        window.setGravity(Gravity.CENTER)

        super.onResume()
    }

    /**
     * Both setters only store values. They must be called before onViewCreated, which reads them
     * once.
     */
    fun setFullData(id: String, league: String, sponsor: MDCamusSponsor) {
        tournamentId = id
        tournamentLeague = league
        mdCamusSponsor = sponsor
    }
    fun setBasicData(id: String, league: String ) {
        tournamentId = id
        tournamentLeague = league
    }


    /**
     * The season is found by matching the spinner's label against the season labels. If no label
     * matches, tseason and tid stay empty.
     */
    override fun onItemSelected(parent: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
        var tseason = ""
        var tid = ""
        for (t in mTournament!!.getmSeasons()) {
            if (spinTemp?.selectedItem!! == t.getmLabel()) {
                tseason = "/" + t.getmSeason()
                tid = t.getmIdentifier().toString()
                break
            }
        }
        // Everything after the last "/" in the base URL is replaced by the season identifier. For
        // example, "a/b/c" with tid "7" becomes "a/b/7". With season "2" and round "r1" the full
        // path then becomes "a/b/7/2/standings/r1".
        var finalAPI = mTournament!!.getmUrlBase()?.replaceAfterLast("/", tid)
        var roundId = ""

        // The selected round is only kept while the season stays the same
        if(spinTemp?.selectedItem!! == prevTemp){
            if(mTournament!!.getmStandings() != null) {
                for (element in mTournament!!.getmStandings()?.getmStandingRounds()!!) {
                    val jornada = element as JSONObject
                    if (spinJor?.selectedItem!! == jornada.optString("label")) {
                        roundId = jornada.optString("id")
                        break
                    }
                }
            }
        }
        // After a season change roundId is still empty, so the path ends in "/standings/" with no
        // round.
        finalAPI += "$tseason/standings/$roundId"

        mTournament!!.updateComboSelected(finalAPI) { success ->
            if(mTournament?.getmStandings() != null && mTournament?.getmStandings()?.getmStandingRows() != null && mTournament?.getmStandings()?.getmStandingRows()?.size!! > 0) {
                // hasGroup is reset first, because otherwise a grouped table loaded earlier would
                // keep the header hidden for later tables that have no groups.
                hasGroup = false
                val data : MutableList<Any?> = ArrayList()
                data.addAll(mTournament!!.getmStandings()?.getmStandingRows()!!)
                for (standingData in data) {
                    if ((standingData as JSONObject).has("group")) {
                        hasGroup = true
                        break
                    }
                }

                headerTG?.visibility = if(hasGroup) View.GONE else View.VISIBLE

                // Only after a season change are the round spinner items rebuilt from the newly
                // loaded rounds, with the standings' round id preselected. prevTemp is updated
                // here so the next selection counts as a round change.
                if (prevTemp != spinTemp?.selectedItem){
                    prevTemp = spinTemp?.selectedItem.toString()

                    val dataJor: MutableList<String> = ArrayList()
                    var pos = 0
                    var iPos = 0
                    for (element in mTournament!!.getmStandings()?.getmStandingRounds()!!) {
                        val jornada = element as JSONObject
                        dataJor.add(jornada.optString("label"))
                        if (jornada.optString("id") == mTournament!!.getmStandings()!!.getmRoundId()) {
                            iPos = pos
                        }
                        pos++
                    }
                    // A season with no rounds hides the round selector rather than showing an
                    // empty spinner.
                    if (dataJor.isEmpty()) {
                        constJor?.visibility = View.GONE
                    }
                    else {
                        val adapterRound = ArrayAdapter(
                            MDCamusSDK.getmContext(),
                            R.layout.spinner_item,
                            dataJor
                        )
                        adapterRound.setDropDownViewResource(R.layout.spinner_item)
                        spinJor?.adapter = adapterRound
                        spinJor?.isSelected = false
                        spinJor?.setSelection(iPos, true)
                        spinJor?.onItemSelectedListener = this

                        constJor?.visibility = View.VISIBLE
                    }
                }

                // A new adapter and layout manager are attached on every reload instead of
                // updating the old adapter.
                val myAdapter =
                    MDRecyVAdapterTablaGeneral(data as ArrayList<Any>, seeMore = true, fullTable = true)
                val layoutManager = LinearLayoutManager(recyclerView?.context)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                recyclerView?.layoutManager = layoutManager
                recyclerView?.adapter = myAdapter
                recyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                // These views may have been hidden by an earlier empty result, so they are made
                // visible again.
                recyclerView?.visibility = View.VISIBLE
                nestedScroll?.visibility = View.VISIBLE

                headerTG?.visibility = if (hasGroup) View.GONE else View.VISIBLE


                frameNotFound?.visibility = View.GONE
            }
            else{

                // prevTemp is updated even when nothing loads, so the next pick within this season
                // is treated as a round change.
                prevTemp = spinTemp?.selectedItem.toString()

                constJor?.visibility = View.GONE
                headerTG?.visibility = View.GONE
                recyclerView?.visibility = View.GONE
                nestedScroll?.visibility = View.GONE
                frameNotFound?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clearing the selection needs no action, and the table is left as it was.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
