/*
 * Builds goal-table rows from a nullable list of MDCamusGoal. Each row gets one of three layouts,
 * picked from whether the goal has a start date and a player, and a wider variant when the large
 * flag is set and the device is a tablet. getItemViewType and onCreateViewHolder share the codes 0
 * to 2. Unless the large flag is set, the list is cut short: 8 rows in score mode, 7 otherwise.
 * Each row is numbered from 1.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusGoal
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHGoalsItem

class ADGolesBaseAdap(private val mList: ArrayList<MDCamusGoal>?, private val mIsLarge: Boolean, private val mIsScore: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {

        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var view :View? = null

        // Only the codes 0, 1 and 2 returned by getItemViewType produce a view here.
        view = when(viewType){

            0 -> {

                LayoutInflater.from(parent.context).inflate(if(mIsLarge && MDCamusSDK.isTablet())R.layout.admilenio_laaficion_goles_tabla_gral_row_fragment else R.layout.admilenio_laaficion_goles_tabla_gral_row, parent, false)

            }

            1 -> {

                LayoutInflater.from(parent.context).inflate(if(mIsLarge && MDCamusSDK.isTablet())R.layout.admilenio_laaficion_goles_porfecha_row_fragment else R.layout.admilenio_laaficion_goles_porfecha_row, parent, false)

            }

            2 -> {

                LayoutInflater.from(parent.context).inflate(if(mIsLarge && MDCamusSDK.isTablet())R.layout.admilenio_laaficion_goles_tabla_goal_row_fragment else R.layout.admilenio_laaficion_goles_tabla_goal_row, parent, false)

            }

            else -> null

        }

        return MDVHGoalsItem(view!!)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MDVHGoalsItem) {

            (holder).setmIsFragment(mIsLarge)
            holder.setInfoWithNoticiaWithSelectedListener(mList!![position], null)
            // Position 0 is shown as "1".
            holder.setNumber((position + 1).toString())

        }

    }

    override fun getItemId(position: Int): Long {

        return 0

    }

    /**
     * With a non-empty start date, an empty player gives type 1 and any other player gives type 2.
     * With an empty start date, a non-empty player gives type 2. Otherwise, including a null list
     * or a null item, the type is 0.
     */
    override fun getItemViewType(position: Int): Int {

        return if (mList != null) {

            if (mList[position] != null) {

                if (mList[position].getmStartDate() != "") {

                    if (mList[position].getmPlayer() == "") {

                        1

                    } else if (mList[position].getmPlayer() != "") {

                        2

                    } else {

                        0

                    }

                } else if (mList[position].getmPlayer() != "") {

                    2

                } else {

                    0

                }

            } else {

                0

            }

        } else {

            0

        }

    }

    /**
     * For example, 10 goals in score mode without the large flag show 8 rows; 5 goals outside
     * score mode show all 5. With the large flag, every item is shown.
     */
    override fun getItemCount(): Int {

        return if (mList == null) {

            0

        } else {

            if (mIsScore) {

                if (mIsLarge) {

                    mList.size

                } else {

                    if (mList.size > 7) {

                        8

                    } else {

                        mList.size

                    }

                }

            } else {

                if (mIsLarge) {

                    mList.size

                } else {

                    if (mList.size > 6) {

                        7

                    } else {

                        mList.size

                    }

                }

            }

        }

    }

}
