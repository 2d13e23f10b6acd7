/*
 * Binds one fixture row: team names, scores, kick-off time and date, and optionally the venue.
 * Callers should call setFull, setInterface and setDialog before setData. setFull decides whether
 * the venue is filled, and onClick uses the listener and dialog. Finished or cancelled matches
 * swap the date block for a tappable report view. Tapping that view sends a URL built from the
 * match id to the selection listener.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusNewsMatch
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHRowCal(itemView: View) : MDVHStandardND(itemView){

    private val textDate: TextView = itemView.findViewById(R.id.txtDate)
    private val textHour: TextView = itemView.findViewById(R.id.txtHour)
    private val textTeamHome: TextView = itemView.findViewById(R.id.txtTeamHome)
    private val textScoreHome: TextView = itemView.findViewById(R.id.txtScoreHome)
    private val textTeamAway: TextView = itemView.findViewById(R.id.txtTeamAway)
    private val textScoreAway: TextView = itemView.findViewById(R.id.txtScoreAway)
    /**
     * This view is looked up only when full, so compact layouts need not contain it.
     */
    private var textStadium: TextView? = null
    private var isFull: Boolean = false
    private val mtxtCronica: TextView = itemView.findViewById(R.id.txtCronica)

    private val mlnlDate: LinearLayout = itemView.findViewById(R.id.lnlDate)

    /**
     * Holds the id of the last bound match, which onClick uses to build its URL.
     */
    private var matchId: String = ""

    private var dialogFragment: DialogFragment? = null

    fun setData(data: MDCamusNewsMatch) {
        textTeamHome.text = data.mTeamHome.mName
        textTeamAway.text = data.mTeamAway.mName
        textScoreHome.text = data.mScoreHome.toString()
        textScoreAway.text = data.mScoreAway.toString()

        // Only the exact statuses "FullTime" and "Cancelled" show the report view. Every other
        // status shows the date block and clears the click listener, so a recycled row cannot be
        // tapped.
        if (data.mStatus.equals("FullTime") || (data.mStatus.equals("Cancelled") && mtxtCronica != null)) {
            mtxtCronica!!.visibility = View.VISIBLE
            mlnlDate!!.visibility = View.GONE
            mtxtCronica!!.setOnClickListener(this)
        } else {
            mtxtCronica.visibility = View.GONE
            mlnlDate.visibility = View.VISIBLE
            mtxtCronica.setOnClickListener(null)
        }

        matchId = data.mId

        // The parsed date is cached on the data object, so each match is parsed only once. The
        // text is read as UTC, and parse throws ParseException if it does not match the pattern.
        if (data.mMatchDate == null){
            val isoFormat = java.text.SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", java.util.Locale.US)
            isoFormat.timeZone = java.util.TimeZone.getTimeZone("UTC")
            data.mMatchDate = isoFormat.parse(data.mDate)
        }

        // DateFormat uses the device time zone. For example, a match stored as 18:00 UTC shows as
        // 19:00 on a device at UTC+1.
        textHour.text = (DateFormat.format("HH:mm", data.mMatchDate) as String).toString()

        textDate.text = (DateFormat.format("dd MMM", data.mMatchDate) as String).toString()

        // isFull must already be set by setFull, because this check runs at bind time.
        if (isFull){
            textStadium = itemView.findViewById<TextView>(R.id.txtStadium)
            textStadium!!.text = data.mVenueName.toString()
        }
    }

    fun setFull(full: Boolean){
        this.isFull = full
    }

    fun setInterface(notiInterface: MDNoticiaSelectedInterface?){
        mNoticiaSelectedInterface = notiInterface
    }

    fun setDialog(dialogFrag: DialogFragment){
        dialogFragment = dialogFrag
    }

    /**
     * The base handling runs first. The extra work happens only for the report view. On tablets
     * the dialog is closed before the listener is notified, and this step is skipped if setDialog
     * was never called.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == mtxtCronica){

            if (MDCamusSDK.isTablet()){
                dialogFragment?.dismiss()
            }

            mNoticiaSelectedInterface?.onSelected("https://api.sports-data.example/ws/game/$matchId")
        }
    }
}
