/*
 * Binds one row of a stats ranking from a JSONObject: position, a player or team name, one numeric
 * value and logos. The image URLs go through the inherited thumbor builder. Rows that have a
 * player show a player image. Team-only rows hide it and move a guideline to widen the name area,
 * and the layout's original guide percent is restored for player rows.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.mitevia.mitevia.R

import org.json.JSONObject

class MDVHRowGol(itemView: View) : MDVHStandardND(itemView){

    private val constraintView: ConstraintLayout = itemView.findViewById(R.id.constraintView)

    private val txtPos: TextView = itemView.findViewById(R.id.posValue)
    private val imgTeam: ImageView = itemView.findViewById(R.id.imgLogo)
    private val imgPlayer: ImageView = itemView.findViewById(R.id.imgPlayer)
    private val txtPlayer: TextView = itemView.findViewById(R.id.playerValue)
    private val txtGA: TextView = itemView.findViewById(R.id.GAValue)
    private val guideline: Guideline = itemView.findViewById(R.id.guidelines21)
    /**
     * This is captured once at construction, before any bind changes it. A recycled holder would
     * otherwise keep the 0.19 value from an earlier team row.
     */
    private val defaultGuidePercent: Float = (guideline.layoutParams as ConstraintLayout.LayoutParams).guidePercent

    @SuppressLint("SetTextI18n")
    fun setData(data: JSONObject) {
        // getString throws JSONException when the key is absent, so every row must carry
        // "posicion".
        txtPos.text = data.getString("posicion")
        txtPlayer.text = if (data.has("player")) data.getJSONObject("player").getString("name") else data.getJSONObject("team").getString("name")
        // Only the first present key in this fixed order is shown. An object with both "saves" and
        // "total_red_card" shows saves. With none present, the integer "for" is required.
        txtGA.text = if (data.has("total_goals")) data.getString("total_goals") else if (data.has("successful_passes")) data.getString("successful_passes") else if (data.has("saves")) data.getString("saves") else if (data.has("total_red_card")) data.getString("total_red_card") else if (data.has("total_yel_card")) data.getString("total_yel_card") else if (data.has("outfielder_block")) data.getString("outfielder_block") else if (data.has("locks")) data.getString("locks") else data.getInt("for").toString()

        // The CDN prefix is removed so that only the path goes to thumbor. If thumbor is null, the
        // URL is null.
        var urlImage = thumbor?.buildImage(data.getJSONObject("team").getString("logo").replace("https://cdn.sports-data.example/", ""))?.toUrl()

        setImageToView(imgTeam,urlImage)

        if (data.has("player")) {
            urlImage = thumbor?.buildImage(data.getJSONObject("player").getString("image").replace("https://cdn.sports-data.example/", ""))?.toUrl()

            setImageToView(imgPlayer,urlImage)
            imgPlayer.visibility = View.VISIBLE
            guideline.setGuidelinePercent(defaultGuidePercent)
        }else{
            imgPlayer.visibility = View.GONE

            // Team rows pin the guideline at 19% because there is no player image to make room
            // for.
            guideline.setGuidelinePercent(0.19F)
        }


    }

    /**
     * The caller passes row parity, which gives alternating light-grey and white stripes.
     */
    fun setBackground(even: Boolean){
        constraintView.setBackgroundResource(if (even) R.color.gris_claro else R.color.blanco)
    }
}
