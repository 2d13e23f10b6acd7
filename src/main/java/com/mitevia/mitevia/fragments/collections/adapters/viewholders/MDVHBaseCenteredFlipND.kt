/*
 * Binds an MDCamusModule to the centered flip card. It hides the design line, then sets the title,
 * section, author, date, premium state and image through the inherited helpers. For the one
 * template/type pair checked below it recolors the text and the background container. It finally
 * shows the background container and the see-more link based on the title and the link value.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.util.Log
import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHBaseCenteredFlipND(itemView: View) : MDVHStandardND(itemView) {
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        mimgDesignLinea?.visibility = View.GONE
        this.setText(mtxtTitle, (nNoticia as MDCamusModule).mTitle)

        this.setText(mtxtSeccion, setSeccion(nNoticia))
        // Only this template and type pair is recolored, and other cards keep the colors they
        // already have.
        if(nNoticia.mModuleTemplateND.name == "MDTemplateBaseFlip" && nNoticia.mModuleTypeND.name == "MDTypeEoLargeImage") {
            mtxtTitle?.let { it.backcolor("rgba(255,255,255,1)") }
            mtxtSeccion?.let { it.backcolor("rgba(255,255,255,1)") }
            mtxtAutor?.let { it.backcolor("rgba(255,255,255,1)") }
            mtxtFecha?.let { it.backcolor("rgba(255,255,255,1") }
            // Uses the module's color unless it is empty, in which case the default string is
            // used. Equal to the default, the result is the same either way.
            mctrlBack?.let { it.backcolor(if(!nNoticia.mColor.equals("rgba(176,1,36,1)") && !nNoticia.mColor.equals("")) nNoticia.mColor else "rgba(176,1,36,1)") }
        }
        Log.e("Aqui sale el back",nNoticia.mColor)

        this.setText(mtxtAutor, setAutor(nNoticia))
        this.setfecha(mtxtFecha, nNoticia)
        this.setPremium(nNoticia)
        setImageToView(mimgNoticia, setImagUrl(nNoticia))

        // Hides the background container when the title is "" or the literal "null".
        mctrlBack?.visibility = if(!(mNoticia as MDCamusModule).mTitle.equals("") && !(mNoticia as MDCamusModule).mTitle.equals("null")) View.VISIBLE else View.GONE
        // See-more shows only for a link that is non-null, non-empty and not "null". A missing
        // view makes the safe call skip the assignment.
        mTxtSeeMore?.visibility = if(mTxtSeeMore == null  || (!nNoticia.mLinkSeeMore.equals("null") && nNoticia.mLinkSeeMore != null && nNoticia.mLinkSeeMore != "")) View.VISIBLE else View.GONE

    }
}
