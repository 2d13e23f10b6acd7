/*
 * Header row for an MDCamusModule that shows its title and an author A–Z label; tapping the label
 * opens the MDFragDSignAutor dialog.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDSignAutor

class MDVHHeaderStandard : MDVHStandardND{

    private var mTxtAZ: TextView

    constructor(itemView: View) : super(itemView) {
        mTxtAZ = itemView.findViewById<TextView>(R.id.txtAutorAZ)
    }

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?){
        if(nNoticia is MDCamusModule){
            setText(mtxtTitle, nNoticia.getmTitle())
            mTxtAZ.visibility = View.VISIBLE
            // The tap needs a non-null nInterface and an itemView context that is a
            // FragmentActivity, whose support fragment manager shows the dialog under the tag
            // "Autor Sign". A new dialog is built on each tap.
            mTxtAZ.setOnClickListener {
                val mFragmentAutor = MDFragDSignAutor(nInterface!!)
                mFragmentAutor.show((itemView.context as FragmentActivity).supportFragmentManager,
                    "Autor Sign")
            }
        }
    }
}
