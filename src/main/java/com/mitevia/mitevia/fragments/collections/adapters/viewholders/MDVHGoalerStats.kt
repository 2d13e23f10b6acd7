/*
 * Binds a stats module to a card that lists scorers, either players or teams depending on the
 * module's template name. Each bind builds a tournament holding only the module's tournament id,
 * sets the headings and header visibility, then asks the tournament to update scores for the
 * "scorers" or "scorers-by-team" feed. The callback fills the recycler with the tournament's
 * standing rows through MDAdapterEstadisticas, or hides the whole card when there are none. The
 * see-more link hands the module back to the selection interface.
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

class MDVHGoalerStats(itemView: View?) : MDVHStandardND(itemView!!) {

    /**
     * Replaced on every bind; the score callback compares against it to drop responses that belong
     * to an earlier bind.
     */
    var mTournament : MDMTTournament? = null
    val constraintView: CardView = itemView!!.findViewById(R.id.constraintView)

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        // A null module changes nothing, so the holder keeps whatever the previous bind set.
        if (nNoticia != null) {
            this.mNoticiaSelectedInterface = nInterface
            this.mNoticia = nNoticia

            this.mTournament = MDMTTournament(
                JSONObject().put("id", (nNoticia as MDCamusModule).getmExtra().getmTournamentId())
            )

            setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
            // For "MDTemplateGoalerCess" the headings read JUGADORES and GA; any other template
            // gives EQUIPOS and GF, whether the test is written with == or !=.
            setText(mtxtHeadingPlayerSmall,
                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateGoalerCess") "JUGADORES" else "EQUIPOS")

            setText(mtxtHeadingPlayerLarge,
                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name != "MDTemplateGoalerCess") "EQUIPOS" else "JUGADORES")

            setText(mtxtHeadingGoaler,
                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateGoalerCess") "GA" else "GF")

            setText(mtxtColHeading3,
                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name != "MDTemplateGoalerCess") "GF" else "GA")

            // Only module type "MDTypeStatsSmall" shows the small header; every other type shows
            // the large one.
            mConstrantHeaderSmall?.visibility =
                if ((nNoticia as MDCamusModule).getmModuleTypeND().name == "MDTypeStatsSmall") View.VISIBLE else View.GONE
            mConstrantHeaderLarge?.visibility =
                if ((nNoticia as MDCamusModule).getmModuleTypeND().name == "MDTypeStatsSmall") View.GONE else View.VISIBLE

            val tournament = mTournament
            this.mTournament!!.updateScores({ response ->
                // Ignore a response for a tournament this holder is no longer bound to.
                if (mTournament !== tournament) return@updateScores

                val items = ArrayList<Any>()
                // Only the two named templates add rows; any other template leaves the list empty,
                // so the card is hidden.
                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateGoalerCess") {
                    if (this.mTournament?.getmScorers() != null) {
                        if (this.mTournament?.getmScorers()?.getmStandingRows() != null) {
                            if (this.mTournament?.getmScorers()?.getmStandingRows()?.size!! > 0) {
                                items.addAll(this.mTournament?.getmScorers()?.getmStandingRows()!!)
                            }
                        }
                    }
                }

                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateTeamsGoalersCess") {
                    if (this.mTournament?.getmTeamScorers() != null) {
                        if (this.mTournament?.getmTeamScorers()?.getmStandingRows() != null) {
                            if (this.mTournament?.getmTeamScorers()?.getmStandingRows()?.size!! > 0) {
                                items.addAll(this.mTournament?.getmTeamScorers()?.getmStandingRows()!!)
                            }
                        }
                    }
                }

                if (!items.isEmpty()) {
                    this.mRecyclerView?.layoutManager = LinearLayoutManager(this.mRecyclerView?.context).also {
                        it.orientation = LinearLayoutManager.VERTICAL
                    }
                    this.mRecyclerView?.adapter = MDAdapterEstadisticas(((nNoticia as MDCamusModule).getmModuleTemplateND().name), items, ((nNoticia as MDCamusModule).getmModuleTypeND().name))

                    // On tablets nested scrolling is turned off; on phones it stays on.
                    this.mRecyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()
                    // See-more is hidden only for a large module with no link; a small module, or
                    // one with a link, shows it.
                    this.mTxtSeeMore?.visibility =
                        if ((nNoticia as MDCamusModule).getmLinkSeeMore().isNullOrEmpty() && (nNoticia as MDCamusModule).getmModuleTypeND().name == "MDTypeStatsLarge") View.GONE else View.VISIBLE

                    this.constraintView.visibility = View.VISIBLE
                } else {
                    this.constraintView.visibility = View.GONE
                }
            },
                if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateGoalerCess") "scorers" else "scorers-by-team"
            )

            // Set on each bind, replacing the previous listener; a tap does nothing unless an
            // interface was passed in.
            this@MDVHGoalerStats.mTxtSeeMore?.setOnClickListener {
                if (this@MDVHGoalerStats.mNoticiaSelectedInterface != null) {
                    this@MDVHGoalerStats.mNoticiaSelectedInterface?.onSelected(nNoticia)
                }
            }
        }
    }
}
