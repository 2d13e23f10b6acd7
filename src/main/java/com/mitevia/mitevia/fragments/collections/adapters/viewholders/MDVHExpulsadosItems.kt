/*
 * Binds one JSON row of expulsion statistics for a player or team into a small and a large header
 * layout plus numbered stat columns. setType and setTemplate are expected to be called before
 * binding, since statsSmall picks which header is visible and mTemplate picks how many columns are
 * filled. Both header variants are always filled; only their visibility differs.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import org.json.JSONObject

class MDVHExpulsadosItems(itemView: View) : MDVHStandardND(itemView) {
    /**
     * True only after setType received "MDTypeStatsSmall"; false shows the large header instead.
     */
    var statsSmall = false
    var mTemplate :String = ""

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        mConstrantHeaderSmall?.visibility = if (statsSmall) View.VISIBLE else View.GONE
        mConstrantHeaderLarge?.visibility = if (statsSmall) View.GONE else View.VISIBLE

        // org.json getString and getInt throw JSONException when a key is missing, so each key
        // read here without a has check must be present in the row.
        setText(mtxtPosSmall, (nNoticia as JSONObject).getString("posicion"))
        setText(mtxtPosLarge, (nNoticia as JSONObject).getString("posicion"))

        // The name falls back from player name to team name to an empty string, so a team-only row
        // still shows a label.
        setText(mtxtNamePlayerSmall, if((nNoticia as JSONObject).has("player")) nNoticia.getJSONObject("player").getString("name") else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")
        setText(mtxtNamePlayerLarge, if((nNoticia as JSONObject).has("player")) nNoticia.getJSONObject("player").getString("name") else if(nNoticia.has("team")) nNoticia.getJSONObject("team").getString("name") else "")

        setImageToView(
                mimgPlayerSmall,
                if((nNoticia as JSONObject).has("player")){
                    thumbor?.
                    let { thumbor->nNoticia.getJSONObject("player").getString("image")?.
                        replace("https://stats-cdn.example/","")?.
                        let{
                                image-> thumbor.
                            buildImage(image)?.
                                toUrl()}
                    }
                }else ""
        )

        setImageToView(
            mimgPlayerLarge,
           if((nNoticia as JSONObject).has("player")){
               thumbor?.
               let { thumbor->nNoticia.getJSONObject("player").getString("image")?.
                   replace("https://stats-cdn.example/","")?.
                   let{
                           image-> thumbor.
                       buildImage(image)?.
                           toUrl()}
               }
           }else ""
        )

        setImageToView(
            mimgTeamSmall,
            thumbor?.
            let { thumbor-> nNoticia.getJSONObject("team").getString("logo")?.
                replace("https://stats-cdn.example/","")?.
                let{image-> thumbor.
                buildImage(image)?.
                    toUrl()}
            }
        )

        setImageToView(
            mimgTeamLarge,
            thumbor?.
            let { thumbor-> nNoticia.getJSONObject("team").getString("logo")?.
                replace("https://stats-cdn.example/","")?.
                let{image-> thumbor.
                buildImage(image)?.
                    toUrl()}
            }

        )

        setText(mtxtColHeading, (nNoticia as JSONObject).getString("total_red_card"))
        // The MDTemplateTeamExpulsionsCess template fills only the first four columns; any other
        // value, including the empty default, also fills columns 5 to 8.
        if(mTemplate == "MDTemplateTeamExpulsionsCess"){
            setText(mtxtCol1, nNoticia.getString("total_yel_card"))
            setText(mtxtCol2, nNoticia.getString("yellow_cards"))
            setText(mtxtCol3, nNoticia.getString("second_yellow"))
            setText(mtxtCol4, nNoticia.getInt("total_red_card").toString())
        }else{
            setText(mtxtCol1, nNoticia.getString("total_yel_card"))
            setText(mtxtCol2, nNoticia?.getString("yellow_cards"))
            setText(mtxtCol3,  nNoticia.getString("second_yellow"))
            setText(mtxtCol4, nNoticia.getInt("total_red_card").toString())


            setText(mtxtCol5,  nNoticia.getInt("fk_foul_lost").toString())
            setText(mtxtCol6, nNoticia.getString("penalty_conceded"))
            setText(mtxtCol7, nNoticia.getString("was_fouled"))
            // Only fouled_final_third is optional; a row without it shows "N/I".
            setText(mtxtCol8, if (nNoticia.has("fouled_final_third")) nNoticia.getString("fouled_final_third") else "N/I")
        }


    }


    /**
     * Returns the new flag, for example true for "MDTypeStatsSmall" and false for any other
     * string.
     */
    fun setType(type :String):Boolean{

        statsSmall = type == "MDTypeStatsSmall"
        return statsSmall
    }

    fun setTemplate(template :String){
        mTemplate = template
    }

}
