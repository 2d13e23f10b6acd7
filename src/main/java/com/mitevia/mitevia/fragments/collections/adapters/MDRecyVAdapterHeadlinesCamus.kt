/*
 * Turns a list of content items into RecyclerView rows: each item gets a numeric view type from
 * its module template and module type, and each view type picks a holder class and a phone or
 * tablet layout. getItemViewType calls setContentTypeND to get the number. onCreateViewHolder
 * passes that number to setViewHolderND to inflate the holder, then to functionHeight to size it
 * from the screen metrics. onBindViewHolder sets fixed card sizes in slider mode, changes the web
 * view row layouts based on the module body, and hands the item and listeners to the matching
 * holder. The view type numbers must agree across setContentTypeND, setViewHolderND and
 * functionHeight, so a new number has to be added in all three places.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleTemplate
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums.MDModuleType
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAdND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAdvert
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAmonestadoStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHApertura
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAperturaImage
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHBaseCenteredFlipND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHBaseSnBaseND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHCalendarStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHDefensaStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHDomingaListND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHEnVivoND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHEstadisticas
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHExpulsionStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHFinancialListND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHFrisosND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHFrisosRowND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHGoalerStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHHeaderStandard
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHHeaderTagsND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHImageLargeND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHListRowBaseND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHListRowND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHMarcador
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHMatchStat
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHMundial
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHMundialItem
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHNewsListND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPassStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPorterosStats
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPrintedND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHProgramsItem
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHProgramsList
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHSliderND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHSnOpinionND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHStandardND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHSteppingMatch
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHWebViewND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHeaderND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDWrapperViewHolder
import com.mitevia.mitevia.fragments.interfaces.MDListenerMultimediaIsPlaying
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDownloadEPaper

import java.util.ArrayList

/**
 * The item list can hold objects that aren't MDCamusModule, because setContentTypeND checks the
 * type before casting. isSlider switches every bound row except financial lists to a fixed card
 * size, and boardName is passed only to the ad holders created for view type 4.
 */
open class MDRecyVAdapterHeadlinesCamus(nListaNoticias: ArrayList<Any?>?, nListener: MDNoticiaSelectedInterface?, val isSlider: Boolean, val boardName: String) : MDRecyVAdapterBaseCamus() {
    /**
     * Listeners that pause() and play() notify in list order; each method walks the whole list.
     */
    private val onPlay = ArrayList<MDListenerMultimediaIsPlaying>()
    /**
     * Read only when a printed-edition holder is bound, so a listener set after that reaches only
     * holders bound later.
     */
    private var _onClickDownloadEPaper: MDOnClickDownloadEPaper? = null
    private var onRefresh:Boolean = false
    /**
     * Keeps the layout params a web view holder had before it was collapsed to 0x0, keyed by the
     * holder, so the same recycled holder can get them back when it is rebound to a module that
     * shouldn't be hidden.
     */
    private val webViewParams = HashMap<RecyclerView.ViewHolder, ViewGroup.LayoutParams>()

    init {
        // A null input and an empty input are treated the same: a new empty list is passed to the
        // base class instead. The listener is passed on even when it is null.
        if(nListaNoticias != null && nListaNoticias.size > 0){
            setmListaNoticias(nListaNoticias)
        }else{
            setmListaNoticias(ArrayList<Any?>())
        }
        setmNoticiaSelectedInterface(nListener)
    }
    /**
     * Calls isPlaying(false) on each registered listener; with no listeners it does nothing.
     */
    fun pause() {
        if (onPlay.size > 0) {
            val tam = onPlay.size
            for (i in 0 until tam) {
                onPlay.get(i).isPlaying(false)
            }
        }
    }
    fun setOnClickDownloadEPaper(onClickDownloadEPaper: MDOnClickDownloadEPaper?) {
        _onClickDownloadEPaper = onClickDownloadEPaper
    }

    fun setOnRefresh(active:Boolean){
        onRefresh = active
    }
    /**
     * Calls isPause() on each registered listener in list order, while pause() uses
     * isPlaying(false), so the two methods reach listeners through different calls of the same
     * interface.
     */
    fun play() {
        if (onPlay.size > 0) {
            val tam = onPlay.size
            for (i in 0 until tam) {
                onPlay.get(i).isPause()
            }
        }
    }

