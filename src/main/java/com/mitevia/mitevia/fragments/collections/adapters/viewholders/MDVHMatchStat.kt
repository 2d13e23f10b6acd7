/*
 * Binds one MDCamusModule as a match-statistics card. Title, heading from the extra data, team
 * names, period and scores are copied straight into their views. The main image and both team
 * logos are loaded last.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHMatchStat(itemView: View):MDVHStandardND(itemView)
{
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface


            // The cast must succeed; an item that is not an MDCamusModule throws before any view
            // is set.
            setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())

            setText(mtxtHeading, (nNoticia as MDCamusModule).getmExtra().getmHeadingTitle())

            setText(mtxtTeamHome, (nNoticia as MDCamusModule).getmTeamHome())
            setText(mtxtTeamAway, (nNoticia as MDCamusModule).getmTeamAway())

            setText(mtxtperiodMatch, (nNoticia as MDCamusModule).getmPeriodMatch())
            setText(mtxtScoreHome, (nNoticia as MDCamusModule).getmScoreHome())
            setText(mtxtScoreAway, (nNoticia as MDCamusModule).getmScoreAway())

        // Picks the main image URL by device: a phone uses getmMedia's URL and a tablet uses
        // getmThumbnailClippingLarger's URL. Each is used only when the object and its URL are
        // non-null and non-empty. Otherwise, for example a tablet whose larger clipping URL is "",
        // it falls back to setImagUrl.
        setImageToView(
            mimgNoticia, if (!MDCamusSDK.isTablet() && nNoticia.getmMedia()
                    != null && nNoticia.getmMedia()
                    .getmUrl() != null && nNoticia.getmMedia()
                    .getmUrl() != ""
            ) nNoticia.getmMedia()
                .getmUrl() else if (MDCamusSDK.isTablet() && nNoticia.getmThumbnailClippingLarger()
                    != null && nNoticia.getmThumbnailClippingLarger().getmUrl() != null && nNoticia.getmThumbnailClippingLarger().getmUrl() != "") nNoticia.getmThumbnailClippingLarger().getmUrl() else setImagUrl(
                nNoticia as MDCamusModule
            )
        )

        // Team logos are passed straight from the module, with no null or empty check here.
        setImageToView(mimgTeamHomeMedia, nNoticia.getmTeamHomeMedia())

        setImageToView(mimgTeamAwayMedia, nNoticia.getmTeamAwayMedia())
    }

}
