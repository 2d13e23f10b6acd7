/*
 * Binds one defensive-statistics module to a card. It builds an MDMTTournament from the module's
 * tournament id, sets the captions for a per-player or a per-team table, then asks the tournament
 * to load the matching data and fills a nested RecyclerView in the callback. The template name
 * decides the captions, the fetch key and which rows are read back. The module type only switches
 * between the small and large header and controls the see-more link. mTournament is replaced on
 * every bind, which is how a late callback can tell that it is stale.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterEstadisticas
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.models.milenionoticias.MDMTTournament

import org.json.JSONObject

/**
 * itemView must not be null, because the !! here and on constraintView would throw before any
 * binding.
 */
class MDVHDefensaStats(itemView: View?) : MDVHStandardND(itemView!!) {


    /**
     * This card is shown only when the loaded data yields at least one row, so an empty table
     * takes no space.
     */
    val constraintView: CardView = itemView!!.findViewById(R.id.constraintView)
    var mTournament: MDMTTournament? = null

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        if (nNoticia!=null) {
            mNoticiaSelectedInterface = nInterface
            mNoticia = nNoticia
            // nNoticia must be an MDCamusModule or the cast throws ClassCastException; after the
            // cast, later lines can call its getters directly.
            val obj = JSONObject().put("id",(nNoticia as MDCamusModule).getmExtra().getmTournamentId())
            mTournament = MDMTTournament(obj)

            setText(mtxtTitle, nNoticia.getmTitle())

            // The small and large headers exclude each other by type name, and a type that is
            // neither hides both.
            mConstrantHeaderSmall?.visibility =  if (nNoticia.getmModuleTypeND().name == "MDTypeStatsSmall") {
                View.VISIBLE
            }else{
                View.GONE
            }

            mConstrantHeaderLarge?.visibility =  if (nNoticia.getmModuleTypeND().name == "MDTypeStatsLarge") {
                View.VISIBLE
            }else{
                View.GONE
            }

            // Any template other than "MDTemplateBlockingCess" gets the team captions, even a
            // template that the callback then loads no rows for.
            setText(mtxtHeadingPlayerSmall,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "JUGADORES"
            }else{
                "EQUIPOS"
            })

            setText(mtxtHeadingPlayerLarge,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "JUGADORES"
            }else{
                "EQUIPOS"
            })

            setText(mtxtColHeading1,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "TBL"
            }else{
                "TTP"
            })

            setText(mtxtColHeading2,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "ANT"
            }else{
                "TGP"
            })

            setText(mtxtColHeading3,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "POS"
            }else{
                "GC"
            })

            setText(mtxtColHeading4,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "PZD"
            }else{
                "BLQ"
            })

            setText(mtxtColHeading5,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "PZM"
            }else{
                "TBL"
            })

            setText(mtxtColHeading6,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "PZA"
            }else{
                "CBL"
            })

            setText(mtxtColHeading7,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "INT"
            }else{
                "PBL"
            })

            setText(mtxtColHeading8,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "FDP"
            }else{
                "INT"
            })

            setText(mtxtDescripcionSiglas,if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                "(Pos) Posición, (TBL) Tiros Bloqueados al rival, (ANT) Anticipaciones (INT + FDP), (POS) Posesión Ganada, (PZD) Posesión ganada en Zona Defensiva, (PZM) Posesión ganada en Zona de Mediacancha, (PZA) Posesión ganada en Zona de Ataque, (INT) Pases Interceptados, (FDP) Fuera de Lugar Provocado"
            }else{
                "(Pos) Posición, (TTP) Tiros Totales Permitidos, (TGP) Tiros a Gol Permitidos, (GC) Goles en Contra, (BLQ) Bloqueos, (TBL) Tiros Bloqueados al rival, " +
                        "(CBL) Centros Bloqueados al rival, (PBL) Pases Bloqueados al rival, (INT) Pases Interceptados"
            })

            // This captures this bind's tournament for an identity check. If the holder is rebound
            // before the response arrives, mTournament points to a new object and the old response
            // is dropped.
            val tournament = mTournament
            // The second argument picks the data set: "defense" for the blocking template and
            // "defense-by-team" for any other.
            mTournament!!.updateDefensa({
                // Ignore a response for a tournament this holder is no longer bound to.
                if (mTournament !== tournament) return@updateDefensa
                // Rows shown depend on the module template: per player or per team
                val individualStats = ArrayList<Any>()
                if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") {
                    if (mTournament?.getmDefense() != null && mTournament?.getmDefense()?.getmStandingRows() != null) {
                        if (mTournament?.getmDefense()?.getmStandingRows()!!.size > 0) {
                            individualStats.addAll(mTournament?.getmDefense()?.getmStandingRows()!!)
                        }
                    }
                }
                // A template that matches neither name leaves the list empty, so the card is
                // hidden below.
                if (nNoticia.getmModuleTemplateND().name == "MDTemplateTeamDefensiveCess") {
                    if (mTournament?.getmDefenseByTeam() != null && mTournament?.getmDefenseByTeam()?.getmStandingRows() != null) {
                        if (mTournament?.getmDefenseByTeam()?.getmStandingRows()!!.size > 0) {
                            individualStats.addAll(mTournament?.getmDefenseByTeam()?.getmStandingRows()!!)
                        }
                    }
                }

                if (individualStats.isNotEmpty()) {
                    mRecyclerView?.apply {
                        // A new layout manager and adapter are built on every callback, replacing
                        // whatever this recycled holder showed for its previous module.
                        val layoutManager = LinearLayoutManager(context)
                        layoutManager.orientation = RecyclerView.VERTICAL
                        setLayoutManager(layoutManager)

                        adapter = MDAdapterEstadisticas(
                            nNoticia.getmModuleTemplateND().name,
                            individualStats,
                            nNoticia.getmModuleTypeND().name
                        )
                        // On tablets nested scrolling is off, so the list moves with its parent
                        // instead of scrolling on its own.
                        setNestedScrollingEnabled(!MDCamusSDK.isTablet())
                    }

                    mTxtSeeMore?.let {
                        // The link shows when a see-more link exists or the type is not
                        // "MDTypeStatsLarge". For example, a large module with an empty link hides
                        // it, while a small module with no link still shows it.
                        mTxtSeeMore?.visibility = if ((!nNoticia.getmLinkSeeMore().isNullOrEmpty() || nNoticia.getmModuleTypeND().name != "MDTypeStatsLarge")) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    constraintView.visibility = View.VISIBLE
                } else {
                    constraintView.visibility = View.GONE
                }
            }, if (nNoticia.getmModuleTemplateND().name == "MDTemplateBlockingCess") "defense" else  "defense-by-team")

            // This is registered at bind time, so it can fire before the data loads. It forwards
            // the bound module and does nothing while the listener is null.
            mTxtSeeMore?.setOnClickListener {
                if (mNoticiaSelectedInterface != null) {
                    mNoticiaSelectedInterface?.onSelected(nNoticia)
                }
            }

        }
    }
}
