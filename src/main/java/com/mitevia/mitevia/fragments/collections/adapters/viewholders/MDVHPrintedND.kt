/*
 * Binds a printed-edition card in a collection list, accepting either an MDCamusModule or an
 * ADEPaper through setInfoWithNoticiaWithSelectedListener. For a module it shows the thumbnail,
 * the uppercase title and today's date. It also tries to build an ADEPaper from an id and a date
 * packed into the module's content slug. For an ADEPaper it shows the paper's date, entity and
 * thumbnail. The thumbnail, the download image and the download text each get click listeners:
 * these hand the paper and the progress and cancel views to the MDOnClickDownloadEPaper callback,
 * or, for a module without a paper, open the slug externally or report the "Impreso" section. The
 * slug, paper and callbacks stored by a bind are read later by those listeners, so a bind must run
 * before any click is handled.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.class_static.MDManagerDownloaderEpaper
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDownloadEPaper
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper
import com.mitevia.mitevia.utilities.FormatDate
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener so init can route the see-more and cancel views to onClick,
 * while the download-related views get their own lambda listeners on every bind.
 */
class MDVHPrintedND(itemView: View) : MDVHStandardND(itemView), View.OnClickListener {

    //Declaracion de variables
    private var nSlug:String = ""
    /**
     * Built only from a module slug that holds both an id token and a date token; it stays null
     * otherwise, which makes the module listeners fall back to slug handling.
     */
    private var mEPaper: ADEPaper? = null

    //-----------------------------------
    // Variables para el proceso anterior a abrir el ePaper
    //-----------------------------------
    private val mdManagerDownloaderEpaper = MDManagerDownloaderEpaper()
    /**
     * Every listener checks this before acting and ignores the click while it is true, except the
     * early external-open path of the download text.
     */
    private var mDownloading = false
    /**
     * Kept across binds: a later bind that passes a null callback leaves the previous callback in
     * place.
     */
    private var mOnClickDownloadEPaper: MDOnClickDownloadEPaper? = null

    //Declaracion de Objetos
    private val mimgThumbnail:ImageView? = itemView.findViewById(R.id.imgImpreso)
    private val txtDownloadImpreso: TextView? = itemView.findViewById(R.id.imageDownloadText)
    /**
     * Checked for null inside the listeners to choose the callback overload: with this view the
     * five-argument form is used, without it the four-argument form.
     */
    private var imgDownloadImpreso: ADImageViewDownloadEPaper? = itemView.findViewById(R.id.imageDownload)
    var imageDelete: ImageView? = itemView.findViewById(R.id.imageDelete)
    private val imgImpresoCancel: ImageView? = itemView.findViewById(R.id.imageCancel)
    private val textEntity: TextView? = itemView.findViewById(R.id.textEntity)
    private val txtDatehora: TextView? = itemView.findViewById(R.id.textDate)
    private val mTxtDatedown: TextView? = itemView.findViewById(R.id.textDatedown)
    private val progressDownload: ProgressBar? = itemView.findViewById(R.id.progressDownload)
    private val progresspprecaga: ProgressBar? = itemView.findViewById(R.id.progressWaiting)
    private var txtSeeMore:TextView? = itemView.findViewById(R.id.txtSeeMore)

