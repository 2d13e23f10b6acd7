/*
 * Binds a tournament statistics card that lists expelled players or expelled teams. On each bind
 * it sets the module's title. The template name picks the player or team headings and legend, and
 * the module type picks the small or large header. It then creates a fresh tournament from the
 * module's tournament id and asks it to load the matching expulsion data. When the callback runs,
 * the rows fill a vertical list, or the whole card is hidden if there are none.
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
 * Adaptador para administrar los elementos correspondientes a la sección de Expulsion y/o estadistica basicas (equipos y jugadores)
 * @property constraintView CarView para Header
 */
class MDVHExpulsionStats: MDVHStandardND {
    /**
     * Card that wraps the whole section; it is hidden when the loaded tournament has no rows for
     * this template.
     */
    val constraintView: CardView
    /**
     * Tournament of the latest bind. Each bind replaces it, which lets older load callbacks see
     * that they are stale.
     */
    var mTournament: MDMTTournament? = null

    /**
     * A null itemView throws here, because both the superclass call and the lookup force it
     * non-null.
     */
    constructor(itemView: View?): super(itemView!!) {
        constraintView = itemView!!.findViewById(R.id.constraintView)
    }

    /**
     * Función que adpata la información segun sea mandada por el ND
     * @param nNoticia Any? Objeto a administrar
     * @param nInterface MDNoticiaSelectedInterface? Interfaz para el manejo de apertura de noticia
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        // A null item leaves the previous content, listeners and tournament untouched.
        if (nNoticia != null) {
            mNoticia = nNoticia
            mNoticiaSelectedInterface = nInterface
            // The tournament is built only from an id, for example {"id": <tournament id>}. The
            // cast throws if the item is not an MDCamusModule.
            val json = JSONObject().put("id", (nNoticia as MDCamusModule).getmExtra().getmTournamentId())
            val tournament = MDMTTournament(json)
            mTournament = tournament

            setText(this.mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
            // Only the player template "MDTemplateExpulsionsCess" gets player headings; every
            // other template name, including the team one, shows team headings.
            setText(this.mtxtHeadingPlayerSmall, if (nNoticia.getmModuleTemplateND().name == "MDTemplateExpulsionsCess") "JUGADORES" else "EQUIPOS")
            setText(this.mtxtHeadingPlayerLarge, if (nNoticia.getmModuleTemplateND().name == "MDTemplateExpulsionsCess") "JUGADORES" else "EQUIPOS")

            // Exactly one of the two headers is visible: the small one for "MDTypeStatsSmall", and
            // the large one for any other type.
            this.mConstrantHeaderSmall?.visibility = if (nNoticia.getmModuleTypeND().name == "MDTypeStatsSmall") View.VISIBLE else View.GONE
            this.mConstrantHeaderLarge?.visibility = if (nNoticia.getmModuleTypeND().name == "MDTypeStatsSmall") View.GONE else View.VISIBLE

            setText(this.mtxtDescripcionSiglas, if (nNoticia.getmModuleTemplateND().name == "MDTemplateExpulsionsCess") "(Pos) Posición, (TA) Tarjetas Amarillas, (1TA) Primer Tarjeta Amarilla, (2TA) Segunda Tarjeta Amarilla, (TR) Tarjetas Rojas (directas o por segunda amarilla), (FC) Faltas Cometidas, (PEC) Penalties Cometidos, (FR) Faltas Recibidas, (FRZ) Faltas Recibidas en Zona de Ataque" else "(Pos) Posición, (TA) Tarjetas Amarillas, (1TA) Primer Tarjeta Amarilla, (2TA) Segunda Tarjeta Amarilla, (TR) Tarjetas Rojas (directas o por segunda amarilla)")

            // The second argument selects the data set: "expelled" for the player template and
            // "expelled-by-team" for any other.
            mTournament!!.updateExpulsado({
                // If this holder is bound again before the callback runs, mTournament points to a
                // newer object. This stale result is then dropped instead of filling the recycled
                // card with another module's rows.
                if (mTournament !== tournament) return@updateExpulsado
                var mLstData = ArrayList<Any>()
                // Player rows come from the expelled table and team rows from the by-team table. A
                // template that matches neither leaves the list empty, which hides the card.
                if (nNoticia.getmModuleTemplateND().name == "MDTemplateExpulsionsCess" && mTournament?.getmExpelled()?.getmStandingRows() != null && mTournament?.getmExpelled()?.getmStandingRows()!!.size > 0) {
                                mLstData.addAll(mTournament?.getmExpelled()?.getmStandingRows()!!)
                            }

                            if (nNoticia.getmModuleTemplateND().name == "MDTemplateTeamExpulsionsCess" && mTournament?.getmExpelledByTeam()?.getmStandingRows() != null && mTournament?.getmExpelledByTeam()?.getmStandingRows()!!.size > 0) {
                                mLstData.addAll(mTournament?.getmExpelledByTeam()?.getmStandingRows()!!)
                            }

                            if (mLstData.isNotEmpty()) {
                                mRecyclerView?.setLayoutManager(
                                    LinearLayoutManager(
                                        mRecyclerView?.context,
                                        LinearLayoutManager.VERTICAL,
                                        false
                                    )
                                )
                                mRecyclerView?.adapter =
                                    MDAdapterEstadisticas(
                                        nNoticia.getmModuleTemplateND().name,
                                        mLstData,
                                        nNoticia.getmModuleTypeND().name
                                    )
                                // Nested scrolling is turned off on tablets and left on elsewhere.
                                mRecyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()

                                // For example, a "MDTypeStatsLarge" module with an empty or
                                // missing link hides see-more, while any other type always shows
                                // it.
                                this.mTxtSeeMore?.visibility = if(nNoticia.getmLinkSeeMore()?.isNotEmpty() == true || nNoticia.getmModuleTypeND().name != "MDTypeStatsLarge") View.VISIBLE else View.GONE

                                constraintView.visibility = View.VISIBLE

                            } else {
                                constraintView.visibility = View.GONE
                            }
                                  }, if (nNoticia.getmModuleTemplateND().name == "MDTemplateExpulsionsCess") "expelled" else "expelled-by-team")

            // The listener is set before data arrives and is replaced on each bind, so a click
            // reports the module of the current bind.
            this.mTxtSeeMore?.setOnClickListener {
                if (mNoticiaSelectedInterface != null) {
                    mNoticiaSelectedInterface?.onSelected(nNoticia)
                }
            }
        }
    }
}
