/*
 * Binds a module header row by storing the module and selection listener in the inherited fields
 * and setting only the title text. nNoticia must be an MDCamusModule, or the cast throws.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

internal class MDVHMundial(itemView: View) : MDVHStandardND(itemView) {

    /*FUNCIONES QUE CONSUMEN RECURSOS*/
    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
    }
    /*FIN FUNCIONES QUE CONSUMEN RECURSOS*/
}
