/*
 * Binds a calendar module to a list card by building a tournament object from the module's
 * tournament id, forcing a calendar refresh, and filling a RecyclerView with the current round's
 * matches when the refresh calls back. The small stats layout shows only that table. The large
 * layout adds season, season round and matchday spinners; a change to any of them builds a
 * calendar URL, asks the tournament to load it, and then rebuilds the dependent spinners and the
 * table. The prevTemp, prevRound and prevJor texts are shared between binding and onItemSelected,
 * so callbacks that report no change are skipped. The "complete" text opens a full-screen dialog
 * on tablets and otherwise hands the module to the selection interface.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterTablaGeneral
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCalendarStats
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament

import org.json.JSONObject

/**
 * List holder that also acts as the item-selected listener for all three spinners, so
 * onItemSelected runs for whichever spinner changed and rereads the current selection of all
 * three.
 */
class MDVHCalendarStats(itemView: View): MDVHStandardND(itemView), AdapterView.OnItemSelectedListener {
    val constraintView: CardView = itemView.findViewById(R.id.constraintView)
    var txtTitle: TextView = itemView.findViewById(R.id.textTitle)
    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    var headerTG: ConstraintLayout = itemView.findViewById(R.id.headerStats)
    var headerGol: LinearLayout = itemView.findViewById(R.id.headerGols)
    /**
     * Null until a large-template bind looks these views up, so small-template holders reach them
     * only through safe calls.
     */
    var headerCal: ConstraintLayout? = null
    var headerSpinner: ConstraintLayout = itemView.findViewById(R.id.headerCombo)
    var constRound: ConstraintLayout? = null
    var constJor: ConstraintLayout? = null
    var spinTemp: Spinner? = null
    var spinRound: Spinner?=null
    var spinJor: Spinner? = null
    /**
     * Texts last applied to the season, season round and matchday spinners. They start empty and
     * are compared with the spinners' selected items to decide whether a callback carries a real
     * change.
     */
    var prevTemp: String = ""
    var prevRound: String = ""
    var prevJor: String = ""
    /**
     * Replaced on every bind; the update callbacks compare identity against it to drop responses
     * meant for an earlier bind.
     */
    var mTournament : MDMTTournament? = null
    var frameNotFound: ConstraintLayout? = null
    var mImagePartnership: ImageView = itemView.findViewById(R.id.imgSponsorCal)
    var mBottomBar: LinearLayout = itemView.findViewById(R.id.bottomBar)
    private val txtComplete: TextView = itemView.findViewById(R.id.textComplete)

