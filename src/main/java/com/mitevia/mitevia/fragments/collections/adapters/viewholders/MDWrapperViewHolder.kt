/*
 * Binds a wrapper widget module by running the base binding first and then, for an MDCamusModule,
 * setting the title and image again from the module's own fields.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

/**
 * Clase que controla el ViewHolder para la presentación del Widget Wrapper de la ND
 * */
class MDWrapperViewHolder(itemView: View) : MDVHStandardND(itemView) {


    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        // Because the base call comes first, the title and image set below are the values left on
        // the views.
        super.setInfoWithNoticiaWithSelectedListener(nNoticia, nInterface)
        //Muestra en la lista el widget
        if (nNoticia != null && nNoticia is MDCamusModule){
            // The title falls back to the abstract and then to an empty string; for example, an
            // empty title with abstract "X" shows "X".
            setText(mtxtTitle, if (nNoticia.getmTitle() != null && nNoticia.getmTitle() != ""){
                nNoticia.getmTitle()
            }else{
                if (nNoticia.getmAbstract() != null && nNoticia.getmAbstract() != ""){
                    nNoticia.getmAbstract()
                }else{
                    ""
                }
            })

            setImageToView(mimgNoticia, nNoticia.getmThumbnail().getmUrl())
        }
    }


}
