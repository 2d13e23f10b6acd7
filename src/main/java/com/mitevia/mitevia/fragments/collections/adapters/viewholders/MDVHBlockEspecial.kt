/*
 * Ranked list cell that runs the base card binding first, then overwrites the rank, title and
 * image for MDCamusModule items.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHBlockEspecial : MDVHStandardND {

    private var number = 0
    /**
     * Stores a one-based rank, so position 0 shows as "1". Call this before binding, because the
     * bind reads number.
     */
    fun setNumber(number: Int){this.number = number + 1}

    constructor(itemView: View): super(itemView)

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        super.setInfoWithNoticiaWithSelectedListener(nNoticia, nInterface)


        if(mNoticia is MDCamusModule){

            txtMasvisto!!.setText(number.toString())
            mtxtTitle!!.setText((mNoticia as MDCamusModule).getmTitle())
            setImageToView(mimgNoticia, setImagUrl(nNoticia as MDCamusModule))
        }
    }
}