    /**
     * Binding has two steps: optional slider sizing for the whole row, then data binding by holder
     * class. The if/else chain tests MDVHAdND, MDVHPrintedND, MDVHStandardND and MDVHWebViewND in
     * that order and the first match wins; holders of any other class get no data from this
     * method. Each branch reads the item with getmListaNoticias()!!, so a null list throws here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Slider rows get a fixed card size in density-independent units, converted to pixels.
        // Financial list holders (view type 14) keep the width functionHeight gave them.
        if(isSlider && holder !is MDVHFinancialListND){
            val displayMetrics = holder.itemView.context.resources.displayMetrics
            val params: FrameLayout.LayoutParams
            // At density 3.0 a card is 310x325 dp, which is 930x975 px. At density 2.0 the 340x345
            // dp branch gives 680x690 px. Screens at 3.0 and above therefore get a slightly
            // smaller card in dp.
            if(displayMetrics.density >= 3){
                params = FrameLayout.LayoutParams((310 * displayMetrics.density).toInt(), (325 * displayMetrics.density).toInt())
            }else{
                params = FrameLayout.LayoutParams((340 * displayMetrics.density).toInt(), (345 * displayMetrics.density).toInt())
            }
            // Turning off recycling keeps RecyclerView from reusing this holder for another
            // position once its layout params have been replaced here.
            holder.setIsRecyclable(false)
            // setMargins takes raw pixels, so these margins don't scale with density the way the
            // card size above does.
            params.setMargins(12,8,12,8)
            holder.itemView.layoutParams = params
        }
        if (holder is MDVHAdND) {
            holder.setInfoWithNoticia(getmListaNoticias()!!.get(position))
        }else if(holder is MDVHPrintedND){
            holder.setInfoWithNoticiaWithSelectedListener(getmListaNoticias()!!.get(position), getmNoticiaSelectedInterface(), _onClickDownloadEPaper)
        }else if (holder is MDVHStandardND) {
            // The live-pause callback is passed only when the base class holds one, because the
            // setter needs a non-null value.
            if(getmOnPauseLiveInCollection() != null){
                holder.setOnPauseLiveInCollection(getmOnPauseLiveInCollection()!!)
            }
            holder.setInfoWithNoticiaWithSelectedListener(getmListaNoticias()!!.get(position), getmNoticiaSelectedInterface())
        }else if (holder is MDVHWebViewND) {
            // A body containing any of these four id markers collapses the row to 0x0 so it takes
            // no space. The cast and getmBody()!! throw if the item isn't a module or has no body.
            if (((getmListaNoticias()!!.get(position)) as MDCamusModule).getmBody()!!.contains("id=\"portada") || ((getmListaNoticias()!!.get(
                    position
                )) as MDCamusModule).getmBody()!!.contains("id=\"deportesportada") || ((getmListaNoticias()!!.get(position)) as MDCamusModule).getmBody()!!.contains("id=\"videoviral") || ((getmListaNoticias()!!.get(
                    position
                )) as MDCamusModule).getmBody()!!.contains(
                    "id=\"vsportadacultura"
                )) {
                // The original params are saved only the first time, so collapsing the same holder
                // again doesn't overwrite them with the 0x0 params set on the next line.
                if (!webViewParams.containsKey(holder)) webViewParams[holder] = holder.itemView.layoutParams
                holder.itemView.layoutParams = FrameLayout.LayoutParams(0, 0)
            } else {
                // remove returns the saved params only if this holder was collapsed earlier;
                // otherwise the holder's current params are left as they are.
                webViewParams.remove(holder)?.let { holder.itemView.layoutParams = it }
            }
            // This check runs after the collapse step, so on a tablet a body that has both a
            // collapse marker and the elections widget ends up full size and visible. Params set
            // here or in the medal branch aren't saved in webViewParams, so only the collapse
            // above is undone when the holder is rebound.
            if(MDCamusSDK.isTablet() && ((getmListaNoticias()!!.get(position)) as MDCamusModule).getmBody()!!.contains("widget-elections-2024")){
                holder.itemView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                holder.itemView.visibility = View.VISIBLE
            }else if(((getmListaNoticias()!!.get(position)) as MDCamusModule).getmBody()!!.contains("widget-medal-table-2024") || ((getmListaNoticias()!!.get(position)) as MDCamusModule).getmBody()!!.contains("widget-medal-complete-table-2024") ){
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                if(MDCamusSDK.isTablet()){
                    params.setMargins(70,0,70,0)
                }else if(!((getmListaNoticias()!!.get(position)) as MDCamusModule).getmBody()!!.contains("widget-medal-complete-table-2024")){
                    params.setMargins(46,0,46,0)
                }
                holder.itemView.layoutParams = params
                holder.itemView.visibility = View.VISIBLE
            }
            // Data is bound only after the layout params are settled, whatever branch above ran.
            holder.setInfoWithNoticiaWithSelectedListener(getmListaNoticias()!!.get(position), getmNoticiaSelectedInterface())
        }
    }

    /**
     * Every position is classified again on each call. Nothing is cached, so the result follows
     * the current list contents.
     */
    override fun getItemViewType(position: Int): Int {
        return setContentTypeND(position)
    }

