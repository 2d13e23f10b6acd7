/*
 * Binds an opinion item (an MDCamusModule) into a card: author, date, title, column label,
 * background color and a circular thumbnail. setInfoWithNoticiaWithSelectedListener stores the
 * item and listener in the inherited fields, fills the views through the inherited setText, and
 * passes the thumbnail URL to setImageToVieww. setImageToVieww reads the stored mNoticia to pick a
 * fallback image, so the item must be stored before it runs. Input that is null or not an
 * MDCamusModule leaves every view as it was.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.utilities.MacGyver

class MDVHOpinion(itemView: View) : MDVHStandardND(itemView) {

    private val mView: View? = itemView
    /**
     * Each lookup is null when the inflated layout has no view with that id, so every use goes
     * through calls that accept a null view.
     */
    private val txtColumna: TextView? = itemView.findViewById(R.id.txtColumna)
    private val txtNombreAutor: TextView? = itemView.findViewById(R.id.mTxtAuthor)
    private val imgOpinion: ImageView? = itemView.findViewById(R.id.imgOpinion)
    private val mTxtHour : TextView? = itemView.findViewById(R.id.txtDate)

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        this.mNoticia = nNoticia
        this.mNoticiaSelectedInterface = nInterface

        if(mNoticia != null && nNoticia is MDCamusModule) {
            // Without a content module, neither author nor date is written, so these views keep
            // whatever an earlier binding left in them.
            if (nNoticia.getmContentModule() != null) {
                // Author name falls back in order: the content module's author name if it is
                // non-empty, then the module's own getmAutor() if it is non-empty, then an empty
                // string. For example, with no author object and getmAutor() returning "X", the
                // card shows "X".
                setText(txtNombreAutor, if(nNoticia.getmContentModule().getmAuthor() != null && nNoticia.getmContentModule().getmAuthor().getmName() != null && nNoticia.getmContentModule().getmAuthor().getmName() != "") {nNoticia.getmContentModule().getmAuthor().getmName()} else {if((mNoticia as MDCamusModule).getmAutor() != null && (mNoticia as MDCamusModule).getmAutor() != ""){ (mNoticia as MDCamusModule).getmAutor()} else ""})
                setText(mTxtHour, nNoticia.getmContentModule().getmStrDate())
            }

            if (mView != null) {
                setText(mtxtTitle, nNoticia.getmTitle())
                // A missing thumbnail is passed as an empty string, which sends setImageToVieww to
                // its fallback drawable.
                setImageToVieww(imgOpinion, if (nNoticia.getmThumbnail() != null) nNoticia.getmThumbnail().getmUrl() else "")
            }

            // The item color is applied here only when the template is set and is not SmallPhoto,
            // Default, SpecialMedia or SpecialCartoon, and the type is set and is not
            // MDModuleOpening.
            if (nNoticia.getmModuleTemplate() != null && nNoticia.getmModuleTemplate() != MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSmallPhoto &&
                nNoticia.getmType() != null && nNoticia.getmType() != MDCamusCatalogEnums.MDModuleType.MDModuleOpening && nNoticia.getmModuleTemplate() != null &&
                nNoticia.getmModuleTemplate() != MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDefault && nNoticia.getmModuleTemplate() != MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialMedia &&
                nNoticia.getmModuleTemplate() != MDCamusCatalogEnums.MDModuleTemplate.MDTemplateSpecialCartoon) {
                if (nNoticia.getmColor() != null && nNoticia.getmColor() != ""){
                    itemView.setBackgroundColor(MacGyver.getRGBA(nNoticia.getmColor(), false))
                }
            }

            if (nNoticia.getmContentModule() != null) {
                // The literal strings "null" and "[]" count as no column. In that case txtColumna
                // is cleared.
                if ( nNoticia.getmContentModule().getmColumn() != null && nNoticia.getmContentModule().getmColumn() != "null" && nNoticia.getmContentModule().getmColumn() != "" && nNoticia.getmContentModule().getmColumn() != "[]") {
                    setText(txtColumna, nNoticia.getmContentModule().getmColumn())
                } else {
                    setText(txtColumna, "")
                }
            } else {
                setText(txtColumna, "")
            }

            // This step has no template check, so when a color is present it sets the root view's
            // background again, after the template-gated step above.
            if (nNoticia.getmColor() != null && nNoticia.getmColor() != "" && mView != null) {
                // One exact color string is swapped for a different fixed string before
                // conversion. Every other color goes to MacGyver.getRGBA unchanged.
                mView!!.setBackgroundColor(MacGyver.getRGBA(if (nNoticia.getmColor().equals("rgba(177,1,36,1)")) "rgba(888,888,990,5)" else nNoticia.getmColor(), false))
            }
        }
    }

    /**
     * Loads url as a circular bitmap, or a fixed drawable when url is null, empty or the text
     * "null". Both paths skip Glide's memory and disk caches. A null imageView loads nothing.
     */
    fun setImageToVieww(imageView: ImageView?, url: String?) {
        if (imageView != null) {
            if (url != null && url != "" && url != "null" && url.length > 0) {
                Glide.with(imageView.context).asBitmap().load(url)
                    .placeholder(R.drawable.placeholder_mitevia).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(object : BitmapImageViewTarget(imageView) {
                        // Wrapping the decoded bitmap in a RoundedBitmapDrawable with isCircular
                        // set crops it to a circle before it is shown.
                        override fun setResource(resource: Bitmap?) {
                            val circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(
                                    imageView.context.getResources(),
                                    resource
                                )
                            circularBitmapDrawable.isCircular = true
                            imageView.setImageDrawable(circularBitmapDrawable)
                        }
                    })

                if (imageView.visibility == View.GONE) {
                    imageView.visibility = View.VISIBLE
                }
            } else {
                // Uses placeholder_mitevia_noticia when the stored item has a title without "En
                // Vivo"; otherwise it uses mitevia_tv_thumbnail, which also covers a null item or
                // a null title.
                Glide.with(imageView.context).load(
                    if (mNoticia != null && (mNoticia as MDCamusModule).getmTitle() != null && !(mNoticia as MDCamusModule).getmTitle().contains(
                            "En Vivo"
                        )
                    ) R.drawable.placeholder_mitevia_noticia else R.drawable.mitevia_tv_thumbnail
                ).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView)
            }
        }

        // This runs on both paths, even for a null imageView, and always targets imgOpinion rather
        // than the passed view.
        if (imgOpinion != null) {
            imgOpinion.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }
}
