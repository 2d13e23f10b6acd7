/*
 * Binds a statistics card in a list: it turns a module object into a tournament holding only the
 * module's tournament id, asks that tournament for its latest standings, and fills a nested
 * RecyclerView with the standing rows when the callback arrives. The module's type name picks
 * between a compact table and a full table with season and round spinners. The holder is also the
 * listener for both spinners, so onItemSelected builds a standings URL from their current
 * selections, fetches it through the same tournament and redraws the table. prevTemp keeps the
 * season label last shown and decides whether the round spinner keeps its list or is rebuilt.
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
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDEstadisticas
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament

import org.json.JSONObject

class MDVHEstadisticas(itemView: View) : MDVHStandardND(itemView), AdapterView.OnItemSelectedListener {

    val constraintView: CardView = itemView.findViewById(R.id.constraintView)
    /**
     * Replaced on every bind; the standings callbacks compare against it by identity to drop
     * results for an earlier bind.
     */
    var mTournament: MDMTTournament? = null

    var txtTitle: TextView = itemView.findViewById(R.id.textTitle)
    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

    var headerTG: ConstraintLayout = itemView.findViewById(R.id.headerStats)
    var headerGol: LinearLayout = itemView.findViewById(R.id.headerGols)
    var headerCal: ConstraintLayout = itemView.findViewById(R.id.headerCalendar)

    /**
     * The spinner and container fields stay null until the full-table path looks them up, so
     * onItemSelected works only after that path has run.
     */
    var spinTemp: Spinner? = null
    var spinJor: Spinner? = null
    var frameNotFound: ConstraintLayout? = null
    var headerSpinner: ConstraintLayout? = null
    var constJor: ConstraintLayout? = null
    var constRound: ConstraintLayout? = null
    /**
     * True when any standing row has a "group" key; the general table header is hidden in that
     * case.
     */
    var hasGroup: Boolean = false

    /**
     * Season label shown last, compared with the season spinner's selection to tell a season
     * change from a round change.
     */
    var prevTemp : String = ""

    var mImagePartnership: ImageView = itemView.findViewById(R.id.imgSponsor)
    var mBottomBar: LinearLayout = itemView.findViewById(R.id.bottomBar)
    private val txtComplete: TextView = itemView.findViewById(R.id.textComplete)

    /**
     * Binds the holder to a module; a null item leaves every view unchanged and any non-null item
     * is cast to MDCamusModule.
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        if (nNoticia != null) {
            this.mNoticiaSelectedInterface = nInterface
            // The tournament is built from a JSON object that holds only the module's tournament
            // id; the rest of its data comes from the later update calls.
            val mTournamentInfo = JSONObject()
            val nModule = nNoticia as MDCamusModule
            mTournamentInfo.put("id", nModule.getmExtra().getmTournamentId())
            mTournament = MDMTTournament(mTournamentInfo)

            this.setText(this.txtTitle, nModule.getmTitle())

            // Only a sponsored module turns on the sponsor image and the bottom bar here.
            if (nModule.getmSponsor() != null) {
                mImagePartnership.visibility = View.VISIBLE
                this.setImageToView(mImagePartnership, nModule.getmSponsor()!!.getmMedia())
                mBottomBar.visibility = View.VISIBLE
            }

            // Headers and standings are set up only when the tournament id is present and
            // non-empty.
            if (mTournamentInfo.get("id") != null && !mTournamentInfo.get("id").equals("")) {
                headerGol.visibility = View.GONE
                headerCal.visibility = View.GONE

                // The exact type name picks the layout: "MDModuleStadisticsSmall" gives the
                // compact table and "MDModuleStadistics" the full one with spinners.
                if (nModule.getmType()!!.name == "MDModuleStadisticsSmall") {
                    // The tournament is captured before the request, so a callback that arrives
                    // after the holder was rebound finds a different mTournament and returns
                    // early.
                    val tournament = mTournament
                    mTournament!!.updateLatestStanding {
                        // Ignore a response for a tournament this holder is no longer bound to.
                        if (mTournament !== tournament) return@updateLatestStanding
                        // With no standing rows the whole card is hidden.
                        if (mTournament?.getmStandings() != null &&
                                mTournament?.getmStandings()?.getmStandingRows() != null &&
                                mTournament?.getmStandings()?.getmStandingRows()?.size!! > 0) {

                            val rowsStd: ArrayList<Any> = arrayListOf()
                            rowsStd.addAll(mTournament!!.getmStandings()?.getmStandingRows()!!)

                            // In the compact table, one grouped row is enough to hide the general
                            // header.
                            for (iRows in rowsStd) {
                                if ((iRows as JSONObject).has("group")) {
                                    headerTG.visibility = View.GONE
                                    break
                                }
                            }

                            // For example, a see-more link "x" with no sponsor gives true, while
                            // any sponsor or an empty or missing link gives false.
                            val showSeeMore = (nModule.getmLinkSeeMore()?.length ?: 0) > 0 && nModule.getmSponsor() == null
                            recyclerView.adapter = MDRecyVAdapterTablaGeneral(rowsStd, showSeeMore, false)
                            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                                orientation = RecyclerView.VERTICAL
                            }
                            // Nested scrolling is turned off on tablets and left on elsewhere.
                            recyclerView.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                            constraintView.visibility = View.VISIBLE
                        } else {
                            constraintView.visibility = View.GONE
                        }

                        // The "complete" link and the bottom bar appear only when the content
                        // module has a non-empty slug.
                        if (nModule.getmContentModule() != null && nModule.getmContentModule().getmSlug() != null && nModule.getmContentModule().getmSlug()!!.isNotEmpty()) {
                            txtComplete.visibility = View.VISIBLE
                            mBottomBar.visibility = View.VISIBLE
                        } else {
                            txtComplete.visibility = View.GONE
                        }
                    }
                } else if (nModule.getmType()!!.name == "MDModuleStadistics") {
                    val tournament = mTournament
                    mTournament!!.updateLatestStanding {
                        // Ignore a response for a tournament this holder is no longer bound to.
                        if (mTournament !== tournament) return@updateLatestStanding
                        // In the full table the league name from the fetched tournament replaces
                        // the module title.
                        this.setText(this.txtTitle, mTournament!!.getmLeagueName().toString())

                        if (mTournament?.getmStandings() != null &&
                                mTournament?.getmStandings()?.getmStandingRows() != null &&
                                mTournament?.getmStandings()?.getmStandingRows()?.size!! > 0) {

                            // The spinner views are looked up only on this path, which fills the
                            // nullable fields that onItemSelected reads later.
                            headerSpinner = itemView.findViewById(R.id.headerCombo)
                            headerSpinner?.visibility = View.VISIBLE
                            constRound = itemView.findViewById(R.id.constRound)
                            constJor = itemView.findViewById(R.id.constJor)
                            spinTemp = itemView.findViewById(R.id.spinnerTemp)
                            spinJor = itemView.findViewById(R.id.spinnerJornada)
                            frameNotFound = itemView.findViewById(R.id.frameNotFound)

                            constRound?.visibility = View.GONE

                            // Season labels are listed in order, and indTemp becomes the index of
                            // the season whose season and identifier both match the tournament's;
                            // for seasons A, B and C where B matches, indTemp is 1. With no match
                            // it stays 0, and when several match the last one wins.
                            val spinnerArrayTemp: ArrayList<String> = arrayListOf()
                            var counterTemp = 0
                            var indTemp = 0
                            for (iSeason in mTournament!!.getmSeasons()) {
                                spinnerArrayTemp.add(iSeason.getmLabel()!!)
                                if (iSeason.getmSeason().toString() == mTournament!!.getmSeason().toString() &&
                                        iSeason.getmIdentifier().toString() == mTournament!!.getmIdentifier().toString()) {
                                    indTemp = counterTemp
                                }
                                counterTemp++
                            }
                            val adapterTemp = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArrayTemp)
                            adapterTemp.setDropDownViewResource(R.layout.spinner_background)
                            spinTemp?.adapter = adapterTemp
                            spinTemp?.isSelected = false
                            spinTemp?.setSelection(indTemp, true)
                            spinTemp?.onItemSelectedListener = this

                            // Records the season shown at bind time, so a later selection event
                            // for the same season counts as a round change.
                            prevTemp = spinTemp?.selectedItem.toString()
                            if (spinnerArrayTemp.size > 0) {
                                spinTemp?.visibility = View.VISIBLE
                            }

                            // Round labels come from the standings rounds, and ind marks the round
                            // whose id equals the standings' current round id, falling back to 0.
                            val spinnerArray: ArrayList<String> = arrayListOf()
                            var ind = 0
                            var counter = 0
                            for (iStanding in mTournament?.getmStandings()?.getmStandingRounds()!!) {
                                val iJornada = (iStanding as JSONObject)
                                spinnerArray.add(iJornada.optString("label"))
                                if (iJornada.optString("id") == mTournament?.getmStandings()?.getmRoundId()) {
                                    ind = counter
                                }
                                counter++
                            }
                            val adapter = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArray)
                            adapter.setDropDownViewResource(R.layout.spinner_background)
                            spinJor?.adapter = adapter
                            spinJor?.isSelected = false
                            spinJor?.setSelection(ind, true)
                            spinJor?.onItemSelectedListener = this

                            if (spinnerArray.size > 0) {
                                spinJor?.visibility = View.VISIBLE
                            }

                            val rowsStd: ArrayList<Any> = arrayListOf()
                            rowsStd.addAll(mTournament!!.getmStandings()?.getmStandingRows()!!)
                            // Reset before scanning, so a flag left over from an earlier bind or
                            // selection cannot hide the header.
                            hasGroup = false
                            for (iRows in rowsStd) {
                                if ((iRows as JSONObject).has("group")) {
                                    hasGroup = true
                                    break
                                }
                            }

                            headerTG.visibility = if (!hasGroup) View.VISIBLE else View.GONE
                            recyclerView.adapter = MDRecyVAdapterTablaGeneral(rowsStd, true, true)
                            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                                orientation = RecyclerView.VERTICAL
                            }
                            recyclerView.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                            recyclerView.visibility = View.VISIBLE
                            constraintView.visibility = View.VISIBLE
                            frameNotFound?.visibility = View.GONE
                        } else {
                            // When the full table has no rows the card stays visible and shows the
                            // not-found frame in place of the round spinner, header and list.
                            constraintView.visibility = View.VISIBLE
                            constJor = itemView.findViewById(R.id.constJor)
                            frameNotFound = itemView.findViewById(R.id.frameNotFound)
                            constJor?.visibility = View.GONE
                            headerTG.visibility = View.GONE
                            recyclerView.visibility = View.GONE
                            frameNotFound?.visibility = View.VISIBLE
                        }
                    }
                }

                // On tablets the click opens a full-screen statistics dialog, passing the sponsor
                // when there is one; on other devices it forwards the module to the selection
                // interface, if one was given.
                txtComplete.setOnClickListener {
                    if (MDCamusSDK.isTablet()) {
                        val newFragment = MDFragDEstadisticas()
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
                        if ((nNoticia as MDCamusModule).getmSponsor() != null) {
                            newFragment.setFullData(mTournament!!.getmIdentifier().toString(), mTournament!!.getmLeagueName().toString(), (nNoticia as MDCamusModule).getmSponsor())
                        } else {
                            newFragment.setBasicData(mTournament!!.getmIdentifier().toString(), mTournament!!.getmLeagueName().toString())
                        }
                        newFragment.show((itemView.context as FragmentActivity).supportFragmentManager, "dialogFragment")
                    } else if (mNoticiaSelectedInterface != null) {
                        mNoticiaSelectedInterface!!.onSelected(nNoticia)
                    }
                }
            }
        }
    }

    /**
     * Called for both the season and the round spinner, so the URL is built from both current
     * selections whichever one changed.
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        var iTemp: String? = ""
        var idStats: String? = ""
        var idRound = ""
        // Looks up the season whose label equals the selected text; iTemp becomes "/" plus its
        // season value and idStats its identifier, and both stay empty strings when no label
        // matches.
        for (stats in mTournament!!.getmSeasons()) {
            if (spinTemp?.selectedItem!! == stats.getmLabel()) {
                iTemp = "/" + stats.getmSeason()
                idStats = stats.getmIdentifier().toString()
                break
            }
        }

        // Standings URL: base URL with the selected season, plus the selected round when the season is unchanged
        var sUrl = mTournament!!.getmUrlBase()?.replaceAfterLast("/", idStats!!)
        // For example, a base URL "p/q/r" with identifier "7" and season "S1" becomes "p/q/7",
        // then "p/q/7/S1/standings/", and the round id, if any, is added at the end.
        sUrl += iTemp + "/standings/"

        // A round id is added only when the season is unchanged; after a season change the request
        // ends at "standings/" because the old round list belongs to the previous season.
        if (spinTemp?.selectedItem!! == prevTemp && mTournament!!.getmStandings() != null) {
            for (jRound in mTournament!!.getmStandings()!!.getmStandingRounds()!!) {
                val iJornada = (jRound as JSONObject)
                if (spinJor?.selectedItem!! == iJornada.optString("label")) {
                    idRound = iJornada.optString("id")
                    break
                }
            }
        }

        // The callback redraws the table from whatever standings the tournament holds after the
        // request.
        mTournament!!.updateComboSelected(sUrl + idRound) {
            if (mTournament?.getmStandings() != null &&
                    mTournament?.getmStandings()?.getmStandingRows() != null &&
                    mTournament?.getmStandings()?.getmStandingRows()?.size!! > 0) {

                hasGroup = false

                val rowsStd: ArrayList<Any> = arrayListOf()
                rowsStd.addAll(mTournament!!.getmStandings()?.getmStandingRows()!!)

                for (iRows in rowsStd) {
                    if ((iRows as JSONObject).has("group")) {
                        hasGroup = true
                        break
                    }
                }
                headerTG.visibility = if (hasGroup) View.GONE else View.VISIBLE

                // On a season change the season is recorded first and the round spinner is rebuilt
                // from the new standings, selecting the round whose id matches the standings'
                // round id.
                if (prevTemp != spinTemp?.selectedItem) {
                    prevTemp = spinTemp?.selectedItem.toString()

                    val spinnerArray: ArrayList<String> = arrayListOf()
                    var ind = 0
                    var counter = 0
                    for (iSRound in  mTournament!!.getmStandings()?.getmStandingRounds()!!) {
                        spinnerArray.add((iSRound as JSONObject).optString("label"))
                        if (iSRound.optString("id") == mTournament?.getmStandings()?.getmRoundId()) {
                            ind = counter
                        }
                        counter++
                    }
                    // A season with no rounds hides the round container and leaves the old round
                    // adapter in place.
                    if (spinnerArray.isEmpty()) {
                        constJor?.visibility = View.GONE
                    } else {
                        val adapter = ArrayAdapter(MDCamusSDK.getmContext(), R.layout.spinner_item, spinnerArray)
                        adapter.setDropDownViewResource(R.layout.spinner_background)
                        spinJor?.adapter = adapter
                        spinJor?.isSelected = false
                        spinJor?.setSelection(ind, true)
                        // The listener is assigned again together with the new adapter, so round
                        // changes in the new season keep reaching this method.
                        spinJor?.onItemSelectedListener = this

                        constJor?.visibility = View.VISIBLE
                    }
                }

                recyclerView.adapter = MDRecyVAdapterTablaGeneral(rowsStd, true, true)
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                    orientation = RecyclerView.VERTICAL
                }
                recyclerView.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                recyclerView.visibility = View.VISIBLE
                headerTG.visibility = if (hasGroup) View.GONE else View.VISIBLE

                constraintView.visibility = View.VISIBLE
                frameNotFound?.visibility = View.GONE
            } else {
                // The season is recorded even when no rows came back, or an empty string if
                // nothing is selected, so the next selection is compared against this season.
                prevTemp = spinTemp?.selectedItem?.let { spinTemp?.selectedItem.toString() } ?: ""
                constJor?.visibility = View.GONE
                headerTG.visibility = View.GONE
                recyclerView.visibility = View.GONE
                frameNotFound?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Nothing is done when a spinner loses its selection.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
