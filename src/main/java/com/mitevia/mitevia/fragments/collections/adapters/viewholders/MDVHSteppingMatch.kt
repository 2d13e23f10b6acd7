package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.content.res.Configuration
import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * Viewholder de marcador de partido
 *
 * Muestra escudos, nombres, marcador y periodo del partido; en tablet en vertical ajusta el
 * tamaño de texto
 */
class MDVHSteppingMatch(itemView: View) : MDVHStandardND(itemView) {
    /**
     * Binds a match score card. Any nNoticia that is not an MDCamusModule throws
     * ClassCastException.
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        // asigna los valores recibidos como parámetros a las variables de esta clase
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface

        // titulo
        setText(mtxtTitle,          (nNoticia as MDCamusModule).getmTitle())
        // subtitulo
        setText(mtxtHeading,        nNoticia.getmHeading())
        // equipo local
        setText(mtxtTeamHome,       nNoticia.getmTeamHome())
        // equipo visitante
        setText(mtxtTeamAway,       nNoticia.getmTeamAway())
        // periodo del partido
        mtxtperiodMatch?.setText(nNoticia.getmPeriodMatch())
         // marcador local
        setText(mtxtScoreHome,      nNoticia.getmScoreHome())
        // marcador visitante
        setText(mtxtScoreAway,      nNoticia.getmScoreAway())
        // fotografía (tablet prioriza el recorte más grande)
        setImageToView(mimgNoticia, if (!MDCamusSDK.isTablet() && nNoticia.getmMedia() !=null && nNoticia.getmMedia().getmUrl() != null && nNoticia.getmMedia().getmUrl() != "" ) {
            // On phones the media URL is used when it is non-null and non-empty.
            nNoticia.getmMedia().getmUrl()

        } else if (MDCamusSDK.isTablet() && nNoticia.getmThumbnailClippingLarger() != null && nNoticia.getmThumbnailClippingLarger().getmUrl() != null && nNoticia.getmThumbnailClippingLarger().getmUrl() != "" ) {
            // On tablets the larger thumbnail clipping is used. Either device falls back to
            // setImagUrl when its source is missing or empty.
            nNoticia.getmThumbnailClippingLarger().getmUrl()
        } else {
            setImagUrl(nNoticia)
        })
        // logo del equipo local
        setImageToView(mimgTeamHomeMedia, nNoticia.getmTeamHomeMedia())
        // logo del equipo visitante
        setImageToView(mimgTeamAwayMedia, nNoticia.getmTeamAwayMedia())

        // The sizes are in sp, since the textSize setter takes scaled pixels. They apply only on a
        // tablet in portrait.
        if (MDCamusSDK.isTablet() && itemView.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mtxtTitle?.textSize=20F
            mtxtHeading?.textSize=20F
            mtxtTeamHome?.textSize=16F
            mtxtTeamAway?.textSize=16F
            mtxtScoreHome?.textSize=20F
            mtxtScoreAway?.textSize=20F
        }

    }



}
