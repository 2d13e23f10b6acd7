/*
 * Binds an MDCamusModule to the opening-image card. It casts the item, stores it with the
 * listener, and then fills the section, title, author, abstract, heading, date, premium state and
 * image through helpers inherited from MDVHStandardND. A non-MDCamusModule item fails the cast
 * with ClassCastException.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHAperturaImage(itemView: View) : MDVHStandardND(itemView) {
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        // The section label uses the uppercased heading. Only when the heading is empty and a
        // content module exists does it switch to the content module's section, also uppercased.
        this.setText(mtxtSeccion, if ((nNoticia as MDCamusModule).mHeading == "" && nNoticia.mContentModule != null ) {
            nNoticia.mContentModule.mSection.uppercase()
        }else {
            nNoticia.mHeading.uppercase()
        })
        this.setText(mtxtTitle, (nNoticia).mTitle)
        this.setText(mtxtAutor, setAutor(nNoticia))
        this.setText(mtxtAbstract, nNoticia.mAbstract)
        // The heading label shows the module's own section. It falls back to the content module's
        // section only when that section is empty and a content module is present.
        this.setText(mtxtHeading,if((mNoticia as MDCamusModule).mSection.equals(""))  if((mNoticia as MDCamusModule).mContentModule != null) (mNoticia as MDCamusModule).mContentModule.mSection else (mNoticia as MDCamusModule).mSection else (mNoticia as MDCamusModule).mSection )
        this.setfecha(mtxtFecha,(nNoticia))
        this.setPremium((nNoticia))
        setImageToView(mimgNoticia, setImagUrl(nNoticia))

    }

}
