/*
 * Shows a tournament's match calendar in a dialog, with three linked spinners for season, round
 * and matchday above a list of matches. The caller hands over the tournament id and league name,
 * and optionally a sponsor, before the view is created; onViewCreated turns the id into an
 * MDMTTournament, runs a forced calendar load and fills the spinners and the
 * MDRecyVAdapterTablaGeneral list in its callback. Every spinner change goes to onItemSelected,
 * which builds a calendar URL from the three selections, reloads through updateComboSelected and
 * rebuilds the dependent spinners and the list. prevTemp, prevRound and prevJor keep the last
 * applied labels, so callbacks caused by the code's own setSelection calls can be ignored.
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
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament

import java.util.ArrayList

import org.json.JSONObject

/**
 * The fragment is the listener for all three spinners. onItemSelected never checks which spinner
 * fired; it reads the current selection of every spinner each time.
 */
class MDFragDCalendarStats : DialogFragment(), AdapterView.OnItemSelectedListener {
    /**
     * Built in onViewCreated from a JSON object that holds only the id. onItemSelected
     * dereferences it with !!, so spinner events must not arrive before the view is created.
     */
    var mTournament : MDMTTournament? = null
    var constraintView : CardView? = null
    var recyclerView: RecyclerView? = null
    var noticiaInterface : MDNoticiaSelectedInterface? = null
    var nestedScroll : NestedScrollView? = null
    var frameNotFound : ConstraintLayout? = null
    var headerTG : ConstraintLayout? = null
    var headerCal : ConstraintLayout? = null
    var constRound : ConstraintLayout? = null
    var constJor : ConstraintLayout? = null
    var spinTemp: Spinner? = null
    var spinRound: Spinner? = null
    var spinJor: Spinner? = null
    var mdCamusSponsor : MDCamusSponsor? = null
    var mImagePartnership : ImageView? = null
    var mBottomBar : LinearLayout? = null
    /**
     * Filled by setFullData or setBasicData. If it is still empty when the view is created, the
     * calendar load in onViewCreated is skipped.
     */
    var tournamentId : String = ""
    var tournamentLeague : String = ""
    /**
     * Labels of the last applied season, round and matchday. They are compared with
     * Spinner.selectedItem, which works because every adapter here holds Strings.
     */
    var prevTemp : String = ""
    var prevRound : String = ""
    var prevJor : String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.camus_block_estadisticas_full, container, false)
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)
        constraintView = itemView.findViewById(R.id.constraintView)
        val mTitle : TextView = itemView.findViewById(R.id.textTitle)
        recyclerView = itemView.findViewById(R.id.recyclerView)
        nestedScroll = itemView.findViewById(R.id.nestedScrollView)
        headerTG = itemView.findViewById(R.id.headerStats)
        val headerGols: LinearLayout = itemView.findViewById(R.id.headerGols)
        val headerCombo : ConstraintLayout = itemView.findViewById(R.id.headerCombo)
        headerCal = itemView.findViewById(R.id.headerCalendar)
        constRound = itemView.findViewById(R.id.constRound)
        constJor = itemView.findViewById(R.id.constJor)
        spinTemp = itemView.findViewById(R.id.spinnerTemp)
        spinRound = itemView.findViewById(R.id.spinnerRound)
        spinJor = itemView.findViewById(R.id.spinnerJornada)
        mImagePartnership = itemView.findViewById(R.id.imgSponsorCal)
        mBottomBar = itemView.findViewById(R.id.bottomBar )

        // JSONObject.put returns the same object, so championId is the JSON with the single "id"
        // key that the tournament is built from.
        val championId = JSONObject().put("id", tournamentId)
        mTournament = MDMTTournament(championId)
        mTitle.text = tournamentLeague


        // Only setFullData assigns a sponsor. In that case the bottom bar and image are shown, and
        // the sponsor media is loaded into the image.
        if( mdCamusSponsor != null){

            if ( mBottomBar != null)
                mBottomBar!!.visibility = View.VISIBLE

            if( mImagePartnership != null)
                mImagePartnership!!.visibility = View.VISIBLE

            // skipMemoryCache(true) keeps Glide from reusing an in-memory copy, so the image is
            // fetched again on each open. The placeholder shows until the load finishes.
            Glide.with(MDCamusSDK.getmContext())
                .load(mdCamusSponsor?.getmMedia())
                .dontAnimate()
                .placeholder(R.drawable.placeholder_mitevia_noticia)
                .skipMemoryCache(true)
                .into(mImagePartnership!!)
        }

        // Runs only for a non-empty id. The stats and goals headers are hidden, so only the
        // calendar header and the spinner combo can appear.
        if (championId.get("id") != null && championId.get("id") != "") {
            if (headerTG != null)
                headerTG!!.visibility = View.GONE

            headerGols.visibility = View.GONE

            frameNotFound = itemView.findViewById(R.id.frameNotFound)

            // Everything in this lambda runs after the forced load reports back. The spinners and
            // the list are filled only from there.
            mTournament!!.updateCalendarForced {
                // Needs at least one round and a current round. Otherwise the else branch hides
                // the selectors and the list and shows the not-found frame.
                if( mTournament!!.getmRounds() != null && mTournament!!.getmRounds()!!.size > 0 &&  mTournament!!.getmCurrentTournamentRound()!= null){
                    headerCombo.visibility = View.VISIBLE

                    var indexDefaultRound = 0
                    if ( mTournament!!.getmRounds() != null &&  mTournament!!.getmRounds()!!.size > 0) {
                        for ((cont, round) in mTournament!!.getmRounds()!!.withIndex()) {
                            if ( mTournament!!.getmRoundId() == round.getmIdentifier()) {
                                indexDefaultRound = cont
                                break
                            }
                        }
                    }

                    // Season labels are kept in getmSeasons order. The default is the last season
                    // whose season value and identifier both match the tournament's, compared as
                    // strings (seasons 2022/10 and 2023/11 with tournament 2023/11 give index 1).
                    val spinnerArray = ArrayList<String>()
                    var indexDefaultTemp = 0
                    for ((cont, seasonsItem) in mTournament!!.getmSeasons().withIndex()) {
                        spinnerArray.add(seasonsItem.getmLabel()!!)
                        if( seasonsItem.getmSeason().toString() == mTournament!!.getmSeason().toString() && seasonsItem.getmIdentifier().toString() == mTournament!!.getmIdentifier().toString()) {
                            indexDefaultTemp = cont
                        }
                    }
                    val adapter = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArray)
                    adapter.setDropDownViewResource(R.layout.spinner_background)
                    spinTemp?.adapter = adapter
                    // setSelection runs before the listener is attached. prevTemp then records the
                    // label that was selected, so a later callback with the same selection can hit
                    // the early return in onItemSelected.
                    spinTemp?.isSelected = false
                    spinTemp?.setSelection(indexDefaultTemp, true)
                    spinTemp?.onItemSelectedListener = this
                    prevTemp = spinTemp?.selectedItem.toString()

                    val spinnerArrayRound = ArrayList<String>()
                    var indexDefaultRoundTemp = 0
                    // When a season round matches the current round's season round id, the default
                    // comes from indexCurSeasonRound and not from the loop position cont.
                    for ((cont, round) in mTournament!!.getmSeasonRounds()!!.withIndex()) {
                        spinnerArrayRound.add(round.getmLabelTitle()!!)
                        if( round.getmIdentifier()== mTournament!!.getmCurrentTournamentRound()!!.getmSeasonRoundId()) {
                            indexDefaultRoundTemp =  mTournament!!.indexCurSeasonRound
                        }
                    }
                    val adapterRound = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArrayRound)
                    adapterRound.setDropDownViewResource(R.layout.spinner_background)
                    spinRound?.adapter = adapterRound
                    spinRound?.isSelected = false
                    spinRound?.setSelection(indexDefaultRoundTemp, true)
                    spinRound?.onItemSelectedListener = this
                    prevRound = spinRound?.selectedItem.toString()

                    // The matchday spinner is built only for two or more rounds. With zero or one
                    // round its container is hidden and prevJor keeps its old value.
                    val spinnerArrayJor = ArrayList<String>()
                    var indexDefaultJor = 0
                    if( mTournament?.getmRounds() != null && mTournament!!.getmRounds()!!.size > 1) {
                        for ((cont, item) in mTournament!!.getmRounds()!!.withIndex()) {
                            // The labels "1st Leg" and "2nd Leg" are replaced with Spanish text.
                            // onItemSelected applies the same replacements to map a selected label
                            // back to its round, so both places must change together.
                            spinnerArrayJor.add(
                                item.getmLabel()!!
                                    .replace("1st Leg", "Partido de Ida")
                                    .replace("2nd Leg", "Partido de Vuelta")
                            )

                            // The default is the last round whose identifier equals the current
                            // round's identifier. It stays 0 when none matches.
                            if( item.getmIdentifier() == mTournament?.getmCurrentTournamentRound()?.getmIdentifier())
                                indexDefaultJor = cont
                        }
                        val adapterJor = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArrayJor)
                        adapterJor.setDropDownViewResource(R.layout.spinner_background)
                        spinJor?.adapter = adapterJor
                        spinJor?.isSelected = false
                        spinJor?.setSelection(indexDefaultJor, true)
                        spinJor?.onItemSelectedListener = this
                        constJor?.visibility = View.VISIBLE
                        prevJor = spinJor?.selectedItem.toString()
                    }
                    else
                        constJor?.visibility = View.GONE

                    // The list is set up only when the current round has at least one match. In
                    // the initial load an empty round leaves the recycler unset and does not show
                    // the not-found frame.
                    if(mTournament!!.getmCurrentTournamentRound() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()!!.size > 0) {
                        val tablaGeneralAdapter = MDRecyVAdapterTablaGeneral(mTournament!!.getmCurrentTournamentRound()?.getmMatchesList(), true, true)
                        if (noticiaInterface != null)
                            tablaGeneralAdapter.setInterface(noticiaInterface!!)

                        // On tablets the adapter also receives this dialog through getDialogFrag,
                        // and nested scrolling is turned off. On other devices nested scrolling
                        // stays on.
                        if (MDCamusSDK.isTablet()) {
                            tablaGeneralAdapter.getDialogFrag(this@MDFragDCalendarStats)
                        }

                        val layoutManager = LinearLayoutManager(recyclerView?.context)
                        layoutManager.orientation = RecyclerView.VERTICAL
                        recyclerView?.layoutManager = layoutManager
                        recyclerView?.adapter = tablaGeneralAdapter
                        recyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()
                    }
                }
                else{
                    // No rounds or no current round: everything except the card and the not-found
                    // frame is hidden.
                    constraintView?.visibility = View.VISIBLE
                    constRound?.visibility = View.GONE
                    constJor?.visibility = View.GONE
                    headerCal?.visibility = View.GONE
                    recyclerView?.visibility = View.GONE
                    nestedScroll?.visibility = View.GONE
                    frameNotFound?.visibility = View.VISIBLE
                }
                // The card becomes visible only inside the load callback, after either branch, so
                // the content appears once the data has arrived.
                if( constraintView != null)
                    constraintView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sizes the dialog window to 70% of the display width and 80% of its height, centred (a
     * 1080x1920 display gives 756x1536). It relies on the dialog having a window when the fragment
     * resumes.
     */
    override fun onResume() {
        val window = dialog?.window
        val size = Point()
        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)
        val factorWDialog = 0.7
        val factorHDialog = 0.8
        window!!.setLayout((size.x * factorWDialog).toInt(), (size.y * factorHDialog).toInt())
        window.setGravity(Gravity.CENTER)

        super.onResume()
    }

    /**
     * Call before the dialog is shown, because onViewCreated reads these fields. Passing a sponsor
     * turns on the sponsor bar and image.
     */
    fun setFullData(id: String, league: String, sponsor: MDCamusSponsor) {
        tournamentId = id
        tournamentLeague = league
        mdCamusSponsor = sponsor
    }

    /**
     * Same as setFullData without a sponsor. mdCamusSponsor is left as it is, so the sponsor views
     * are not touched by onViewCreated.
     */
    fun setBasicData(id: String, league: String) {
        tournamentId = id
        tournamentLeague = league
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Skips the reload when all three selections equal the last applied labels. This applies
        // only when the matchday spinner has a selection; otherwise the handler always goes on.
        if( spinJor?.selectedItem != null && prevJor == spinJor?.selectedItem && prevRound == spinRound?.selectedItem && prevTemp == spinTemp?.selectedItem) return

        var idSeason = ""
        var tempBase = ""
        var roundBase = ""
        var idRound = ""
        var idJor = ""

        // Finds the season whose label matches the selected text. tempBase becomes "/" plus its
        // season value and idSeason its identifier; both stay empty if no label matches.
        for ( season in mTournament!!.getmSeasons()  ) {
            if(spinTemp?.selectedItem!!  == season.getmLabel() ) {
                tempBase = "/" + season.getmSeason().toString()
                idSeason = season.getmIdentifier().toString()
                break
            }
        }
        // Replaces the text after the last "/" of the tournament base URL with the season id
        // ("a/b/10" with idSeason "11" gives "a/b/11").
        val idBase = mTournament!!.getmUrlBase()?.replaceAfterLast("/", idSeason)
        //Round
        if( prevTemp == spinTemp?.selectedItem) {
            for ( round in mTournament!!.getmSeasonRounds()!!) {
                if( spinRound?.selectedItem!! == round.getmLabelTitle()) {
                    idRound = "/" + round.getmIdentifier().toString()
                    break
                }
            }
        }

        // A matchday segment is added only when its container is visible and the selection
        // changed, or when no matchday has been applied yet. constJor!! requires the view to
        // exist.
        if( constJor!!.visibility == View.VISIBLE && (prevJor != spinJor?.selectedItem || prevJor == "")) {
            for ( round in mTournament!!.getmRounds()!!) {
                if( spinJor?.selectedItem!! == round.getmLabel()!!.replace("1st Leg", "Partido de Ida").replace("2nd Leg", "Partido de Vuelta")) {
                    idJor = "/" + round.getmIdentifier().toString()
                    break
                }
            }
        }

        // Calendar URL built from the selected season, round and matchday
        roundBase = "/calendars"
        // For example idBase "x/11", tempBase "/2023", idRound "/5" and idJor "/42" give
        // "x/11/2023/calendars/5/42".
        val cadURL = idBase + tempBase + roundBase + idRound + idJor

        // The tournament loads the given URL and then runs this callback, which rebuilds the
        // dependent spinners and the list from the new state.
        mTournament!!.updateComboSelected(cadURL) {

            if( mTournament!!.getmCurrentTournamentRound()!= null){
                if( mTournament!!.getmRounds() != null &&  mTournament!!.getmRounds()!!.size > 0) {
                    for ((cont, round) in mTournament!!.getmRounds()!!.withIndex()) {
                        if ( ( mTournament!!.getmRoundId() == round.getmIdentifier())) {
                            break
                        }
                    }
                }

                // The round spinner is rebuilt only after a season change. Here the default is the
                // loop position of the last matching round, unlike the initial load.
                if( prevTemp != spinTemp?.selectedItem) {
                    val spinnerArrayRound = ArrayList<String>()
                    var indexDefaultRound= 0
                    for ((cont, round) in mTournament!!.getmSeasonRounds()!!.withIndex()) {
                        spinnerArrayRound.add(round.getmLabelTitle()!!)
                        if( round.getmIdentifier()== mTournament!!.getmCurrentTournamentRound()!!.getmSeasonRoundId())
                            indexDefaultRound = cont
                    }
                    val adapterRound = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArrayRound)
                    adapterRound.setDropDownViewResource(R.layout.spinner_background)
                    spinRound?.adapter = adapterRound
                    spinRound?.isSelected = false
                    spinRound?.setSelection(indexDefaultRound, true)
                    spinRound?.onItemSelectedListener = this
                    constRound?.visibility = View.VISIBLE
                }

                // The matchday spinner is rebuilt on every successful reload when there are two or
                // more rounds; otherwise it is hidden.
                if( mTournament?.getmRounds() != null && mTournament!!.getmRounds()!!.size > 1) {
                    val spinnerArrayJor = ArrayList<String>()
                    var indexDefaultJor = 0
                    for ((cont, item) in mTournament!!.getmRounds()!!.withIndex()) {
                        spinnerArrayJor.add(item.getmLabel()!!.replace("1st Leg", "Partido de Ida").replace("2nd Leg", "Partido de Vuelta"))
                        if( item.getmIdentifier() == mTournament?.getmCurrentTournamentRound()?.getmIdentifier())
                            indexDefaultJor = cont
                    }
                    val adapterJor = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArrayJor)
                    adapterJor.setDropDownViewResource(R.layout.spinner_background)
                    spinJor?.adapter = adapterJor
                    spinJor?.isSelected = false
                    spinJor?.setSelection(indexDefaultJor, true)
                    spinJor?.onItemSelectedListener = this
                    constJor?.visibility = View.VISIBLE
                }
                else
                    constJor?.visibility = View.GONE

                // The stored labels are refreshed after the spinners are rebuilt. Events caused by
                // the setSelection calls above then match them and return early.
                prevTemp = if( spinTemp?.selectedItem != null) spinTemp?.selectedItem.toString() else ""
                prevRound = if( spinRound?.selectedItem != null) spinRound?.selectedItem.toString() else ""
                prevJor = if( spinJor?.selectedItem != null) spinJor?.selectedItem.toString() else ""

                // The same list setup as in onViewCreated, but here visibility is also switched
                // between the list and the not-found frame, because an earlier reload may have
                // hidden one of them.
                if(mTournament!!.getmCurrentTournamentRound() != null  && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()!!.size > 0) {
                    val tablaGeneralAdapter = MDRecyVAdapterTablaGeneral( mTournament!!.getmCurrentTournamentRound()?.getmMatchesList(), true, true)
                    if (noticiaInterface != null)
                        tablaGeneralAdapter.setInterface(noticiaInterface!!)

                    if (MDCamusSDK.isTablet()) {
                        tablaGeneralAdapter.getDialogFrag(this@MDFragDCalendarStats)
                    }

                    val layoutManager = LinearLayoutManager(recyclerView?.context)
                    layoutManager.orientation = RecyclerView.VERTICAL
                    recyclerView?.layoutManager = layoutManager
                    recyclerView?.adapter = tablaGeneralAdapter
                    recyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()
                    recyclerView?.visibility = View.VISIBLE
                    nestedScroll?.visibility = View.VISIBLE
                    headerCal?.visibility = View.VISIBLE
                    frameNotFound?.visibility = View.GONE
                }
                else {
                    headerCal?.visibility = View.GONE
                    recyclerView?.visibility = View.GONE
                    nestedScroll?.visibility = View.GONE
                    frameNotFound?.visibility = View.VISIBLE
                }
            }
            else{
                // No current round after the reload: the season and round labels are stored, but
                // prevJor keeps its value, and the round and matchday selectors are hidden along
                // with the list.
                prevTemp = if( spinTemp?.selectedItem != null) spinTemp?.selectedItem.toString() else ""
                prevRound = if( spinRound?.selectedItem != null) spinRound?.selectedItem.toString() else ""

                constRound?.visibility = View.GONE
                constJor?.visibility = View.GONE
                headerCal?.visibility = View.GONE
                recyclerView?.visibility = View.GONE
                nestedScroll?.visibility = View.GONE
                frameNotFound?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Losing a selection needs no action; the last loaded calendar stays on screen.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The interface is passed on only when a list adapter is created in a load callback, so it
     * must be set before those callbacks run for the adapters to receive it.
     */
    fun setInterface(notiInterface: MDNoticiaSelectedInterface) {
        this.noticiaInterface = notiInterface
    }

}
