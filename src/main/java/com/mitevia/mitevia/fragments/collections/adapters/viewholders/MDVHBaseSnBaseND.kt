/*
 * Binds an MDCamusModule to the views inherited from MDVHStandardND: section label, background
 * colours, title, author, date, premium mark and image. The bind method stores mNoticia and the
 * listener itself rather than calling super, then styles the card by device and module kind.
 * hideCardview, showDivider and hideImage change the card's look and are separate from binding.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.google.android.material.divider.MaterialDivider
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHBaseSnBaseND : MDVHStandardND {

    /**
     * Nullable because findViewById returns null when the inflated layout has no lineDivider.
     */
    private val mDivider: MaterialDivider?
    constructor(itemView: View?): super(itemView!!){
        mDivider = itemView!!.findViewById(R.id.lineDivider)
    }

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface


        val secText = mtxtSeccion

        mtxtSeccion!!.setText((nNoticia as MDCamusModule).let {
            // Date-template modules get an empty section label, and every other template shows the
            // text setSeccion builds from the module.
            if(it.getmModuleTemplateND() != MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseDate) setSeccion(nNoticia)
            else ""
        })


        // Only the tablet, large-image and flip combination gets a coloured back panel with white
        // text backgrounds; every other case colours just the section label.
        if(MDCamusSDK.isTablet() &&
            (nNoticia as MDCamusModule).getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeEoLargeImage &&
            nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseFlip){
            mctrlBack?.let {
                // The module's colour is used unless it is empty, and a module colour equal to the
                // fallback gives the same result either way.
                val color = if(!nNoticia.getmColor().equals("rgba(176,1,36,1)") && !nNoticia.getmColor().equals("")) nNoticia.getmColor()
                else "rgba(176,1,36,1)"
                it.backcolor(color)
            }
            mtxtTitle?.let {
                it.backcolor("rgba(255,255,255,1)")
            }
            secText?.let {
                it.backcolor("rgba(255,255,255,1)")
            }
            mtxtAutor?.let {
                it.backcolor("rgba(255,255,255,1)")
            }
            mtxtFecha?.let {
                it.backcolor("rgba(255,255,255,1")
            }
        }
        else{
            secText?.let {
                val color = if(!nNoticia.getmColor().equals("")) nNoticia.getmColor() else  "rgba(177,11,31,1)"
                it.backcolor(color)
            }
        }

        mtxtTitle!!.setText(nNoticia.getmTitle())
        mtxtAutor!!.setText(setAutor(nNoticia))
        setfecha(mtxtFecha, nNoticia)
        setPremium(nNoticia)
        val imgUrl = if(MDCamusSDK.isTablet()) setImagUrlTablet(nNoticia)
        else setImagUrl(nNoticia)
        setImageToView(mimgNoticia, imgUrl)
    }

    fun hideCardview(){
        if(mCardView != null){
            // Dropping the compat padding and the corner radius makes the card sit flush, with
            // square corners.
            mCardView!!.setUseCompatPadding(false)
        }

        if(mCardView != null){
            mCardView!!.radius = 0f
        }
    }

    fun showDivider(){
        if(mDivider != null){
            mDivider.visibility = View.VISIBLE
        }
    }

    fun hideImage(){
        mimgNoticia?.visibility = View.GONE
    }
}
