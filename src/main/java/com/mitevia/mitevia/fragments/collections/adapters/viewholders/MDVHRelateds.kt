/*
 * Shows a related item's title and opens its content in the main activity's web view when the row
 * is tapped. It does not store the item or listener on the inherited fields.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHRelateds(itemView: View) : MDVHStandardND(itemView) {

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        // The title view is looked up on every bind instead of being cached.
        val txtTitle = itemView.findViewById<TextView>(R.id.txtTitle)

        txtTitle.text = (nNoticia as MDCamusModule).mTitle

        // The cast fails at click time if the SDK's stored context is not an ADMainActivity. The
        // URL is a fixed base joined to the content module's slug.
        itemView.setOnClickListener {
            (MDCamusSDK.getmContext() as ADMainActivity).onWebViewUrlClick("https://api.news-portal.example" + nNoticia.mContentModule.mSlug, null)
        }
    }

}
