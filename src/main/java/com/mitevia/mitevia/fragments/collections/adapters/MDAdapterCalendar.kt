/*
 * Shows day numbers in a RecyclerView and lets the user pick one of those marked available.
 * setAvailableDays looks up the available days in the map from ADAvailableDaysManager.
 * onBindViewHolder then marks each row available, clickable and selected from that set and from
 * mSelectedDay. mTextDay remembers the currently selected view, so a click can deselect it before
 * selecting the new one.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDOnDaySelected
import com.mitevia.mitevia.models.milenioimpresodigital.ADAvailableDays
import com.mitevia.mitevia.models.milenioimpresodigital.ADAvailableDaysManager
import com.mitevia.mitevia.utilities.vistas.ADTextViewCalendarDay

class MDAdapterCalendar(private val mDays: ArrayList<Int>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnDaySelected: MDOnDaySelected? = null
    private var mAvailableDays: ArrayList<Int>? = null
    /**
     * -1 means no preset selection.
     */
    private var mSelectedDay = -1
    private var mTextDay: ADTextViewCalendarDay? = null

    /**
     * Clears the old set first, so a missing map or key leaves no day available. The key joins id
     * and date with a hyphen, so id "a" and date "b" give "a-b".
     */
    fun setAvailableDays(id: String, date: String) {
        mAvailableDays = null
        val mapAvailableDays = ADAvailableDaysManager.getMapAvailableDays()
        if (mapAvailableDays != null) {
            val availableDays = mapAvailableDays["$id-$date"] as ADAvailableDays?
            if (availableDays != null) {
                mAvailableDays = availableDays.availableDays
            }
        }
        notifyDataSetChanged()
    }

    fun setListenerDaySelected(onDaySelected: MDOnDaySelected?) {
        mOnDaySelected = onDaySelected
    }

    /**
     * Only stores the day and does not notify, so rows show it on their next bind.
     */
    fun setSelectedDay(day: Int) {
        mSelectedDay = day
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_day, parent, false)
        return ViewHolder(v)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if(viewHolder is ViewHolder) {
            val textDay: ADTextViewCalendarDay = viewHolder.textDay
            // The listener, click handler and availability are reset first because holders are
            // recycled and would otherwise keep the previous day's state.
            textDay.setOnDaySelectedListener(mOnDaySelected)
            textDay.setOnClickListener(null)
            textDay.setAvailable(false)
            // mDays cannot be null here: getItemCount returns 0 for null, so no row is bound.
            textDay.setDay(mDays!![position])
            if (mAvailableDays != null) {
                for (i in 0 until mAvailableDays!!.size) {
                    if (mDays[position] == mAvailableDays!![i]) {
                        textDay.setAvailable(true)
                        // Moves the selection to this view; mSelectedDay is left unchanged.
                        textDay.setOnClickListener {
                            if (mTextDay != null) mTextDay!!.deselectDay()
                            textDay.selectDay()
                            mTextDay = textDay
                        }
                        break
                    }
                }
            }
            if (mSelectedDay != -1 && mSelectedDay == mDays[position]) {
                textDay.selectDay()
                mTextDay = textDay
            } else {
                textDay.deselectDay()
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return mDays?.size ?: 0
    }

    private class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var textDay: ADTextViewCalendarDay = v.findViewById(R.id.textDay)
    }
}
