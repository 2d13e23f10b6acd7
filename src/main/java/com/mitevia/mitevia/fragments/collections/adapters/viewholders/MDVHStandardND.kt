/*
 * Base RecyclerView view holder for collection rows. It looks up every possible child view once,
 * stores the bound item and a selection listener, and sends taps either to that listener or to the
 * games screen. Binding code calls setInfoWithNoticiaWithSelectedListener first. It then uses the
 * text, image, date and colour helpers to fill whichever views the inflated layout contains.
 * onClick reads the stored item to choose between a dated board link, podcast play or stop
 * handling, plain selection, or a see-more link rewritten into a board menu item. slugmonero is
 * state that itsMonerosmodule writes and onClick reads right after it.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentModule
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDOnPauseLiveInCollection
import com.mitevia.mitevia.fragments.interfaces.MDPodcastChanges
import com.squareup.pollexor.Thumbor

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * The holder is its own click listener for the row, the podcast play image and the see-more label.
 * The pre-draw callback is implemented here, but this class never registers it itself.
 */
open class MDVHStandardND(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Bound item. Depending on the branch, onClick treats it as a String, an MDCamusModule or an
     * MDCamusPodcast, and casts it in the podcast and see-more paths.
     */
    protected var mNoticia : Any? = null
    protected var mNoticiaSelectedInterface: MDNoticiaSelectedInterface? = null
    protected var mOnPauseLiveInCollection : MDOnPauseLiveInCollection? = null
    /**
     * Thumbor client built in init, one per holder instance.
     */
    protected var thumbor: Thumbor? = null
    //Variables Frisos dyanmicos
    protected var mtxtTituloFriso: TextView? = null
    protected var mconstrFrisoTV: ConstraintLayout? = null
    protected var mconstrFrisoUrgente: ConstraintLayout? = null
    protected var mtxtabstractFriso: TextView? = null
    protected var mtxtabstractFrisoUrgente: TextView? = null
    /**
     * Board url built by itsMonerosmodule, for example "abc?date=1234-56". Its value only matters
     * right after that method has returned true.
     */
    protected var slugmonero: String = ""


    /**
     * Podcast listeners that get podcastReproduce(false) when the play image is tapped and no new
     * playback is started. Null entries in the list are skipped.
     */
    protected var mChangePodcast: ArrayList<MDPodcastChanges>? = null

    //Elements Layout
    protected var mCardView: CardView?= null
    protected var mLinearLayout: LinearLayout?= null
    protected var mtxtTitle: TextView?= null
    protected var mtxtEmail: TextView?= null
    protected var mtxtBiography: TextView?= null
    protected var mtxtAutor: TextView?= null
    protected var txtenvivo: TextView?= null
    protected var mtxtColumn: TextView?= null
    protected var mtxtSeccion: TextView?= null
    protected var mLlListNotes: LinearLayout?= null
    protected var mimgPremium: ImageView?= null
    protected var mimgNoticia: ImageView?= null
    protected var mImageBlur: ImageView?= null
    protected var mplayOpinion: ImageView?= null
    protected var mtxtResumen: TextView?= null
    protected var mctrlBack: ConstraintLayout?= null
    protected var mtxtFecha: TextView?= null
    protected var mtxtAbstract: TextView?= null
    protected var mTxtSeeMore: TextView?= null
    protected var mImgBanner: ImageView?= null
    protected var mimgHeaderText: ImageView?= null
    protected var mimgDesignLinea: ImageView?= null
    protected var mRecyclerView: RecyclerView?= null
    protected var mRecyclerViewfriso: RecyclerView?= null
    protected var mConstFinacialBanner: ConstraintLayout?= null
    protected var mConstCabecera: ConstraintLayout?= null
    protected var mConstrFriso: ConstraintLayout?= null
    protected var mConstrFrisoMultiple: ConstraintLayout?= null
    protected var mtxtHeading: TextView?= null
    protected var mcardviewOpinion: CardView?= null
    protected var mvLinedivition: View?= null
    protected var mtxtTeamHome: TextView?= null
    protected var mtxtScoreHome: TextView?= null
    protected var mtxtTeamAway: TextView?= null
    protected var mtxtScoreAway: TextView?= null
    protected var mtxtperiodMatch: TextView?= null
    protected var mtxtHeadingExtra: TextView?= null
    protected var mtxtSeparador: TextView?= null
    protected var mtxtperidExtra: TextView?= null
    protected var mconstMatche: ConstraintLayout?= null
    protected var mlinearLayout10: ConstraintLayout?= null
    protected var mtxtPosSmall: TextView?= null
    protected var mtxtPosLarge: TextView?= null
    protected var mtxtNamePlayerSmall: TextView?= null
    protected var mtxtNamePlayerLarge: TextView?= null
    protected var mtxtColHeading: TextView?= null
    protected var mtxtCol1: TextView?= null
    protected var mtxtCol2: TextView?= null
    protected var mtxtCol3: TextView?= null
    protected var mtxtCol4: TextView?= null
    protected var mtxtCol5: TextView?= null
    protected var mtxtCol6: TextView?= null
    protected var mtxtCol7: TextView?= null
    protected var mtxtCol8: TextView?= null
    protected var mimgPlayerSmall: ImageView?= null
    protected var mimgPlayerLarge: ImageView?= null
    protected var mimgTeamSmall: ImageView?= null
    protected var mimgTeamLarge: ImageView?= null
    protected var mConstrantHeaderSmall: ConstraintLayout?= null
    protected var mConstrantHeaderLarge: ConstraintLayout?= null
    protected var mtxtHeadingPlayerSmall: TextView?= null
    protected var mtxtHeadingPlayerLarge: TextView?= null
    protected var mtxtHeadingGoaler: TextView?= null
    protected var mtxtColHeading1: TextView?= null
    protected var mtxtColHeading2: TextView?= null
    protected var mtxtColHeading3: TextView?= null
    protected var mtxtColHeading4: TextView?= null
    protected var mtxtColHeading5: TextView?= null
    protected var mtxtColHeading6: TextView?= null
    protected var mtxtColHeading7: TextView?= null
    protected var mtxtColHeading8: TextView?= null
    protected var mtxtDescripcionSiglas: TextView?= null
    protected var mcbTopicName: CheckBox?= null
    protected var mconstccheck: ConstraintLayout?= null
    protected var mtxtTime: TextView?= null
    protected var headerContainerFriso: TextView?= null
    protected var mtxtAZ:TextView ?=null
    protected var mimgPlayPodcast: ImageView?= null
    protected var txtMasvisto: TextView?= null

    //Medio dynamics
    protected var mimgTeamHomeMedia : ImageView ?=null
    protected var mimgTeamAwayMedia : ImageView ?=null
    /**
     * Loading overlay shown when a podcast is selected for playback. init never looks it up, and
     * onClick only dereferences it when loadingAnimation is non-null.
     */
    protected var loading: FrameLayout? =null
    protected var loadingAnimation: AnimationDrawable? =null
    
    //Cards
    protected var mTxtNameAuthorCard: TextView ?=null
    protected var mImageAuthorCard: ImageView ?=null
    protected var mTextEmail: TextView ?=null
    protected var mTextBiography: TextView ?=null
    protected var mContSocialMedia: LinearLayout ?=null

    /**
     * Each findViewById returns null when the inflated layout lacks that id, which is why every
     * field is nullable and every helper checks its view. The row, the podcast play image and the
     * see-more label all share this holder's onClick.
     */
    init {
        this.itemView.setOnClickListener(this)
        thumbor = Thumbor.create("https://images.example/", "THUMBOR_SECRET_KEY")
        mCardView = itemView.findViewById(R.id.cardView)
        mLinearLayout = itemView.findViewById(R.id.linearLAyouUt)
        mtxtTitle = itemView.findViewById(R.id.txtTitle)
        mtxtEmail = itemView.findViewById(R.id.txtEmail)
        mtxtBiography = itemView.findViewById(R.id.txtBiography)
        mtxtAutor = itemView.findViewById(R.id.txtAutor)
        txtenvivo = itemView.findViewById(R.id.txtenvivo)
        mtxtColumn = itemView.findViewById(R.id.txtColumn)
        mtxtSeccion = itemView.findViewById(R.id.txtSeccion)
        mLlListNotes = itemView.findViewById(R.id.LlListNotes)
        mimgPremium = itemView.findViewById(R.id.imgPremium)
        mimgNoticia = itemView.findViewById(R.id.imgNoticia)
        mImageBlur = itemView.findViewById(R.id.imgPhotoBlur)
        mplayOpinion = itemView.findViewById(R.id.imgplayOpinion)
        mtxtResumen = itemView.findViewById(R.id.txtResumen)
        mctrlBack = itemView.findViewById(R.id.ctrlBack)
        mtxtFecha = itemView.findViewById(R.id.txtFecha)
        mtxtAbstract = itemView.findViewById(R.id.txtAbstract)
        mTxtSeeMore = itemView.findViewById(R.id.txtSeeMore)
        mImgBanner = itemView.findViewById(R.id.imgBanner)
        mimgHeaderText = itemView.findViewById(R.id.imgHeaderText)
        mimgDesignLinea = itemView.findViewById(R.id.imgDesignLinea)
        mRecyclerView = itemView.findViewById(R.id.recyclerViewList)
        mRecyclerViewfriso = itemView.findViewById(R.id.recyclerViewfriso)
        mConstFinacialBanner = itemView.findViewById(R.id.constFinacialBanner)
        mConstCabecera = itemView.findViewById(R.id.constCabecera)
        mConstrFriso = itemView.findViewById(R.id.constrFriso)
        mConstrFrisoMultiple = itemView.findViewById(R.id.constrFrisoMultiple)
        mtxtHeading = itemView.findViewById(R.id.txtHeading)
        mcardviewOpinion = itemView.findViewById(R.id.cardviewOpinion)
        mvLinedivition = itemView.findViewById(R.id.vLinedivition)
        mtxtTeamHome = itemView.findViewById(R.id.txtTeamHome)
        mtxtScoreHome = itemView.findViewById(R.id.txtScoreHome)
        mtxtTeamAway = itemView.findViewById(R.id.txtTeamAway)
        mtxtScoreAway = itemView.findViewById(R.id.txtScoreAway)
        mtxtperiodMatch = itemView.findViewById(R.id.txtperiodMatch)
        mtxtHeadingExtra = itemView.findViewById(R.id.txtHeadingExtra)
        mtxtSeparador = itemView.findViewById(R.id.txtSeparador)
        mtxtperidExtra = itemView.findViewById(R.id.txtperidExtra)
        mconstMatche = itemView.findViewById(R.id.constMatche)
        mlinearLayout10 = itemView.findViewById(R.id.linearLayout10)
        mtxtPosSmall = itemView.findViewById(R.id.txtPosSmall)
        mtxtPosLarge = itemView.findViewById(R.id.txtPosLarge)
        mtxtNamePlayerSmall = itemView.findViewById(R.id.txtNamePlayerSmall)
        mtxtNamePlayerLarge = itemView.findViewById(R.id.txtNamePlayerLarge)
        mtxtColHeading = itemView.findViewById(R.id.txtColHeading)
        mtxtCol1 = itemView.findViewById(R.id.txtCol1)
        mtxtCol2 = itemView.findViewById(R.id.txtCol2)
        mtxtCol3 = itemView.findViewById(R.id.txtCol3)
        mtxtCol4 = itemView.findViewById(R.id.txtCol4)
        mtxtCol5 = itemView.findViewById(R.id.txtCol5)
        mtxtCol6 = itemView.findViewById(R.id.txtCol6)
        mtxtCol7 = itemView.findViewById(R.id.txtCol7)
        mtxtCol8 = itemView.findViewById(R.id.txtCol8)
        mimgPlayerSmall = itemView.findViewById(R.id.imgPlayerSmall)
        mimgPlayerLarge = itemView.findViewById(R.id.imgPlayerLarge)
        mimgTeamSmall = itemView.findViewById(R.id.imgTeamSmall)
        mimgTeamLarge = itemView.findViewById(R.id.imgTeamLarge)
        mConstrantHeaderSmall = itemView.findViewById(R.id.constrantHeaderSmall)
        mConstrantHeaderLarge = itemView.findViewById(R.id.constrantHeaderLarge)
        mtxtHeadingPlayerSmall = itemView.findViewById(R.id.txtHeadingPlayerSmall)
        mtxtHeadingPlayerLarge = itemView.findViewById(R.id.txtHeadingPlayerLarge)
        mtxtHeadingGoaler = itemView.findViewById(R.id.txtheadingGoaler)
        mtxtColHeading1 = itemView.findViewById(R.id.txtColHeading1)
        mtxtColHeading2 = itemView.findViewById(R.id.txtColHeading2)
        mtxtColHeading3 = itemView.findViewById(R.id.txtColHeading3)
        mtxtColHeading4 = itemView.findViewById(R.id.txtColHeading4)
        mtxtColHeading5 = itemView.findViewById(R.id.txtColHeading5)
        mtxtColHeading6 = itemView.findViewById(R.id.txtColHeading6)
        mtxtColHeading7 = itemView.findViewById(R.id.txtColHeading7)
        mtxtColHeading8 = itemView.findViewById(R.id.txtColHeading8)
        mtxtDescripcionSiglas = itemView.findViewById(R.id.txtDescripcionSiglas)
        mcbTopicName = itemView.findViewById(R.id.cbTopicName)
        mconstccheck = itemView.findViewById(R.id.constccheck)
        mtxtTime = itemView.findViewById(R.id.txtTime)
        headerContainerFriso = itemView.findViewById(R.id.textView2)
        mtxtAZ = itemView.findViewById(R.id.txtAutorAZ)
        mimgPlayPodcast = itemView.findViewById(R.id.imgPlayPodcast)
        txtMasvisto = itemView.findViewById(R.id.txtmasV)
        mimgTeamHomeMedia = itemView.findViewById(R.id.imgTeamHomeMedia)
        mimgTeamAwayMedia = itemView.findViewById(R.id.imgTeamAwayMedia)
        mTxtNameAuthorCard = itemView.findViewById(R.id.txtNameAuthorCard)
        mImageAuthorCard = itemView.findViewById(R.id.imageAuthor)
        mTextEmail = itemView.findViewById(R.id.textEmail)
        mTextBiography = itemView.findViewById(R.id.textBiography)
        mContSocialMedia = itemView.findViewById(R.id.contSocialMedia)
        mimgPlayPodcast?.setOnClickListener(this)
        mTxtSeeMore?.setOnClickListener(this)
    }

    /**
     * Everything hinges on one test. A see-more or banner click on a module, or any click on a
     * program module, takes the link branch; every other click takes the selection branch.
     * Whichever branch runs, the live-pause callback at the end still fires.
     */
    override fun onClick(v: View?) {
        // Program modules follow the same navigation as "see more"
        val mNoticia0 = mNoticia
        // A module counts as a program when either its module type is the program base type or its
        // template is the program template. Such modules go through link navigation even on a
        // plain row tap.
        val isProgram = mNoticia0 is MDCamusModule &&
            (mNoticia0.getmModuleTypeND() == MDCamusCatalogEnums.MDModuleType.MDTypeOoProgramBase
                || mNoticia0.getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateProgram)
        if (!((v == mTxtSeeMore || v == mImgBanner) && (mNoticia is MDCamusModule)) && !isProgram) {
            // The block is labelled so that return@selection leaves only this block. The
            // live-pause call after the outer if/else still runs.
            run selection@{
                val mNoticia1 = mNoticia
                if(mNoticia1 != null && mNoticia1 is MDCamusModule){
                    mNoticia1.getmContentModule()?.let {
                        // The slug check also fills slugmonero, so it must run before the board
                        // item below reads it. Example: slug "abc-1234-56" yields url
                        // "abc?date=1234-56", and all other tap handling is skipped.
                        if (itsMonerosmodule(it.getmSlug())){
                            var json2  = JSONObject()
                            try {
                                // Same menu-item shape as the see-more branch builds: identifier
                                // "board", the url, and classType "0". The listener therefore
                                // receives it as a board entry.
                                json2.put("identifier","board")
                                json2.put("url",slugmonero)
                                json2.put("classType", "0")
                                val item2 = MDCamusMenuItem(json2)
                                mNoticiaSelectedInterface?.onSelected(item2)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            return@selection
                        }
                    }
                }

                // Play image tap. With at least one podcast listener and a selection listener, a
                // podcast whose play flag is false is selected, starting the loading animation if
                // one is attached. Otherwise every non-null listener is told to stop playback.
                if (v == this.mimgPlayPodcast) {
                    mChangePodcast?.let {
                        if (it.size > 0) {
                            mNoticiaSelectedInterface?.let {
                                // Only an explicit false starts playback. Any other play value
                                // falls through to the stop loop below.
                                if ((mNoticia as MDCamusPodcast).play == false) {
                                    loadingAnimation?.let {
                                        loadingAnimation?.start()
                                        loading!!.visibility = View.VISIBLE
                                    }
                                   mNoticiaSelectedInterface?.onSelected(mNoticia)
                                    return@selection
                                }
                            }
                            // Reached when the podcast is already playing or no selection listener
                            // is set. It stops playback on every listed podcast listener.
                            val count = it.size
                            for (index in 0 until count) {
                                if (it.get(index) != null)
                                    it[index]!!.podcastReproduce(false)
                            }
                        }
                    }
                } else {
                    // Row tap. String items are passed straight through. Modules are passed unless
                    // their see-more link contains "/juegos?", in which case the tap selects
                    // nothing here.
                    mNoticiaSelectedInterface?.let {
                        mNoticia?.let {
                            if (it is String) {
                                mNoticiaSelectedInterface?.onSelected(mNoticia)
                            } else {
                                var relativeUrl = (mNoticia as MDCamusModule).getmLinkSeeMore()
                                if (!relativeUrl.contains("/juegos?")){
                                    mNoticiaSelectedInterface?.onSelected(mNoticia)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Link branch. It shortens the see-more link to a site-relative path and then picks a
            // target. Games links, whether "/juegos?" or the site's games page, open the games
            // screen through the SDK context, which must be an ADMainActivity.
            var noticia = mNoticia as MDCamusModule
            var relativeUrl = noticia.getmLinkSeeMore()
            if (noticia.getmLinkSeeMore().contains("www.news.example") || noticia.getmLinkSeeMore().contains("stage2-front.news.example")){
                relativeUrl = noticia.getmLinkSeeMore().replaceBefore("news.example","").replace("news.example","")
            }
            var json = JSONObject()
            // For a non-empty, non-games link, one-half template modules and YouTube links go to
            // the listener as the module itself. All others are wrapped in a board menu item
            // carrying the relative url.
            if (noticia.getmLinkSeeMore() != "" && !relativeUrl.contains("/juegos?") && !noticia.getmLinkSeeMore().contains("https://www.news.example/juegos")){
                // Compares the template's string form, not the enum value itself.
                if(noticia.getmModuleTemplateND().toString()=="MDTemplateOneHalf" || noticia.getmLinkSeeMore().contains("youtube")){
                    mNoticiaSelectedInterface?.onSelected(mNoticia)
                } else {
                    try {
                        json.put("identifier", "board")
                        json.put("url", relativeUrl)
                        json.put("classType", "0")
                        val item = MDCamusMenuItem(json)
                        mNoticiaSelectedInterface?.onSelected(item)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else if (noticia.getmLinkSeeMore().contains("/juegos?")){
                (MDCamusSDK.getmContext() as ADMainActivity).openJuegos()
            } else if (noticia.getmLinkSeeMore().contains("https://www.news.example/juegos")){
                (MDCamusSDK.getmContext() as ADMainActivity).openJuegos()
            } else {
                // Reached when the see-more link is empty. The module itself is then handed to the
                // listener.
                if(mNoticiaSelectedInterface!=null) {
                    mNoticia?.let { mNoticiaSelectedInterface?.onSelected(mNoticia) }
                }
            }
        }
        // Runs after every tap path, so live playback in the collection is paused even when the
        // tap selected nothing.
        mOnPauseLiveInCollection?.onPauseLiveInCollection()
    }

    // Slugs ending in "yyyy-MM" are turned into a dated board url kept in slugmonero
     private fun itsMonerosmodule(nSlugName : String ) : Boolean{
         var responseValid = false
        // A length of at least 8 keeps the start index slugLegth - 8 from going negative.
        if (nSlugName != "" && nSlugName.length >= 8){
            val slugLegth : Int  = nSlugName.length
            val lastPieces : String  = nSlugName.substring(slugLegth - 7)
            val year : String  = lastPieces.substring(0, 4)
            val month : String  = lastPieces.substring(5, 7)
            val divider : String  = lastPieces.substring(4, 5)

            val isNumber = year.chars().allMatch { Character.isDigit(it) }
            val isnumberM = month.chars().allMatch { Character.isDigit(it) }

            if(isNumber && isnumberM && divider=="-"){
                val initials : String  = nSlugName.substring(
                    0,
                    slugLegth - 8
                )
                slugmonero = initials+"?date="+lastPieces
                responseValid = true
            }
        }


        return responseValid
    }


    /**
     * Must be called before any tap is handled, because onClick reads both values. Subclasses may
     * override it to bind their own views.
     */
    open fun setInfoWithNoticiaWithSelectedListener(nNoticia : Any?, nInterface: MDNoticiaSelectedInterface?) {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface
    }

    /**
     * Optional. When it is unset, onClick skips the final pause call.
     */
    fun setOnPauseLiveInCollection(onPauseLiveInCollection: MDOnPauseLiveInCollection) {
        mOnPauseLiveInCollection = onPauseLiveInCollection
    }


    /**
     * A null, empty or "null" url hides the view instead of loading anything. Otherwise Glide
     * loads through the SDK context with a placeholder and no animation, and skipMemoryCache makes
     * each bind bypass Glide's memory cache.
     */
    protected fun setImageToView(imageView: ImageView?, url: String?) {
        if (imageView != null) {
            if (url != null && url != "" && url != "null" && url.length > 0) {
                Glide.with(MDCamusSDK.getmContext()).load(url)
                    .dontAnimate().placeholder(R.drawable.placeholder_mitevia_noticia).skipMemoryCache(true).into(imageView)
                // Made visible again because a recycled holder may have been hidden by an earlier
                // bind with no url.
                imageView.setVisibility(ImageView.VISIBLE)
            } else {
                imageView.setVisibility(ImageView.GONE)
            }
        }
    }

    /**
     * Never hides the view. A missing url loads the bundled icon, circle-cropped like a real
     * photo.
     */
    open fun setImageToViewCardAuthor(imageView: ImageView?, url: String?) {
        if (imageView != null) {
            if (url != null && url != "" && url != "null" && url.length > 0) {
                Glide.with(MDCamusSDK.getmContext()).asBitmap()
                    .load(url).placeholder(R.drawable.icono_lap).circleCrop().skipMemoryCache(true).into(imageView)
            }else{
                Glide.with(MDCamusSDK.getmContext()).asBitmap()
                    .load(R.drawable.icono_lap).circleCrop().skipMemoryCache(true).into(imageView)
            }
        }
    }

    /**
     * Underlines the whole address and shows the view. With no SDK context, or a null, empty or
     * "null" email, the view's text and visibility stay as they were.
     */
    open fun configureOutlineEmail(textView: TextView?, email: String?){
        if (MDCamusSDK.getmContext()!= null && textView != null && email != "" && email != "null" && email != null){
        val ssb = SpannableString(email)
        ssb.setSpan(UnderlineSpan(), 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(ssb)
        textView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Text starting the "Opinión de" pattern is set verbatim and visibility is left untouched. Any
     * other text is parsed as legacy HTML and flattened to a plain string, so tags vanish and
     * entities decode; for example "<b>A &amp; B</b>" shows "A & B".
     */
    protected fun setText(textView: TextView?, text: String?) {
        if (textView != null) {
            if (text.equals("") || text!!.length == 0 || text == "null") {
                textView.setVisibility(TextView.GONE)
            } else {
                if (text.contains("Opini\u00f3n de")){
                    textView.text = text
                }else {
                    textView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
                    textView.setVisibility(TextView.VISIBLE)
                }
            }
        }
    }

    /**
     * Prefers the module's own section, then the content module's section, skipping null, empty
     * and "null" values. Returns "" when neither is usable.
     */
    fun setSeccion(nNoticia : MDCamusModule): String {
        var titleSection = ""
        if (nNoticia.getmSection() != null && nNoticia.getmSection() != "" && nNoticia.getmSection() != "null"){
            titleSection = nNoticia.getmSection()
        }else if (nNoticia.getmContentModule() != null && nNoticia.getmContentModule()?.getmSection() != null && nNoticia.getmContentModule()?.getmSection() != "" && nNoticia.getmContentModule()?.getmSection() != "null"){
            titleSection = nNoticia.getmContentModule()?.getmSection()!!
        }
        return titleSection
    }

    /**
     * The module's author wins whenever it is neither null nor "null", even if it is empty. Only
     * then is the content module author's name tried.
     */
    fun setAutor(nNoticia : MDCamusModule): String {
        var titleAutores = ""
            if (nNoticia.getmAutor() != null && nNoticia.getmAutor() != "null" ){
                titleAutores = nNoticia.getmAutor()
            }else if (nNoticia.getmContentModule() != null && nNoticia.getmContentModule()?.getmAuthor() != null && nNoticia.getmContentModule()?.getmAuthor()?.getmName() != null && nNoticia.getmContentModule()?.getmAuthor()?.getmName() != "null"){
                titleAutores = nNoticia.getmContentModule()?.getmAuthor()?.getmName()!!
            }
        return titleAutores
    }

    /**
     * Shows the premium badge according to the content module's flag. A module without a content
     * module hides the badge.
     */
    protected fun setPremium(mdCamusContentModule:MDCamusModule?) {
        //Check Contenido premium
        if(mdCamusContentModule?.getmContentModule() != null){
            var mContentModule: MDCamusContentModule? = mdCamusContentModule?.getmContentModule()
            var premium: Boolean? = mContentModule?.getmPremium()
            mimgPremium?.setVisibility(if (premium!!) View.VISIBLE else View.GONE)
        }else{
            mimgPremium?.setVisibility(View.GONE)
        }
    }

    /**
     * Phone image order: thumbnail first, then media (only when its file type is image), then the
     * larger clipping. Returns "" when none has a usable url, which setImageToView turns into a
     * hidden view.
     */
    fun setImagUrl(mdCamusModule: MDCamusModule): String {
        if(mdCamusModule.getmThumbnail() != null && mdCamusModule.getmThumbnail()!!.getmUrl() != null &&
            mdCamusModule.getmThumbnail()!!.getmUrl() != "" && mdCamusModule.getmThumbnail()!!.getmUrl() != "null"){
            return mdCamusModule.getmThumbnail()!!.getmUrl()
        }else if (mdCamusModule.getmMedia() != null && mdCamusModule.getmMedia()!!.getmUrl() != null &&
            mdCamusModule.getmMedia()!!.getmFileType().toString()  == "MDMediaImage"&&
            mdCamusModule.getmMedia()?.getmUrl().equals("").not() &&
            mdCamusModule.getmMedia()?.getmUrl().equals("null").not()) {
            return mdCamusModule.getmMedia()!!.getmUrl()
        }else if(mdCamusModule.getmThumbnailClippingLarger() != null && mdCamusModule.getmThumbnailClippingLarger()!!.getmUrl() != null &&
            mdCamusModule.getmThumbnailClippingLarger()?.getmUrl().equals("").not() &&
            mdCamusModule.getmThumbnailClippingLarger()?.getmUrl().equals("null").not()){
            return mdCamusModule.getmThumbnailClippingLarger()!!.getmUrl()
        }
        return ""
    }

    /**
     * Tablet order swaps the first and last sources, so the larger clipping is preferred over the
     * thumbnail. The media rule is the same as in setImagUrl.
     */
    fun setImagUrlTablet(mdCamusModule: MDCamusModule): String {
        if(mdCamusModule.getmThumbnailClippingLarger() != null && mdCamusModule.getmThumbnailClippingLarger()!!.getmUrl() != null &&
            mdCamusModule.getmThumbnailClippingLarger()?.getmUrl().equals("").not() &&
            mdCamusModule.getmThumbnailClippingLarger()?.getmUrl().equals("null").not()){
            return mdCamusModule.getmThumbnailClippingLarger()!!.getmUrl()
        }else if (mdCamusModule.getmMedia() != null && mdCamusModule.getmMedia()!!.getmUrl() != null &&
            mdCamusModule.getmMedia()!!.getmFileType().toString()  == "MDMediaImage"&&
            mdCamusModule.getmMedia()?.getmUrl().equals("").not() &&
            mdCamusModule.getmMedia()?.getmUrl().equals("null").not()) {
            return mdCamusModule.getmMedia()!!.getmUrl()
        }else if(mdCamusModule.getmThumbnail() != null && mdCamusModule.getmThumbnail()!!.getmUrl() != null &&
            mdCamusModule.getmThumbnail()?.getmUrl().equals("").not() &&
            mdCamusModule.getmThumbnail()?.getmUrl().equals("null").not()){
            return mdCamusModule.getmThumbnail()!!.getmUrl()
        }

        return ""

    }

    /**
     * Circle-crops the image and wraps the bitmap in a RoundedBitmapDrawable before showing it.
     * With no usable url the placeholder itself is cropped. Unlike setImageToView, this method
     * forces the view visible instead of hiding it.
     */
    fun setImageToViewoval(imageView: ImageView?, url: String?) {
        if (imageView != null) {
            if(url != null && url.length != 0 && url != "" && url != "null") {
                Glide.with(imageView.context)
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.placeholder_mitevia)
                    .circleCrop()
                    .into(object: BitmapImageViewTarget(imageView) {
                        // Overrides the default bitmap assignment so the rounded drawable, not the
                        // raw bitmap, ends up on the view.
                        override fun setResource(resource: Bitmap?) {
                            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(imageView.context.resources, resource)
                            imageView.setImageDrawable(circularBitmapDrawable)
                        }
                    })
            } else {
                Glide.with(imageView.context)
                    .asBitmap()
                    .load(R.drawable.placeholder_mitevia)
                    .circleCrop()
                    .into(object: BitmapImageViewTarget(imageView) {
                        override fun setResource(resource: Bitmap?) {
                            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(imageView.context.resources, resource)
                            imageView.setImageDrawable(circularBitmapDrawable)
                        }
                    })
            }
            // Runs as soon as the load is queued, so the view becomes visible before the bitmap
            // arrives.
            if (imageView.visibility == View.GONE)
                imageView.visibility = View.VISIBLE
        }
    }

    protected fun setTextColor(textView: TextView?, color:Int) {
        textView?.setTextColor(color)
    }
    /**
     * Takes a drawable or colour resource id, not a colour value, because it goes through
     * setBackgroundResource.
     */
    protected fun setTextBackgroungColor(textView: TextView?, color:Int) {
        textView?.setBackgroundResource(color)
    }
    /**
     * Takes a packed ARGB colour value, unlike setTextBackgroungColor.
     */
    protected fun setBackground(constraintLayout: ConstraintLayout, color:Int) {
        constraintLayout?.setBackgroundColor(color)
    }
    /**
     * Turns an "rgba(r,g,b,a)" string into an opaque background colour. "rgba" and "(" are
     * stripped, the rest is split on commas, and the first three parts are read as integers while
     * alpha is ignored. Example: "rgba(10,20,30,0.5)" gives ["10","20","30","0.5)"] and then
     * Color.rgb(10,20,30). An empty or "null" string leaves the background unchanged.
     */
    fun ConstraintLayout.backcolor(color: String) {
        if (color != "" && color != "null"){
        var  valuesRGB = color.replace("rgba", "").replace("(","")
            val numbersRGB: Array<String> = valuesRGB.split(",".toRegex()).toTypedArray()


        if (numbersRGB.size >= 2) {
                val red: String = numbersRGB[0]
                val green: String = numbersRGB[1]
                val blue: String = numbersRGB[2]
            this.setBackgroundColor(Color.rgb(red.replace("(","").toInt(),green.toInt(),blue.toInt()))
            }
        }
    }

    /**
     * Shows the content module's preformatted time only when its dd.MM.yyyy date is at most three
     * whole days old. Older items, empty or "null" dates, and a missing content module all hide
     * the view.
     */
    open fun setfecha(textView: TextView?, nNoticia: MDCamusModule?) {
        if(nNoticia?.getmContentModule() != null){
            var fecha = nNoticia?.getmContentModule()?.getmDate()
            var mTime = nNoticia?.getmContentModule()?.getmStrDate()
            if(fecha != "" && fecha != "null"){
                val sdf2 = SimpleDateFormat("dd.MM.yyyy",Locale("es", "MX"))
                val ct = sdf2.parse(fecha!!)
                val dateSystem = Date(System.currentTimeMillis()).time
                val differenceDate = dateSystem - ct!!.time
                // Integer division truncates. A gap of 3 days 23 hours counts as 3 and still
                // shows, while a date in the future gives a negative count and also shows.
                val days = differenceDate / (1000 * 60 * 60 * 24)

                if (days > 3L) {
                   textView?.setVisibility(TextView.GONE)

                } else {
                    textView?.text  = mTime
                    textView?.setVisibility(TextView.VISIBLE)
                }
            }else{
                textView?.setVisibility(TextView.GONE)
            }
        }else{
            textView?.setVisibility(TextView.GONE)
        }


    }

    /**
     * Rewrites the content module's dd.MM.yyyy date into mtxtFecha with the full month name in the
     * es-MX locale. An unparseable date throws ParseException to the caller. Empty or "null" dates
     * leave the view as it was.
     */
    @Throws(ParseException::class)
    fun setFechaOpinion(nNoticia: MDCamusModule?){
        if(mtxtFecha != null){
            if(nNoticia?.getmContentModule() != null){
                var fecha = nNoticia?.getmContentModule()?.getmDate()
                if(fecha != "" && fecha != "null"){
                    val sdf2 = SimpleDateFormat("dd.MM.yyyy",Locale("es", "MX"))
                    val ft = sdf2.parse(fecha!!)
                    val sdf = SimpleDateFormat("dd MMMM yyyy",Locale("es", "MX"))
                    mtxtFecha?.text = sdf.format(ft!!)
                    mtxtFecha?.setVisibility(TextView.VISIBLE)
                }
            }
        }
    }

    /**
     * Uses the same rgba parsing as ConstraintLayout.backcolor, but applies the result as the text
     * colour instead of the background.
     */
    fun TextView.backcolor(color: String)  {
        if (color != "" && color != "null"){
            var  valuesRGB = color.replace("rgba", "").replace("(","")
            val numbersRGB: Array<String> = valuesRGB.split(",".toRegex()).toTypedArray()

            if (numbersRGB.size >= 2) {
                val red: String = numbersRGB[0]
                val green: String = numbersRGB[1]
                val blue: String = numbersRGB[2]
                this.setTextColor(Color.rgb(red.replace("(","").toInt(),green.toInt(),blue.toInt()))
                }
        }
    }

    /**
     * Returning false cancels the current drawing pass of any view tree this holder is registered
     * on. This class never registers it itself.
     */
    override fun onPreDraw(): Boolean {
        return false
    }
}
