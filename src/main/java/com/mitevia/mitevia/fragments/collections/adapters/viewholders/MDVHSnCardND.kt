package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * Viewholder de tarjeta
 *
 * Hereda de MDVHStandardND y pinta el color de fondo de la sección sobre el TextView de seccion
 */
class MDVHSnCardND(itemView : View) : MDVHStandardND(itemView) {
    /**
     * asigna los valores de las noticias en el viewholder
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        // asigna los valores recibidos como parámetros a las variables de esta clase
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface


        // Any nNoticia that is not an MDCamusModule throws ClassCastException here.
        setText(mtxtSeccion, setSeccion(nNoticia as MDCamusModule))
        if(mtxtSeccion != null) {
            // An empty color falls back to the default section red rgba(177,11,31,1).
            var mColor = if (nNoticia.getmColor() != "") nNoticia.getmColor() else "rgba(177,11,31,1)"
            mtxtSeccion!!.backcolor(mColor);
        }
        setText(mtxtTitle, nNoticia.getmTitle())
        setImageToViewoval(mimgNoticia, setImagUrl(nNoticia))

    }
}
