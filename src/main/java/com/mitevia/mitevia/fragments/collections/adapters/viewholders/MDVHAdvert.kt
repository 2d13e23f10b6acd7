/*
 * Binds an MDCamusModule as an advert card by reusing the MDVHStandardND helpers for title,
 * author, date, premium flag and image. A "see more" label opens the author's board through an
 * MDCamusMenuItem built from JSON. A tap on the card passes the stored item to the same selection
 * interface.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import androidx.cardview.widget.CardView

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import org.json.JSONException
import org.json.JSONObject

class MDVHAdvert(itemView: View) : MDVHStandardND(itemView) {
    /**
     * nNoticia is cast to MDCamusModule without a check, so any other type throws a
     * ClassCastException.
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        // These are stored in inherited fields because the click listeners read them when tapped,
        // not when bound.
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface

        setText(mtxtTitle, (nNoticia as MDCamusModule).getmTitle())
        setText(mtxtAutor, setAutor(nNoticia))
        setfecha(mtxtFecha, nNoticia)
        setPremium(nNoticia)

        setImageToView(mimgNoticia,setImagUrl(nNoticia))

        if (mTxtSeeMore != null) {
            // The label is made INVISIBLE, which keeps its space, when the author slug is null,
            // empty, or the literal text "null". Any other slug makes it visible.
            mTxtSeeMore!!.setVisibility(if (mTxtSeeMore != null && (nNoticia.getmContentModule().getmmAuthorSlug() == "null" || nNoticia.getmContentModule().getmmAuthorSlug() == null || nNoticia.getmContentModule().getmmAuthorSlug() == "")) View.INVISIBLE else View.VISIBLE)
        }
        if (mTxtSeeMore != null) {
            mTxtSeeMore!!.setOnClickListener(View.OnClickListener {
                // The JSON object has identifier "board", the author slug as url, and classType
                // "0". A JSONException from put or from the constructor is printed, and nothing is
                // selected.
                val classType = JSONObject()
                try {
                    classType.put("identifier", "board")
                    classType.put("url", nNoticia.getmContentModule().getmmAuthorSlug())
                    classType.put("classType", "0")
                    val mCategorie = MDCamusMenuItem(classType)
                    // With a null interface the tap does nothing.
                    if (mNoticiaSelectedInterface != null) {
                        mNoticiaSelectedInterface!!.onSelected(mCategorie)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            })
        }
        // The card view is looked up again on each bind and must exist in the inflated layout.
        val cardViewAdvert=itemView.findViewById<CardView>(R.id.cardViewAdvert)
        cardViewAdvert.setOnClickListener {
            // Unlike the "see more" path, this passes the module itself rather than a menu item.
            mNoticiaSelectedInterface!!.onSelected(mNoticia)
        }
    }

}
