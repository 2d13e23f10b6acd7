/*
 * Binds a live-content module into the standard item views, then hides the live label for player
 * and video modules.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHEnVivoND(itemView: View?) : MDVHStandardND(itemView!!) {

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
        setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
        // The summary view also receives the title, not the abstract, which goes to mtxtAbstract
        // on the next line.
        setText(mtxtResumen, nNoticia.getmTitle())
        setText(mtxtAbstract, nNoticia.getmAbstract())
        setfecha(mtxtFecha, nNoticia)
        setImageToView(mimgNoticia, setImagUrl(nNoticia))


      if (mNoticia is MDCamusModule) {
          // The label is hidden when the type is MDTypeSnPlayer under the Growable or Base
          // template, or for any module with the Vid template; other combinations leave its
          // visibility unchanged, since this method never sets it back to visible.
          if ((nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGrowable &&
              ((nNoticia as MDCamusModule).getmModuleTypeND() ==
                      MDCamusCatalogEnums.MDModuleType.MDTypeSnPlayer)) ||
              (nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBase &&
              ((nNoticia as MDCamusModule).getmModuleTypeND() ==
                      MDCamusCatalogEnums.MDModuleType.MDTypeSnPlayer)) ||
          (nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateVid)) {
              txtenvivo?.visibility = View.GONE
          }

        }


    }

}
