/*
 * Binds one MDCamusModule into a news-list card whose nested RecyclerView shows the module's child
 * items. The module's template and type strings pick one of five branches. Each branch sets the
 * card style (flat, or rounded and raised), builds an MDRecyVNews adapter with its own flag values
 * and may swap the layout manager. After the branch, shared steps set the adapter, the A-Z author
 * button, the header title or image, the see-more link and the tablet padding. The inherited view
 * fields are reset at the start of every bind, so a recycled holder does not keep the look of the
 * module it showed before.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.content.res.ColorStateList
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.FacebookSdk
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVNews
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDSignAutor

open class MDVHNewsListND : MDVHStandardND
{
    constructor(nitemView: View) : super(nitemView)

    // Title colours as inflated, taken on the first bind so a reused holder can restore them.
    private var mTitleDefaultColors: ColorStateList? = null

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?)
    {
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface

        // Starts every bind from a vertical list. Only some branches replace it with a horizontal
        // or grid manager, so without this reset a recycled holder could keep a previous module's
        // orientation.
        mRecyclerView?.let {
            val layoutMngr = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.setLayoutManager(layoutMngr)
        }

        // Banner hidden and header shown by default; only the financial-banner case below reverses
        // this.
        mConstFinacialBanner?.visibility = View.GONE
        mConstCabecera?.visibility = View.VISIBLE
        if (mTitleDefaultColors == null) mTitleDefaultColors = mtxtTitle?.textColors
        // The default colour is restored before the branches that turn the title red, so a holder
        // reused from a red-title module goes back to the inflated colour.
        mTitleDefaultColors?.let { mtxtTitle?.setTextColor(it) }
        // A null or non-MDCamusModule argument throws here, so callers must pass an MDCamusModule.
        val mNoticiaCasted = (nNoticia as MDCamusModule)

        var mNews: MDRecyVNews? = null

        // Branches are tried in order. This first one catches every module whose template is
        // MDTemplateBase, whatever its type, plus the listed pairs and any module tagged
        // "busqueda". For example, MDTemplateBaseBanner with MDTypeListFinancial lands here and
        // then takes the banner case below.
        if ( (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBase" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListFinancial") ||
                mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBase" ||
                (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateOpinionNofilter" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeCtrModules") ||
                (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseBanner" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListFinancial")||
                mNoticiaCasted.getmTag() == "busqueda" ||
                (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateLargeNewsPhoto" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall") ||
                (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateLargeNews" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall") ||
                (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateLeftTitle" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeSliBase")){

            // Flat card: radius 0, no elevation and no compat padding, with the adapter built from
            // flags false, false, false, 0 and "".
            mNews = MDRecyVNews(mNoticiaCasted.getmModules(), nInterface, false, false, false, 0, "")
            mCardView?.setRadius(0f)
            mCardView?.setCardElevation(0f)
            mCardView?.setUseCompatPadding(false)

            /* Si es el banner financiero entonces entra acá */
            if (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseBanner" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListFinancial") {

                // For the financial banner, the banner image replaces the header.
                mConstFinacialBanner?.let {
                    it.visibility = View.VISIBLE
                }

                mConstCabecera?.let {
                    it.visibility = View.GONE
                }

                setImageToView(mImgBanner, setImagUrl(mNoticiaCasted))

                // The banner is only made clickable when the see-more link is neither null nor
                // empty.
                if ( mNoticiaCasted.getmLinkSeeMore() != null && mNoticiaCasted.getmLinkSeeMore() != "" ){
                    mImgBanner!!.setOnClickListener(this)
                }
            }
        }
        else if (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateOpinion" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeCtrModules" ||
                (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateOpinion" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeSliBase") ||
                (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseOpinions" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall")) {

            // Opinion modules get a rounded, raised card.
            setText(mtxtTitle, mNoticiaCasted.getmTitle())
            val metrics: DisplayMetrics? = mCardView?.context?.resources?.displayMetrics
            // Converts 15 dp to pixels for the corner radius; at density 2.0 this gives 30 px. The
            // elevation of 10f is passed as raw pixels.
            val fpixels: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, metrics)
            mCardView?.setRadius(fpixels)
            mCardView?.setCardElevation(10f)
            mCardView?.setUseCompatPadding(true)

            if (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseOpinions" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall"){
                // Only the MDTemplateBaseOpinions/MDTypeListSmall pair gets the red title.
                mtxtTitle?.setTextColor(FacebookSdk.getApplicationContext().resources.getColor(R.color.rojoMiteviaND))
            }

            mNews = MDRecyVNews(mNoticiaCasted.getmModules(), nInterface, false, true, false, 0, "")
        } else if ((mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateSmallHour" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall") ||
                   (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseNoMedia" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall")) {

            val metrics: DisplayMetrics? = mCardView?.context?.resources?.displayMetrics
            val fpixels: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, metrics)
            mCardView?.setRadius(fpixels)
            mCardView?.setCardElevation(10f)
            mCardView?.setUseCompatPadding(true)

            // The flags depend on the device: phones pass true, false, false and tablets pass
            // false, false, true.
            mNews = MDRecyVNews(mNoticiaCasted.getmModules(), nInterface, if (MDCamusSDK.isTablet()) false else true , false, if (MDCamusSDK.isTablet()) true else false, 0, "")

            mRecyclerView?.let {
                // Phones scroll these items horizontally, while tablets stack them vertically.
                val layoutMngr = LinearLayoutManager(it.context, if (MDCamusSDK.isTablet()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, false)
                it.setLayoutManager(layoutMngr)
            }

            // alMinuto
            if ((mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateSmallHour" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall") ||
                    (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseNoMedia" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeListSmall")) {

                // These templates get a red title and the header icon shown next to it.
                setText(mtxtTitle, mNoticiaCasted.getmTitle())
                mtxtTitle?.setTextColor(FacebookSdk.getApplicationContext().resources.getColor(R.color.rojoMiteviaND))

                mimgHeaderText?.visibility = View.VISIBLE
                mimgHeaderText?.setImageResource(R.drawable.ic_alminuto)
            }
        } else if (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateSpecial" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeCtrModules") {

            mCardView?.setRadius(0f)
            mCardView?.setCardElevation(0f)
            mCardView?.setUseCompatPadding(false)

            // Same device-dependent flags as the small-hour branch.
            mNews = MDRecyVNews(mNoticiaCasted.getmModules(), nInterface, if (MDCamusSDK.isTablet()) false else true , false, if (MDCamusSDK.isTablet()) true else false, 0, "")

            mRecyclerView?.let {
                if (MDCamusSDK.isTablet()){
                    // Tablets lay the special module out as a 4-column grid; phones get a
                    // horizontal row.
                    val gridLayoutMngr = GridLayoutManager(it.context, 4)
                    it.layoutManager = gridLayoutMngr
                }else{
                    val layoutMngr = LinearLayoutManager(it.context, if (MDCamusSDK.isTablet()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, false)
                    it.setLayoutManager(layoutMngr)
                }
            }
        } else {
            // Fallback for every other template/type pair, built with flags true, false, false and
            // the number 2.
            mNews = MDRecyVNews(mNoticiaCasted.getmModules(), nInterface, true, false, false, 2, "")
            // Only MDTemplateClubs with MDTypeSliThin scrolls horizontally; other fallback modules
            // keep the vertical manager set at the top.
            if(mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateClubs" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeSliThin"){
                mRecyclerView?.let {
                    val layoutMngr = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                    it.setLayoutManager(layoutMngr)
                }
            }

            // Fallback cards are flat, like the first branch.
            mCardView?.setRadius(0f)
            mCardView?.setCardElevation(0f)
            mCardView?.setUseCompatPadding(false)
        }

        // The adapter is attached only after a branch has chosen the layout manager.
        mRecyclerView?.setAdapter(mNews)
        mRecyclerView?.setHasFixedSize(true)
        // The A-Z button only appears for MDTemplateOpinion with MDTypeCtrModules. Tapping it
        // opens the author dialog, which needs a non-null listener and an itemView context that is
        // a FragmentActivity.
        if ( mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateOpinion" && mNoticiaCasted.getmModuleTypeND().toString() == "MDTypeCtrModules" && mtxtAZ != null){
            mtxtAZ!!.visibility = View.VISIBLE
            mtxtAZ!!.setOnClickListener {
                val autor = MDFragDSignAutor(nInterface!!)
                autor.show((itemView.context as FragmentActivity).supportFragmentManager, "Autor Sign")
            }
        }else if ( mtxtAZ != null && mtxtAZ!!.visibility == View.VISIBLE ){
            mtxtAZ!!.visibility = View.GONE
        }
        if ( nNoticia is MDCamusModule ){
            // When the title is empty, the thumbnail is shown in the header image if its URL is
            // non-null, non-empty and not the text "null". Otherwise the whole header is hidden.
            if (mNoticiaCasted.getmTitle().equals("")){

                if ( mNoticiaCasted.getmThumbnail() != null && mNoticiaCasted.getmThumbnail()!!.getmUrl() != null &&
                        !mNoticiaCasted.getmThumbnail()!!.getmUrl().equals("") && !mNoticiaCasted.getmThumbnail()!!.getmUrl().equals("null") ){
                    setImageToView(mimgNoticia, setImagUrl(mNoticiaCasted))
                    setText(mtxtTitle, "")
                } else {
                    mConstCabecera!!.visibility = View.GONE
                }
            } else {
                setText(mtxtTitle, mNoticiaCasted.getmTitle())

                // For MDTemplateSmallHour and MDTemplateBaseNoMedia, the header icon set earlier
                // is left as it is; other templates pass an empty URL to setImageToView for the
                // header image.
                if (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateSmallHour" || mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseNoMedia")
                else{
                    setImageToView(mimgHeaderText, "")
                }
            }

            // See-more is left untouched for those two templates. For all others it shows only
            // when the link is non-null, non-empty and not the text "null".
            if (mTxtSeeMore != null && (mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateSmallHour" || mNoticiaCasted.getmModuleTemplateND().toString() == "MDTemplateBaseNoMedia")){

            }else if (mTxtSeeMore != null){
                mTxtSeeMore!!.visibility = if (mNoticiaCasted.getmLinkSeeMore() == null || mNoticiaCasted.getmLinkSeeMore()!!.isEmpty() || mNoticiaCasted.getmLinkSeeMore().equals("null")) View.GONE else View.VISIBLE
            }
        }
        //Ajustes de padding para tablet
        if ( MDCamusSDK.isTablet() ){
            // Padding values are raw pixels. A visible title gets tight padding, while a list
            // without a title gets 24 px of top space.
            if (mtxtTitle != null && mtxtTitle!!.visibility == View.VISIBLE){
                mtxtTitle?.setPadding(10, 4, 10, 0)
                mRecyclerView?.setPadding(0, 4, 0, 0)
                mConstCabecera?.setPadding(8, 4, 8, 2)
            }else{
                mRecyclerView?.setPadding(0, 24, 0, 0)
            }
        }
    }
}
