/*
 * Large-image row that keeps the item and listener in the inherited fields, then fills the
 * section, title, author, date, premium mark and image from an MDCamusModule.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHImageLargeND : MDVHStandardND{
    constructor(itemView: View) : super(itemView)

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia:Any?, nInterface: MDNoticiaSelectedInterface?){
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        // The cast throws for anything other than an MDCamusModule, null included. After it,
        // nNoticia is smart-cast, so the later lines call module getters directly.
        setText(mtxtSeccion, setSeccion(nNoticia as MDCamusModule))
        setText(mtxtTitle, nNoticia.getmTitle())
        setText(mtxtAutor, setAutor(nNoticia))
        setfecha(mtxtFecha, nNoticia)
        setPremium(nNoticia)
        setImageToView(mimgNoticia, setImagUrl(nNoticia))
    }
}
