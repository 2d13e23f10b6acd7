/*
 * Author header row for an MDCamusModule that fills the title, email and biography. For a module
 * whose template is MDTemplateAuthor and whose type is MDTypeLoBase, it loads a round author photo
 * with Glide. It falls back to the icono_lap drawable when no usable image URL comes back. Tapping
 * the email opens an app that handles mailto: links.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHHeaderTagsND : MDVHStandardND{
    constructor(itemView: View) : super(itemView)
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?){
        if(nNoticia is MDCamusModule){
            setText(mtxtTitle, nNoticia.getmTitle())
            setText(mtxtEmail, nNoticia.getmEmail())
            setText(mtxtBiography, nNoticia.getmBiography())
            // Both values are compared as strings after toString, so any other template or type
            // leaves the image view untouched.
            if(nNoticia.getmModuleTemplateND().toString() == "MDTemplateAuthor"
                && nNoticia.getmModuleTypeND().toString() == "MDTypeLoBase"){
                // setImagUrl is called again for each check and once more for the load. A null
                // result passes the first check, because the nullable equals returns false, and
                // then fails the second. An empty, null or "null" result leads to the placeholder
                // branch.
                if(!setImagUrl(nNoticia).equals("", false)
                    && setImagUrl(nNoticia) != null
                    && setImagUrl(nNoticia) != "null"){
                    Glide.with(mimgNoticia!!.context)
                        .asBitmap()
                        .load(setImagUrl(nNoticia))
                        .placeholder(R.drawable.icono_lap)
                        .circleCrop()
                        .into(object : BitmapImageViewTarget(mimgNoticia){
                            // Wraps the loaded bitmap in a RoundedBitmapDrawable made with the
                            // view's resources instead of setting the bitmap directly.
                            override fun setResource(nResource: Bitmap?) {
                                val circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mimgNoticia!!.context.resources, nResource)
                                mimgNoticia!!.setImageDrawable(circularBitmapDrawable)
                            }
                        })
                    // Only GONE is undone here; an image that is INVISIBLE stays hidden.
                    if(mimgNoticia!!.visibility == View.GONE){
                        mimgNoticia!!.visibility = View.VISIBLE
                    }
                }else{
                    Glide.with(mimgNoticia!!.context).asBitmap().load(R.drawable.icono_lap).circleCrop()
                        .into(object : BitmapImageViewTarget(mimgNoticia){
                            override fun setResource(nResource: Bitmap?) {
                                val circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mimgNoticia!!.context.resources, nResource)
                                mimgNoticia!!.setImageDrawable(circularBitmapDrawable)
                            }
                        })
                    if(mimgNoticia!!.visibility == View.GONE)
                        mimgNoticia!!.visibility = View.VISIBLE
                }
            }
            // This listener is set on every bind, whatever the template, and the address is read
            // when the email is tapped. ACTION_SENDTO with a mailto: URI targets apps that handle
            // mailto:. If none is installed, the exception is printed and nothing else happens.
            mtxtEmail?.setOnClickListener {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:"+nNoticia.getmEmail())
                try {
                    ContextCompat.startActivity(itemView.context, intent, null)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
