package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * Viewholder de resultado de búsqueda
 *
 * A diferencia del estándar, el texto mostrado es el propio objeto nNoticia convertido a
 * texto, sin extraer el título de un MDCamusModule
 */
class MDVHSearchND(itemView: View) : MDVHStandardND(itemView) {
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        // asigna los valores recibidos como parámetros a las variables de esta clase
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface

        // The title is nNoticia.toString(), so a null item is shown as the text "null".
        setText(mtxtTitle, nNoticia.toString())
    }
}
