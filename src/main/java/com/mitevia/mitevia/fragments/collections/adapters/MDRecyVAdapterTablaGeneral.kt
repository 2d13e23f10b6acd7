/*
 * Shows a mixed list in a RecyclerView and picks a row type for each item: match objects become
 * calendar rows, JSON objects with statistic keys become goal rows, and any other entry becomes a
 * table row. getItemViewType picks the type. onCreateViewHolder inflates a full or list layout for
 * that type based on fullTable. onBindViewHolder casts the item back and hands it to the holder.
 * Outside full-table mode, getItemCount caps how many rows are shown.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusNewsMatch
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHRowCal
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHRowGol
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHRowTG
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface
import org.json.JSONObject

class MDRecyVAdapterTablaGeneral(list: ArrayList<Any>?, seeMore: Boolean, fullTable: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var infoList: ArrayList<Any>? = null
    var fullTable: Boolean = false
    /**
     * Incremented on each bind of a table row whose JSON has a name key, so binding the same
     * position again counts it again.
     */
    var whitePos: Int = 0
    var noticiaInterface: MDNoticiaSelectedInterface? = null
    var dialogFragment: DialogFragment? = null

    init {
        this.infoList = list
        this.fullTable = fullTable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val layout = if (fullTable) R.layout.camus_block_tg_full else R.layout.camus_block_tg_list
                MDVHRowTG(LayoutInflater.from(parent.context).inflate(layout, parent, false))
            }
            1 -> {
                val layout = if (fullTable) R.layout.camus_block_cal_full else R.layout.camus_block_cal_list
                MDVHRowCal(LayoutInflater.from(parent.context).inflate(layout, parent, false))
            }
            else -> {
                MDVHRowGol(LayoutInflater.from(parent.context).inflate(R.layout.camus_block_gol_list, parent, false))
            }
        }
    }

    /**
     * Casts each item to the type getItemViewType chose for its position; a null list makes these
     * casts throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MDVHRowTG) {
            if ((infoList?.get(position) as JSONObject).has("name")) whitePos++
            holder.setFull(fullTable)
            holder.setData(infoList?.get(position) as JSONObject)
        } else if (holder is MDVHRowCal) {
            holder.setFull(fullTable)
            // The listener and dialog reach only calendar rows bound after setInterface or
            // getDialogFrag was called.
            noticiaInterface?.let { holder.setInterface(it) }
            // The dialog fragment is passed to calendar rows only on tablets.
            if (MDCamusSDK.isTablet()) {
                dialogFragment?.let { holder.setDialog(it) }
            }
            holder.setData(infoList?.get(position) as MDCamusNewsMatch)
        } else if(holder is MDVHRowGol) {
            holder.setData(infoList?.get(position) as JSONObject)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (infoList?.get(position)) {
            is MDCamusNewsMatch -> 1
            is JSONObject -> {
                val json = infoList?.get(position) as JSONObject
                // Any one of these statistic keys makes the object a goal row (type 2); a JSON
                // object without them is a table row (type 0).
                when {
                    json.has("total_goals") -> 2
                    json.has("for") -> 2
                    json.has("successful_passes") -> 2
                    json.has("saves") -> 2
                    json.has("total_red_card") -> 2
                    json.has("outfielder_block") -> 2
                    json.has("total_yel_card") -> 2
                    json.has("locks") -> 2
                    else -> 0
                }
            }
            else ->{ 0 }
        }
    }

    /**
     * Outside full-table mode, a list whose first item is a JSON object with a group key shows at
     * most 5 rows on tablets or 6 on phones, and any other list at most 7 or 8; for example, 10
     * ungrouped items on a phone show 8.
     */
    override fun getItemCount(): Int {
        val tablet = MDCamusSDK.isTablet()
        // The non-null assertion throws when no list was given.
        val size = infoList!!.size

        /* Para full table*/
        return if (fullTable) size

        /* Para grupo máximo 5 tablet / 6 cel, si no máximo 7 tablet / 8 cel */
        else { if (size > 0 && (infoList?.get(0) as? JSONObject)?.has("group") == true) {
                if (tablet) { if (size > 5) 5 else size } else { if (size > 6) 6 else size }
            } else { if (tablet) { if (size > 7) 7 else size } else { if (size > 8) 8 else size } }
        }
    }

    fun setInterface(notiInterface: MDNoticiaSelectedInterface) {
        this.noticiaInterface = notiInterface
    }
    fun getDialogFrag(dialogFrag: DialogFragment) {
        this.dialogFragment = dialogFrag
    }
}
