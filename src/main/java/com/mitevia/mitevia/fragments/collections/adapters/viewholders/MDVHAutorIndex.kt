/*
 * Holds one row of the author index. setContent fills the display name, column name and circular
 * picture, keeps the author's slug and makes the row clickable. A click builds an "autores" menu
 * item whose url is kURL_BASE_API plus the slug, hands it to nInterface and then notifies
 * nInterfaceSign. Rows are rebound by calling setContent again, which overwrites the slug and the
 * listener.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusAutorLetter
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDSignAutor
import org.json.JSONObject

class MDVHAutorIndex(itemView: View, val nInterface: MDNoticiaSelectedInterface, private val nInterfaceSign: MDSignAutor) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val txtColumn: TextView? = itemView.findViewById(R.id.txtColumna)
    private val txtAutor: TextView? = itemView.findViewById(R.id.txtTitle)
    private val imgAutor : ImageView? = itemView.findViewById(R.id.imgOpinion)
    /**
     * Holds the slug from the last setContent. If a click comes before any binding, the url is the
     * base API alone.
     */
    private var urlAuthor = ""

    fun setContent(autor: MDCamusAutorLetter) {
        // Avoids repeating the last name. For example, name "X Y" with last name "Y" shows "X Y",
        // while name "X" with last name "Y" also becomes "X Y".
        this.txtAutor?.text = if (autor.authorName.contains(autor.authorLastN)) autor.authorName else autor.authorName + " " +  autor.authorLastN
        this.txtColumn?.text = autor.columnName
        this.setImageToView(this.imgAutor,autor.imageUrl)
        this.urlAuthor = autor.slug
        // The holder itself is the click listener, so onClick reads whatever slug the latest bind
        // stored.
        this.itemView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {

        val ObjectJSON = JSONObject()
                .put("identifier", "autores")
                .put("title", "autores")
                .put("classType", 16)
                .put("tag", "mdAppOpinion2")
                .put("url", MDCamusConstants.kURL_BASE_API + this.urlAuthor)
        // The menu item is delivered first, and onAuthorSelect runs after it.
        nInterface.onSelected(MDCamusMenuItem(ObjectJSON))
        nInterfaceSign.onAuthorSelect()

    }


    // Loads the author picture uncached and shows it as a circle
    fun setImageToView(imageView: ImageView?, url: String) {
        // A layout without imgOpinion makes this a no-op, and the placeholder is never set.
        if (imageView != null) {
            Glide.with(imageView.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.firmas_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(object : BitmapImageViewTarget(imageView) {

                        // Overrides the default bitmap display so the loaded image is wrapped
                        // before it is shown. RoundedBitmapDrawable with isCircular rounds to half
                        // its smaller side.
                        override fun setResource(resource: Bitmap?) {
                            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(imageView.context.resources, resource)
                            circularBitmapDrawable.isCircular = true
                            imageView.setImageDrawable(circularBitmapDrawable)
                        }
                    })
        }
    }
}