    init {

        // Tints the download bar's progress drawable once, at construction, rather than on every
        // bind.
        if (progressDownload != null) {
            if (progressDownload.progressDrawable != null) {
                val drawable = progressDownload.progressDrawable
                //El color con el que se va a dibujar el progressbar
                val color = ContextCompat.getColor(MDCamusSDK.getmContext(), R.color.rojoMiteviaND)
                // SRC_IN keeps the drawable's shape and alpha but replaces its color with
                // rojoMiteviaND; nothing is tinted when there is no progress drawable.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        // The cancel image is also routed to onClick, but onClick handles only txtSeeMore itself;
        // any other view is left to the base class's onClick.
        if (txtSeeMore != null) {
            txtSeeMore!!.setOnClickListener(this)
        }
        if (imgImpresoCancel != null) {
            imgImpresoCancel.setOnClickListener(this)
        }


    }  //fin init

    /**
     * Null input does nothing. A non-null interface or callback replaces the stored one, and a
     * null one keeps the old value. An item that is neither an MDCamusModule nor an ADEPaper only
     * updates those two fields.
     */
    fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?, onClickDownloadEPaper: MDOnClickDownloadEPaper?) {

        if (nNoticia != null) {
            if (nInterface != null) {
                mNoticiaSelectedInterface = nInterface
            }

            if (onClickDownloadEPaper != null) {
                mOnClickDownloadEPaper = onClickDownloadEPaper
            }

            if (nNoticia is MDCamusModule) {

                //Instanciando MDCamusModule
                val itemMDCam: MDCamusModule = nNoticia

                //Instanciando el thumbnail
                val mADTN_Thumbnail = itemMDCam.mThumbnail

                // Title and date are written only inside this branch; a module without a thumbnail
                // leaves them untouched.
                if (mADTN_Thumbnail != null) {

                    setImageToVieww(mimgThumbnail, mADTN_Thumbnail!!.mUrl)

                    val sTitulo: String = itemMDCam.mTitle
                    // Uppercased with the device's default locale, so the casing rules follow the
                    // device language.
                    setText(mtxtTitle, sTitulo.uppercase(Locale.getDefault()))

                    // fecha actual
                    val date: Date = Calendar.getInstance().time;
                    // Formato de la fecha a mostrar
                    val dateFormatter = SimpleDateFormat("dd", Locale("es", "Mx"))
                    val dateFormatterM = SimpleDateFormat("MM", Locale("es", "Mx"))
                    val dateFormatterY = SimpleDateFormat("yyyy", Locale("es", "Mx"))
                    // Formateo de la fecha
                    val dia: String = dateFormatter.format(date)
                    val mes: String = dateFormatterM.format(date)
                    val anio: String = dateFormatterY.format(date)

                    // Shows today's date, not the module's: a two-digit day and month and a
                    // four-digit year joined by slashes, formatted with the es-MX locale.
                    setText(txtDatehora, dia + "/" + mes + "/" + anio)

                }

                //Obteniendo el slug
                nSlug = ""
                // Both fields are reset before parsing because the holder is reused; otherwise a
                // module lacking a slug would keep the previous row's slug and paper.
                mEPaper = null
                val todo: String? = itemMDCam.mContentModule?.mSlug

                if (todo != null) {

                    nSlug = todo

                    // Only slugs containing '&' are parsed into a paper; a plain URL slug stays in
                    // nSlug for the fallback click handling.
                    if (nSlug.contains("&")) {

                        var idContent: String? = null
                        var datecontent: String? = null
                        // Example: 'id=42&date=X' splits into 'id=42' and 'date=X'. Tokens are
                        // matched by substring, so a later token containing 'id' replaces an
                        // earlier one, and a token containing both 'id' and 'date' counts as the
                        // id.
                        val splitslug = nSlug.split("&")
                        if (splitslug.isNotEmpty()) {

                            //Recorriendo el slug
                            for (i in splitslug) {

                                //Busqueda del id del Slug
                                if (i.contains("id")) {
                                    idContent = i
                                } else if (i.contains("date")) {
                                    datecontent = i
                                }

                            } //fin for

                            // Both tokens are required; a slug that has only one of them yields no
                            // paper.
                            if (idContent != null && datecontent != null) {

                                val splitid = idContent.split("=")
                                val splitdate = datecontent.split("=")

                                // Only the part after the first '=' is kept, so 'id=a=b' gives
                                // 'a'. For the example above, the JSON becomes id '42' and
                                // publication_date 'X'.
                                if (splitid.size > 1 && splitdate.size > 1) {

                                    val id: String = splitid[1]
                                    val date: String = splitdate[1]

                                    val json = JSONObject()

                                    try {
                                        json.put("id", id)
                                        json.put("publication_date", date)

                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    // Constructed even when a put fails, so ADEPaper receives
                                    // whatever keys were added.
                                    mEPaper = ADEPaper(json)

                                } //fin if splitid
                            } //fin idContent
                        }//fin if splitslug

                    } //fin if nSlug
                }


                //Item click
                imgDownloadImpreso?.setOnClickListener() { view ->

                    if (!mDownloading) {

                        // This routing is shared by all three module listeners. With both a paper
                        // and a callback, the download callback runs; otherwise the slug decides.
                        // Each module bind replaces these listeners, so they read the fields set
                        // by the latest bind.
                        if (imgDownloadImpreso == null) {

                            if (mOnClickDownloadEPaper != null && mEPaper != null)
                                mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                        mEPaper, progressDownload, imgImpresoCancel, progresspprecaga
                                )

                        } else {

                            if (mOnClickDownloadEPaper != null && mEPaper != null) {
                                mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                        mEPaper, imgDownloadImpreso, progressDownload, imgImpresoCancel, progresspprecaga
                                )

                            } else {

                                // A slug that has a scheme and is on neither portal host opens in
                                // an external app through ACTION_VIEW. startActivity throws if no
                                // app can handle that URI. An empty slug parses with no scheme and
                                // falls to the next branch.
                                if (Uri.parse(nSlug).scheme != null && !nSlug.contains("www.news-portal.example") && !nSlug.contains("api.news-portal.example")) {

                                    val i = Intent(Intent.ACTION_VIEW)
                                    i.data = Uri.parse(nSlug)
                                    view.context.startActivity(i)

                                } else if (nSlug == "https://www.news-portal.example/impreso" || nSlug.isEmpty()) {


                                    // Reached for the portal's printed-edition URL or an empty
                                    // slug; any other portal URL or schemeless slug does nothing.
                                    if (mNoticiaSelectedInterface != null) {
                                        mNoticiaSelectedInterface?.onSelected("Impreso")
                                    }

                                } //fin else if slug
                            } //fin else existe

                        }//fin else button
                    } //fin if downloading

                } //fin download

                // Unlike the other two listeners, this one first opens slugs containing both
                // substrings externally. It does so before the mDownloading check, even when a
                // paper was parsed.
                txtDownloadImpreso?.setOnClickListener() { view ->

                    if (nSlug.contains("issuu") && nSlug.contains("todas")) {

                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(nSlug)
                        view.context.startActivity(i)

                        return@setOnClickListener
                    }

                    if (!mDownloading) {

                        // From here on, the routing is the same as in the download image listener.
                        if (imgDownloadImpreso == null) {

                            if (mOnClickDownloadEPaper != null && mEPaper != null)
                                mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                        mEPaper, progressDownload, imgImpresoCancel, progresspprecaga
                                )

                        } else {

                            if (mOnClickDownloadEPaper != null && mEPaper != null) {

                                mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                        mEPaper, imgDownloadImpreso, progressDownload, imgImpresoCancel, progresspprecaga
                                )

                            } else {

                                if (Uri.parse(nSlug).scheme != null && !nSlug.contains("www.news-portal.example") && !nSlug.contains("api.news-portal.example")) {

                                    val i = Intent(Intent.ACTION_VIEW)
                                    i.data = Uri.parse(nSlug)
                                    view.context.startActivity(i)

                                } else if (nSlug == "https://www.news-portal.example/impreso" || nSlug.isEmpty()) {

                                    if (mNoticiaSelectedInterface != null) {
                                        mNoticiaSelectedInterface?.onSelected("Impreso")
                                    }

                                } //fin else if slug
                            } //fin else existe
                        }//fin else button
                    } //fin if downloading

                } //fin text download


                //Item click
                mimgThumbnail?.setOnClickListener() { view ->

                    if (!mDownloading) {

                        // The same routing again, for taps on the thumbnail.
                        if (imgDownloadImpreso == null) {

                            if (mOnClickDownloadEPaper != null && mEPaper != null) {

                                mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                        mEPaper, progressDownload, imgImpresoCancel, progresspprecaga
                                )
                            }


                        } else {

                            if (mOnClickDownloadEPaper != null && mEPaper != null) {

                                mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                        mEPaper, imgDownloadImpreso, progressDownload, imgImpresoCancel, progresspprecaga
                                )

                            } else {

                                if (Uri.parse(nSlug).scheme != null && !nSlug.contains("www.news-portal.example") && !nSlug.contains("api.news-portal.example")) {

                                    val i = Intent(Intent.ACTION_VIEW)
                                    i.data = Uri.parse(nSlug)
                                    view.context.startActivity(i)

                                } else if (nSlug == "https://www.news-portal.example/impreso" || nSlug.isEmpty()) {

                                    if (mNoticiaSelectedInterface != null) {
                                        mNoticiaSelectedInterface?.onSelected("Impreso")
                                    }

                                } //fin else if slug
                            } //fin else existe
                        }//fin else button
                    } //fin if downloading

                } //fin download


            } else if (nNoticia is ADEPaper) {

                //----------------------------------------------
                //Se cargan los datos del objeto ADEPaper
                //----------------------------------------------
                val itemEpaper: ADEPaper = nNoticia

                //Fecha

                if (mTxtDatedown != null) {
                    // mTxtDatedown gets the paper's date string exactly as stored.
                    mTxtDatedown!!.setText(itemEpaper.date)
                }
                val nDate = itemEpaper.date
                val dateFormatnew = SimpleDateFormat("yyyy-MM-dd", Locale("es", "MX"))
                val nFormatDate = FormatDate(nDate, dateFormatnew)
                // textdate is set to the raw date, so txtDatehora shows the same string as
                // mTxtDatedown.
                nFormatDate.textdate = nDate
                setText(txtDatehora, nFormatDate.textdate)
                setText(textEntity, itemEpaper.entity)
                setImageToVieww(mimgThumbnail, itemEpaper.urlThumbnail)

                // In the ADEPaper branch the bound item itself goes to the callback, with no slug
                // fallback; without a callback a click does nothing.
                if (imgDownloadImpreso != null) {
                    imgDownloadImpreso?.setOnClickListener { view ->
                        if (!mDownloading) {

                            if (imgDownloadImpreso == null) {

                                if (mOnClickDownloadEPaper != null) {

                                    mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                            nNoticia, progressDownload, imgImpresoCancel, progresspprecaga
                                    )

                                }

                            } else {

                                if (mOnClickDownloadEPaper != null) {
                                    mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                            nNoticia,
                                            imgDownloadImpreso,
                                            progressDownload, imgImpresoCancel, progresspprecaga
                                    )
                                }
                            }

                        }
                    }
                }



                // The same callback routing, for the download text.
                if (txtDownloadImpreso != null) {
                    txtDownloadImpreso?.setOnClickListener { view ->
                        if (!mDownloading) {

                            if (imgDownloadImpreso == null) {

                                if (mOnClickDownloadEPaper != null) {
                                    mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                            nNoticia,
                                            progressDownload,
                                            imgImpresoCancel,
                                            progresspprecaga
                                    )
                                }

                            } else {
                                if (mOnClickDownloadEPaper != null) {
                                    mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                            nNoticia,
                                            imgDownloadImpreso,
                                            progressDownload,
                                            imgImpresoCancel, progresspprecaga
                                    )
                                }
                            }

                        }
                    }
                }




                // The same callback routing, for the thumbnail.
                if (mimgThumbnail != null) {
                    mimgThumbnail?.setOnClickListener { view ->
                        if (!mDownloading) {

                            if (imgDownloadImpreso == null) {

                                if (mOnClickDownloadEPaper != null) {
                                    mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                            nNoticia,
                                            progressDownload,
                                            imgImpresoCancel,
                                            progresspprecaga
                                    )
                                }


                            } else {

                                if (mOnClickDownloadEPaper != null) {
                                    mOnClickDownloadEPaper!!.onClickDownloadEPaper(
                                            nNoticia,
                                            imgDownloadImpreso,
                                            progressDownload,
                                            imgImpresoCancel, progresspprecaga
                                    )
                                }

                            }
                        }

                    }
                }

            } //fin else if Impreso

            // Tells the download image whether this paper's PDF already exists, using PDFExist on
            // its fileName. Module items skip this, so for them the flag keeps its previous value.
            if (imgDownloadImpreso != null && nNoticia is ADEPaper) {
                imgDownloadImpreso?.setFileExists(
                        mdManagerDownloaderEpaper.PDFExist((nNoticia as ADEPaper).fileName)
                )
            }


        } //fin if nNoticia


    }//fin setInfoWithNoticiaWithSelectedListener


    // ----------------------------------------
    // Coloca la imagen correspondiente en el thumbnail
    // ----------------------------------------
    fun setImageToVieww(imgView: ImageView?, url: String?) {


        if (url!!.contains("file:///storage")) {

            Glide.with(imgView!!.context)
                    .load(url)
                    .into(imgView)

        } else {

            Glide.with(imgView!!.context)
                    .load(url)
                    .placeholder(R.drawable.ic_placeholder_dark)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into(imgView)

        } //fin if url

    } //fin setImageToVieww


    //Click
    override fun onClick(view: View?) {

        // The base class handles the click first; this override only adds the see-more case.
        super.onClick(view)

        if (view == txtSeeMore) {

            // The view's context must be an ADMainActivity, or the cast throws. The menu item for
            // the 'Impreso' section is looked up by name and opened there.
            val nContext = (view as TextView?)!!.context
            val nSeccionName = "Impreso"
            (nContext as ADMainActivity).onMenuItemSelected(MDCamusSDK.findMenuItemByName(nSeccionName))

        }

    } //fin onClick

} //fin class
