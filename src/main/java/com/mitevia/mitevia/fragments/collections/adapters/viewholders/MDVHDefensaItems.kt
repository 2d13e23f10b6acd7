/*
 * Fills a defensive stats row from a JSONObject. setType decides beforehand whether the small or
 * the large header is visible, and both header variants get the same position, name and images.
 * Each stat column reads a preferred key and falls back to a second key when the first is missing,
 * so one layout serves two different key sets. getString, getInt and getJSONObject throw
 * JSONException when a required key is absent.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import org.json.JSONObject

class MDVHDefensaItems: MDVHStandardND {

    /**
     * Written by setType and read by the bind, so setType must run before
     * setInfoWithNoticiaWithSelectedListener.
     */
    var statsSmall: Boolean = false
    var mTemplate: String = ""

    constructor(itemView: View): super(itemView){

    }

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mConstrantHeaderSmall?.let{
            it.visibility = if(statsSmall)  View.VISIBLE else View.GONE
        }
        mConstrantHeaderLarge?.let{
            it.visibility = if(statsSmall) View.GONE else  View.VISIBLE
        }

        mtxtPosSmall!!.setText((nNoticia as JSONObject).getString("posicion"))
        mtxtPosLarge!!.setText(nNoticia.getString("posicion"))

        val nameTxt = mtxtNamePlayerSmall
        // Prefers the player's name, then the team's name, and shows an empty string when neither
        // object is present.
        nameTxt!!.setText(if (nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name")
        else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name")
        else "")

        mtxtNamePlayerLarge!!.setText(if (nNoticia.has("player")) nNoticia.getJSONObject("player").getString("name")
        else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name")
        else "")


        // Strips the CDN prefix so thumbor builds its URL from the remaining path. With no thumbor
        // the URL is null, and without a player it is empty.
        val urlPlayer =   if (nNoticia.has("player")) thumbor?.buildImage(
            nNoticia.getJSONObject("player").getString("image").replace("https://cdn.sports-site.example/",""))?.toUrl()
        else ""

        setImageToView(mimgPlayerSmall, urlPlayer)
        setImageToView(mimgPlayerLarge, if (nNoticia.has("player")) thumbor?.buildImage(
            nNoticia.getJSONObject("player").getString("image").replace("https://cdn.sports-site.example/",""))?.toUrl() else "")
        // Unlike the player image, the team object and its logo are read unconditionally.
        setImageToView(mimgTeamSmall, thumbor?.buildImage(
            nNoticia.getJSONObject("team").getString("logo").replace("https://cdn.sports-site.example/",""))?.toUrl())



        setImageToView(mimgTeamLarge, thumbor?.buildImage(
            nNoticia.getJSONObject("team").getString("logo").replace("https://cdn.sports-site.example/",""))?.toUrl() )

        mtxtColHeading!!.setText(nNoticia.getString("outfielder_block"))

        mtxtCol1!!.setText(if (nNoticia.has("outfielder_block")) nNoticia.getString("outfielder_block")
        else nNoticia.getString("total_shots_allowed"))




        mtxtCol2!!.setText(nNoticia.getString(if (nNoticia.has("anticipations")) "anticipations" else "ontarget_scoring_att_rival"))
        mtxtCol3!!.setText(nNoticia.getString(if (nNoticia.has("possession_won")) "possession_won" else "goals_conceded"))
        // getInt converts the value to an integer, so a value stored as 3.0 shows as 3.
        mtxtCol4!!.setText(if (nNoticia.has("poss_won_def_3rd")) nNoticia.getInt("poss_won_def_3rd").toString()
        else nNoticia.getString("locks"))

        mtxtCol5!!.setText(if (nNoticia.has("poss_won_mid_3rd")) nNoticia.getInt("poss_won_mid_3rd").toString()
        else nNoticia.getString("outfielder_block"))

        mtxtCol6!!.setText(nNoticia.getString(if (nNoticia.has("poss_won_att_3rd")) "poss_won_att_3rd" else "blocked_cross"))
        mtxtCol7!!.setText(if (nNoticia.has("interception")) nNoticia.getString("interception")
        else nNoticia.getString("blocked_pass"))

        mtxtCol8!!.setText(if (nNoticia.has("offside_provoked")) nNoticia.getString("offside_provoked")
        else nNoticia.optString("interception", "N/I"))
    }


    fun setType(type: String): Boolean{
        // Only the exact string MDTypeStatsSmall selects the small header, and the same result is
        // returned to the caller.
        statsSmall = type == "MDTypeStatsSmall"
        return statsSmall
    }

    fun setTemplate(template: String){
        mTemplate  = template
    }
}
