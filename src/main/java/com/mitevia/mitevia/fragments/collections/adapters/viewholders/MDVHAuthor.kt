/*
 * Binds an author JSON object to an author card, showing the name, biography, email row, thumbnail
 * and social icons. Social links are collected in a fixed order into a list whose positions line
 * up with the children of mContSocialMedia. Clicks on the name or the picture open the author
 * through the listener, but only after setDataUrl has stored a non-empty URL; before that they do
 * nothing. A click on the email row starts a mailto intent.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import org.json.JSONException
import org.json.JSONObject

class MDVHAuthor(itemView: View) : MDVHStandardND(itemView) {
    /**
     * Starts empty and is filled only by setDataUrl, and openSelectedAuthor ignores clicks while
     * it is empty.
     */
    private var authorUrl : String = ""
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        // Requires a JSONObject, and any other item fails the cast. Unlike MDVHAperturaImage, this
        // binding does not store the item in mNoticia.
        val noticia = nNoticia as JSONObject
        mNoticiaSelectedInterface = nInterface

        this.setText(mTxtNameAuthorCard,noticia.optString("title",""))
        this.setText(mTextBiography,noticia.optString("biography",""))
        mTextEmail?.visibility = View.GONE
        configureOutlineEmail(mTextEmail,noticia.optString("mail",""))
        setImageToViewCardAuthor(mImageAuthorCard,noticia.optJSONObject("thumbnail")?.optString("src","") ?: "")

        // The order matters: position i in the collected list feeds child i of mContSocialMedia.
        // For example, the third child gets the instagram link.
        val arrayRedes = listOf<String>("facebook","twitter","instagram", "youtube", "tiktok")
        val array = arrayListOf<String>()
        for(i in arrayRedes) {
            setArraySocial(noticia, array, i)
        }

        mTxtNameAuthorCard?.setOnClickListener {
            openSelectedAuthor()
        }
        mImageAuthorCard?.setOnClickListener {
            openSelectedAuthor()
        }
        mTextEmail?.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO)
            // Reads "mail" again when clicked, with getString, so the key must be present in the
            // object.
            intent.data = Uri.parse("mailto:" + (nNoticia as JSONObject).getString("mail"))
            try {
                itemView.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        // Shows each social network icon that has a link and opens that link on click
        for(i in 0 until mContSocialMedia!!.childCount) {
            val child = mContSocialMedia!!.getChildAt(i)
            val cadena : String = array[i].toString()
            // Empty or "null" links hide the icon and clear its click listener.
            if(cadena != "" && cadena != "null") {
                child.setOnClickListener {
                    // A visible icon whose link lacks "http" still accepts the click but opens
                    // nothing.
                    if (array[i].isNotEmpty() && array[i].contains("http")) {
                        val uri = Uri.parse(array[i])
                        child.context.startActivity(Intent(Intent.ACTION_VIEW).setData(uri))
                    }
                }
                child.visibility = View.VISIBLE
            } else {
                child.setOnClickListener(null)
                child.visibility = View.GONE
            }
        }
    }

    private fun openSelectedAuthor()  {
        if (authorUrl.isNotEmpty()) {
            try {
                // Builds an "autores" menu item whose url is kURL_BASE_API followed by authorUrl.
                // The listener then receives it as an MDCamusMenuItem.
                val nJSONMenuView = JSONObject()
                        .put("identifier", "autores")
                        .put("title", "autores")
                        .put("classType", 16)
                        .put("url", MDCamusConstants.kURL_BASE_API + authorUrl)
                        .put("tag", "mdAppOpinion2")
                val mMenuSelected = MDCamusMenuItem(nJSONMenuView)
                // A null listener passed at bind time makes this throw when the click fires.
                mNoticiaSelectedInterface!!.onSelected(mMenuSelected)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun setDataUrl(url: String) {
        authorUrl = url
    }

    private fun setArraySocial(noticia: JSONObject, socialArray: ArrayList<String>, social: String) {
        // Yields "" when "socialNetWorks" or that network's entry is missing, or the entry has no
        // "link". The loop above also treats the literal "null" as absent.
        val link = if (noticia.optJSONObject("socialNetWorks") != null && noticia.optJSONObject("socialNetWorks")?.optJSONObject(social) !=null ) noticia.optJSONObject("socialNetWorks")?.optJSONObject(social)?.optString("link","") ?: "" else ""
        socialArray.add(link)
    }
}
