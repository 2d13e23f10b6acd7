/*
 * Binds a menu item to a row view by filling its title text and icon, and wires a row click that
 * first sends an analytics custom event with the item title and then hands the item to the hosting
 * activity. The text and icon views are looked up again on every setInfo call. The two fields
 * therefore hold only the views of the row bound last.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.telvevan.retargetly.utils.RetargetlyUtils

internal class MDVHMenuSeccion(itemView: View) : MDVHStandardND(itemView) {
    private var mImgiconMenu: ImageView? = null
    private var mtxtTitleSeccion: TextView? = null

    /*FUNCIONES PROPIAS*/
    fun setInfo(item: MDCamusMenuItem) {
        mtxtTitleSeccion = itemView.findViewById(R.id.txtTitleSeccion)
        mImgiconMenu = itemView.findViewById(R.id.imgiconMenu)

        // The cast in the click handler assumes the row's context is an ADMainActivity.
        setText(mtxtTitleSeccion, item.getmTitle())
        setImagetoicon(mImgiconMenu, item.getmUrlIcono())

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                retargetlySecciones(item.getmTitle()!!)
                (itemView.getContext() as ADMainActivity).onMenuItemSelected(item)
            }
        })
    }

    private fun setImagetoicon(imageView: ImageView?, url: String?) {
        if (imageView != null) {
            // A null or empty URL, or the literal text "null", becomes an empty string, so nothing
            // real is loaded and the placeholder logo stays shown.
            val imageURL =
                if (url == null || url.equals("") || url.equals("null") || url.length <= 0) ""
                else url
            // Glide uses the SDK's stored context rather than the row's. It also skips the memory
            // cache, so each bind loads the icon again.
            Glide.with(MDCamusSDK.getmContext())
                .load(imageURL)
                .dontAnimate()
                .placeholder(R.drawable.logo_mitevia_radio)
                .skipMemoryCache(true)
                .into(imageView)
            imageView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Sends the selected section to Retargetly as a custom event.
     */
    private fun retargetlySecciones(seccion: String) {
        val data = HashMap<String, String>()
        data.put("secciones", seccion)
        RetargetlyUtils.callCustomEvent(data)
    }
    /*FIN FUNCIONES PROPIAS*/
}
