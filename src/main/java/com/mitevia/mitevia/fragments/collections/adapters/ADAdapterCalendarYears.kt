/*
 * Shows a scrolling list of years, one row per year, counting up from 1974. A row's year is its
 * position plus 1974, and the stored selected year is checked against that same offset when the
 * row is bound. setSelectedYear replaces the stored year and rebinds every row so the highlight
 * moves. Tapping a row passes its year to the optional callback.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDOnYearSelected

class ADAdapterCalendarYears(private val mOnYearSelected: MDOnYearSelected?, private val mMaxYear:Int, private var mSelectedYear: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    fun setSelectedYear(selectedYear:Int){

        mSelectedYear=selectedYear
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val holder=viewHolder as ViewHolder

        // Position 0 is 1974, so a selected year of 2000 highlights position 26.
        setViewSelectedItem(holder.textYear,mSelectedYear-1974==position)

        holder.textYear.text=(position+1974).toString()
        holder.frameYear.setOnClickListener {

            // The position is read when the click happens, not when the row is bound, so a
            // recycled holder reports the year it currently shows.
            mOnYearSelected?.onYearSelected(viewHolder.adapterPosition+1974)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view:View=LayoutInflater.from(parent.context).inflate(R.layout.item_year,parent,false)
        return ViewHolder(view)
    }

    /**
     * For example, mMaxYear 2020 gives 127-(2100-2020) = 47 rows, covering 1974 to 2020; mMaxYear
     * 2100 falls to the else branch and still gives 127 rows, 1974 to 2100.
     */
    override fun getItemCount(): Int {

        // Years from 1974 up to mMaxYear, or up to 2100 when mMaxYear is out of range
        return if(mMaxYear<2100&&mMaxYear>=1974) 127-(2100-mMaxYear) else 127

    }

    /**
     * Both states use size 16. The selected state turns the text red and bold and keeps the
     * current typeface family. The unselected state builds a normal-weight typeface, so a recycled
     * row that was bold goes back to normal. A null view is ignored.
     */
    private fun setViewSelectedItem(view: TextView?, isSelected:Boolean){

        if(view!=null){

            if(isSelected){

                view.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.rojoMiteviaND
                    )
                )
                view.textSize = 16f
                view.setTypeface(view.typeface, Typeface.BOLD)

            } else {

                view.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.negro
                    )
                )
                view.textSize = 16f
                view.setTypeface(Typeface.create(view.typeface, Typeface.NORMAL))

            }

        }

    }

    private class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var textYear: TextView
        var frameYear:FrameLayout

        init {

            textYear=view.findViewById(R.id.textYear)
            frameYear=view.findViewById(R.id.frameYear)

        }

    }

}
