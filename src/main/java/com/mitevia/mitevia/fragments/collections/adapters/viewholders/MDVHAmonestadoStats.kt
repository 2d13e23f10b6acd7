/*
 * Renders a cards-and-fouls ranking card from a module. It sets the title, headers and legend at
 * once, then asks a tournament model built from the module's tournament id to load player
 * ("amonested") or team ("amonested-by-team") standings. When the load reports back, the rows fill
 * a vertical list through MDAdapterEstadisticas, or the card is hidden if there are none. The
 * see-more link hands the module back to the selection listener.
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

class MDVHAmonestadoStats(itemView: View) : MDVHStandardND(itemView) {

    val constraintView: CardView = itemView.findViewById(R.id.constraintView)
    var mTournament: MDMTTournament? = null

    override fun setInfoWithNoticiaWithSelectedListener(
         nNoticia: Any?,
         nInterface: MDNoticiaSelectedInterface?,
         ) {

         // A null item leaves the holder as it was last bound, and nothing is reset.
         nNoticia?.let {
             mNoticiaSelectedInterface = nInterface
             mNoticia = nNoticia

             val camusExtra = JSONObject()
             // The item must be an MDCamusModule, and after this cast it is used as one for the
             // rest of the block.
             camusExtra.put("id", (nNoticia as MDCamusModule).getmExtra().getmTournamentId())
             mTournament = MDMTTournament(camusExtra)
             // The callback compares against this capture. If the holder is bound again before
             // loading finishes, mTournament points to a new object, and the stale result is
             // dropped instead of filling another item's list.
             val tournament = mTournament

             setText(mtxtTitle, nNoticia.getmTitle())

             // The two checks differ: small shows only for MDTypeStatsSmall and large only for
             // MDTypeStatsLarge, so any other type hides both headers.
             mConstrantHeaderSmall?.visibility = if (nNoticia.getmModuleTypeND().name == "MDTypeStatsSmall") View.VISIBLE else View.GONE
             mConstrantHeaderLarge?.visibility = if (nNoticia.getmModuleTypeND().name != "MDTypeStatsLarge") View.GONE else View.VISIBLE

             // Only MDTemplateAmonestationsCess counts as a player ranking, and every other
             // template is labelled as teams.
             setText(mtxtHeadingPlayerSmall, if (nNoticia.getmModuleTemplateND().name == "MDTemplateAmonestationsCess") "JUGADORES" else "EQUIPOS")
             setText(mtxtHeadingPlayerLarge, if (nNoticia.getmModuleTemplateND().name != "MDTemplateAmonestationsCess") "EQUIPOS" else "JUGADORES")


             setText(mtxtDescripcionSiglas, if (nNoticia.getmModuleTemplateND().name == "MDTemplateAmonestationsCess") "(Pos) Posición, (TA) Tarjetas Amarillas, (1TA) Primer Tarjeta Amarilla, (2TA) Segunda Tarjeta Amarilla, (TR) Tarjetas Rojas (directas o por segunda amarilla), (FC) Faltas Cometidas, (PEC) Penalties Cometidos, (FR) Faltas Recibidas, (FRZ) Faltas Recibidas en Zona de Ataque" else "(Pos) Posición, (TA) Tarjetas Amarillas, (2TA) Segunda Tarjeta Amarilla, (TR) Tarjetas Rojas (directas o por segunda amarilla), (FC) Faltas Cometidas, (PEC) Penalties Cometidos, (FR) Faltas Recibidas")

             // Once the standings are loaded, the rows for this template fill the list
             mTournament?.updateAmonestado({ _ ->
                 if (mTournament !== tournament) return@updateAmonestado

                 val list: ArrayList<Any> = arrayListOf()

                 if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateAmonestationsCess") {
                     // Rows are added only when the standing exists and has at least one row. A
                     // template that matches neither branch leaves the list empty, which hides the
                     // card.
                     if (mTournament?.getmAmonested() != null && !(mTournament?.getmAmonested()?.getmStandingRows().isNullOrEmpty()) && (mTournament?.getmAmonested()?.getmStandingRows()?.size ?: 0) > 0) {
                         mTournament?.getmAmonested()?.getmStandingRows()?.let { list.addAll(it) }
                     }
                 }

                 if ((nNoticia as MDCamusModule).getmModuleTemplateND().name == "MDTemplateTeamAmonestationsCess") {
                     if (mTournament?.getmAmonestedbyTeam() != null && !(mTournament?.getmAmonestedbyTeam()?.getmStandingRows().isNullOrEmpty()) && (mTournament?.getmAmonestedbyTeam()?.getmStandingRows()?.size ?: 0) > 0) {
                         mTournament?.getmAmonestedbyTeam()?.getmStandingRows()?.let { list.addAll(it) }
                     }
                 }

                 if (list.isNotEmpty()) {
                     this.mRecyclerView?.layoutManager =
                         LinearLayoutManager(this.mRecyclerView?.context).apply {
                             orientation = LinearLayoutManager.VERTICAL
                         }
                     this.mRecyclerView?.adapter = MDAdapterEstadisticas(
                         nNoticia.getmModuleTemplateND().name,
                         list,
                         nNoticia.getmModuleTypeND().name
                     )
                     // Nested scrolling stays on for phones and is turned off on tablets.
                     this.mRecyclerView?.isNestedScrollingEnabled = !MDCamusSDK.isTablet()
                     // See more shows when a link exists or when the type is not MDTypeStatsLarge,
                     // so small cards always offer it.
                     this.mTxtSeeMore?.visibility =
                         if (nNoticia.getmLinkSeeMore()?.isNotEmpty() == true || nNoticia.getmModuleTypeND().name != "MDTypeStatsLarge") View.VISIBLE else View.GONE
                     constraintView.visibility = View.VISIBLE
                 } else {
                     constraintView.visibility = View.GONE
                 }
             }, if (nNoticia.getmModuleTemplateND().name == "MDTemplateAmonestationsCess") "amonested" else "amonested-by-team")

             // At click time this reads the listener field, which a later bind may have replaced.
             this.mTxtSeeMore?.setOnClickListener { _ ->
                 if (mNoticiaSelectedInterface != null) {
                     this.mNoticiaSelectedInterface?.onSelected(nNoticia)
                 }
             }
         }
     }
}
