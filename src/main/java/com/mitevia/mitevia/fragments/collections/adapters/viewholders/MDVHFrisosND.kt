/*
 * Binds one catalog module to a row that shows either a single live or urgent strip or a
 * horizontal carousel of several entries. The bind method tests pairs of module template and type
 * in a fixed order, checking the first child module before the module itself, and the first match
 * wins. Single-entry cases hide the carousel container, show the notes list and pass the chosen
 * module and a layout to addChild, which rebuilds the list with one inflated row. The multiple
 * case fills the RecyclerView and the heading instead, and hides the notes list.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHFrisosND(itemView: View): MDVHStandardND(itemView){

    /**
     * Any argument that is not an MDCamusModule, including null, makes the cast below throw. If no
     * branch matches, no view is touched.
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        nNoticia as MDCamusModule


        // The first child is checked before the module's own template and type, so a wrapper whose
        // first child is Single/FrisosDirect shows that child, not itself.
        if(nNoticia.getmModules().isNotEmpty() && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSingle && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeFrisosDirect) {
            mConstrFrisoMultiple?.visibility = View.GONE
            mLlListNotes?.visibility = View.VISIBLE

            addChild(nNoticia.getmModules()[0] as MDCamusModule, mLlListNotes, nInterface, R.layout.nd_md_holder_friso_direct_single)
        }else if(nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSingle && nNoticia.getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeEoDirect){
            mConstrFrisoMultiple?.visibility = View.GONE
            mLlListNotes?.visibility = View.VISIBLE

            addChild(nNoticia, mLlListNotes, nInterface, R.layout.nd_md_holder_friso_direct_single)
        }else if(nNoticia.getmModules().isNotEmpty() && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBase && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeFrisosLive) {

            mConstrFrisoMultiple?.visibility = View.GONE
            mLlListNotes?.visibility = View.VISIBLE

            addChild(nNoticia.getmModules()[0] as MDCamusModule, mLlListNotes, nInterface, R.layout.nd_md_holder_friso_directo)
        } else if(nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateLive  && nNoticia.getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeEoTv){
            mConstrFrisoMultiple?.visibility = View.GONE
            mLlListNotes?.visibility = View.VISIBLE

            addChild(nNoticia, mLlListNotes, nInterface, R.layout.nd_md_holder_friso_directo)
        } else if(nNoticia.getmModules().isNotEmpty() && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMultiple && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeFrisosDirect || nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateMultiple && nNoticia.getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeEoDirect) {

            // A grandchild list wins when present: modules [A] where A holds [x, y, z] gives the
            // adapter [x, y, z]; if A holds nothing, the adapter gets [A].
            val modulesToShow = if(nNoticia.getmModules().isNotEmpty() && (nNoticia.getmModules()[0] as MDCamusModule).getmModules().size > 0) (nNoticia.getmModules()[0] as MDCamusModule).getmModules() else nNoticia.getmModules()

            //Pasar esos datos a los viewholder del recy
            val adapter = MDRecyVAdapterHeadlinesCamus(modulesToShow, nInterface, true, "")
            mRecyclerViewfriso?.let {

                // Entries scroll sideways, laid out left to right.
                mRecyclerViewfriso!!.layoutManager = LinearLayoutManager(mRecyclerViewfriso?.context, LinearLayoutManager.HORIZONTAL, false)

                mRecyclerViewfriso!!.adapter = adapter

                // Tells the RecyclerView that adapter changes do not alter its own size, so it can
                // skip a full relayout.
                mRecyclerViewfriso!!.setHasFixedSize(true);
            }



            mConstrFrisoMultiple?.visibility = View.VISIBLE
            //hay friso multiple pero la plantilla llego con heading la logica es


            val mTxt = if(nNoticia.getmHeading() != "" && nNoticia.getmHeading() != null && nNoticia.getmHeading() != "null") nNoticia.getmHeading() else if(nNoticia.getmModules().isNotEmpty() && (nNoticia.getmModules()[0] as MDCamusModule).getmHeading() != "" && (nNoticia.getmModules()[0] as MDCamusModule).getmHeading() != null && (nNoticia.getmModules()[0] as MDCamusModule).getmHeading() != "null") (nNoticia.getmModules()[0] as MDCamusModule).getmHeading() else "Directos"

            setText(headerContainerFriso, mTxt)
            mLlListNotes?.visibility = View.GONE

        }else if(nNoticia.getmModules().isNotEmpty() && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeFrisosUrgent && (nNoticia.getmModules()[0] as MDCamusModule).getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBase) {
            mConstrFrisoMultiple?.visibility = View.GONE
            mLlListNotes?.visibility = View.VISIBLE

            addChild(nNoticia.getmModules()[0] as MDCamusModule, mLlListNotes, nInterface, R.layout.nd_md_holder_friso_direct_urgente)
        } else if(nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBlock && nNoticia.getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeOoUrgent){
            mConstrFrisoMultiple?.visibility = View.GONE
            mLlListNotes?.visibility = View.VISIBLE

            addChild(nNoticia, mLlListNotes, nInterface, R.layout.nd_md_holder_friso_direct_urgente)
        }

    }

    /**
     * Replaces the container's content with one row inflated from nContainerLayout and filled from
     * nNoticia; clearing first keeps a recycled holder from stacking rows across binds.
     */
    private fun addChild(nNoticia: MDCamusModule, nContainer: LinearLayout?, nInterface: MDNoticiaSelectedInterface?, nContainerLayout: Int){
        nContainer?.removeAllViewsInLayout()
        nContainer?.requestLayout()
        nContainer?.invalidate()

        // Inflated without a parent, so the root's layout params come from addView below; the root
        // must be a RelativeLayout or the cast throws.
        val rowNote = LayoutInflater.from(this.itemView.context).inflate(nContainerLayout, null, false)

        val result = rowNote as RelativeLayout

        // Any of these ids may be missing from a given layout, hence the safe calls.
        val mtxtTitle = result.findViewById<TextView>(R.id.txtTitle)
        val mtxtDescription = result.findViewById<TextView>(R.id.txtHeading)
        val mtxtAbstract = result.findViewById<TextView>(R.id.txtAbstract)
        val mImageNote = result.findViewById<ImageView>(R.id.imgNoticia)


        // Title, image and abstract all report the same module; the heading view gets no listener.
        mtxtTitle?.setOnClickListener  {
            nInterface?.onSelected(nNoticia)
        }
        mImageNote?.setOnClickListener  {
            nInterface?.onSelected(nNoticia)
        }
        mtxtAbstract?.setOnClickListener {
            nInterface?.onSelected(nNoticia)
        }

        setText(mtxtTitle, nNoticia.getmTitle())
        setText(mtxtDescription, nNoticia.getmHeading())
        setText(mtxtAbstract, nNoticia.getmAbstract())
        setImageToView(mImageNote, setImagUrl(nNoticia))

        nContainer?.addView(result)

    }

}
