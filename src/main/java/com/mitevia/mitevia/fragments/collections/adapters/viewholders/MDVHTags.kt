package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import org.json.JSONObject

/**
 * Viewholder de tag de temática (nube de tópicos)
 *
 * Al tocarlo abre la URL web del tópico en el WebView
 */
class MDVHTags(itemView: View) : MDVHStandardND(itemView) {
    /**
     * asigna los valores de las noticias en el viewholder
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        // The view is looked up on every bind instead of being kept in a field.
        val txtTags = itemView.findViewById<TextView>(R.id.txtTags)
        // Unlike optString, getString throws JSONException when "name" is missing.
        txtTags.text=(nNoticia as JSONObject).getString("name")
        // The topic URL is built from "nameNormalized" at click time, and the cast throws unless
        // the SDK context is an ADMainActivity.
        itemView.setOnClickListener(View.OnClickListener {
            (MDCamusSDK.getmContext() as ADMainActivity).onWebViewUrlClick("https://api.news.example/topics/${(nNoticia as JSONObject).getString("nameNormalized")}", null)
        })
    }
}
