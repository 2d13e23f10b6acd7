/*
 * Club cell that shows only the module image and routes taps. A module whose content has a
 * non-empty slug opens that path in the main activity's web view, and anything else falls back to
 * the holder's own click handling.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHClubsND : MDVHStandardND {

    constructor(itemView: View?): super(itemView!!)

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface

        val imgUrl = setImagUrl(nNoticia as MDCamusModule)
        setImageToView(mimgNoticia, imgUrl)

        if(nNoticia.getmContentModule() != null &&  nNoticia.getmContentModule().getmSlug() != ""){
            itemView.setOnClickListener {
                // Assumes the SDK's stored context is the ADMainActivity; any other context type
                // throws ClassCastException on tap.
                val context = MDCamusSDK.getmContext() as ADMainActivity
                context.onWebViewUrlClick("http://api.news-site.example${replaceslug((nNoticia as MDCamusModule).getmContentModule().getmSlug())}", null)
            }
        } else {
            itemView.setOnClickListener(this)
        }
    }

    // Drops everything up to and including the site host, leaving the path
    private fun replaceslug(slug: String?): String?{
        // If the host text is absent, replaceBefore returns the slug unchanged, so it is appended
        // as it is, and a null slug stays null.
        return slug?.replaceBefore("news-site.example", "")?.replace("news-site.example", "")
    }
}
