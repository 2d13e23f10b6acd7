/*
 * Adapts a list of news modules into RecyclerView rows, choosing one of eleven numbered view types
 * per item. getItemViewType reads each module's type and template, plus the adapter's isSmallHour
 * and specialTemp flags, to pick a number. onCreateViewHolder turns that number into an inflated
 * layout and holder, and setViewSize narrows or shortens some of those rows to a fraction of the
 * screen. getItemCount caps how many items are shown, based on the tablet check and the flags.
 * onBindViewHolder fills the rows and hides details or dividers, again driven by the same flags.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAdND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHClubsND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHListRowND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHProgramRowND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHSnCardND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHSnOpinionND
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHStandardND
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import kotlin.math.min

/**
 * nNoticia is cast unchecked to ArrayList<Any>? before reaching the base class, which exposes it
 * as mListaNoticias. The flags are mutable and are read on every count, type and bind call, so a
 * change affects later queries, not rows that are already laid out.
 */
class MDRecyVNews(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?, var isSmallHour: Boolean, var isCountLimited: Boolean, var isNoBaseMedia: Boolean, var specialTemp: Int, val boardName: String) : MDRecyVAdapterBaseCamus(nNoticia as ArrayList<Any>?, nInterface, boardName) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        // Types 0, 1 and the else branch all produce the plain list row, so their numbers only
        // keep RecyclerView's recycling pools apart. Only the ad holder for type 2 receives
        // boardName.
        when(viewType) {
            0 -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow, parent, false)
                viewHolder= MDVHListRowND(viewItem)
            }
            1 -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow, parent, false)
                viewHolder= MDVHListRowND(viewItem)
            }
            2 -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_adpublicidad, parent, false)
                viewHolder= MDVHAdND(viewItem, boardName)
            }
            3 -> {
                // Type 3 is reached both by opinion modules and by list rows with the left-image
                // template, so both share this opinion layout.
                val viewItem =  LayoutInflater.from(parent.context).inflate(if(MDCamusSDK.isTablet()) R.layout.nd_md_holder_snopinion_flat_tablet else R.layout.nd_md_holder_snopinion_flat, parent, false)
                viewHolder= MDVHSnOpinionND(viewItem)
            }
            4 -> {
                // The hour layout is sized by setViewSize, while the no-media layout keeps the
                // size set in its XML.
                if(isSmallHour) {
                    val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow_hour, parent, false)
                    viewHolder= MDVHListRowND(viewItem)
                    setViewSize(viewHolder.itemView, viewType)
                }
                else {
                    val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_base_no_media_row, parent, false)
                    viewHolder= MDVHListRowND(viewItem)
                }
            }
            5 -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_clubs, parent, false)
                viewHolder= MDVHClubsND(viewItem)
            }
            6 -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_program_row, parent, false)
                viewHolder= MDVHProgramRowND(viewItem)
                setViewSize(viewHolder.itemView, viewType)
            }
            7 -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow_special, parent, false)
                viewHolder= MDVHListRowND(viewItem)
            }
            8 -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_sncard, parent, false)
                viewHolder= MDVHSnCardND(viewItem)
                setViewSize(viewHolder.itemView, viewType)
            }
            9, 10 -> {
                // Types 9 and 10 are built identically here: landscape or portrait picks the
                // layout, and both get the same height rule in setViewSize.
                if(parent.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
                    val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow_dominga_tablet_landscape, parent, false)
                    viewHolder= MDVHListRowND(viewItem)
                }
                else{
                    val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow_dominga_tablet, parent, false)
                    viewHolder= MDVHListRowND(viewItem)
                }
                setViewSize(viewHolder.itemView, viewType)
            }

            else -> {
                val viewItem =  LayoutInflater.from(parent.context).inflate(R.layout.nd_md_holder_listrow, parent, false)
                viewHolder= MDVHListRowND(viewItem)
            }
        }
        return viewHolder
    }


    /**
     * The branches are tested in order. A tablet with isCountLimited shows at most 2 items. A
     * phone with specialTemp 0 shows all items. A phone with specialTemp 1 and no small-hour flag
     * falls to the third branch, so 7 modules become 4. A tablet with no flags set reaches the
     * else branch and shows 2.
     */
    override fun getItemCount() = when {
        MDCamusSDK.isTablet() && isCountLimited -> {
        min(mListaNoticias.size, 2)
        }
        (!MDCamusSDK.isTablet() && specialTemp != 1) || isSmallHour || specialTemp == 2 -> {
        mListaNoticias.size
        }
        (MDCamusSDK.isTablet() && isNoBaseMedia) || specialTemp == 1 -> {
        min(mListaNoticias.size, 4)
        }
        else -> {
        min(mListaNoticias.size, 2)
    }
    }

    override fun getItemViewType(position: Int): Int {

        // Every item must be an MDCamusModule, or this cast throws.
        val tipoModulo = (mListaNoticias[position] as MDCamusModule).mModuleTypeND

        return when (tipoModulo) {
            MDCamusCatalogEnums.MDModuleType.MDTypeSnOpinion -> {
                3
            }
            MDCamusCatalogEnums.MDModuleType.MDTypeLrListRow -> {
                // Template checks come before specialTemp. A RowNews row under specialTemp 1
                // therefore still returns 4, not 6, and only other templates reach the 6 or
                // Dominga checks.
                if ((mListaNoticias[position] as MDCamusModule).mModuleTemplateND ==
                    MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowNews ||
                    (mListaNoticias[position] as MDCamusModule).mModuleTemplateND ==
                    MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowTextOnly)
                    4
                else if ((mListaNoticias[position] as MDCamusModule).mModuleTemplateND ==
                    MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowLeftImage)
                    3
                else if (specialTemp == 1)
                    6
                else if((mListaNoticias[position] as MDCamusModule).mModuleTemplateND ==
                    MDCamusCatalogEnums.MDModuleTemplate.MDTemplateDomingaRow)
                    if(isSmallHour && specialTemp == 4)
                        9
                    else
                        10
                else
                    1

            }
            MDCamusCatalogEnums.MDModuleType.MDTypeAiElement -> {
                5
            }
            MDCamusCatalogEnums.MDModuleType.MDTypeAdMediumRectangle -> {
                2
            }
            MDCamusCatalogEnums.MDModuleType.MDTypeSnCard -> {
                8
            }
            else -> {
                // Unlisted module types become the special list row (7) under specialTemp 3,
                // otherwise the plain row (0).
                if (specialTemp == 3) 7 else 0
            }
        }
    }

    /**
     * Only holders that extend MDVHStandardND are bound. Other holders keep their inflated content
     * unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MDVHStandardND) {
            holder.setInfoWithNoticiaWithSelectedListener(mListaNoticias[position], mNoticiaSelectedInterface)

            // Details stay visible only for small-hour lists or specialTemp 3 or 4. For example,
            // specialTemp 0 without isSmallHour hides them.
            if(holder is MDVHListRowND){
                if (!isSmallHour && specialTemp != 3 && specialTemp != 4){
                    holder.hideDetails()
                }
            }
            //Hide the side divider for special template 4, on small-hour rows or at position 2
            if(holder is MDVHListRowND) {
                if(specialTemp == 4)
                    if(isSmallHour || position == 2)
                        holder.hideDividerSide()
            }

        }
    }

    /**
     * Set a special view width or height to assure module architecture
     * SN Card and program row are the modules expecting to be cut to force a "scroll to the right" effect
     * @param holder -> views support in XML
     * @param tipo ->  same types to which we give a custom cutting effect
     */
    private fun setViewSize(holder: View, tipo: Int){

        // The sizes are fractions of the whole screen, not of the parent RecyclerView.
        // layoutParams is non-null because every caller inflates with a parent and attachToRoot
        // set to false.
        val displayMetrics = holder.context.resources.displayMetrics
        val orientation = holder.context.resources.configuration.orientation

        if(MDCamusSDK.isTablet()){
            // On tablets, type 8 matches no case and keeps its XML width. Type 4 is only sized
            // when onCreateViewHolder used the hour layout.
            when(tipo){
                4,6-> {
                    holder.layoutParams.width = (displayMetrics.widthPixels * 0.30).toInt()
                }
                9, 10->{
                    // The value 2 equals Configuration.ORIENTATION_LANDSCAPE. For a
                    // 1600-pixel-tall landscape screen, the height becomes 456 pixels; a
                    // 2000-pixel-tall portrait screen gives 220 pixels.
                    if (orientation == 2){
                        holder.layoutParams.height = (displayMetrics.heightPixels * 0.285).toInt()
                    }
                    else {
                        holder.layoutParams.height = (displayMetrics.heightPixels * 0.11).toInt()
                    }
                }
            }
        }
        else{
            // Phones only size types 4, 6 and 8. On a 1080-pixel-wide screen these become 756, 864
            // and 918 pixels wide.
            when(tipo){
                4->{
                    holder.layoutParams.width = (displayMetrics.widthPixels * 0.7).toInt()
                }
                6->{
                    holder.layoutParams.width = (displayMetrics.widthPixels * 0.8).toInt()
                }
                8->{
                    holder.layoutParams.width = (displayMetrics.widthPixels * 0.85).toInt()
                }
            }

        }
    }
}
