/*
 * Binds a statistics module card that loads goalkeeper standings for the tournament named in the
 * module's extra data. On each bind it stores the module and listener, builds a fresh
 * MDMTTournament holding only that id, and sets the title and the header variant. It then asks the
 * tournament for goalkeeper data through updatePorteros. The callback fills the nested
 * RecyclerView with MDAdapterEstadisticas rows, or hides the whole card when there are none.
 * mTournament is shared between the bind and its callback, so results that arrive for an earlier
 * bind are discarded.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterEstadisticas
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament

import java.util.ArrayList

import org.json.JSONObject

/**
 * A null itemView throws at construction.
 */
class MDVHPorterosStats(itemView: View?) : MDVHStandardND(itemView!!) {

    var mTournament: MDMTTournament? = null
    val constraintView: CardView = itemView!!.findViewById(R.id.constraintView)

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        if (nNoticia != null) {

            this.mNoticiaSelectedInterface = nInterface
            this.mNoticia = nNoticia

            val json: JSONObject = JSONObject()

            // The tournament is built from a JSON object containing only "id". A module that is
            // not an MDCamusModule throws ClassCastException here.
            mTournament = MDMTTournament(json.put("id", (nNoticia as MDCamusModule).getmExtra().getmTournamentId()))
            setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
            // Module types other than small and large hide both headers.
            this.mConstrantHeaderSmall?.isVisible = (nNoticia as MDCamusModule).getmModuleTypeND().name == "MDTypeStatsSmall"
            this.mConstrantHeaderLarge?.isVisible = (nNoticia as MDCamusModule).getmModuleTypeND().name == "MDTypeStatsLarge"


            val requestedTournament = mTournament
            mTournament?.updatePorteros(porteros@{
                // If the holder was bound again before this callback ran, mTournament now holds a
                // newer object. This call's rows are then dropped instead of overwriting the newer
                // binding.
                if (mTournament !== requestedTournament) return@porteros
                val leaderboardList: ArrayList<Any> = ArrayList<Any>()

                // Only this template contributes rows. Every other template leaves the list empty,
                // which hides the card.
                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateGoalkepperCess") {
                    if (mTournament?.getmGoalkeeper() != null && mTournament?.getmGoalkeeper()?.getmStandingRows() != null && mTournament?.getmGoalkeeper()?.getmStandingRows()!!.size > 0) {
                        leaderboardList.addAll(mTournament?.getmGoalkeeper()?.getmStandingRows()!!)
                    }
                }

                if (leaderboardList.isNotEmpty()) {
                    val layoutManager = LinearLayoutManager(mRecyclerView?.context)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL

                    mRecyclerView?.layoutManager = layoutManager
                    mRecyclerView?.adapter = MDAdapterEstadisticas((nNoticia as MDCamusModule).getmModuleTemplateND().name, leaderboardList, (nNoticia as MDCamusModule).getmModuleTypeND().name)
                    // Nested scrolling is turned off on tablets and left on elsewhere.
                    mRecyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                    // The link is shown when the module has a non-empty see-more link, or whenever
                    // the type is not large. For example, a small module with no link still shows
                    // it.
                    this.mTxtSeeMore?.isVisible = (((nNoticia as MDCamusModule).getmLinkSeeMore() != null && (nNoticia as MDCamusModule).getmLinkSeeMore()!!.isNotEmpty()) || (nNoticia as MDCamusModule).getmModuleTypeND().name != "MDTypeStatsLarge")
                    constraintView.isVisible = true
                } else {
                    constraintView.isVisible = false
                }
            }, "goalkeeper")

            // The listener is replaced on every bind, so a tap forwards the module from the latest
            // bind.
            mTxtSeeMore?.setOnClickListener {
                if (mNoticiaSelectedInterface != null) {
                    mNoticiaSelectedInterface?.onSelected(nNoticia)
                }
            }
        }
    }
}
