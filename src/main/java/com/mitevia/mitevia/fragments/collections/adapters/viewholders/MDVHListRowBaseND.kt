/*
 * Binds one MDCamusModule into a list row. It sets the title, section, author, image, date and
 * premium mark, and fills the abstract only on tablets. It also builds a column of up to four
 * tappable bullet rows from the module's nested modules. Each bullet is inflated from
 * nd_md_holder_listbullet and titled with its own nested module. Tapping a bullet passes that
 * nested module to the holder's selection listener.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHListRowBaseND(itemView: View) : MDVHStandardND(itemView) {
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface



        setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
        setText(mtxtSeccion, setSeccion(nNoticia))

        // On phones the abstract is set to an empty string rather than left alone, so a reused row
        // never shows an older abstract.
        val nota = if (MDCamusSDK.isTablet()) (nNoticia as MDCamusModule).getmAbstract() else ""
        setText(mtxtAbstract, nota)

        // Shows at most four related notes
        var max = 4
        // Cleared before the null check so a reused holder never keeps bullets from its previous
        // item, even when the new item has no nested modules.
        mLlListNotes?.removeAllViews()
        if (nNoticia.getmModules() != null){
            if (nNoticia.getmModules().isNotEmpty() && mLlListNotes != null){
                mLlListNotes?.removeAllViewsInLayout()

                // Caps the count at four. With 2 nested modules, max becomes 2 and indices 0 and 1
                // are added. With 7, it stays 4.
                if (nNoticia.getmModules().size <= 4){
                    max = nNoticia.getmModules().size
                }

                for (cont in 0 until  max){
                    addChild (nNoticia.getmModules()[cont], mLlListNotes, nInterface)
                }
            }
        }


         setText(mtxtAutor, setAutor(nNoticia))
        setImageToView(mimgNoticia, setImagUrl(nNoticia))
        setText(mtxtSeccion, setSeccion(nNoticia))
        setfecha(mtxtFecha, nNoticia)
        setPremium(nNoticia)


    }


    private fun addChild(array: Any, view: LinearLayout?, nInterface: MDNoticiaSelectedInterface?){
        view?.requestLayout()
        view?.invalidate()

        val inflater = LayoutInflater.from(itemView.context).inflate(R.layout.nd_md_holder_listbullet, null, false) as RelativeLayout

        val txtTitle = inflater.findViewById<TextView>(R.id.txtTitle)
        // Reads the holder's listener at tap time rather than the nInterface argument, so the
        // latest bind's listener gets the event. It must be non-null by then or the tap throws.
        txtTitle.setOnClickListener {
            mNoticiaSelectedInterface!!.onSelected((array as MDCamusModule))
        }
        putInfo(txtTitle, array)
        view?.addView(inflater)
    }

    private fun putInfo(view: TextView, array: Any){
        setText(view, (array as MDCamusModule).getmTitle())
    }
}
