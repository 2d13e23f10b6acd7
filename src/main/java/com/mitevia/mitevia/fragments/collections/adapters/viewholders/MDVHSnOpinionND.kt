package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.util.TypedValue
import android.view.View
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Viewholder de columna de opinión (sección "Opinión")
 *
 * Pinta columna, título, autor, fecha, resumen/antetítulo y reproductor de audio si aplica
 */
class MDVHSnOpinionND(itemView: View) : MDVHStandardND(itemView) {
    private val plainRadius = mCardView?.radius ?: 0f
    private val plainElevation = mCardView?.cardElevation ?: 0f

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {
        // columna: prioridad al campo columnBlog, con respaldo en la columna del contenido
        setText(mtxtColumn, if ((nNoticia as MDCamusModule).getmColumnBlog() != "") nNoticia.getmColumnBlog() else if (nNoticia?.getmContentModule() != null && nNoticia.getmContentModule().getmColumn() != null)  nNoticia.getmContentModule().getmColumn() else "")
        setText(mtxtTitle, nNoticia.getmTitle())
        // The "Opinión de" prefix and line break are added only when there is an author, so an
        // empty author shows nothing.
        var textautor = if(setAutor(nNoticia) == "") "" else "Opinión de \n"
        textautor = textautor+setAutor(nNoticia)
        // Locale.ROOT keeps the uppercase result independent of the device language.
        setText(mtxtAutor,textautor.uppercase(Locale.ROOT))

        // fecha y marca premium
        setfecha(mtxtFecha,nNoticia)
        setPremium(nNoticia)

        // The abstract is shown only for the Descriptive and Guest templates. Otherwise it is
        // cleared so a recycled holder drops old text.
        if(nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDescriptive
            || nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGuest)
            setText(mtxtAbstract, nNoticia.getmAbstract())
        else
            setText(mtxtAbstract, "")
        setImageToViewoval(mimgNoticia, setImagUrl(nNoticia))

        // reproductor de audio solo si existe enlace o id de referencia
        mplayOpinion?.visibility=if(nNoticia.getmAudio().getmLink() == null && nNoticia.getmAudio().getmIdReference() == null )  View.INVISIBLE else View.VISIBLE
        mplayOpinion?.setOnClickListener(View.OnClickListener {
            if (nInterface != null) {
                var dataC: JSONObject? = JSONObject()
                // The audio's id reference, or its link when there is none, becomes the enclosure
                // url, and title and description are repeated under publishedVersion.
                try {
                    dataC?.put("id", -2)
                    dataC?.put("title", nNoticia.getmAudio().getmMediaTitle())
                    dataC?.put("description", nNoticia.getmAudio().getmDescriptionProvider())
                    var mData: JSONObject? = JSONObject()
                    var mEnclosurePub: JSONObject? = JSONObject()
                    mEnclosurePub?.put("title", nNoticia.getmAudio().getmMediaTitle())
                    mEnclosurePub?.put("summary", nNoticia.getmAudio().getmDescriptionProvider())
                    mData?.put("url", if (nNoticia.getmAudio().getmIdReference().isNullOrEmpty()) nNoticia.getmAudio().getmLink() else nNoticia.getmAudio().getmIdReference())
                    mData?.put("publishedVersion", mEnclosurePub)
                    dataC?.put("enclosure",mData)
                } catch (e: JSONException) {
                    // After a JSONException the partly filled object is still turned into the
                    // podcast below.
                    e.printStackTrace()
                }
                var nPodcast = MDCamusPodcast(dataC)
                // The podcast is flagged to play before it is handed to the listener.
                nPodcast.setPlay(true)
                nInterface.onSelected(nPodcast)
            }
        })
        // cuando se selecciona la imagen o la noticia completa
        mimgNoticia?.setOnClickListener(View.OnClickListener {
            // The listener is checked at click time, so a null listener makes the taps do nothing.
            if (nInterface != null) {
                nInterface.onSelected(nNoticia)
            }
        });
        mCardView?.setOnClickListener(View.OnClickListener {
            if (nInterface != null) {
                nInterface.onSelected(nNoticia)
            }
        });
        mcardviewOpinion?.setOnClickListener(View.OnClickListener {
            if (nInterface != null) {
                nInterface.onSelected(nNoticia)
            }
        });

        //set titulos secundarios
        setText(mtxtHeading, nNoticia.getmHeading())
        mvLinedivition?.visibility = View.VISIBLE

        if(nNoticia.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateGuest)
        {
            // en modo invitado se oculta la separación y se realza la tarjeta con esquinas redondeadas y elevación
            if(nNoticia.getmHeading() == "")
                mvLinedivition?.visibility = View.GONE
            // Converts 20dp to pixels for the corner radius, for example 40px at density 2.0.
            var px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, mCardView?.context?.resources?.displayMetrics)
            mCardView?.radius = px
            // Elevation is in pixels, and compat padding reserves room so the shadow is not cut
            // off.
            mCardView?.cardElevation = 10f
            mCardView?.useCompatPadding = true
        } else {
            // A holder that showed a guest card gets the layout's plain card back
            mCardView?.radius = plainRadius
            mCardView?.cardElevation = plainElevation
            mCardView?.useCompatPadding = false
        }
    }
}
