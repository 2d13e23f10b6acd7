/*
 * Binds one MDCamusModule into a row whose section label, image shape and text-to-image split
 * depend on the module template. The label shows the content hour for text-only rows unless the
 * tag is "busqueda", the heading for special rows, and the section otherwise. A centre guideline
 * is reset to its layout default on each bind. It is then moved to 0.75 for special rows on
 * tablets, or to 1.0 when the image is gone. Separate hide methods drop the section, author or
 * divider views.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.divider.MaterialDivider
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHListRowND (mView: View) : MDVHStandardND(mView){

    private val mGuideline = mView?.findViewById<Guideline>(R.id.guideLineCenter)
    /**
     * Captured once from the inflated layout so each bind can restore the original split. It is
     * null if the guideline is missing or its params are not ConstraintLayout params.
     */
    private val mDefaultGuidePercent = (mGuideline?.layoutParams as? ConstraintLayout.LayoutParams)?.guidePercent
    private val dividerTop = mView?.findViewById<MaterialDivider>(R.id.dividerDomingaTop)
    private val dividerSide = mView?.findViewById<MaterialDivider>(R.id.dividerDomingaSide)


    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface


        val seccion = (nNoticia as MDCamusModule)

        when (seccion.getmModuleTemplateND()){
            MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowTextOnly -> {
                if (!seccion.getmTag().equals("busqueda")) {
                    setText(mtxtSeccion, seccion.getmContentModule().getmHour())
                }
                else{
                    setText(mtxtSeccion, setSeccion(seccion))
                }
            }
            MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecial ->{
                setText(mtxtSeccion, seccion.getmHeading())
            }
            else ->{
                setText(mtxtSeccion, setSeccion(seccion))
            }
        }
        mtxtSeccion?.let {
            // An empty module colour falls back to the fixed rgba value passed to backcolor.
            it.backcolor(if(!(nNoticia as MDCamusModule).getmColor().equals("")) (nNoticia as MDCamusModule).getmColor() else "rgba(177,11,31,1)")
        }



        setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
        setText(mtxtAutor, setAutor(nNoticia))
        setPremium(nNoticia)

        // Special rows load the image through the oval variant; every other template uses the
        // plain one.
        if (seccion.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecial) {
            setImageToViewoval(mimgNoticia, setImagUrl(nNoticia))
        }
        else{
            setImageToView(mimgNoticia, setImagUrl(nNoticia))
        }


        // Reset first because holders are reused: a row bound earlier as a tablet special row
        // would otherwise keep 0.75.
        mDefaultGuidePercent?.let { mGuideline?.setGuidelinePercent(it) }
        if (mGuideline != null && (nNoticia?.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecial && MDCamusSDK.isTablet())){
                mGuideline?.setGuidelinePercent(0.75F)

        }
        // Checked last, so it overrides the 0.75 case. Whatever visibility the image step leaves
        // decides it, and GONE moves the guideline to 1.0.
        if (mGuideline != null && mimgNoticia?.visibility == View.GONE){
            mGuideline?.setGuidelinePercent(1.0F)
        }
    }

    /**
     * Uses !!, so it throws if either view is absent from the layout. Like the divider methods
     * below, its effect lasts across rebinds, because the bind method never makes these views
     * visible again.
     */
    fun hideDetails(){
        mtxtSeccion!!.visibility = View.GONE
        mtxtAutor!!.visibility = View.GONE
    }
    fun hideDividerTop(){
        dividerTop?.visibility = View.GONE
    }

    fun hideDividerSide(){
      dividerSide?.visibility = View.GONE
    }

}
