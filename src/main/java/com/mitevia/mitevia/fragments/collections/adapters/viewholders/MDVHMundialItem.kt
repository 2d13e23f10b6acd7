/*
 * Binds a module item row by saving the module and selection listener in inherited fields, then
 * filling title, heading and abstract text, loading the thumbnail and showing or hiding the
 * see-more label. The argument must be an MDCamusModule, since every value is read through that
 * cast.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

internal class MDVHMundialItem(itemView: View) : MDVHStandardND(itemView) {

    /*FUNCIONES QUE CONSUMEN RECURSOS*/
    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
        setText(mtxtHeading, (nNoticia as MDCamusModule).getmHeading())

        // The abstract appears only for the base-content template. Any other template gets an
        // empty string.
        setText(
            mtxtAbstract, if ((nNoticia as MDCamusModule).getmModuleTemplateND()
                == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseContent
            ) (nNoticia as MDCamusModule).getmAbstract() else ""
        )

        // A missing thumbnail, or a URL that is null, empty or the text "null", passes an empty
        // string to setImageToView.
        setImageToView(
            mimgNoticia, if ((nNoticia as MDCamusModule).getmThumbnail() != null && (nNoticia as MDCamusModule).getmThumbnail()!!.getmUrl() != null
                && (nNoticia as MDCamusModule).getmThumbnail()!!.getmUrl() != ""
                && (nNoticia as MDCamusModule).getmThumbnail()!!.getmUrl() != "null"
            ) (nNoticia as MDCamusModule).getmThumbnail()!!.getmUrl() else ""
        )

        // The see-more label is hidden when the link is null, empty or "null", and is visible
        // otherwise. For example, any real link makes it VISIBLE.
        mTxtSeeMore!!.visibility = if (mTxtSeeMore != null && ((nNoticia as MDCamusModule).getmLinkSeeMore() == "null" || (nNoticia as MDCamusModule).getmLinkSeeMore() == null || (nNoticia as MDCamusModule).getmLinkSeeMore() == "")
        ) View.GONE else View.VISIBLE
    }
    /*FIN FUNCIONES QUE CONSUMEN RECURSOS*/
}
