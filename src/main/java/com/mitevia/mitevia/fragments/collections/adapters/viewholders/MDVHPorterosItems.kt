/*
 * Fills one goalkeeper leaderboard row from a JSONObject, in either a small or a large header
 * layout. setType must be called before binding, because it sets statsSmall and binding reads
 * statsSmall to choose which header is visible. Missing keys throw JSONException, since every
 * lookup uses getString, getInt or getJSONObject. The only exception is the player/team name and
 * player image fallbacks.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import androidx.core.view.isVisible

import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import org.json.JSONObject

class MDVHPorterosItems(itemView: View) : MDVHStandardND(itemView) {

    /**
     * Defaults to false, so a holder bound without setType shows the large header.
     */
    var statsSmall: Boolean = false


    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        mConstrantHeaderSmall?.isVisible = statsSmall
        mConstrantHeaderLarge?.isVisible = !statsSmall

        // Any input that is not a JSONObject, including null, throws ClassCastException here.
        // After this line nNoticia is smart-cast for the rest of the method.
        nNoticia as JSONObject

        setText(mtxtPosSmall, nNoticia.getString("posicion"))
        setText(mtxtPosLarge, nNoticia.getString("posicion"))

        // The player name is used when present, then the team name, then an empty string.
        setText(mtxtNamePlayerSmall, if(nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name") else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")
        setText(mtxtNamePlayerLarge, if(nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name") else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")

        // Rows without a "player" object get an empty image source. The image URL has its fixed
        // prefix removed before it goes through thumbor, and a null thumbor yields a null URL.
        setImageToView(mimgPlayerSmall, if (nNoticia.has("player")) thumbor?.buildImage(nNoticia.getJSONObject("player").getString("image").replace("https://images-cdn.example/", ""))?.toUrl() else "")
        setImageToView(mimgPlayerLarge, if (nNoticia.has("player")) thumbor?.buildImage(nNoticia.getJSONObject("player").getString("image").replace("https://images-cdn.example/", ""))?.toUrl() else "")
        // Unlike the name, the logo has no fallback. A row without "team" throws even when
        // "player" is present.
        setImageToView(mimgTeamSmall, thumbor?.buildImage(nNoticia.getJSONObject("team").getString("logo").replace("https://images-cdn.example/", ""))?.toUrl())
        setImageToView(mimgTeamLarge, thumbor?.buildImage(nNoticia.getJSONObject("team").getString("logo").replace("https://images-cdn.example/", ""))?.toUrl())

        // The heading column and column 2 both show "saves".
        setText(mtxtColHeading, nNoticia.getString("saves"))
        setText(mtxtCol1, nNoticia.getString("total_shots_recieved"))
        setText(mtxtCol2, nNoticia.getString("saves"))
        setText(mtxtCol3, nNoticia.getString("effectiveness"))
        // These two fields must be integers, because getInt throws on non-numeric strings.
        setText(mtxtCol4, nNoticia.getInt("total_goals_recieved").toString())
        setText(mtxtCol5, nNoticia.getInt("goals_conceded_ibox").toString())
        setText(mtxtCol6, nNoticia.getString("goals_conceded_obox"))
        setText(mtxtCol7, nNoticia.getString("punches"))
        setText(mtxtCol8, nNoticia.getString("clean_sheet"))

    }

    /**
     * Only the exact string "MDTypeStatsSmall" selects the small layout, and any other value
     * selects the large one. The return value echoes the choice.
     */
    fun setType(type: String): Boolean {
        statsSmall = type == "MDTypeStatsSmall"
        return statsSmall
    }

}
