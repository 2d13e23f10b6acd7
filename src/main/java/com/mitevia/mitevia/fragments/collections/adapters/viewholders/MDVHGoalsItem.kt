/*
 * Binds an MDCamusGoal into a list row built on MDVHStandardND. The constructor looks up each cell
 * once, setInfoWithNoticiaWithSelectedListener fills the cells through setTextr, and setNumber
 * then writes the row number and picks the stripe colour and tablet sizing. setmIsFragment must be
 * called before both, because the flag it sets controls the team images, the larger text and the
 * row heights. setNumber reads mGol's current text, so it relies on the row having been bound
 * first. Both methods write mPosition, so the later call wins.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusGoal
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHGoalsItem : MDVHStandardND{

    /**
     * Off by default. Only when it is set do the team images load, the text grow to 20 or 25 sp
     * and the rows get fixed heights.
     */
    private var mIsFragment: Boolean = false
    private var mDIF: TextView
    private var mPP: TextView
    /**
     * Nullable like mName, mPosition and mGol, because findViewById returns null when the inflated
     * layout lacks the id; setTextr skips null views.
     */
    private var mPTS: TextView?
    private var mPG: TextView
    private var mPE: TextView
    private var mDate: TextView
    private var mTime: TextView
    private var mName: TextView?
    private var mTeamHome: TextView
    private var mTeamAway: TextView
    private var mScoreHome: TextView
    private var mScoreAway: TextView
    private var mPosition: TextView?
    private var mGol: TextView?
    private var mVisit: ImageView
    private var mHome: ImageView
    private var mBackground: ConstraintLayout

    constructor(itemView: View) : super(itemView) {
        mDIF = itemView.findViewById<TextView>(R.id.txt_dif)
        mPP = itemView.findViewById<TextView>(R.id.txt_pp)
        mPTS = itemView.findViewById<TextView>(R.id.txt_pts)
        mPG = itemView.findViewById<TextView>(R.id.txt_pg)
        mPE = itemView.findViewById<TextView>(R.id.txt_pe)
        mDate = itemView.findViewById<TextView>(R.id.txt_fecha)
        mTime = itemView.findViewById<TextView>(R.id.txt_tiempo)
        mName = itemView.findViewById<TextView>(R.id.txtName)
        mTeamHome = itemView.findViewById<TextView>(R.id.txt_equipo_local)
        mTeamAway = itemView.findViewById<TextView>(R.id.txt_equipo_visita)
        mScoreHome = itemView.findViewById<TextView>(R.id.txt_marc_local)
        mScoreAway = itemView.findViewById<TextView>(R.id.txt_marc_visita)
        mPosition = itemView.findViewById<TextView>(R.id.txtNumber)
        mGol = itemView.findViewById<TextView>(R.id.txt_goal)
        mVisit = itemView.findViewById<ImageView>(R.id.imgVisit)
        mHome = itemView.findViewById<ImageView>(R.id.imgHome)
        mBackground = itemView.findViewById<ConstraintLayout>(R.id.constraintBackground)
    }

    /**
     * Does nothing unless the item is an MDCamusGoal, and nInterface is not used. Each value is
     * turned into text with toString and passed through setTextr, so a missing value hides its
     * cell rather than showing it. The JG, JE and JP counts fill mPG, mPE and mPP, and the team
     * name goes to the inherited mtxtTime.
     */
    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?){
        if(nNoticia is MDCamusGoal){
            setTextr(mtxtTime, nNoticia.getmEquipo())
            setTextr(mDIF, nNoticia.getmDIF().toString())
            setTextr(mPTS, nNoticia.getmPTS().toString())
            setTextr(mPG, nNoticia.getmJG().toString())
            setTextr(mPE, nNoticia.getmJE().toString())
            setTextr(mPP, nNoticia.getmJP().toString())
            setImageToView(mimgNoticia, nNoticia.getmImg_small())
            setTextr(mDate, nNoticia.getmStartDate().toString())
            setTextr(mTime, nNoticia.getmStartTime().toString())
            setTextr(mTeamHome, nNoticia.getmHomeTeam().toString())
            setTextr(mTeamAway, nNoticia.getmAwayTeam().toString())
            setTextr(mScoreAway, nNoticia.getmAwayScore().toString())
            setTextr(mScoreHome, nNoticia.getmHomeScore().toString())
            setTextr(mPosition, nNoticia.getmPos().toString())
            setTextr(mName, nNoticia.getmPlayer().toString())
            setTextr(mGol, nNoticia.getmGol().toString())
            // Team images are only set in fragment mode; otherwise the image views keep whatever
            // they last held.
            if(mIsFragment) {
                setImageToView(mVisit, nNoticia.getmImg_away())
                setImageToView(mHome, nNoticia.getmImg_home())
            }
        }
    }

    /**
     * Shows the view only for real content. A null view is skipped, while null, empty, "null" or
     * "NULL" text makes the view INVISIBLE so it keeps its space in the layout. On a tablet in
     * fragment mode the size is raised to 20 sp.
     */
    fun setTextr(nTxt:TextView?,
                 nText:String?){
        if(nTxt != null){
            if(nText != null && nText != ""){
                if(nText.isNotEmpty() && nText != "null" && nText != "NULL"){
                    nTxt.setText(nText)
                    if(mIsFragment && MDCamusSDK.isTablet()){
                        nTxt.textSize = 20.0f
                    }
                    nTxt.visibility = View.VISIBLE
                }else{
                    nTxt.visibility = View.INVISIBLE
                }
            }else {
                nTxt.visibility = View.INVISIBLE
            }
        }
    }

    fun setmIsFragment(mIsFragment: Boolean){
        this.mIsFragment = mIsFragment
    }

    fun setNumber(number:String){
        // Writes the number only when mPosition exists and already holds non-empty text, so a
        // position left blank by binding stays blank.
        if(mPosition != null && mPosition?.text != ""){
            setTextr(mPosition, number)
        }
        try {
            // A non-numeric number throws here and is caught below, which leaves the background
            // and sizing unchanged.
            val mPosInt = number.toInt()


            // Stripes rows that have a points cell. "3" gives 3 % 2 = 1 and grisGoals, while "4"
            // gives whiteGoals. Without mPTS every row is whiteGoals.
            mBackground.setBackgroundColor(ContextCompat.getColor(mBackground.context,
                if(mPTS != null && mPosInt % 2 != 0){
                    R.color.grisGoals
                }else{
                    R.color.whiteGoals
                }))
            // Resizing applies only when the goal cell holds text, the device is a tablet and
            // fragment mode is on.
            if (mGol != null && mGol?.text != "" && mGol?.text != null){
                if(MDCamusSDK.isTablet() && mIsFragment){
                    // Positions up to 3, including 0 and negatives, get a 110 px row and 25 sp
                    // name, position and goal text. Higher positions get an 80 px row, and only
                    // their position text changes, to 20 sp. LayoutParams takes heights in pixels.
                    if(mPosInt<=3){
                        val mItemViewParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            110
                        )
                        itemView.layoutParams = mItemViewParams
                        mName?.setTextSize(25.0f)
                        mPosition?.setTextSize(25.0f)
                        mGol?.setTextSize(25.0f)
                    }else{
                        val mItemViewParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            80
                        )
                        itemView.layoutParams = mItemViewParams
                        mPosition!!.setTextSize(20.0f)
                    }
                }
            }
        }catch (exception: Exception){
            exception.printStackTrace()
        }
    }
}
