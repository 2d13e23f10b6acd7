/*
 * Binds a stats module (an MDCamusModule) whose pass table is fetched for its tournament and shown
 * in a nested RecyclerView inside a card. Each bind builds a fresh MDMTTournament from the
 * module's tournament id and calls updatePases with "passes". The callback then fills the list,
 * sets the adapter and shows or hides the card. The See more link forwards the module to the
 * selected listener. A null item returns at once and leaves the previous binding in place.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterEstadisticas
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament

import org.json.JSONObject

/**
 * A null itemView throws a NullPointerException here.
 */
class MDVHPassStats(itemView: View?) : MDVHStandardND(itemView!!) {

    val constraintView: CardView = itemView!!.findViewById(R.id.constraintView)

    var mTournament: MDMTTournament? = null

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        if (nNoticia != null) {
            this.mNoticiaSelectedInterface = nInterface
            mNoticia = nNoticia

            this.mTournament = MDMTTournament(JSONObject().put("id", (nNoticia as MDCamusModule).getmExtra().getmTournamentId()))

            setText(mtxtTitle, nNoticia.getmTitle())

            // A type that is neither MDTypeStatsSmall nor MDTypeStatsLarge hides both headers.
            mConstrantHeaderSmall?.visibility = if (nNoticia.getmModuleTypeND().name == "MDTypeStatsSmall") View.VISIBLE else View.GONE
            mConstrantHeaderLarge?.visibility = if (nNoticia.getmModuleTypeND().name == "MDTypeStatsLarge") View.VISIBLE else View.GONE

            mTournament?.let {
                it.updatePases({ response ->
                    // Ignore a response for a tournament this holder is no longer bound to.
                    if (mTournament !== it) return@updatePases
                    var mPlayersList = arrayListOf<Any>()
                    // Rows are collected only for the MDTemplatePasses template; any other
                    // template leaves the list empty, which hides the card.
                    if (nNoticia.getmModuleTemplateND().name == "MDTemplatePasses") {
                        if (mTournament?.getmPasses()?.getmStandingRows() != null && mTournament?.getmPasses()?.getmStandingRows()?.size!! > 0) {
                            mPlayersList.addAll(mTournament?.getmPasses()?.getmStandingRows()!!)
                        }
                    }

                    if (mPlayersList.isNotEmpty()) {
                        //Load to Recycler
                        val mLayoutManager = LinearLayoutManager(mRecyclerView?.context)
                        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        mRecyclerView?.layoutManager = mLayoutManager

                        mRecyclerView?.adapter = MDAdapterEstadisticas(
                            nNoticia.getmModuleTemplateND().name,
                            mPlayersList,
                            nNoticia.getmModuleTypeND().name
                        )
                        // Nested scrolling is turned off on tablets and left on otherwise.
                        mRecyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                        // See more is hidden only for a large stats module without a link; small
                        // modules always show it.
                        mTxtSeeMore?.visibility = if(nNoticia.getmLinkSeeMore().isNullOrEmpty() && nNoticia.getmModuleTypeND().name == "MDTypeStatsLarge") View.GONE else View.VISIBLE

                        constraintView.visibility = View.VISIBLE
                    }else{
                        constraintView.visibility = View.GONE
                    }
                }, "passes")
            }

            // Each bind replaces this listener, so a click passes the module from the latest bind
            // to the interface stored at that time.
            mTxtSeeMore?.setOnClickListener {
                if (mNoticiaSelectedInterface != null) {
                    mNoticiaSelectedInterface?.onSelected(nNoticia)
                }
            }

        }
    }
}