    // Maps the module template and type to a view type understood by setViewHolderND
    private fun setContentTypeND(position: Int): Int {
        // 0 is the fallback. setViewHolderND has no case for 0, so it goes to the else branch
        // there and gets a base holder.
        var viewHolderType: Int = 0

        // Classification needs a non-null list, a module at this position, and both a template and
        // a type. If any of these is missing, the position stays at 0.
        if (getmListaNoticias() != null && getmListaNoticias()!!.get(position) is MDCamusModule && (getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTemplateND() != null && (getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND() != null) {
            when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTemplateND()){
                MDModuleTemplate.MDTemplateBaseNoHeading,
                MDModuleTemplate.MDTemplateBaseContent -> {
                    // For these templates the module type picks the holder. For example,
                    // MDTypeSnCard gives 31 (a MDVHMundialItem), and any unlisted type gives 0.
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeSnBase,
                        MDModuleType.MDTypeOoMediumImage -> {
                            viewHolderType = 1
                        }
                        MDModuleType.MDTypeSnCard -> {
                            viewHolderType = 31
                        }
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateBaseDate -> viewHolderType = 1
                MDModuleTemplate.MDTemplateDomingaRow -> viewHolderType = 50
                MDModuleTemplate.MDTemplateDomingaModulo -> viewHolderType = 51
                MDModuleTemplate.MDTemplateMarkupImageDominga -> {
                    // Tablets get 53, a MDVHDomingaListND that functionHeight sets to wrap
                    // content. Phones get 52, a base holder using the phone image layout.
                    viewHolderType = if(MDCamusSDK.isTablet()){
                        53
                    }else{
                        52
                    }
                }
                MDModuleTemplate.MDTemplateTopText,
                MDModuleTemplate.MDTemplateBottomTextMatchGrowable,
                MDModuleTemplate.MDTemplateBottomTextGrowable,
                MDModuleTemplate.MDTemplateTopTextGrowable,
                MDModuleTemplate.MDTemplateBottomText,
                MDModuleTemplate.MDTemplateDept,
                MDModuleTemplate.MDTemplateSample,
                MDModuleTemplate.MDTemplateTopTextLarge -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeSnBase -> {
                            viewHolderType = 2
                        }
                        MDModuleType.MDTypeOoBackgroundImage -> {
                            // A background-image module is 9 on a tablet (the tablet large-image
                            // layout) and 2 on a phone. setViewHolderND also picks the tablet
                            // layout for 2 when it runs on a tablet.
                            viewHolderType = if(MDCamusSDK.isTablet()){
                                9
                            }else{
                                2
                            }
                        }
                        MDModuleType.MDTypeEoLargeImage -> {
                            viewHolderType = 29
                        }
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateRowNews -> {
                    // Only a list-row module on a tablet is shown as the base layout (1). Every
                    // other case, including list rows on a phone, becomes the list row holder (3).
                    viewHolderType = if((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND() == MDModuleType.MDTypeLrListRow && MDCamusSDK.isTablet()){
                        1
                    }else{
                        3
                    }
                }
                MDModuleTemplate.MDTemplateRowFull,
                MDModuleTemplate.MDTemplateRowBase,
                MDModuleTemplate.MDTemplateRowMedium,
                MDModuleTemplate.MDTemplateRowBaseMedia -> {
                    // The inner test reads getmModuleTemplate(), not getmModuleTemplateND(). A
                    // module whose second template is MDTemplateNewDefault and whose ND type is a
                    // background image gets the opening holder (28). All others get 3.
                    viewHolderType = if((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTemplate() == MDModuleTemplate.MDTemplateNewDefault && (getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND() == MDModuleType.MDTypeOoBackgroundImage){
                        28
                    }else{
                        3
                    }
                }
                MDModuleTemplate.MDTemplateRowMediaIcon,
                MDModuleTemplate.MDTemplateLargeNewsLinked,
                MDModuleTemplate.MDTemplateLargeNewsPhoto,
                MDModuleTemplate.MDTemplateLargeNews,
                MDModuleTemplate.MDTemplateFootText,
                MDModuleTemplate.MDTemplateLargeLastNews,
                MDModuleTemplate.MDTemplateBaseNoMedia,
                MDModuleTemplate.MDTemplateBase,
                MDModuleTemplate.MDTemplateGrowable,
                MDModuleTemplate.MDTemplatePre,
                MDModuleTemplate.MDTemplatePenal,
                MDModuleTemplate.MDTemplateFinal,
                MDModuleTemplate.MDTemplateFrame,
                MDModuleTemplate.MDTemplateClubs,
                MDModuleTemplate.MDTemplateSmallHour,
                MDModuleTemplate.MDTemplateTop,
                MDModuleTemplate.MDTemplateBaseOpinions -> {
                    // These templates share one table keyed on module type. Several entries depend
                    // on the device. For example, MDTypeOoMediumImage gives 20 (medium base
                    // layout) on a tablet and 1 on a phone, and MDTypeEoLargeImage gives 8 on a
                    // tablet and 1 on a phone.
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeSnBase,
                        MDModuleType.MDTypeLrListRow -> viewHolderType = 1
                        MDModuleType.MDTypeOoMediumImage -> {
                            viewHolderType = if(MDCamusSDK.isTablet()){
                                20
                            }else{
                                1
                            }
                        }
                        MDModuleType.MDTypeSnCard -> viewHolderType = 31
                        MDModuleType.MDTypeEoLargeImage -> {
                            viewHolderType = if(MDCamusSDK.isTablet()){
                                8
                            }else{
                                1
                            }
                        }
                        MDModuleType.MDTypeSnPlayer -> viewHolderType = 10
                        MDModuleType.MDTypeOoFlatBackground -> {
                            viewHolderType = if(MDCamusSDK.isTablet()){
                                9
                            }else{
                                2
                            }
                        }
                        MDModuleType.MDTypeAdMediumRectangle -> {
                            viewHolderType = 4
                        }
                        MDModuleType.MDTypeSnFrame,
                        MDModuleType.MDTypeEoFree -> viewHolderType = 5
                        // Small, financial and slider lists all become the news list holder (6).
                        // The separate financial holder (14) comes only from MDTemplateOneHalf.
                        MDModuleType.MDTypeListSmall,
                        MDModuleType.MDTypeListFinancial,
                        MDModuleType.MDTypeSliBase,
                        MDModuleType.MDTypeSliThin -> viewHolderType = 6
                        MDModuleType.MDTypeSnOpinion -> viewHolderType = 7
                        MDModuleType.MDTypeFrisosDirectRow -> viewHolderType = 19
                        MDModuleType.MDTypeOoProgramBase -> viewHolderType = 35
                        MDModuleType.MDTypeSnMatch -> viewHolderType = 36
                        else -> viewHolderType = 0
                    }
                }
                // Descriptive modules use the opinion holder (7), whatever their module type.
                MDModuleTemplate.MDTemplateDescriptive -> viewHolderType = 7
                MDModuleTemplate.MDTemplateProgram -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeSnBase -> {
                            viewHolderType = 32
                        }
                        // TV modules in the program template reuse the live holder (10), as player
                        // modules do in the table above and MDTemplateVid does further down.
                        MDModuleType.MDTypeEoTv -> viewHolderType = 10
                        else -> viewHolderType = 0
                    }
                }
                MDModuleTemplate.MDTemplateOne -> {
                    viewHolderType = 11
                }
                MDModuleTemplate.MDTemplateCentered,
                MDModuleTemplate.MDTemplateBaseCentered,
                MDModuleTemplate.MDTemplateBaseFlip -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeSnBase -> {
                            viewHolderType = 16
                        }
                        MDModuleType.MDTypeEoLargeImage -> {
                            viewHolderType = if(MDCamusSDK.isTablet()){
                                8
                            }else{
                                12
                            }
                        }
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateTinySample -> {
                    viewHolderType = 16
                }
                MDModuleTemplate.MDTemplateMoreContent,
                MDModuleTemplate.MDTemplateLeftTitle,
                MDModuleTemplate.MDTemplateOpinion,
                MDModuleTemplate.MDTemplateOpinionNofilter,
                MDModuleTemplate.MDTemplateBaseBanner,
                MDModuleTemplate.MDTemplatePrograms,
                MDModuleTemplate.MDTemplateSamples -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeListFinancial,
                        MDModuleType.MDTypeSliBase -> {
                            viewHolderType = 6
                        }
                        MDModuleType.MDTypeCtrModules -> {
                            // Container modules become the header holder (46) on a tablet, which
                            // functionHeight sets to wrap content. On a phone they become the news
                            // list (6).
                            viewHolderType = if(MDCamusSDK.isTablet()){
                                46
                            }else{
                                6
                            }
                        }
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateBrands -> {
                    viewHolderType = 13
                }
                MDModuleTemplate.MDTemplateOneHalf -> {
                    viewHolderType = 14
                }
                MDModuleTemplate.MDTemplatePrinted -> {
                    viewHolderType = 15
                }
                MDModuleTemplate.MDTemplateSectionImage,
                MDModuleTemplate.MDTemplateSectionImageSecondary,
                MDModuleTemplate.MDTemplateLargeNewsCartoonsInterior -> viewHolderType = 17
                MDModuleTemplate.MDTemplateLive -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        // In the live template only base modules use the base holder. Every other
                        // type goes to the strip container (18), which functionHeight leaves at
                        // its inflated size on a tablet.
                        MDModuleType.MDTypeSnBase -> {
                            viewHolderType = 1
                        }
                        else -> {
                            viewHolderType = 18
                        }
                    }
                }
                MDModuleTemplate.MDTemplateMultiple,
                MDModuleTemplate.MDTemplateSingle,
                MDModuleTemplate.MDTemplateBlock,
                MDModuleTemplate.MDTemplateFrisosTemplate -> viewHolderType = 18
                MDModuleTemplate.MDTemplateAuthor -> {
                    // This branch alone reads getmType() instead of getmModuleTypeND(). Both
                    // listed values map to the tag header holder (21).
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmType()){
                        MDModuleType.MDModuleLoBase,
                        MDModuleType.MDTypeLoBase -> {
                            viewHolderType = 21
                        }
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                // Calendar and standings blocks map small and large stats to separate numbers.
                // setViewHolderND gives the large numbers (24, 25) the full-width statistics
                // layout, with the same holder classes as the small ones.
                MDModuleTemplate.MDTemplateCalendarsCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall -> viewHolderType = 22
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 24
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateStandingsCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall -> viewHolderType = 23
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 25
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateWrapper -> viewHolderType = 27
                MDModuleTemplate.MDTemplateSteppingAbstract,
                MDModuleTemplate.MDTemplateStepping,
                MDModuleTemplate.MDTemplateSteppingRelated -> viewHolderType = 28
                MDModuleTemplate.MDTemplateGroups,
                MDModuleTemplate.MDTemplatePlantel -> viewHolderType = 30
                MDModuleTemplate.MDTemplateGuest -> {
                    viewHolderType = 33
                }
                MDModuleTemplate.MDTemplateDouble -> {
                    viewHolderType = 34
                }
                MDModuleTemplate.MDTemplateBaseGrowable,
                MDModuleTemplate.MDTemplatePreGrowable,
                MDModuleTemplate.MDTemplatePenalGrowable,
                MDModuleTemplate.MDTemplateFinalGrowable -> {
                    viewHolderType = 37
                }
                // Each statistics template from here to MDTemplatePasses gives one number for both
                // small and large stats. Any other module type falls back to 0.
                MDModuleTemplate.MDTemplateTeamsGoalersCess,
                MDModuleTemplate.MDTemplateGoalerCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 26
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateTeamExpulsionsCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 44
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateExpulsionsCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 39
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateTeamAmonestationsCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 43
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateAmonestationsCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 40
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateTeamDefensiveCess,
                MDModuleTemplate.MDTemplateBlockingCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 41
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateGoalkepperCess -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 42
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplatePasses -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeStatsSmall,
                        MDModuleType.MDTypeStatsLarge -> viewHolderType = 38
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateAdvert -> viewHolderType = 45
                // Special cards use the special list row layout (47), and container modules become
                // a news list (6).
                MDModuleTemplate.MDTemplateSpecial -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeSnCard -> viewHolderType = 47
                        MDModuleType.MDTypeCtrModules -> viewHolderType = 6
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateMatch,
                MDModuleTemplate.MDTemplateMatchV2 -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        // Match modules with a large image get 48. functionHeight sets their
                        // height from the screen width, for example 1.4 times the width on a
                        // phone.
                        MDModuleType.MDTypeEoLargeImage -> viewHolderType = 48
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateSteppingMatch -> {
                    when((getmListaNoticias()!!.get(position) as MDCamusModule).getmModuleTypeND()){
                        MDModuleType.MDTypeEoLargeImage -> viewHolderType = 49
                        else -> {
                            viewHolderType = 0
                        }
                    }
                }
                MDModuleTemplate.MDTemplateVid -> {
                    viewHolderType = 10
                }
                else -> {
                    // Templates not named above, including ones added to the enum later, fall back
                    // to 0.
                    viewHolderType = 0
                }
            }

        }

        return viewHolderType

    }

    // Adjusts the item size for the view type, depending on device kind and orientation
    private fun functionHeight(itemView: View, viewTypeItem: Int) {
        // Sizes are in pixels from the current display metrics and are applied once, when the
        // holder is created. A holder keeps these values when it is rebound, unless
        // onBindViewHolder replaces its params.
        val displayMetrics = itemView.context.resources.displayMetrics

        // Phones change only a few types. Every other type is touched only when its inflated
        // height is MATCH_PARENT.
        if (!MDCamusSDK.isTablet())
        {
            when (viewTypeItem)
            {
                // The financial list (14) takes 80% of the screen width: 1080 px wide gives 864
                // px.
                14 -> itemView.layoutParams.width = (displayMetrics.widthPixels * 0.8).toInt()
                19 -> itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Match cards are 1.4 times the screen width tall: on a 1080 px wide phone that is
                // 1512 px.
                48, 49 -> itemView.layoutParams.height = (displayMetrics.widthPixels * 1.4).toInt()
                else -> {
                    // A MATCH_PARENT height becomes a square the width of the screen, for example
                    // 1080 px. Fixed and wrap heights from the layout are left alone.
                    if(itemView.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
                        itemView.layoutParams.height = (displayMetrics.widthPixels * 1.0).toInt()
                    }
                }
            }
        }
        else
        {
            // On a tablet most types get a height from the screen or a scaled copy of their layout
            // height. The listed types instead wrap their content or stay as inflated.
            when (viewTypeItem)
            {
                // The list, header and tag header types wrap their content, so their height
                // follows what is bound.
                6, 17, 21 -> itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                35 -> {
                    if(itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                        // Scaling keeps the LayoutParams constants, because toInt truncates toward
                        // zero: WRAP_CONTENT (-2) times 1.2 gives -2.4, which becomes -2 again,
                        // and MATCH_PARENT (-1) gives -1.2, which becomes -1. A fixed 500 px
                        // height becomes 600 px.
                        itemView.layoutParams.height = (itemView.layoutParams.height * 1.2).toInt()
                    }else{
                        // In portrait the program list is 55% of the screen width: 1600 px gives
                        // 880 px.
                        itemView.layoutParams.height = (displayMetrics.widthPixels * 0.55).toInt()
                    }
                }
                46 -> itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                53 -> itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                13 -> {
                    if(itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                        // The slider is 65% of the screen height in landscape and 45% in portrait.
                        // A 1200 px high landscape screen gives 780 px.
                        itemView.layoutParams.height = (displayMetrics.heightPixels * 0.65).toInt()
                    }else{
                        itemView.layoutParams.height = (displayMetrics.heightPixels * 0.45).toInt()
                    }
                }
                14 -> {
                    if(itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Financial list width is 21% of the screen width in landscape and 40% in
                        // portrait. 2000 px gives 420 px, and 1200 px gives 480 px.
                        itemView.layoutParams.width = (displayMetrics.widthPixels * 0.21).toInt()
                    }else{
                        itemView.layoutParams.width = (displayMetrics.widthPixels * 0.4).toInt()
                    }
                }
                // Opening types grow by 30%. As with 1.2 above, WRAP_CONTENT and MATCH_PARENT stay
                // the same: -2 times 1.3 is -2.6, which becomes -2.
                28, 29 -> itemView.layoutParams.height = (itemView.layoutParams.height * 1.3).toInt()
                48, 49 -> {
                    if(itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                        itemView.layoutParams.height = (displayMetrics.widthPixels * 0.3).toInt()
                    }else{
                        itemView.layoutParams.height = (displayMetrics.widthPixels * 0.5).toInt()
                    }
                }
                // The strip container (18) keeps the height from its layout.
                18 -> {}
                else -> {
                    // Every remaining tablet type, including fallback type 0 and the strip row 19
                    // (which wraps on a phone), gets a fixed share of the screen height: 48% in
                    // landscape and 35% in portrait. A 1200 px high landscape screen gives 576 px.
                    if(itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        itemView.layoutParams.height = (displayMetrics.heightPixels * 0.48).toInt()
                    }else{
                        itemView.layoutParams.height = (displayMetrics.heightPixels * 0.35).toInt()
                    }
                }
            }
        }
    }

    /**
     * RecyclerView passes the number returned by getItemViewType. The holder is built first, and
     * its size is adjusted before it is returned for binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = setViewHolderND(viewType, parent)

        // functionHeight changes the layout params that came from inflating against the parent, so
        // it has to run after setViewHolderND.
        functionHeight(viewHolder.itemView, viewType)
        return viewHolder
    }

    /**
     * Each branch inflates against the parent without attaching, so the root view gets layout
     * params from the parent that functionHeight can change. Several numbers share a holder class
     * and differ only in layout: 1, 8, 20, 52 and the fallback all create MDVHBaseSnBaseND.
     */
    private fun setViewHolderND(viewType: Int, parent: ViewGroup): RecyclerView.ViewHolder{
        var viewHolder: RecyclerView.ViewHolder? = null

        when(viewType){
            1 -> {
                viewHolder = MDVHBaseSnBaseND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_base_snbase_tablet_s else R.layout.nd_md_holder_base_snbase,parent,false))
            }
            2 -> {
                viewHolder = MDVHImageLargeND(LayoutInflater.from(parent.context).inflate(if(!MDCamusSDK.isTablet()) R.layout.nd_md_holder_imagelarge else R.layout.nd_md_holder_imagelargetablet,parent,false))
            }
            3 -> {
                viewHolder = MDVHListRowND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow,parent,false))
            }
            4 -> {
                // boardName from the constructor is given only to ad holders.
                viewHolder = MDVHAdND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_adpublicidad,parent,false), boardName)
            }
            5 -> {
                viewHolder = MDVHWebViewND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_webview,parent,false))
            }
            6 -> {
                viewHolder = MDVHNewsListND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_list,parent,false))
            }
            7 -> {
                viewHolder = MDVHSnOpinionND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_snopinion_tablet else R.layout.nd_md_holder_snopinion,parent,false))
            }
            8 -> {
                viewHolder = MDVHBaseSnBaseND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_base_snbasetablet,parent,false))
            }
            9 -> {
                viewHolder = MDVHImageLargeND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_imagelargetablet,parent,false))
            }
            10 -> {
                viewHolder = MDVHEnVivoND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_envivo_tablet else R.layout.nd_md_holder_envivo,parent,false))
            }
            11 -> {
                viewHolder = MDVHListRowBaseND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_listrowbase_tablet else R.layout.nd_md_holder_listrowbase,parent,false))
            }
            12 -> {
                viewHolder = MDVHBaseCenteredFlipND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_base_large_centered_flip,parent,false))
            }
            13 -> {
                viewHolder = MDVHSliderND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_slider,parent,false))
            }
            14 -> {
                // Uses the same list layout as 6, but as MDVHFinancialListND. onBindViewHolder
                // skips slider sizing for this class.
                viewHolder = MDVHFinancialListND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_list,parent,false))
            }
            15 -> {
                viewHolder = MDVHPrintedND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_printed_tablet else R.layout.nd_md_holder_printed,parent,false))
            }
            16 -> {
                viewHolder = MDVHBaseCenteredFlipND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_base_centered_flip_tablet else R.layout.nd_md_holder_base_centered_flip,parent,false))
            }
            17 -> {
                viewHolder = MDVHeaderND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_header,parent,false))
            }
            18 -> {
                viewHolder = MDVHFrisosND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_containerfriso,parent,false))
            }
            19 -> {
                viewHolder = MDVHFrisosRowND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_containerfrisorow,parent,false))
            }
            20 -> {
                viewHolder = MDVHBaseSnBaseND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_base_snbase_medium,parent,false))
            }
            21 -> {
                viewHolder = MDVHHeaderTagsND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_header_tags,parent,false))
            }
            22 -> {
                // Small calendar and standings stats (22, 23) share the compact statistics layout.
                // The large variants below use the full layout.
                viewHolder = MDVHCalendarStats(LayoutInflater.from(parent.context).inflate(R.layout.camus_block_estadisticas,parent,false))
            }
            23 -> {
                viewHolder = MDVHEstadisticas(LayoutInflater.from(parent.context).inflate(R.layout.camus_block_estadisticas,parent,false))
            }
            24 -> {
                viewHolder = MDVHCalendarStats(LayoutInflater.from(parent.context).inflate(R.layout.camus_block_estadisticas_full,parent,false))
            }
            25 -> {
                viewHolder = MDVHEstadisticas(LayoutInflater.from(parent.context).inflate(R.layout.camus_block_estadisticas_full,parent,false))
            }
            26 -> {
                viewHolder = MDVHGoalerStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_goaler,parent,false))
            }
            27 -> {
                viewHolder = MDWrapperViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.camus_block_wrapper,parent,false))
            }
            28 -> {
                viewHolder = MDVHApertura(LayoutInflater.from(parent.context).inflate(if(!MDCamusSDK.isTablet()) R.layout.nd_md_holder_apertura else R.layout.nd_md_holder_apertura_tablet,parent,false))
            }
            29 -> {
                viewHolder = MDVHAperturaImage(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_apertura_image_tablet else R.layout.nd_md_holder_apertura_image,parent,false))
            }
            30 -> {
                viewHolder = MDVHMundial(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_mundial,parent,false))
            }
            31 -> {
                viewHolder = MDVHMundialItem(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_mundial_item,parent,false))
            }
            32 -> {
                viewHolder = MDVHProgramsItem(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_programs_item_tablet else R.layout.nd_md_holder_programs_item,parent,false))
            }
            33 -> {
                viewHolder = MDVHSnOpinionND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_sn_opinion_guest_tablet else R.layout.nd_md_holder_snopinion_guest,parent,false))
            }
            34 -> {
                viewHolder = MDVHListRowBaseND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_listrowbase_image_tablet else R.layout.nd_md_holder_listrowbase_image,parent,false))
            }
            35 -> {
                viewHolder = MDVHProgramsList(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_programs_list_tablet else R.layout.nd_md_holder_programs_list,parent,false))
            }
            36 -> {
                viewHolder = MDVHMarcador(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_base_marcadores,parent,false))
            }
            37 -> {
                // Growable templates reuse the scoreboard holder class with a separate layout.
                viewHolder = MDVHMarcador(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_mundial_base_growable,parent,false))
            }
            38 -> {
                viewHolder = MDVHPassStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_passes,parent,false))
            }
            39 -> {
                viewHolder = MDVHExpulsionStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_expulsion,parent,false))
            }
            40 -> {
                viewHolder = MDVHAmonestadoStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_amonestado,parent,false))
            }
            41 -> {
                viewHolder = MDVHDefensaStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_defensa,parent,false))
            }
            42 -> {
                viewHolder = MDVHPorterosStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_porteros,parent,false))
            }
            43 -> {
                viewHolder = MDVHAmonestadoStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_team_amonestado,parent,false))
            }
            44 -> {
                viewHolder = MDVHExpulsionStats(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_team_expulsion,parent,false))
            }
            45 -> {
                viewHolder = MDVHAdvert(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_advert,parent,false))
            }
            46 -> {
                viewHolder = MDVHHeaderStandard(LayoutInflater.from(parent.context).inflate(R.layout.header_adopinion,parent,false))
            }
            47 -> {
                viewHolder = MDVHListRowND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow_special,parent,false))
            }
            48 -> {
                viewHolder = MDVHMatchStat(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_match_tablet else R.layout.nd_md_holder_match,parent,false))
            }
            49 -> {
                viewHolder = MDVHSteppingMatch(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_steppingmatch_tablet else R.layout.nd_md_holder_steppingmatch,parent,false))
            }
            50 -> {
                viewHolder = MDVHListRowND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow_dominga,parent,false))
            }
            51 -> {
                // On a tablet the Dominga module uses the same tablet opening layout as 28. Only
                // phones get the Dominga-specific layout.
                viewHolder = MDVHApertura(LayoutInflater.from(parent.context).inflate(if(!MDCamusSDK.isTablet()) R.layout.nd_md_holder_apertura_dominga else R.layout.nd_md_holder_apertura_tablet,parent,false))
            }
            52 -> {
                viewHolder = MDVHBaseSnBaseND(LayoutInflater.from(parent.context).inflate(if(!MDCamusSDK.isTablet()) R.layout.nd_md_imagen_dominga else R.layout.nd_md_holder_base_snbase_tablet_s,parent,false))
            }
            53 -> {
                viewHolder = MDVHDomingaListND(LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_dominga_list,parent,false))
            }
            else -> {
                // Covers 0 and any number not listed above, giving the tablet or phone base
                // layout.
                viewHolder = MDVHBaseSnBaseND(LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_base_snbase_tablet_s else R.layout.nd_md_holder_base_snbase,parent,false))
            }
        }

        // Every branch, including else, assigns a holder, so this !! cannot throw.
        return viewHolder!!
    }


}
