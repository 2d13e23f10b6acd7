/*
 * Shows one push-notification topic as a row with a switch and an image. Binding copies the
 * topic's title, name (as the switch tag), image and selected flag into the views. Tapping the
 * switch writes its new checked state back into the topic object.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.Switch

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTopicsPush
import com.mitevia.mitevia.R

class MDVHNotification(nitemview: View): RecyclerView.ViewHolder(nitemview), View.OnClickListener {
    private var _section: MDCamusTopicsPush? = null
    private val _switchSection: Switch = nitemview.findViewById(R.id.switchNotification) as Switch
    private val mImgNotification: ImageView = nitemview.findViewById(R.id.imgNotification) as ImageView

    init {
        // Registered once for the holder's lifetime. onClick reads the topic currently stored in
        // _section, so the listener stays correct when the holder is reused.
        _switchSection.setOnClickListener(this)
    }

    fun setInfo(nSection: MDCamusTopicsPush?){
        _section = nSection
        // A null topic leaves the views as the previous bind set them.
        nSection?.let {
            _switchSection.setText(it.getmTitle())
            _switchSection.setTag(it.getmName())

            Glide.with(mImgNotification.getContext())
                    .load(it.getmImage())
                    .into(mImgNotification)

            _switchSection.setChecked(it.getmSwitchSelected())
        }
    }

    override fun onClick(nView: View) {
        if ( nView == _switchSection){
            // The switch has already toggled when the click listener runs, so isChecked is the new
            // state the user chose.
            _section!!.setmSelectedSwitch(_switchSection.isChecked())
        }
    }

}
