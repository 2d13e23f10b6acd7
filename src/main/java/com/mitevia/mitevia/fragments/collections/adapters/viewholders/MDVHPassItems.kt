/*
 * Binds one pass-statistics row, given as a JSONObject, into the small and large header layouts
 * inherited from MDVHStandardND. setType must run before binding, because the statsSmall flag it
 * sets picks which header is visible. Both headers are filled with the same values. A missing key
 * or an input that is not a JSONObject throws from the cast or the org.json getters.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import org.json.JSONObject

class MDVHPassItems(itemView: View) : MDVHStandardND(itemView) {

    var statsSmall = false

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mConstrantHeaderSmall?.visibility = if(statsSmall) View.VISIBLE else View.GONE
        mConstrantHeaderLarge?.visibility = if(statsSmall) View.GONE else View.VISIBLE

        setText(mtxtPosSmall, (nNoticia as JSONObject).getString("posicion"))
        setText(mtxtPosLarge, (nNoticia as JSONObject).getString("posicion"))

        // The name falls back from player to team to an empty string, so a team row with no player
        // still gets a label.
        setText(mtxtNamePlayerSmall, if(nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name") else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")
        setText(mtxtNamePlayerLarge, if(nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name") else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")

        // JUGADOR
        setImageToView(mimgPlayerSmall, if(nNoticia.has("player")) thumbor?.buildImage(nNoticia.getJSONObject("player").getString("image").replace("https://static-assets.example/", ""))?.toUrl() else "")
        setImageToView(mimgPlayerLarge, if(nNoticia.has("player")) thumbor?.buildImage(nNoticia.getJSONObject("player").getString("image").replace("https://static-assets.example/", ""))?.toUrl() else "")

        // EQUIPO
        setImageToView(mimgTeamSmall, thumbor?.buildImage(nNoticia.getJSONObject("team").getString("logo").replace("https://static-assets.example/", ""))?.toUrl())
        setImageToView(mimgTeamLarge, thumbor?.buildImage(nNoticia.getJSONObject("team").getString("logo").replace("https://static-assets.example/", ""))?.toUrl())

        //ESTADISTICAS
        setText(mtxtColHeading, nNoticia.getString("successful_passes"))
        setText(mtxtCol1, nNoticia.getString("successful_passes"))
        setText(mtxtCol2, nNoticia.getString("missed_passes"))
        setText(mtxtCol3, nNoticia.getString("total_passes"))
        // These two keys are read with getInt, so their values must be numeric.
        setText(mtxtCol4, nNoticia.getInt("accurate_fwd_zone_pass").toString())
        setText(mtxtCol5, nNoticia.getInt("accurate_back_zone_pass").toString())
        setText(mtxtCol6, nNoticia.getString("total_final_third_passes"))
        setText(mtxtCol7, nNoticia.getString("total_cross"))
        setText(mtxtCol8, nNoticia.getString("correct_centers"))
    }

    /**
     * Only the exact string "MDTypeStatsSmall" selects the small header; any other value selects
     * the large one.
     */
    fun setType(type: String) : Boolean{
        statsSmall = (type == "MDTypeStatsSmall")
        return statsSmall
    }
}