    /**
     * Does nothing for a null item. Otherwise it expects an MDCamusModule and fails with a cast
     * error for any other type.
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        nNoticia?.let {
            mNoticiaSelectedInterface = nInterface

            val json = JSONObject()
            // If the module has no tournament id, org.json drops the null put, so opt("id") below
            // is null and the tournament-specific setup is skipped.
            json.put("id", (nNoticia as MDCamusModule).getmExtra().getmTournamentId())
            // The new tournament holds only the id at this point; rounds, seasons and matches
            // exist only after an update call completes.
            mTournament = MDMTTournament(json)

            setText(txtTitle, nNoticia.getmTitle())
            // A module without a sponsor leaves the image and bottom bar at whatever visibility
            // this reused holder already had.
            if (nNoticia.getmSponsor() != null) {
                mImagePartnership.visibility = View.VISIBLE
                setImageToView(mImagePartnership, nNoticia.getmSponsor().getmMedia())
                mBottomBar.visibility = View.VISIBLE

            }
            //Obtener info de torneo
            if(json.opt("id") != null && !json.opt("id").equals("")){
                // The general-table and goals headers belong to other stats layouts, so a calendar
                // card hides them before either template branch runs.
                headerTG.visibility = View.GONE
                headerGol.visibility = View.GONE



                // Only these two type and template pairs load data. Any other pair with an id gets
                // just the title, the sponsor handling and the click listener set below.
                if(nNoticia.getmModuleTypeND().name.equals("MDTypeStatsSmall") && nNoticia.getmModuleTemplateND().name.equals("MDTemplateCalendarsCess")) {
                    val tournament = mTournament
                    mTournament!!.updateCalendarForced {
                        // Ignore a response for a tournament this holder is no longer bound to.
                        if (mTournament !== tournament) return@updateCalendarForced
                        if(mTournament!!.getmRounds() != null){
                            if(mTournament!!.getmRounds()?.size!! > 0){
                                for(r in mTournament!!.getmRounds()!!){
                                    if(mTournament!!.getmRoundId().equals(r.getmIdentifier())){
                                        break
                                    }
                                }
                            }
                        }

                        // The table is built only when the current round has at least one match.
                        // With no matches, the card's visibility is left unchanged by this branch.
                        if (mTournament!!.getmCurrentTournamentRound() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()?.size!! > 0) {
                            // In the compact table, "see more" is offered only when the module has
                            // a see-more link and no sponsor.
                            val adapter = MDRecyVAdapterTablaGeneral(
                                    seeMore = (nNoticia as MDCamusModule).getmLinkSeeMore().length > 0 && nNoticia.getmSponsor() == null,
                                    fullTable = false,
                                    list = mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()
                            )

                            mNoticiaSelectedInterface?.let { adapter.setInterface(it) }
                            val layoutManager = LinearLayoutManager(recyclerView.context)
                            layoutManager.orientation = RecyclerView.VERTICAL
                            recyclerView.layoutManager = layoutManager
                            recyclerView.adapter = adapter

                            // Nested scrolling is turned off on tablets and stays on for phones.
                            recyclerView.isNestedScrollingEnabled = !MDCamusSDK.isTablet()
                            constraintView.visibility = View.VISIBLE
                        }


                        // The "complete" link is shown only when the content module exists and has
                        // a non-empty slug.
                        if (nNoticia.getmContentModule() != null && !(nNoticia.getmContentModule()!!.getmSlug()).isNullOrEmpty()) {
                            txtComplete.visibility = View.VISIBLE
                            mBottomBar.visibility = View.VISIBLE

                        }else{
                            txtComplete.visibility = View.GONE
                        }
                    }
                }else if(nNoticia.getmModuleTypeND().name.equals("MDTypeStatsLarge") && nNoticia.getmModuleTemplateND().name.equals("MDTemplateCalendarsCess")) {
                    // The large template's views are looked up on each bind. The small layout is
                    // expected to lack some of them, which is why the fields are nullable.
                    headerCal = itemView.findViewById(R.id.headerCalendar)
                    constRound = itemView.findViewById(R.id.constRound)
                    constJor = itemView.findViewById(R.id.constJor)
                    spinTemp = itemView.findViewById(R.id.spinnerTemp)
                    spinRound = itemView.findViewById(R.id.spinnerRound)
                    spinJor = itemView.findViewById(R.id.spinnerJornada)
                    frameNotFound = itemView.findViewById(R.id.frameNotFound)
                    val tournament = mTournament
                    mTournament!!.updateCalendarForced{
                        // Ignore a response for a tournament this holder is no longer bound to.
                        if (mTournament !== tournament) return@updateCalendarForced

                        // The spinner header needs at least one round and a current round.
                        // Otherwise the else branch at the end shows the not-found frame instead.
                        if(mTournament!!.getmRounds() != null && mTournament!!.getmRounds()?.size!! > 0 && mTournament!!.getmCurrentTournamentRound() != null){

                            headerSpinner.visibility = View.VISIBLE

                            if(mTournament!!.getmRounds() != null && mTournament!!.getmRounds()?.size!! > 0){
                                for(r in mTournament!!.getmRounds()!!){
                                    if(mTournament!!.getmRoundId().equals(r.getmIdentifier())){
                                        break
                                    }
                                }
                            }



                            // selIndex records where the tournament's own season lands in the
                            // spinner. index always equals the number of entries added so far,
                            // because seasons with neither label nor name add nothing.
                            val spinArray = arrayListOf<String>()
                            var selIndex = 0
                            var index = 0
                            for (temp in mTournament!!.getmSeasons()){
                                // A label counts only if it is non-null, non-empty and not the
                                // literal text "null". Otherwise the name is used under the same
                                // test, and a season with neither is skipped.
                                if(temp.getmLabel() != "null" && temp.getmLabel() != null && temp.getmLabel() != ""){
                                    spinArray.add(temp.getmLabel()!!)
                                } else if (temp.getmName() != "null" && temp.getmName() != null && temp.getmName() != ""){
                                    spinArray.add(temp.getmName()!!)
                                }

                                // The selected season must match on both season and identifier,
                                // compared as strings. Example: seasons A (label), B (no label or
                                // name), C (label) matching here gives selIndex 1, because B added
                                // no entry.
                                if(temp.getmSeason().toString() == mTournament!!.getmSeason().toString()){
                                    if(temp.getmIdentifier().toString() == mTournament!!.getmIdentifier().toString()){
                                        selIndex = index
                                    }
                                }

                                // Set after the match test, so on the next pass index is the
                                // position the next added entry will take.
                                index = spinArray.size
                            }

                            val adapterTemp = ArrayAdapter(
                                    MDCamusSDK.getmContext(),
                                    R.layout.spinner_item,
                                    spinArray)
                            adapterTemp.setDropDownViewResource(R.layout.spinner_background)
                            spinTemp?.adapter = adapterTemp
                            spinTemp?.isSelected = false
                            spinTemp?.setSelection(selIndex, true)
                            spinTemp?.onItemSelectedListener = this
                            // Stores the displayed text, not the season id. onItemSelected later
                            // maps this text back to a season.
                            prevTemp = spinTemp?.selectedItem.toString()
                            spinTemp?.visibility = View.VISIBLE


                            val spinRoundArray = arrayListOf<String>()
                            index = 0
                            selIndex = 0
                            // A season round matching the current round's season-round id selects
                            // the tournament's indexCurSeasonRound. If nothing matches, the first
                            // entry stays selected.
                            for (r in mTournament!!.getmSeasonRounds()!!){
                                spinRoundArray.add(r.getmLabelTitle()!!)
                                if (r.getmIdentifier().equals(mTournament!!.getmCurrentTournamentRound()!!.getmSeasonRoundId())){
                                    selIndex = mTournament!!.indexCurSeasonRound
                                }
                            }

                            val adapterRound = ArrayAdapter(
                                    MDCamusSDK.getmContext(),
                                    R.layout.spinner_item,
                                    spinRoundArray)
                            adapterRound.setDropDownViewResource(R.layout.spinner_background)
                            spinRound?.adapter = adapterRound
                            spinRound?.isSelected = false
                            spinRound?.setSelection(selIndex, true)
                            spinRound?.onItemSelectedListener = this
                            prevRound = spinRound?.selectedItem.toString()
                            spinRound?.visibility = View.VISIBLE


                            val spinJorArray = arrayListOf<String>()
                            index = 0
                            selIndex = 0
                            // The matchday spinner appears only for more than one round. With zero
                            // or one round its row is hidden and prevJor is not updated here.
                            if(mTournament?.getmRounds() != null && mTournament?.getmRounds()?.size!! > 1){
                                for (r in mTournament!!.getmRounds()!!){
                                    // The leg labels are rewritten for display. onItemSelected
                                    // applies the same two replacements to map the shown text back
                                    // to a round, so both places must stay identical.
                                    spinJorArray.add(r.getmLabel()!!.replace("1st Leg", "Partido de Ida").replace("2nd Leg", "Partido de Vuelta"))
                                    if (r.getmIdentifier().equals(mTournament?.getmCurrentTournamentRound()?.getmIdentifier())){
                                        selIndex = index
                                    }
                                    index += 1
                                }


                                val adapterJor = ArrayAdapter(
                                        MDCamusSDK.getmContext(),
                                        R.layout.spinner_item,
                                        spinJorArray)
                                adapterJor.setDropDownViewResource(R.layout.spinner_background)
                                spinJor?.adapter = adapterJor
                                spinJor?.isSelected = false
                                spinJor?.setSelection(selIndex, true)
                                spinJor?.onItemSelectedListener = this
                                constJor?.visibility = View.VISIBLE
                                spinJor?.visibility = View.VISIBLE
                                prevJor = spinJor?.selectedItem.toString()
                            }else{
                                constJor?.visibility = View.GONE
                            }


                            if (mTournament!!.getmCurrentTournamentRound() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()?.size!! > 0) {
                                // In the full table, seeMore is true when the module's see-more
                                // link is null or empty.
                                val adapter = MDRecyVAdapterTablaGeneral(
                                        seeMore = (nNoticia as MDCamusModule).getmLinkSeeMore().isNullOrEmpty(),
                                        fullTable = true,
                                        list = mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()
                                )

                                mNoticiaSelectedInterface?.let { adapter.setInterface(it) }
                                val layoutManager = LinearLayoutManager(recyclerView.context)
                                layoutManager.orientation = RecyclerView.VERTICAL
                                recyclerView.layoutManager = layoutManager
                                recyclerView.adapter = adapter

                                recyclerView.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                            }
                            constraintView.visibility = View.VISIBLE
                            headerCal?.visibility = View.VISIBLE
                        }else{
                            // This is the no-data path: the card stays visible, the selectors and
                            // table are hidden, and the not-found frame is shown.
                            constraintView.visibility = View.VISIBLE
                            constRound?.visibility = View.GONE
                            constJor?.visibility = View.GONE
                            headerCal?.visibility = View.GONE
                            recyclerView.visibility = View.GONE
                            frameNotFound?.visibility = View.VISIBLE
                        }
                    }
                }


                // Set on every bind that has a tournament id, whatever the template. The handler
                // reads mTournament when clicked, so it uses the tournament from the latest bind.
                txtComplete.setOnClickListener{
                        if(MDCamusSDK.isTablet()){
                            val dicalog = MDFragDCalendarStats()
                            dicalog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
                            mNoticiaSelectedInterface?.let { it1 ->
                                dicalog.setInterface(
                                    it1
                                )
                            }
                            if(nNoticia.getmSponsor()!=null){
                                // A sponsor passes full data to the dialog. Otherwise only the
                                // tournament id and league name are passed.
                                dicalog.setFullData(mTournament!!.getmIdentifier().toString(), mTournament!!.getmLeagueName().toString(), (nNoticia as MDCamusModule).getmSponsor()!!)
                            }
                            else{
                                dicalog.setBasicData(mTournament!!.getmIdentifier().toString(), mTournament!!.getmLeagueName().toString())
                            }

                            (itemView.context as FragmentActivity).supportFragmentManager?.let {
                                // Requires the item view's context to be a FragmentActivity; any
                                // other context makes the cast throw before the dialog is shown.
                                dicalog.show(
                                        it, "dialogFragment")
                            }
                        }else{
                            if(mNoticiaSelectedInterface != null){
                                mNoticiaSelectedInterface!!.onSelected(nNoticia)
                            }
                        }
                    }



            }

        }}


    /**
     * Returns early when the matchday spinner has a selection and all three texts equal the stored
     * ones. When the matchday spinner has no items, the guard cannot match, so the callback goes
     * on to build a request.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (spinJor?.selectedItem != null && prevJor == spinJor?.selectedItem && prevRound == spinRound?.selectedItem && prevTemp == spinTemp?.selectedItem)
            return

        var idTemp = ""
        var idRound = ""
        var idJor = ""
        for (temp in mTournament!!.getmSeasons()){
            // The season is found by comparing the spinner text with the label, or with the name
            // fallback when the label is missing. If nothing matches, both ids stay empty.
            val shown = if (temp.getmLabel() != "null" && temp.getmLabel() != null && temp.getmLabel() != "") temp.getmLabel() else temp.getmName()
            if(spinTemp?.selectedItem!! == shown){
                // idTemp becomes "/" plus the season value. idRound takes the season's identifier
                // and replaces the last path segment of the base URL.
                idTemp = "/" + temp.getmSeason()
                idRound = temp.getmIdentifier().toString()
                break
            }
        }

        // replaceAfterLast keeps everything up to the last "/" and swaps the rest. If the base
        // contains no "/", it comes back unchanged.
        var finLink = mTournament!!.getmUrlBase()?.replaceAfterLast("/", idRound)

        var prevSel = ""

        // The season round is added only when the season is unchanged. After a season switch the
        // URL has no season-round part, and the response determines the new current round.
        if (prevTemp == spinTemp?.selectedItem){
            for (r in mTournament!!.getmSeasonRounds()!!){
                if (spinRound?.selectedItem!! == r.getmLabelTitle()){
                    prevSel = "/" + r.getmIdentifier()
                    break
                }
            }
        }

        // The matchday part is added only when its row is visible and the selection differs from
        // the stored one, or nothing has been stored yet.
        if(constJor!!.visibility == View.VISIBLE && (prevJor != spinJor?.selectedItem || prevJor == "")){
            for (r in mTournament!!.getmRounds()!!){
                if (spinJor?.selectedItem!! == r.getmLabel()!!.replace( "1st Leg", "Partido de Ida").replace( "2nd Leg", "Partido de Vuelta")){
                    idJor = "/" + r.getmIdentifier()
                    break
                }
            }
        }

        // Calendar URL: base with selected season id, season number, then optional season round and matchday
        finLink += idTemp + "/calendars" + prevSel + idJor


        // Example: base ".../5", season identifier 12, season 3, season round 40 and matchday 7
        // give ".../12/3/calendars/40/7". This callback has no identity check against a later
        // bind.
        mTournament!!.updateComboSelected(finLink){

            if(mTournament!!.getmCurrentTournamentRound() != null){

                if(mTournament!!.getmRounds() != null && mTournament!!.getmRounds()?.size!! > 0){
                    for (r in mTournament!!.getmRounds()!!){
                        if(mTournament!!.getmRoundId().equals(r.getmIdentifier())){
                            break
                        }
                    }
                }

                // prevTemp still holds the old season here, so this test detects a season switch.
                // In that case the season-round spinner is rebuilt for the new season.
                if(prevTemp != spinTemp?.selectedItem){
                    val spinRoundArray = arrayListOf<String>()
                    var selIndex = 0
                    var index = 0
                    for (r in mTournament!!.getmSeasonRounds()!!){
                        spinRoundArray.add(r.getmLabelTitle()!!)
                        if (r.getmIdentifier().equals(mTournament!!.getmCurrentTournamentRound()!!.getmSeasonRoundId())){
                            // Here the selected season round is its position in this list, and the
                            // first entry is used if nothing matches.
                            selIndex = index
                        }
                        index += 1
                    }

                    val adapterRound = ArrayAdapter(
                            MDCamusSDK.getmContext(),
                            R.layout.spinner_item,
                            spinRoundArray)
                    adapterRound.setDropDownViewResource(R.layout.spinner_background)
                    spinRound?.adapter = adapterRound
                    spinRound?.isSelected = false
                    spinRound?.setSelection(selIndex, true)
                    spinRound?.onItemSelectedListener = this
                    constRound?.visibility = View.VISIBLE
                }



                // The matchday spinner is rebuilt after every successful load, following the same
                // more-than-one-round rule as binding.
                if(mTournament?.getmRounds() != null && mTournament?.getmRounds()?.size!! > 1){
                    val spinJorArray = arrayListOf<String>()
                    var selIndex = 0
                    var index = 0
                    for (r in mTournament!!.getmRounds()!!){
                        spinJorArray.add(r.getmLabel()!!.replace( "1st Leg", "Partido de Ida").replace( "2nd Leg", "Partido de Vuelta"))
                        if (r.getmIdentifier().equals(mTournament?.getmCurrentTournamentRound()?.getmIdentifier())){
                            selIndex = index
                        }
                        index += 1
                    }


                    val adapterJor = ArrayAdapter(
                            MDCamusSDK.getmContext(),
                            R.layout.spinner_item,
                            spinJorArray)
                    adapterJor.setDropDownViewResource(R.layout.spinner_background)
                    spinJor?.adapter = adapterJor
                    spinJor?.isSelected = false
                    spinJor?.setSelection(selIndex, true)
                    spinJor?.onItemSelectedListener = this
                    constJor?.visibility = View.VISIBLE
                }else{
                    constJor?.visibility = View.GONE
                }


                // Stored only after the spinners are repopulated, so a later callback that reports
                // these same three values stops at the guard.
                prevTemp = if (spinTemp?.selectedItem != null) spinTemp?.selectedItem.toString() else ""
                prevRound = if (spinRound?.selectedItem != null) spinRound?.selectedItem.toString() else ""
                prevJor = if (spinJor?.selectedItem != null) spinJor?.selectedItem.toString() else ""

                // If the loaded round has no matches, the table keeps its previous adapter and
                // visibility. Only the card is forced visible.
                if (mTournament!!.getmCurrentTournamentRound() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList() != null && mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()?.size!! > 0) {
                    val adapter = MDRecyVAdapterTablaGeneral(
                            seeMore = true,
                            fullTable = true,
                            list = mTournament!!.getmCurrentTournamentRound()?.getmMatchesList()
                    )


                    mNoticiaSelectedInterface?.let { adapter.setInterface(it) }
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    recyclerView.adapter = adapter
                    recyclerView.isNestedScrollingEnabled = !MDCamusSDK.isTablet()
                    recyclerView.visibility = View.VISIBLE
                    headerCal?.visibility = View.VISIBLE
                    frameNotFound?.visibility = View.GONE
                }
                constraintView.visibility = View.VISIBLE
            }else{
                // Without a current round, the season and season-round texts are stored but
                // prevJor keeps its old value, and the not-found state replaces the table.
                prevTemp = if (spinTemp?.selectedItem != null) spinTemp?.selectedItem.toString() else ""
                prevRound = if (spinRound?.selectedItem != null) spinRound?.selectedItem.toString() else ""

                constraintView.visibility = View.VISIBLE
                constRound?.visibility = View.GONE
                constJor?.visibility = View.GONE
                headerCal?.visibility = View.GONE
                recyclerView.visibility = View.GONE
                frameNotFound?.visibility = View.VISIBLE
            }
        }



    }

    /**
     * Clearing a selection triggers nothing; only onItemSelected issues requests.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
