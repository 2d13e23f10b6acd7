/*
 * Binds one JSON row of a cards-and-fouls ranking to a list row that holds a small and a large
 * layout. The owner must call setType and setTemplate before
 * setInfoWithNoticiaWithSelectedListener, because that method reads statsSmall and mTemplate to
 * choose the visible header and the column set. Both layouts are always filled with the same
 * values, and only their visibility differs.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import org.json.JSONObject

class MDVHAmonestadoItems(itemView: View) : MDVHStandardND(itemView) {
    var statsSmall: Boolean = false
    var mTemplate: String = ""

    fun setTemplate(template: String) {
        mTemplate = template
    }

    /**
     * Any string other than exactly "MDTypeStatsSmall" selects the large layout, and the flag is
     * returned so the caller can reuse it.
     */
    fun setType(type: String): Boolean {
        statsSmall = type == "MDTypeStatsSmall"
        return statsSmall
    }

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?,
    ) {
        mConstrantHeaderSmall?.visibility = if (statsSmall) View.VISIBLE else View.GONE
        mConstrantHeaderLarge?.visibility = if (statsSmall) View.GONE else View.VISIBLE
        // A null or non-JSONObject row fails this cast, and a missing "posicion" makes getString
        // throw JSONException.
        setText(mtxtPosSmall, (nNoticia as JSONObject).getString("posicion"))
        setText(mtxtPosLarge, nNoticia.getString("posicion"))
        // The name falls back from player to team to an empty string, so one row format serves
        // both player and team rankings.
        setText(mtxtNamePlayerSmall, if (nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name") else if (nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")
        setText(mtxtNamePlayerLarge, if (nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name") else if (nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")
        // Image URLs are rebuilt through Thumbor without the CDN prefix
        setImageToView(mimgPlayerSmall, if (nNoticia.has("player")) (thumbor?.buildImage(nNoticia.getJSONObject("player").getString("image").replace("https://images.example/", ""))?.toUrl()) else "")
        setImageToView(mimgPlayerLarge, if (nNoticia.has("player")) (thumbor?.buildImage(nNoticia.getJSONObject("player").getString("image").replace("https://images.example/", ""))?.toUrl()) else "")
        // Unlike the player image, the logo has no has() guard, so every row must carry a "team"
        // object with a "logo" or JSONException is thrown.
        setImageToView(mimgTeamSmall, thumbor?.buildImage(nNoticia.getJSONObject("team").getString("logo").replace("https://images.example/", ""))?.toUrl())
        setImageToView(mimgTeamLarge, thumbor?.buildImage(nNoticia.getJSONObject("team").getString("logo").replace("https://images.example/", ""))?.toUrl())
        setText(mtxtColHeading, nNoticia.getString("total_yel_card"))

        // The team template drops yellow_cards and fouled_final_third, so later fields shift left:
        // second_yellow lands in mtxtCol2 here but in mtxtCol3 otherwise, and mtxtCol7 and
        // mtxtCol8 are not set.
        if (mTemplate == "MDTemplateTeamAmonestationsCess") {
            setText(mtxtCol1, nNoticia.getString("total_yel_card"))
            setText(mtxtCol2, nNoticia.getString("second_yellow"))
            setText(mtxtCol3, nNoticia.getInt("total_red_card").toString())
            setText(mtxtCol4, nNoticia.getInt("fk_foul_lost").toString())
            setText(mtxtCol5, nNoticia.getString("penalty_conceded"))
            setText(mtxtCol6, nNoticia.getString("was_fouled"))
        }else {
            setText(mtxtCol1, nNoticia.getString("total_yel_card"))
            // Optional fields show "N/I" when absent instead of throwing.
            setText(mtxtCol2, if (nNoticia.has("yellow_cards")) nNoticia.getString("yellow_cards") else "N/I")
            setText(mtxtCol3, nNoticia.getString("second_yellow"))
            setText(mtxtCol4, nNoticia.getInt("total_red_card").toString())
            setText(mtxtCol5, nNoticia.getInt("fk_foul_lost").toString())
            setText(mtxtCol6, nNoticia.getString("penalty_conceded"))
            setText(mtxtCol7, nNoticia.getString("was_fouled"))
            setText(mtxtCol8, if (nNoticia.has("fouled_final_third")) nNoticia.getString("fouled_final_third") else "N/I")
        }
    }
}
